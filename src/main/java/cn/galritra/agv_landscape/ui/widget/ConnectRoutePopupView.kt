/*
 * Lets the user pick a start station, an end station and a direction for a new route, writing each
 * choice straight into the view model's addRouteData. onCreate wires the cancel and confirm texts
 * to the listener and starts observing stationList. It then requests the list with getStationList,
 * so the spinners are filled when the list arrives. onDismiss clears the binding and removes the
 * observer.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.enum_.RouteDirection
import cn.galritra.agv_landscape.databinding.PopupCenterConnectRouteBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeploymentRouteViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

class ConnectRoutePopupView @JvmOverloads constructor(
    private val mViewModel: DeploymentRouteViewModel,
    context: Context) : CenterPopupView(context) {

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    private var _binding: PopupCenterConnectRouteBinding? = null
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_connect_route

    override fun onCreate() {
        super.onCreate()
        Logger.i(" ConnectRoutePopupView Create")

        _binding = PopupCenterConnectRouteBinding.bind(popupImplView)

        binding.tvPopupRouteCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.tvPopupRouteConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }

        // The flag turns false only on an empty list. So the first empty list ever delivered is
        // skipped, even after non-empty ones, and each later empty list closes the popup.
        var isFirstResponse = true

        // 监听站点列表
        mViewModel.stationList.observe(this) { stationList ->
            when {
                isFirstResponse && stationList.isEmpty() -> {
                    // 首次返回空站点列表时忽略
                    isFirstResponse = false
                }

                stationList.isEmpty() -> {
                    // 站点列表为空 弹出toast提示 并关闭弹窗
                    ToastUtils.show(getStringExt(R.string.currently_no_available_stations_please_add_a_station_first))
                    dismiss()
                }

                else -> {
                    val nicknameList = stationList.map { it.nickname }
                    binding.spinnerConnectRouteStart.setItems(nicknameList)
                    binding.spinnerConnectRouteEnd.setItems(nicknameList)

                    val defaultStartIndex = 0
                    // With one station, both spinners default to index 0, so start and end are the
                    // same station; with [A, B, C], start is A and end is B.
                    val defaultEndIndex =
                        if (nicknameList.size > 1) 1 else 0

                    binding.spinnerConnectRouteStart.selectItemByIndex(defaultStartIndex)
                    // The ids are written as soon as the defaults are selected, so addRouteData
                    // holds both ids even if the user never touches a spinner.
                    mViewModel.addRouteData.startStationId = stationList[defaultStartIndex].id

                    binding.spinnerConnectRouteEnd.selectItemByIndex(defaultEndIndex)
                    mViewModel.addRouteData.endStationId = stationList[defaultEndIndex].id

                    // 设置起点选择监听
                    binding.spinnerConnectRouteStart.setOnSpinnerItemSelectedListener<String> { _, _, _, newItem ->
                        stationList.find { it.nickname == newItem }?.let {
                            mViewModel.addRouteData.startStationId = it.id
                        }
                    }

                    // 设置终点选择监听
                    binding.spinnerConnectRouteEnd.setOnSpinnerItemSelectedListener<String> { _, _, _, newItem ->
                        stationList.find { it.nickname == newItem }?.let {
                            mViewModel.addRouteData.endStationId = it.id
                        }
                    }
                }
            }
        }

        // 获取站点列表
        mViewModel.getStationList()

        // 设置默认选中状态
        binding.radioGroup.check(R.id.rb_connect_route_1) // 选中第一个
        // This matches the radio check just made, so direction is set even if the user never
        // changes it; the listener is attached afterwards, so that initial check does not fire it.
        mViewModel.addRouteData.direction = RouteDirection.START_END.value

        // 设置 RadioGroup 的监听器
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_connect_route_1 -> mViewModel.addRouteData.direction = RouteDirection.START_END.value
                R.id.rb_connect_route_2 -> mViewModel.addRouteData.direction = RouteDirection.END_START.value
                R.id.rb_connect_route_3 -> mViewModel.addRouteData.direction = RouteDirection.BOTH.value
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        Logger.i(" ConnectRoutePopupView Dismiss")
        _binding = null
        // Removing the observer registered with this popup as owner stops later stationList
        // updates from reaching the cleared binding.
        mViewModel.stationList.removeObservers(this)
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }
}
