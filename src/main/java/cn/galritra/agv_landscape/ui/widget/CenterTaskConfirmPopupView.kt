/*
 * Offers a generic two-button confirmation popup built on the same center task layout, taking each
 * button's text, text color and background from the constructor. Clicks only forward to the
 * listener and never dismiss, so the caller has to close the popup itself.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterTaskViewBinding
import cn.galritra.baseframe.base.getAppContext
import cn.galritra.baseframe.ext.getStringExt

import com.lxj.xpopup.core.CenterPopupView

/**
 * @desc：二次弹窗
 */
@SuppressLint("ViewConstructor")
class CenterTaskConfirmPopupView(
    context: Context,
    val leftStr: String = getStringExt(R.string.cancel),
    val rightStr: String = getStringExt(R.string.confirm),
    val leftStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.neutral_50),
    val rightStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.neutral_100),
    @DrawableRes val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
    @DrawableRes val rightBtnBg: Int = R.drawable.shape_bg_ff9500_8
) : CenterPopupView(context) {

    private var _binding: PopupCenterTaskViewBinding? = null
    private val binding get() = _binding!!
    /**
     * If no listener is set, clicking either button does nothing.
     */
    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_task_view

    override fun onCreate() {
        super.onCreate()
        // popupImplView is the layout inflated from getImplLayoutId; the binding is valid only
        // until onDestroy.
        _binding = PopupCenterTaskViewBinding.bind(popupImplView)

        binding.tvCenterInputCancel.text = leftStr
        binding.tvCenterInputCancel.setTextColor(leftStrColor)
        binding.tvCenterInputCancel.setBackgroundResource(leftBtnBg)
        // The popup stays open after this click, so closing it is left to the listener or whoever
        // showed it.
        binding.tvCenterInputCancel.setOnClickListener {
            actionListener?.onCancel()
        }

        binding.tvCenterInputConfirm.text = rightStr
        binding.tvCenterInputConfirm.setTextColor(rightStrColor)
        binding.tvCenterInputConfirm.setBackgroundResource(rightBtnBg)
        binding.tvCenterInputConfirm.setOnClickListener {
            actionListener?.onConfirm()
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding and listener releases view and callback references; the binding
        // accessor would throw after this.
        _binding = null
        actionListener = null
    }

    /**
     * Gets one call per tap of the matching button, in the same order the taps happen.
     */
    interface OnPopupActionListener {
        fun onCancel()

        fun onConfirm()
    }
}
