/*
 * Shows a centred two-button confirmation dialog that also lets the caller pick a background
 * drawable for each button. onCreate binds the inflated layout and applies text, colour and
 * background to cancel and confirm. It routes their clicks to the listener held in actionListener.
 * onDestroy nulls the binding and the listener, so neither can be reached after the popup is torn
 * down.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import androidx.core.content.ContextCompat

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCommonViewBinding
import cn.galritra.baseframe.base.appContext
import cn.galritra.baseframe.ext.getStringExt

import com.lxj.xpopup.core.CenterPopupView

class CenterGeneralPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val leftStr: String = getStringExt(R.string.cancel),
    val rightStr: String = getStringExt(R.string.confirm),
    val leftStrColor: Int = ContextCompat.getColor(appContext, R.color.colorFF86909C),
    val rightStrColor: Int = ContextCompat.getColor(appContext, R.color.colorFF165DFF),
    val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
    val rightBtnBg: Int = R.drawable.shape_bg_447dd8_8
) : CenterPopupView(context) {

    /**
     * Valid only from onCreate until onDestroy; reading binding outside that span throws.
     */
    private var _binding: PopupCenterCommonViewBinding? = null
    private val binding
        get() = _binding!!

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId() = R.layout.popup_center_confirm_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterCommonViewBinding.bind(popupImplView)
        binding.apply {
            tvCenterInputTitle.text = title
            tvCenterInputTips.text = tips
            tvCenterInputCancel.text = leftStr
            tvCenterInputCancel.setTextColor(leftStrColor)
            // leftBtnBg and rightBtnBg are drawable resource ids, not colours, so they go to
            // setBackgroundResource.
            tvCenterInputCancel.setBackgroundResource(leftBtnBg)
            tvCenterInputCancel.setOnClickListener {
                actionListener?.onCancel()
            }
            tvCenterInputConfirm.text = rightStr
            tvCenterInputConfirm.setTextColor(rightStrColor)
            tvCenterInputConfirm.setBackgroundResource(rightBtnBg)
            tvCenterInputConfirm.setOnClickListener {
                actionListener?.onConfirm()
            }
        }
    }

    /**
     * Can be called before or after showing, since the click handlers look up the listener at
     * click time.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
