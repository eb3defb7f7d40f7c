/*
 * Immutable snapshot of the selected brush index and per-brush expanded flags.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

data class EmbellishBrushState(
    val selectedBrush: Int,
    val expandedBrushes: List<Boolean>
)
