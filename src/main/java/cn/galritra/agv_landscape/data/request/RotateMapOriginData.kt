/*
 * Wraps a single yaw value, as a Double, for rotating the map origin.
 */
package cn.galritra.agv_landscape.data.request

data class RotateMapOriginData(
    val yaw: Double
)
