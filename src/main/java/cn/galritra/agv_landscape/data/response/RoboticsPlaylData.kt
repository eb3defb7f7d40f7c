/*
 * Fields are nullable with empty or zero defaults, so readers must still null-check each.
 */
package cn.galritra.agv_landscape.data.response

data class RoboticsPlaylData(
    val cog: List<Number>? = emptyList(),
    val inertiaMatrix: List<Number>? = emptyList(),
    val isDefault: Boolean? = false,
    val mass: Number? = 0.0,
    val name: String? = "",
    val aom: List<Number>? = emptyList()
)
