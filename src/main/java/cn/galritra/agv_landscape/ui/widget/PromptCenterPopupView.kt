/*
 * A two-button dialog whose title, content and button labels come from constructor values; the
 * buttons default to the cancel and confirm strings. The texts are copied into the views only in
 * onCreate, so changes to these properties after creation are not shown. Either button reports to
 * the listener, if one is set, and then dismisses.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterPositionviewBinding
import cn.galritra.baseframe.ext.getStringExt

import com.lxj.xpopup.core.CenterPopupView

class PromptCenterPopupView(
    context: Context,
    var leftText: String = getStringExt(R.string.cancel),
    var rightText: String = getStringExt(R.string.confirm),
    var contentText: String = "",
    var titleText: String = ""
) : CenterPopupView(context) {
    private var _binding: PopupCenterPositionviewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_positionview

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterPositionviewBinding.bind(popupImplView)

        binding.tvPopupRobotviewRight.text = rightText
        binding.tvPopupRobotviewLeft.text = leftText
        binding.tvCenterPopupTitle.text = titleText
        binding.tvCenterPopupContent.text = contentText

        // The listener runs before dismiss, while the popup is still showing.
        binding.tvPopupRobotviewLeft.setOnClickListener {
            actionListener?.onLeft()
            dismiss()
        }
        binding.tvPopupRobotviewRight.setOnClickListener {
            actionListener?.onRight()
            dismiss()
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onLeft()
        fun onRight()
    }
}
