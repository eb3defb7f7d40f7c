package cn.galritra.agv_landscape.data.request

/**
 * One corner of the recalculated outline of a virtual area, in map metres, as the map page sends it.
 */
data class RecalVertext(
    val x: Double,
    val y: Double
)
