/*
 * A compound stepper control that shows an angle read-only and turns presses on its minus and plus
 * buttons into signed delta commands passed to a listener, rather than changing its own value. In
 * STEP mode each click sends one buttonDelta. In CONTINUOUS mode a touch-and-hold starts a
 * main-thread loop whose interval shrinks and whose per-command delta grows with hold time. Every
 * delta goes through dispatchDeltaCommand, which trims it to the room left before minValue or
 * maxValue and rounds it to the configured decimals. The shown value and the button states change
 * only when a caller feeds values back through setValue, setRange or setDecimals.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.galritra.agv_landscape.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToLong

class AngleStepperViewOld @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Chooses which listeners applyModeBindings installs: click listeners for STEP, touch-and-hold
     * listeners for CONTINUOUS.
     */
    enum class Mode {
        CONTINUOUS,
        STEP
    }

    private val tvLabel: TextView
    private val tvUnit: TextView
    private val btnMinus: TextView
    private val btnPlus: TextView
    private val etValue: EditText

    /**
     * Bound to the main looper, so hold ticks run on the same thread as touch events.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var mode: Mode = Mode.CONTINUOUS

    private var minValue: Double = -180.0
    private var maxValue: Double = 180.0
    private var buttonDelta: Double = 1.0
    /** 长按起始步进（建议可很小，如 0.01°） */
    private var continuousStartDelta: Double = 0.01
    private var decimals: Int = 2
    private var unitText: String = "°"
    /**
     * Last value accepted from the caller; dispatching a delta does not change it, so boundary
     * checks rely on the caller echoing positions back through setValue.
     */
    private var currentValue: Double = 0.0

    private var onDeltaCommand: ((delta: Double) -> Unit)? = null

    /**
     * holding guards the repeating tick, holdDir is -1 or +1 and signs the magnitude from
     * computeHoldDelta, and holdStartTime is the uptime base that both ramps measure elapsed time
     * from.
     */
    private var holding = false
    private var holdDir = 0
    private var holdStartTime = 0L

    // === 可调体验参数 ===
    /** 长按开始时发送频率（越大越慢） */
    private var continuousStartIntervalMs: Long = 160L
    /** 加速后最快频率（越小越快） */
    private var continuousMinIntervalMs: Long = 25L
    /** 从起始频率加速到最快频率所需时间 */
    private var continuousRampDurationMs: Long = 1200L
    /** 每次命令步进从起始值加速到 buttonDelta 的时间 */
    private var continuousDeltaRampDurationMs: Long = 1200L


    private val holdRunnable = object : Runnable {
        override fun run() {
            // Returns without rescheduling once the hold has ended, so the loop cannot restart
            // itself.
            if (!holding) return

            val now = SystemClock.uptimeMillis()
            val elapsed = now - holdStartTime

            // Interval and delta come from the same elapsed time: at 300 ms with default settings
            // and 2 decimals, the delta is 0.01 + 0.99 * 0.25 = 0.2575 (sent as 0.26), and the
            // next tick waits 160 - 135 * 0.25 = 126.25, rounded to 126 ms.
            val interval = computeInterval(elapsed)
            val delta = holdDir * computeHoldDelta(elapsed)

            val hitLimit = dispatchDeltaCommand(delta, stopIfHitBoundary = true)
            if (hitLimit) {
                stopHold()
                return
            }

            // 按当前状态判断是否还能继续发
            if (!canSendByCurrentValue(delta)) {
                stopHold()
                return
            }

            // Reposting the same object keeps one pending tick, which stopHold's removeCallbacks
            // cancels.
            handler.postDelayed(this, interval)
        }
    }

    init {
        // Inflates with attachToRoot true, so the layout's views become children of this layout
        // before they are looked up.
        LayoutInflater.from(context).inflate(R.layout.view_angle_stepper, this, true)

        tvLabel = findViewById(R.id.tvLabel)
        tvUnit = findViewById(R.id.tvUnit)
        btnMinus = findViewById(R.id.btnMinus)
        btnPlus = findViewById(R.id.btnPlus)
        etValue = findViewById(R.id.etValue)

        // Order matters: attributes set mode, range and value before the listeners are bound and
        // the first value is drawn with matching button states.
        readAttrs(attrs)
        setupDisplayOnlyInput()
        applyModeBindings()
        renderDisplayValue(currentValue)
    }

    private fun readAttrs(attrs: AttributeSet?) {
        // Without XML attributes every field keeps its declared default.
        if (attrs == null) return

        val a = context.obtainStyledAttributes(attrs, R.styleable.AngleStepperView)
        try {
            tvLabel.text = a.getString(R.styleable.AngleStepperView_asvLabelText) ?: "J1"

            unitText = a.getString(R.styleable.AngleStepperView_asvUnitText) ?: "°"
            tvUnit.text = unitText

            minValue = a.getFloat(R.styleable.AngleStepperView_asvMinValue, -180f).toDouble()
            maxValue = a.getFloat(R.styleable.AngleStepperView_asvMaxValue, 180f).toDouble()
            decimals = a.getInt(R.styleable.AngleStepperView_asvDecimals, 2)

            // A missing, zero, negative or non-finite step size falls back to 1.0.
            buttonDelta = a.getFloat(R.styleable.AngleStepperView_asvStepSize, 1f).toDouble()
                .takeIf { it.isFinite() && it > 0.0 } ?: 1.0

            // 0=CONTINUOUS, 1=STEP
            val modeInt = a.getInt(R.styleable.AngleStepperView_asvMode, 0)
            mode = if (modeInt == 1) Mode.STEP else Mode.CONTINUOUS

            // Rounded to the decimals and clamped to the range read above, so those reads must
            // stay before it.
            currentValue = a.getFloat(R.styleable.AngleStepperView_asvValue, 0f).toDouble()
            currentValue = clamp(roundToDecimals(currentValue))
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle()
        }
    }

    /**
     * 关键：EditText 仅显示，禁止输入与焦点行为
     */
    private fun setupDisplayOnlyInput() {
        // 禁止键盘输入
        etValue.keyListener = null

        // 禁止获取焦点（无法被点击唤起软键盘）
        etValue.isFocusable = false
        etValue.isFocusableInTouchMode = false

        // 不显示光标
        etValue.isCursorVisible = false

        // 不允许文本选择
        etValue.setTextIsSelectable(false)
        etValue.setOnLongClickListener(null)
    }

    private fun applyModeBindings() {
        // Ends any running hold before listeners are swapped, so a loop started by the old touch
        // listener cannot keep sending.
        stopHold()
        if (mode == Mode.STEP) {
            btnMinus.setOnTouchListener(null)
            btnPlus.setOnTouchListener(null)

            // The result is ignored: a click sends at most one trimmed delta and there is no loop
            // to stop.
            btnMinus.setOnClickListener { dispatchDeltaCommand(-buttonDelta, stopIfHitBoundary = false) }
            btnPlus.setOnClickListener { dispatchDeltaCommand(buttonDelta, stopIfHitBoundary = false) }
        } else {
            btnMinus.setOnClickListener(null)
            btnPlus.setOnClickListener(null)

            // One listener factory serves both buttons; only the sign differs.
            btnMinus.setOnTouchListener(createHoldTouchListener(-1))
            btnPlus.setOnTouchListener(createHoldTouchListener(1))
        }
        updateButtonsEnabled()
    }

    private fun createHoldTouchListener(direction: Int): OnTouchListener {
        return object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // A disabled button still consumes the event, so nothing else reacts to it.
                if (!v.isEnabled) return true

                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Keeps a scrolling parent from taking the gesture mid-hold, which would
                        // deliver ACTION_CANCEL and end the hold.
                        v.parent?.requestDisallowInterceptTouchEvent(true)
                        v.isPressed = true
                        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                        startHold(direction)
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        v.isPressed = false
                        stopHold()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Event coordinates are relative to the button, so inside means within
                        // 0..width and 0..height.
                        val inside = event.x in 0f..v.width.toFloat() && event.y in 0f..v.height.toFloat()
                        if (!inside && holding) {
                            // 手指移出按钮，立即停止长按，避免“按住不放但继续发送”
                            stopHold()
                        }
                    }
                }
                // Consumes every event; click listeners are cleared in this mode.
                return true
            }
        }
    }

    private fun startHold(direction: Int) {
        // Clears any previous hold first, so two loops never run at once.
        stopHold()
        holding = true
        holdDir = direction
        holdStartTime = SystemClock.uptimeMillis()
        // 长按首拍按起始步进立即发送
        if (dispatchDeltaCommand(holdDir * computeHoldDelta(0L), stopIfHitBoundary = true)) {
            stopHold()
            return
        }
        // The first repeat waits the full start interval, which matches computeInterval at zero
        // elapsed time.
        handler.postDelayed(holdRunnable, continuousStartIntervalMs)
    }

    private fun stopHold() {
        holding = false
        handler.removeCallbacks(holdRunnable)
    }

    private fun computeInterval(elapsedMs: Long): Long {
        // A zero ramp jumps straight to the fastest interval.
        if (continuousRampDurationMs <= 0L) return continuousMinIntervalMs

        val t = (elapsedMs.toFloat() / continuousRampDurationMs.toFloat()).coerceIn(0f, 1f)
        // 越长按，interval 越小（越快）
        val interval = continuousStartIntervalMs + (continuousMinIntervalMs - continuousStartIntervalMs) * t
        return interval.roundToLong().coerceAtLeast(10L)
    }

    private fun computeHoldDelta(elapsedMs: Long): Double {
        val minByDecimals = minDeltaForDecimals()

        // 允许用户非常小的起始值（如0.01），但不低于最小可表示精度
        val start = max(continuousStartDelta, minByDecimals)
        // end is never below start, so the ramp never shrinks the step: buttonDelta 0.005 with a
        // start of 0.01 gives a constant 0.01.
        val end = max(buttonDelta, start)

        // With no delta ramp, every tick sends end from the first one.
        if (continuousDeltaRampDurationMs <= 0L) return end

        val t = (elapsedMs.toFloat() / continuousDeltaRampDurationMs.toFloat()).coerceIn(0f, 1f)
        // 越长按，单次步进越大（越快）
        return start + (end - start) * t
    }

    private fun minDeltaForDecimals(): Double {
        // Smallest step the display can show: 3 decimals give 0.001, and 0 or fewer give 1.0.
        if (decimals <= 0) return 1.0
        var v = 1.0
        repeat(decimals) { v /= 10.0 }
        return v
    }

    /**
     * 发送逻辑核心：
     * - 发送 delta（可小于1）
     * - 如到边界不足一个 delta，补差值
     * - 若已在边界或无空间，不 emit，并可返回“需要停止”
     * @return true 表示命中边界并应停止
     */
    private fun dispatchDeltaCommand(rawDelta: Double, stopIfHitBoundary: Boolean): Boolean {
        // Non-finite or zero input returns false without sending.
        if (!rawDelta.isFinite() || nearlyEqual(rawDelta, 0.0)) return false

        val adjusted = adjustDeltaToBounds(rawDelta)
        val delta = adjusted.first
        val hitBoundaryOrNoMove = adjusted.second

        // Nothing is left to send; the caller learns whether a boundary caused it.
        if (nearlyEqual(delta, 0.0)) {
            return hitBoundaryOrNoMove
        }

        // 基于实时状态再校验一次
        if (!canSendByCurrentValue(delta)) {
            return true
        }

        onDeltaCommand?.invoke(delta)

        // Clicks pass false, so only hold ticks are asked to stop after a trimmed final step.
        return stopIfHitBoundary && hitBoundaryOrNoMove
    }

    /**
     * 用 currentValue（而非echo）判断是否还能按当前方向发送
     */
    private fun canSendByCurrentValue(delta: Double): Boolean {
        // At or beyond a limit counts as at it, with 1e-9 tolerance; a zero delta is never
        // allowed.
        val atMin = nearlyEqual(currentValue, minValue) || currentValue < minValue
        val atMax = nearlyEqual(currentValue, maxValue) || currentValue > maxValue
        return when {
            delta < 0.0 -> !atMin
            delta > 0.0 -> !atMax
            else -> false
        }
    }

    /**
     * @return Pair(adjustedDelta, hitBoundaryOrNoMove)
     */
    private fun adjustDeltaToBounds(rawDelta: Double): Pair<Double, Boolean> {
        // An inverted range turns trimming off: the delta is only rounded and never reports a
        // boundary.
        if (minValue > maxValue) return Pair(roundToDecimals(rawDelta), false)

        val eps = 1e-9
        val cur = currentValue

        // 已经在对应边界，仍继续同方向 -> 直接结束长按
        if (rawDelta < 0.0 && cur <= minValue + eps) return Pair(0.0, true)
        if (rawDelta > 0.0 && cur >= maxValue - eps) return Pair(0.0, true)

        var delta = rawDelta
        var hitBoundary = false

        val target = cur + delta
        // Trims the step to the room left: with max 180, current 179.7 and delta 0.5 the target is
        // 180.2, so 0.3 is sent and the boundary flag is set.
        if (delta < 0.0 && target < minValue) {
            delta = minValue - cur
            hitBoundary = true
        } else if (delta > 0.0 && target > maxValue) {
            delta = maxValue - cur
            hitBoundary = true
        }

        // 小于当前精度的差值没有意义，归零并命中边界
        val minByDecimals = minDeltaForDecimals()
        // Room smaller than half the display resolution (0.005 at 2 decimals) would round to zero,
        // so it counts as already at the limit.
        if (abs(delta) < (minByDecimals / 2.0)) {
            return Pair(0.0, true)
        }

        return Pair(roundToDecimals(delta), hitBoundary)
    }

    private fun renderDisplayValue(v: Double) {
        // Apart from readAttrs during init, this is the only writer of currentValue, so every
        // setter that redraws passes through here.
        currentValue = v

        etValue.setText(formatValue(v))
        etValue.setSelection(etValue.text?.length ?: 0)

        updateButtonsEnabled()
    }

    private fun updateButtonsEnabled() {
        val atMin = nearlyEqual(currentValue, minValue) || currentValue < minValue
        val atMax = nearlyEqual(currentValue, maxValue) || currentValue > maxValue

        btnMinus.isEnabled = !atMin
        btnPlus.isEnabled = !atMax

        // Disabled buttons are dimmed to 35% opacity.
        btnMinus.alpha = if (btnMinus.isEnabled) 1.0f else 0.35f
        btnPlus.alpha = if (btnPlus.isEnabled) 1.0f else 0.35f
    }

    private fun clamp(v: Double): Double {
        // When min exceeds max the value passes through unchanged.
        if (minValue > maxValue) return v
        return v.coerceIn(minValue, maxValue)
    }

    private fun roundToDecimals(v: Double): Double {
        // BigDecimal(v) takes the exact binary value, so HALF_UP rounds the stored double, not its
        // printed form: 1.005 is stored just below 1.005 and rounds to 1.00 at two decimals.
        return BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).toDouble()
    }

    private fun formatValue(v: Double): String {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%." + decimals + "f", v)
    }

    private fun nearlyEqual(a: Double, b: Double): Boolean {
        // Uses an absolute tolerance of 1e-9, independent of magnitude.
        return abs(a - b) <= 1e-9
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the pending tick so no commands are sent after the view leaves the window.
        stopHold()
    }

    // ================= Public APIs =================

    fun setOnDeltaCommandListener(listener: ((Double) -> Unit)?) {
        // Receives every trimmed, rounded delta; null stops delivery.
        onDeltaCommand = listener
    }

    fun setValue(v: Double) {
        // Rounds, then clamps; positions echoed by the receiver reach the boundary checks this
        // way.
        val next = clamp(roundToDecimals(v))
        renderDisplayValue(next)
    }

    fun getValue(): Double {
        return currentValue
    }

    fun setRange(min: Double, max: Double) {
        minValue = min
        maxValue = max
        // Re-clamps the current value to the new range; min and max are not checked against each
        // other.
        renderDisplayValue(clamp(roundToDecimals(currentValue)))
    }

    fun setMode(newMode: Mode) {
        if (mode == newMode) return
        mode = newMode
        // Rebinding also stops any active hold.
        applyModeBindings()
    }

    fun getMode(): Mode {
        return mode
    }

    fun setButtonDelta(delta: Double) {
        // Invalid steps fall back to 1.0, as in readAttrs.
        buttonDelta = if (delta.isFinite() && delta > 0.0) delta else 1.0
        updateButtonsEnabled()
    }

    fun getButtonDelta(): Double {
        return buttonDelta
    }

    fun setStep(step: Double) {
        // Alias for setButtonDelta.
        setButtonDelta(step)
    }

    /**
     * 设置长按起始单次步进
     * 例如 0.01 可满足“初始能到0.01”
     */
    fun setContinuousStartDelta(delta: Double) {
        // Invalid values fall back to 0.01; computeHoldDelta still raises the start to at least
        // the display resolution.
        continuousStartDelta = if (delta.isFinite() && delta > 0.0) delta else 0.01
    }

    fun getContinuousStartDelta(): Double {
        return continuousStartDelta
    }

    fun setContinuousSpeedProfile(
        startIntervalMs: Long = continuousStartIntervalMs,
        minIntervalMs: Long = continuousMinIntervalMs,
        rampDurationMs: Long = continuousRampDurationMs,
        deltaRampDurationMs: Long = continuousDeltaRampDurationMs
    ) {
        // Each parameter defaults to its current value, so named arguments change only the ones
        // given; intervals are floored at 10 ms and ramps at 0, where 0 turns that ramp off.
        continuousStartIntervalMs = startIntervalMs.coerceAtLeast(10L)
        continuousMinIntervalMs = minIntervalMs.coerceAtLeast(10L)
        continuousRampDurationMs = rampDurationMs.coerceAtLeast(0L)
        continuousDeltaRampDurationMs = deltaRampDurationMs.coerceAtLeast(0L)
    }

    fun setDecimals(d: Int) {
        // Limited to 0..6 places; the current value is re-rounded and redrawn at the new
        // precision.
        decimals = d.coerceIn(0, 6)
        renderDisplayValue(clamp(roundToDecimals(currentValue)))
    }

    fun setLabel(text: CharSequence) {
        tvLabel.text = text
    }

    fun setUnit(text: CharSequence) {
        unitText = text.toString()
        tvUnit.text = unitText
    }
}
