/*
 * Request payload that sets the origin of the map mapId to x, y.
 */
package cn.galritra.agv_landscape.data.request

data class ModifyMapOriginData(
    val x: Double,
    val y: Double,
    val mapId: String,
)
