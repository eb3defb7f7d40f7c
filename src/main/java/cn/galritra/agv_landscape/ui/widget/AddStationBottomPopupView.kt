/*
 * Shows a bottom drawer whose layout is bound in onCreate and whose name icon opens a centered
 * text-input popup. That input popup is built once and reused on every click. Its confirm shows
 * the typed text as a toast and dismisses it, and its cancel only dismisses it. The binding exists
 * only between onCreate and onDestroy, so reading binding outside that window throws.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupBottomAddstationBinding
import cn.galritra.baseframe.ext.getStringExt
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * 添加站点抽屉视图.
 */
class AddStationBottomPopupView(context: Context): BottomPopupView(context){
    // 使用ViewBinding绑定布局
    private var _binding: PopupBottomAddstationBinding? = null
    private val binding get() = _binding!!

    //定义接口用于处理点击事件
    interface OnAddStationPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    private var actionListener: OnAddStationPopupActionListener? = null

    fun setOnBuildMapPopupActionListener(listener: OnAddStationPopupActionListener) {
        this.actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_bottom_addstation

    /**
     * Public, and created in onCreate only when still null, so an instance assigned beforehand is
     * kept and the confirm/cancel wiring below is skipped for it.
     */
    var centerInputPopupView: CenterInputPopupView? = null

    override fun onCreate() {
        super.onCreate()

        // 绑定ViewBinding
        _binding = PopupBottomAddstationBinding.bind(popupImplView)

        binding.myPowerSpinner.setOnSpinnerItemSelectedListener<String> { oldIndex, oldItem, newIndex, newItem ->

        }


        //创建重命名输入弹窗
        if (centerInputPopupView == null) {
            centerInputPopupView = CenterInputPopupView(
                context = context,
                title = getStringExt(R.string.rename_map),
                tips = getStringExt(R.string.enter_new_map_name),
            )

            centerInputPopupView?.setOnPopupActionListener(object : CenterInputPopupView.OnPopupActionListener {
                override fun onConfirm(inputText: String) {
                    ToastUtils.show(inputText)
                    centerInputPopupView!!.dismiss()
                }

                override fun onCancel() {
                    centerInputPopupView!!.dismiss()
                }
            })
        }


        // Each click passes the same centerInputPopupView instance to asCustom. Back press and
        // outside touch cannot close it, so only its confirm or cancel path dismisses it.
        binding.ivAddStationName.setOnClickListener {
            //创建XPopup实例并显示
            XPopup.Builder(context)
                .dismissOnBackPressed(false) // 按返回键不关闭
                .dismissOnTouchOutside(false) // 点击外部不关闭
                .asCustom(centerInputPopupView)
                .show()
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so destroyed views are not reached through the binding. A later onCreate binds
        // again.
        _binding = null
    }
}
