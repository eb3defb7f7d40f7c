/*
 * Shows a read-only number between minus and plus buttons that never change the value themselves.
 * Each press and release is only reported through onPressChanged, and the value changes only
 * through setValueFromExternal, setRange or setDecimals. Every value is rounded to the configured
 * decimals, clamped to the range, and then passed to renderDisplay. renderDisplay formats the
 * value and re-derives which buttons stay enabled. Reaching a bound disables that button and, if
 * it is held, emits its release. XML attributes seed the label, unit, range, decimals and start
 * value before the first render.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.galritra.agv_landscape.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.abs

/**
 * 角度步进控制器(不可手动编辑, 通过回调上报按下/松开).
 */
class AngleStepperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 范围控制与显示样式
    private var minValue: Double = -180.0       // 加载时更新 minValue/maxValue
    private var maxValue: Double = 180.0
    /**
     * Used both for rounding and for the %.Nf format. setDecimals keeps it within 0..6.
     */
    private var decimals: Int = 2              // 显示保留小数位
    private var unitText: String = "°"

    // 值状态
    private var currentValue: Double = 0.0

    // 按下变化回调: direction=-1 表示按下减号键, +1 表示按下加号键, isDown=true 按下开始, false 松开结束
    private var onPressChanged: ((direction: Int, isDown: Boolean) -> Unit)? = null

    // 组件引用
    private val tvLabel: TextView
    private val tvUnit: TextView
    private val btnMinus: TextView
    private val btnPlus: TextView
    private val etValue: EditText

    init {
        LayoutInflater.from(context).inflate(R.layout.view_angle_stepper, this, true)
        tvLabel = findViewById(R.id.tvLabel)
        tvUnit = findViewById(R.id.tvUnit)
        btnMinus = findViewById(R.id.btnMinus)
        btnPlus = findViewById(R.id.btnPlus)
        etValue = findViewById(R.id.etValue)

        // 属性
        readAttrs(attrs)

        // 仅展示：禁用键盘、焦点、光标与选择，避免误输入
        setupDisplayOnly()

        // 绑定按下/松开 事件（持续按住）
        bindPressEvents()

        // 渲染初始显示
        renderDisplay(currentValue)
    }

    /**
     * Runs only when the view is inflated with attributes, and each missing attribute falls back
     * to the field's own default. The start value is rounded and then clamped against the range
     * just read: 200.456 with decimals 2 and max 180 becomes 200.46, then 180.0.
     */
    private fun readAttrs(attrs: AttributeSet?) {
        if (attrs == null) return
        val a = context.obtainStyledAttributes(attrs, R.styleable.AngleStepperView)
        try {
            tvLabel.text = a.getString(R.styleable.AngleStepperView_asvLabelText) ?: "J1"
            unitText = a.getString(R.styleable.AngleStepperView_asvUnitText) ?: "°"
            tvUnit.text = unitText
            minValue = a.getFloat(R.styleable.AngleStepperView_asvMinValue, -180f).toDouble()
            maxValue = a.getFloat(R.styleable.AngleStepperView_asvMaxValue, 180f).toDouble()
            decimals = a.getInt(R.styleable.AngleStepperView_asvDecimals, 2)
            currentValue = a.getFloat(R.styleable.AngleStepperView_asvValue, 0f).toDouble()
            currentValue = clamp(roundToDecimals(currentValue))
        } finally {
            // Recycled in finally, so the TypedArray is returned even when a read throws.
            a.recycle()
        }
    }

    /**
     * With no key listener and no focus, the field never raises a keyboard or accepts edits, so
     * its text changes only through renderDisplay.
     */
    private fun setupDisplayOnly() {
        etValue.keyListener = null
        etValue.isFocusable = false
        etValue.isFocusableInTouchMode = false
        etValue.isCursorVisible = false
        etValue.setTextIsSelectable(false)
        etValue.setOnLongClickListener(null)
    }

    private fun bindPressEvents() {
        // 为按钮注册触摸事件处理器
        btnMinus.setOnTouchListener(createTouchListener(-1))
        btnPlus.setOnTouchListener(createTouchListener(1))

        // 初始化按钮可用状态
        updateButtonsEnabled()
    }
    
    private fun createTouchListener(direction: Int): OnTouchListener {
        return OnTouchListener { v, event ->
            if (!v.isEnabled) {
                // 禁用状态下消费事件但不处理
                return@OnTouchListener true
            }
            
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    // Keeps a scrolling parent from intercepting the gesture mid-hold, so the hold
                    // ends on this button's own UP.
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                    v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    onPressChanged?.invoke(direction, true)
                }
                
                // UP and CANCEL both end the hold, so an aborted gesture still reports a release.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    onPressChanged?.invoke(direction, false)
                }
            }
            
            // 必须返回 true 以接收完整的事件序列
            true
        }
    }

    /**
     * Stores v as currentValue, writes the formatted text, moves the caret to the end, and
     * refreshes button state. Every caller passes a value that is already rounded and clamped.
     */
    private fun renderDisplay(v: Double) {
        currentValue = v
        etValue.setText(formatValue(v))
        etValue.setSelection(etValue.text?.length ?: 0)
        updateButtonsEnabled()
    }

    private fun updateButtonsEnabled() {
        // A value within 1e-9 of a bound counts as at that bound. A value beyond a bound also
        // counts, which can happen when min > max and clamp passes the value through.
        val atMin = nearlyEqual(currentValue, minValue) || currentValue < minValue
        val atMax = nearlyEqual(currentValue, maxValue) || currentValue > maxValue
        // A disabled view never hands its lift to the touch listener, so a hold cut off by the
        // bound is released here.
        if (atMin && btnMinus.isPressed) { btnMinus.isPressed = false; onPressChanged?.invoke(-1, false) }
        if (atMax && btnPlus.isPressed) { btnPlus.isPressed = false; onPressChanged?.invoke(1, false) }
        btnMinus.isEnabled = !atMin
        btnPlus.isEnabled = !atMax
        // A disabled button is dimmed to 35% opacity.
        btnMinus.alpha = if (btnMinus.isEnabled) 1f else 0.35f
        btnPlus.alpha = if (btnPlus.isEnabled) 1f else 0.35f
    }

    private fun clamp(v: Double): Double {
        // coerceIn throws when min exceeds max, so an inverted range leaves the value unchanged.
        if (minValue > maxValue) return v
        return v.coerceIn(minValue, maxValue)
    }

    /**
     * BigDecimal(double) keeps the exact binary value before HALF_UP rounding. At 2 decimals,
     * 2.675 is stored just below and gives 2.67, while 12.36 is stored as 12.3599999… and still
     * gives 12.4 at 1 decimal.
     */
    private fun roundToDecimals(v: Double): Double =
        BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).toDouble()

    /**
     * Locale.US fixes '.' as the decimal separator, so 12.5 at 2 decimals gives "12.50".
     */
    private fun formatValue(v: Double): String =
        String.format(Locale.US, "%.${decimals}f", v)

    private fun nearlyEqual(a: Double, b: Double): Boolean =
        abs(a - b) <= 1e-9

    // Callback API
    fun setOnPressChangedListener(listener: ((direction: Int, isDown: Boolean) -> Unit)?) {
        this.onPressChanged = listener
    }

    /**
     * With the default range, -190.0 renders as -180.00 and disables minus.
     */
    fun setValueFromExternal(v: Double) {
        renderDisplay(clamp(roundToDecimals(v)))
    }

    /**
     * The current value is re-rounded and re-clamped under the new bounds. Narrowing the range can
     * therefore move the shown value and fire a release for a held button.
     */
    fun setRange(min: Double, max: Double) {
        minValue = min
        maxValue = max
        renderDisplay(clamp(roundToDecimals(currentValue)))
    }

    /**
     * The current value is re-rounded at the new precision, so 12.36 set to 1 decimal becomes
     * 12.4.
     */
    fun setDecimals(d: Int) {
        decimals = d.coerceIn(0, 6)
        renderDisplay(clamp(roundToDecimals(currentValue)))
    }

    fun setLabel(text: CharSequence) { tvLabel.text = text }
    /**
     * Only tvUnit shows the unit, because formatValue never appends it.
     */
    fun setUnit(text: CharSequence) { unitText = text.toString(); tvUnit.text = unitText }
}
