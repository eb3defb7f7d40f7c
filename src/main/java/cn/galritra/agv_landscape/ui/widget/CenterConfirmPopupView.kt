/*
 * Shows a centred two-button confirmation dialog whose title, tip, labels and label colours come
 * from the constructor. onCreate binds the inflated layout and wires both buttons to the listener
 * stored by setOnPopupActionListener. onDestroy clears the binding and the listener, so the popup
 * holds neither once it is destroyed.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context

import androidx.core.content.ContextCompat

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCommonViewBinding
import cn.galritra.baseframe.base.appContext
import cn.galritra.baseframe.ext.getStringExt

import com.lxj.xpopup.core.CenterPopupView

class CenterConfirmPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val leftStr: String = getStringExt(R.string.cancel),
    val rightStr: String = getStringExt(R.string.confirm),
    val leftStrColor: Int = ContextCompat.getColor(appContext, R.color.colorFF86909C),
    val rightStrColor: Int = ContextCompat.getColor(appContext, R.color.colorFF165DFF)
) : CenterPopupView(context) {

    /**
     * Set in onCreate and cleared in onDestroy; the non-null getter throws if views are touched
     * outside that span.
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
            tvCenterInputConfirm.text = rightStr
            tvCenterInputConfirm.setTextColor(rightStrColor)
            // Clicks only go to the current listener. With no listener set they do nothing, and
            // dismissing the popup is left to the caller.
            tvCenterInputCancel.setOnClickListener {
                actionListener?.onCancel()
            }
            tvCenterInputConfirm.setOnClickListener {
                actionListener?.onConfirm()
            }
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }
}
