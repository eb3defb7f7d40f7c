/*
 * Shows a centered dialog for a selected charging station, offering to move it or to create a new
 * one. The radio group records the choice in checkNum, and confirm turns that choice into an
 * AddChargingStationData request to MapEditViewModel. Results come back through two view-model
 * LiveData streams observed by this popup. On success it closes, shows a toast and passes the
 * choice and returned StationInfoData to the listener. onDestroy clears the binding and listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.databinding.PopupCenterChargingViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

class CenterChargingPopupView(
    context: Context,
    val mapEditViewModel: MapEditViewModel,
    val selectStationInfo: StationInfoData
) : CenterPopupView(context) {

    private var _binding: PopupCenterChargingViewBinding? = null
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onConfirm(checkNum: Int, stationInfoDa: StationInfoData)

        fun onCancel()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_charging_view

    /**
     * Starts at 0, so the update path is used until the second radio button is checked.
     */
    private var checkNum = 0

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterChargingViewBinding.bind(popupImplView)

        binding.rgOptions.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.rbUpdateChargingPosition.id -> {  // 更新充电桩
                    checkNum = 0
                }
                binding.rbGenerateChargingStations.id -> {  // 新生成充电桩
                    checkNum = 1
                }
            }
        }

        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
            dismiss()
        }
        binding.tvCenterConfirm.setOnClickListener {
            when (checkNum) {
                0 -> {  // 修改充电桩位置
                    // The first argument is the fixed value 1.5; the remaining four are copied
                    // from selectStationInfo.
                    mapEditViewModel.addChargingStations(
                        AddChargingStationData(
                            1.5,
                            selectStationInfo.name,
                            selectStationInfo.nickname,
                            selectStationInfo.id,
                            selectStationInfo.mapId
                        )
                    )
                }
                1 -> {  // 新生成充电桩
                    // Built with all default values, so no data from the selected station is sent.
                    mapEditViewModel.addChargingStations(
                        AddChargingStationData()
                    )
                }

                else -> {}
            }

        }

        // Dismisses before calling the listener, which receives checkNum as it stands when the
        // result arrives.
        mapEditViewModel.addChargingStationLiveData.observe(this) {
            this.dismiss()
            ToastUtils.show(getStringExt(R.string.charging_station_success))
            actionListener?.onConfirm(checkNum, it)
        }
        // An error only shows a toast, and the dialog stays open. The lambda reads this popup's
        // context so each popup adds its own observer (LiveData refuses one shared observer twice).
        mapEditViewModel.addChargingErrorData.observe(this) {
            ToastUtils.show(context.getString(R.string.charging_station_too_far))
        }

    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    /**
     * Clearing both here leaves no binding or listener behind once the popup is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
