/*
 * Single-field response holding an integer type code that cannot change once built.
 */
package cn.galritra.agv_landscape.data.response

data class StopBuildMapBean(
    val type: Int
)
