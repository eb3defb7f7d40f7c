/*
 * Builds a centred XPopup dialog with a title, an optional icon, tip text and up to three buttons,
 * all set from constructor arguments. onCreate binds the inflated layout and fills the views. When
 * thirdStr is non-blank, it rebuilds the button row as a vertical stack. Cancel and confirm clicks
 * go to whatever listener setOnPopupActionListener stored, and the third button calls
 * onThirdClick. onDestroy drops both the binding and the listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCommonViewBinding
import cn.galritra.baseframe.base.appContext
import cn.galritra.baseframe.ext.getStringExt

import com.lxj.xpopup.core.CenterPopupView

class CenterCommonPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val titleIconRes: Int? = null,
    val leftStr: String = getStringExt(R.string.cancel),
    val rightStr: String = getStringExt(R.string.confirm),
    val leftStrColor: Int = ContextCompat.getColor(appContext, R.color.neutral_50),
    val rightStrColor: Int = ContextCompat.getColor(appContext, R.color.neutral_100),
    val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
    val rightBtnBg: Int = R.drawable.shape_bg_447dd8_8,
    val thirdStr: String = "",
    val onThirdClick: (() -> Unit)? = null
) : CenterPopupView(context) {

    /**
     * Non-null only between onCreate and onDestroy; the binding getter throws if it is used
     * outside that span.
     */
    private var _binding: PopupCenterCommonViewBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Callbacks for the two standard buttons. The click handlers only call these and do not
     * dismiss the popup themselves.
     */
    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * Read when a button is clicked, so a listener set after the popup is shown still gets clicks;
     * while it is null, clicks do nothing.
     */
    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId() = R.layout.popup_center_common_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterCommonViewBinding.bind(popupImplView)
        binding.apply {
            tvCenterInputTitle.text = title
            tvCenterInputTips.text = tips
            // A null or zero resource id hides the icon and any other id shows it, so passing 0
            // behaves like leaving the icon out.
            if (titleIconRes != null) {
                if (titleIconRes != 0) {
                    ivCenterInputTitleIcon.isVisible = true
                    ivCenterInputTitleIcon.setImageResource(titleIconRes)
                } else {
                    ivCenterInputTitleIcon.isGone = true
                }
            } else {
                ivCenterInputTitleIcon.isGone = true
            }
            tvCenterInputCancel.text = leftStr
            tvCenterInputCancel.setTextColor(leftStrColor)
            tvCenterInputCancel.setBackgroundResource(leftBtnBg)
            tvCenterInputCancel.setOnClickListener {
                actionListener?.onCancel()
            }
            // A blank left label removes the cancel button and the gap view so confirm stands
            // alone; cancel stays gone even if it is re-added below.
            if (leftStr.isBlank()) {
                tvCenterInputCancel.isGone = true
                viewCenterInputButtonGap.isGone = true
            }
            tvCenterInputConfirm.text = rightStr
            tvCenterInputConfirm.setTextColor(rightStrColor)
            tvCenterInputConfirm.setBackgroundResource(rightBtnBg)
            tvCenterInputConfirm.setOnClickListener {
                actionListener?.onConfirm()
            }

            // The cast needs the confirm button's parent to be a LinearLayout, or it throws
            // ClassCastException. Clearing that parent also drops the gap view, and the children
            // are then re-added top to bottom as confirm, cancel, third.
            if (thirdStr.isNotBlank()) {
                val linearLayout = tvCenterInputConfirm.parent as LinearLayout
                linearLayout.orientation = LinearLayout.VERTICAL
                linearLayout.removeAllViews()
                
                // 添加确认按钮
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                linearLayout.addView(tvCenterInputConfirm, params)

                // 添加取消按钮（带间隔）
                val gapParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = resources.getDimensionPixelSize(R.dimen.dp_12)
                }
                linearLayout.addView(tvCenterInputCancel, gapParams)

                // 添加第三个按钮
                val thirdButton = TextView(context).apply {
                    text = thirdStr
                    // textSize returns pixels while the setter takes sp, so dividing by
                    // scaledDensity copies the cancel size: 42 px at scaledDensity 3 gives 14 sp.
                    textSize = tvCenterInputCancel.textSize / resources.displayMetrics.scaledDensity
                    gravity = android.view.Gravity.CENTER
                    // The third button borrows the left button's colour and background so it
                    // matches cancel.
                    setTextColor(leftStrColor)
                    setBackgroundResource(leftBtnBg)
                    val padding = resources.getDimensionPixelSize(R.dimen.dp_8)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        onThirdClick?.invoke()
                    }
                }
                val thirdParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = resources.getDimensionPixelSize(R.dimen.dp_12)
                }
                linearLayout.addView(thirdButton, thirdParams)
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
