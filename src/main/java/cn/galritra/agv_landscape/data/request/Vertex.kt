package cn.galritra.agv_landscape.data.request

/**
 * One corner of a virtual area polygon, in map metres, as the map page sends it.
 */
data class Vertex(
    val x: Double,
    val y: Double
)
