/*
 * Validates a typed area speed limit, accepts only values strictly between the bounds, and ignores
 * a value equal to the last accepted one. evaluate stores each accepted speed as the baseline, and
 * rejected inputs never move it. reset clears the baseline, so the next valid value is accepted
 * again.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import kotlin.math.abs

/** 限速区域速度策略：处理输入合法性、范围限制、去重频率控制。 */
class AreaSpeedPolicy(
    private val minExclusive: Double = DEFAULT_MIN_EXCLUSIVE,
    private val maxExclusive: Double = DEFAULT_MAX_EXCLUSIVE,
    private val duplicateTolerance: Double = DEFAULT_DUPLICATE_TOLERANCE
) {
    private var lastSentSpeed: Double? = null

    /** 评估用户输入并返回可执行结果。 */
    fun evaluate(input: String): AreaSpeedResult {
        val text = input.trim()
        if (text.isBlank()) {
            return AreaSpeedResult.Ignored
        }

        val speed = text.toDoubleOrNull() ?: return AreaSpeedResult.InvalidNumber
        // The check is written as a negation so that NaN, which fails both comparisons, is
        // rejected. With the defaults, "0" and "1.5" are OutOfRange and "1.2" passes.
        if (!(speed > minExclusive && speed < maxExclusive)) {
            return AreaSpeedResult.OutOfRange
        }

        val previous = lastSentSpeed
        if (previous != null && abs(previous - speed) < duplicateTolerance) {
            return AreaSpeedResult.Ignored
        }

        lastSentSpeed = speed
        return AreaSpeedResult.Accepted(speed)
    }

    /** 重置输入基线。 */
    fun reset() {
        lastSentSpeed = null
    }

    private companion object {
        const val DEFAULT_MIN_EXCLUSIVE: Double = 0.0
        const val DEFAULT_MAX_EXCLUSIVE: Double = 1.5
        const val DEFAULT_DUPLICATE_TOLERANCE: Double = 1e-6
    }
}
