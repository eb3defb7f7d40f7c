package cn.galritra.agv_landscape.ui.errorview

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupProtectiveStopViewBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 保护停机弹窗：说明机械臂已保护停机，提供“取消”和“解除保护停机”。
 * Clicks only call the listener; closing the popup is the listener's choice.
 */
class ProtectiveStopPopupView(context: Context) : CenterPopupView(context) {

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    private var actionListener: OnPopupActionListener? = null

    fun setOnPopupActionListener(listener: OnPopupActionListener?) {
        actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_protective_stop_view

    override fun onCreate() {
        super.onCreate()
        // The popup is shown again after a dismiss without a new onCreate, so the views are wired
        // here once and no binding is kept.
        val binding = PopupProtectiveStopViewBinding.bind(popupImplView)
        binding.tvErrorTitle.setText(R.string.protective_stop_title)
        binding.tvErrorTips.setText(R.string.protective_stop_desc)
        binding.mbtErrorCancel.setText(R.string.cancel)
        binding.mbtErrorReleaseProtectionStop.setText(R.string.protective_stop_action_release)
        binding.mbtErrorCancel.setOnClickListener { actionListener?.onCancel() }
        binding.mbtErrorReleaseProtectionStop.setOnClickListener { actionListener?.onConfirm() }
    }
}
