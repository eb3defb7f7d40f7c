/*
 * Immutable record in which every field has a default, so it can be built with no arguments.
 */
package cn.galritra.agv_landscape.data.response

data class CoordinateConfigDataItem (
    val hasDefined: Boolean = false,
    val id: String = "",
    val joint: List<Double> = emptyList(),
    val name: String = "",
    val pose: List<Double> = emptyList(),
    val tcpOffset: List<Int> = emptyList(),
    val type: String = "",
)
