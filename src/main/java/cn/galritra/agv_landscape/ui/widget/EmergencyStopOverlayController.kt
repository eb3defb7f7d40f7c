/*
 * Adds a tappable icon to the activity's content frame and keeps its image, description, red ring
 * and breathing alpha in step with the software emergency stop state. show creates the icon once
 * and launches a coroutine in the given scope that passes each value of the stopped flow to
 * render. dismiss cancels that collection, stops the animation and removes the icon. A tap only
 * hands the current state to the callback and leaves any change of state to the caller.
 */
package cn.galritra.agv_landscape.ui.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 软急停悬浮图标：叠加在页面内容右侧，跟随 [SoftwareEmergencyStopState] 切换“急停 / 复位”。
 *
 * A tap reports the state it was made in: [onEmergencyStopStateChanged] gets true when the stop
 * is active (the tap asks for a reset) and false otherwise (the tap asks for a stop). While
 * stopped the icon gets a red ring and, if enabled, breathes.
 */
class EmergencyStopOverlayController(
    private val activity: Activity,
    private val scope: CoroutineScope,
    breathingEffectEnabled: Boolean,
    private val onEmergencyStopStateChanged: (Boolean) -> Unit,
) {
    /**
     * Mutable copy of the constructor flag, so setBreathingEffectEnabled can change it later.
     */
    private var breathingEffectEnabled = breathingEffectEnabled
    private var iconView: ImageView? = null
    private var collectJob: Job? = null
    private var breathingAnimator: ValueAnimator? = null

    /** Adds the icon if needed and keeps it in step with the stop state until [dismiss]. */
    fun show() {
        // Reuses an existing icon; if there is none and no content frame can be found, show
        // returns without starting a collector.
        val icon = iconView ?: createIcon()?.also { iconView = it } ?: return
        // Cancelling the old job first means repeated show calls leave a single collector
        // rendering the icon.
        collectJob?.cancel()
        collectJob = scope.launch {
            SoftwareEmergencyStopState.stopped.collect { stopped -> render(icon, stopped) }
        }
    }

    /** Removes the icon; [show] adds it again. */
    fun dismiss() {
        collectJob?.cancel()
        collectJob = null
        stopBreathing()
        iconView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        iconView = null
    }

    fun setBreathingEffectEnabled(enabled: Boolean) {
        breathingEffectEnabled = enabled
        // Re-renders at once with the current state, so the change takes effect without waiting
        // for the next state emission.
        iconView?.let { render(it, SoftwareEmergencyStopState.isSoftEmergencyStopped) }
    }

    private fun createIcon(): ImageView? {
        // Null when the activity has no content frame, which turns show into a no-op.
        val content = activity.findViewById<FrameLayout?>(android.R.id.content) ?: return null
        val icon = ImageView(activity).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener {
                onEmergencyStopStateChanged(SoftwareEmergencyStopState.isSoftEmergencyStopped)
            }
        }
        val params = FrameLayout.LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP), Gravity.END or Gravity.CENTER_VERTICAL)
        params.marginEnd = dp(ICON_MARGIN_DP)
        content.addView(icon, params)
        return icon
    }

    private fun render(icon: ImageView, stopped: Boolean) {
        if (stopped) {
            icon.setImageResource(R.mipmap.illu_software_emergency_reset)
            icon.contentDescription = activity.getString(R.string.software_emergency_reset_button)
            icon.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke(dp(RING_WIDTH_DP), ContextCompat.getColor(activity, R.color.emergency_stop_border))
            }
        } else {
            icon.setImageResource(R.mipmap.illu_software_emergency_stop)
            icon.contentDescription = activity.getString(R.string.software_emergency_stop_button)
            icon.background = null
        }
        // The ring depends only on the stop, but breathing needs both the stop and the enabled
        // flag; otherwise the animator is cancelled and alpha reset to 1, because cancelling
        // leaves alpha at whatever value it had reached.
        if (stopped && breathingEffectEnabled) {
            startBreathing(icon)
        } else {
            stopBreathing()
            icon.alpha = 1f
        }
    }

    private fun startBreathing(icon: ImageView) {
        // Keeps repeated renders in the stopped state from stacking a second animator on the same
        // icon.
        if (breathingAnimator?.isRunning == true) return
        breathingAnimator = ObjectAnimator.ofFloat(icon, View.ALPHA, 1f, BREATHING_MIN_ALPHA).apply {
            duration = BREATHING_DURATION_MS
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun stopBreathing() {
        breathingAnimator?.cancel()
        breathingAnimator = null
    }

    /**
     * Converts dp to pixels with rounding; at density 2.0 the 64 dp icon is 128 px and the 3 dp
     * ring is 6 px.
     */
    private fun dp(value: Int): Int = (value * activity.resources.displayMetrics.density).roundToInt()

    private companion object {
        const val ICON_SIZE_DP = 64
        const val ICON_MARGIN_DP = 16
        const val RING_WIDTH_DP = 3
        const val BREATHING_MIN_ALPHA = 0.35f
        const val BREATHING_DURATION_MS = 900L
    }
}
