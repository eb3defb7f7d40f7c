/*
 * Shows a speed percentage between minus and plus buttons and turns taps into requested changes
 * rather than changing the value itself. Each button first calls its own click listener, then
 * reports a step of minus or plus 10 through the adjust listener. Tapping the percentage opens a
 * 0..100 slider attached to it, and releasing the slider reports the difference between the picked
 * value and the current speedPercent. The owner applies the change and writes speedPercent back,
 * which clamps it and updates the label.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupRunSpeedSettingViewBinding
import cn.galritra.agv_landscape.databinding.ViewRunSpeedSettingBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView

/**
 * 底部控制栏的运行速度设置：减 / 当前百分比 / 加，点击百分比弹出滑杆。
 *
 * The view only reports the wanted change as a delta in percent through the speed adjust
 * listener; the shown value changes when the owner sets [speedPercent].
 */
class RunSpeedSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate adds the layout's views into this row itself.
     */
    private val binding = ViewRunSpeedSettingBinding.inflate(LayoutInflater.from(context), this)
    private var onSpeedAdjust: ((Int) -> Unit)? = null
    private var onDecreaseClick: OnClickListener? = null
    private var onIncreaseClick: OnClickListener? = null

    /** 0..100，越界取边界值 */
    var speedPercent: Int = 100
        set(value) {
            // Out-of-range input is clamped before display, e.g. 130 shows 100% and -5 shows 0%.
            field = value.coerceIn(0, 100)
            binding.tvRunSpeedValue.text = "$field%"
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Runs the setter once so the label reads 100% from the start; the field initializer alone
        // does not set the text.
        speedPercent = 100
        binding.btnRunSpeedDecrease.contentDescription = context.getString(R.string.run_speed_decrease)
        binding.btnRunSpeedIncrease.contentDescription = context.getString(R.string.run_speed_increase)
        binding.btnRunSpeedDecrease.setOnClickListener { view ->
            onDecreaseClick?.onClick(view)
            onSpeedAdjust?.invoke(-STEP_PERCENT)
        }
        binding.btnRunSpeedIncrease.setOnClickListener { view ->
            onIncreaseClick?.onClick(view)
            onSpeedAdjust?.invoke(STEP_PERCENT)
        }
        binding.tvRunSpeedValue.setOnClickListener { showSeekPopup() }
    }

    /** Disabled controls ignore taps, including the slider entry. */
    fun setControlsEnabled(enabled: Boolean) {
        // The label is disabled too, so tapping it cannot open the slider.
        listOf(binding.btnRunSpeedDecrease, binding.btnRunSpeedIncrease, binding.tvRunSpeedValue).forEach {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else DISABLED_ALPHA
        }
    }

    /** Receives the requested change in percent, e.g. -10. */
    fun setOnSpeedAdjustListener(listener: ((Int) -> Unit)?) {
        onSpeedAdjust = listener
    }

    fun setOnDecreaseClickListener(listener: OnClickListener?) {
        onDecreaseClick = listener
    }

    fun setOnIncreaseClickListener(listener: OnClickListener?) {
        onIncreaseClick = listener
    }

    private fun showSeekPopup() {
        // The delta is taken on release against speedPercent at that moment: shown 60 and released
        // at 35 gives -25, while released at 60 gives 0.
        val popup = RunSpeedSeekPopupView(context, speedPercent) { target ->
            onSpeedAdjust?.invoke(target - speedPercent)
        }
        XPopup.Builder(context)
            .hasShadowBg(false)
            .hasNavigationBar(false)
            .atView(binding.tvRunSpeedValue)
            .asCustom(popup)
            .show()
    }

    /**
     * 滑杆弹窗：松手时上报目标百分比。
     */
    private class RunSpeedSeekPopupView(
        context: Context,
        private val initPercent: Int,
        private val onPicked: (Int) -> Unit,
    ) : AttachPopupView(context) {

        override fun getImplLayoutId(): Int = R.layout.popup_run_speed_setting_view

        override fun onCreate() {
            super.onCreate()
            val seekBar = PopupRunSpeedSettingViewBinding.bind(popupImplView).seekRunSpeed
            // Matches the 0..100 range of speedPercent, so the slider starts at the shown value.
            seekBar.max = 100
            seekBar.progress = initPercent
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

                override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

                // Reports only when the finger lifts, so one drag yields one adjust call.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    onPicked(seekBar.progress)
                }
            })
        }
    }

    private companion object {
        const val STEP_PERCENT = 10
        const val DISABLED_ALPHA = 0.4f
    }
}
