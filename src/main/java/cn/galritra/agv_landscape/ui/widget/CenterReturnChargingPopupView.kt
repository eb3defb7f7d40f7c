/*
 * Shows a centered popup for two return-to-charge failure cases, taking the title and tip text
 * from the chosen PopupType and the button text, colors and backgrounds from the constructor.
 * onCreate binds the layout, renders the text and button layout, and wires both buttons to notify
 * the listener and then dismiss. setPopupType can be called before or after creation: before, the
 * stored type is rendered by onCreate; after, it re-renders at once. onDestroy drops the binding
 * and listener, so nothing may touch the binding after that.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterTaskViewBinding
import cn.galritra.baseframe.base.getAppContext
import cn.galritra.baseframe.ext.getStringExt

import com.lxj.xpopup.core.CenterPopupView

/**
 * 返回充电弹窗视图，支持取消/确认按钮，且两种场景可复用。
 */
@SuppressLint("ViewConstructor")
class CenterReturnChargingPopupView(
    context: Context,
    private var popupType: PopupType = PopupType.PATH_UNREACHABLE,
    private val leftStr: String = getStringExt(R.string.cancel),
    private val rightStr: String = getStringExt(R.string.confirm),
    private val leftStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.neutral_50),
    private val rightStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.neutral_100),
    @DrawableRes private val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
    @DrawableRes private val rightBtnBg: Int = R.drawable.shape_bg_ff9500_8,
    /**
     * 单按钮模式：true 时隐藏左侧按钮，只显示右侧确认按钮（右按钮占满水平方向）。
     * false 时保持原有双按钮均分效果。
     */
    private val singleConfirmMode: Boolean = true
) : CenterPopupView(context) {

    /**
     * 返回充电弹窗类型枚举。
     */
    enum class PopupType(@StringRes val titleRes: Int, @StringRes val tipsRes: Int) {
        /** 未设置返回充电站 */
        STATION_NOT_CONFIGURED(R.string.return_charge_station_not_configured_title, R.string.return_charge_station_not_configured_tip),
        /** 无可达的充电站 */
        PATH_UNREACHABLE(R.string.return_charge_path_unreachable_title, R.string.return_charge_path_unreachable_tip)
    }

    /**
     * Button callbacks; each one runs before the popup dismisses itself.
     */
    interface OnPopupActionListener {
        fun onCancel()

        fun onConfirm()
    }

    /**
     * Set only between onCreate and onDestroy; reading binding outside that window throws a
     * NullPointerException through the !! accessor.
     */
    private var _binding: PopupCenterTaskViewBinding? = null
    private val binding get() = _binding!!
    /**
     * When no listener is set, a click only dismisses the popup.
     */
    private var actionListener: OnPopupActionListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_center_task_view

    override fun onCreate() {
        super.onCreate()
        // popupImplView is the layout inflated from getImplLayoutId; the binding has to exist
        // before renderPopup, which dereferences it.
        _binding = PopupCenterTaskViewBinding.bind(popupImplView)

        // 初始化文案内容
        renderPopup()

        binding.tvCenterInputCancel.text = leftStr
        binding.tvCenterInputCancel.setTextColor(leftStrColor)
        binding.tvCenterInputCancel.setBackgroundResource(leftBtnBg)
        // The listener is called before dismiss, so the callback runs while the popup is still
        // showing.
        binding.tvCenterInputCancel.setOnClickListener {
            actionListener?.onCancel()
            dismiss()
        }

        binding.tvCenterInputConfirm.text = rightStr
        binding.tvCenterInputConfirm.setTextColor(rightStrColor)
        binding.tvCenterInputConfirm.setBackgroundResource(rightBtnBg)
        binding.tvCenterInputConfirm.setOnClickListener {
            actionListener?.onConfirm()
            dismiss()
        }
    }

    /**
     * 设置弹窗类型并刷新文案。
     */
    fun setPopupType(type: PopupType): CenterReturnChargingPopupView {
        popupType = type
        // Before onCreate there is no binding, so the new type is only stored and onCreate renders
        // it.
        if (_binding != null) {
            renderPopup()
        }
        // Returns the same instance so the call can be chained, for example into show.
        return this
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    /**
     * Requires a live binding; the same popupType always yields the same title, tip and button
     * layout, so calling it again is harmless.
     */
    private fun renderPopup() {
        binding.tvCenterInputTitle.text = context.getString(popupType.titleRes)
        binding.tvCenterInputTips.text = context.getString(popupType.tipsRes)
        // 单按钮模式：隐藏左侧取消按钮及分隔视图，让右侧确认按钮占满卡片宽度
        if (singleConfirmMode) {
            binding.tvCenterInputCancel.visibility = View.GONE
            binding.viewCenterInputDivider.visibility = View.GONE
            // The cast requires the confirm button's parent to be a LinearLayout, otherwise it
            // throws ClassCastException.
            val lp = binding.tvCenterInputConfirm.layoutParams as android.widget.LinearLayout.LayoutParams
            // MATCH_PARENT with weight 0 makes the confirm button take the full row instead of
            // sharing it by weight.
            lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            lp.weight = 0f
            binding.tvCenterInputConfirm.layoutParams = lp
        } else {
            binding.tvCenterInputCancel.visibility = View.VISIBLE
            binding.viewCenterInputDivider.visibility = View.VISIBLE
            val lp = binding.tvCenterInputConfirm.layoutParams as android.widget.LinearLayout.LayoutParams
            // Width 0 with weight 1 returns the button to weight-based sizing beside the cancel
            // button.
            lp.width = 0
            lp.weight = 1f
            binding.tvCenterInputConfirm.layoutParams = lp
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing both stops the popup from holding view and callback references after it is
        // destroyed.
        _binding = null
        actionListener = null
    }
}
