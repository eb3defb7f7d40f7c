/*
 * Tracks which decoration brush is selected and keeps brush thickness within bounds. select and
 * reset update selectedBrush and return a state whose expandedBrushes flags only the selected
 * index. thicknessLabel formats the clamped value, so the label matches the thickness actually
 * applied.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import kotlin.ranges.coerceIn

/**
 * 装饰画笔策略，统一画笔状态与粗细边界处理。
 *
 * 说明：
 * - brushCount / minThickness / maxThickness 为画笔数量与粗细范围；
 * - selectedBrush 默认选中第一个，并在选中后维持“单选”语义；
 * - 粗细 clamp 到 [minThickness, maxThickness]；
 * - thicknessLabel 输出用于 UI 展示，与 clamp 后的值一致。
 */
class EmbellishBrushPolicy(
    private val brushCount: Int = DEFAULT_BRUSH_COUNT,
    private val minThickness: Int = DEFAULT_MIN_THICKNESS,
    private val maxThickness: Int = DEFAULT_MAX_THICKNESS
) {
    /** 当前选中的画笔索引（单选）。 */
    var selectedBrush: Int = DEFAULT_SELECTED_BRUSH
        private set

    /** 重置为默认画笔选中态（默认选中第一个）。 */
    fun reset(): EmbellishBrushState {
        selectedBrush = 0
        return stateFor(selectedBrush)
    }

    /** 选中指定画笔并返回新的选中状态。 */
    fun select(brushIndex: Int): EmbellishBrushState {
        // An out-of-range index throws IllegalArgumentException and leaves the current selection
        // unchanged.
        require(brushIndex in 0 until brushCount) { "brushIndex 超出画笔范围" }
        selectedBrush = brushIndex
        return stateFor(brushIndex)
    }

    /** 将粗细钳制在固定范围内。 */
    fun clampThickness(level: Int): Int = level.coerceIn(minThickness, maxThickness)

    /** 输出粗细标签文本，与钳制后的值一致。 */
    fun thicknessLabel(level: Int): String {
        // With the defaults, 0 becomes "1px" and 40 becomes "32px".
        val clamped = clampThickness(level)
        return "${clamped}px"
    }

    private fun stateFor(selected: Int): EmbellishBrushState {
        return EmbellishBrushState(
            selectedBrush = selected,
            expandedBrushes = List(brushCount) { it == selected }
        )
    }

    private companion object {
        const val DEFAULT_BRUSH_COUNT: Int = 3
        const val DEFAULT_SELECTED_BRUSH: Int = 0
        const val DEFAULT_MIN_THICKNESS: Int = 1
        const val DEFAULT_MAX_THICKNESS: Int = 32
    }
}
