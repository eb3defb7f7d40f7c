/*
 * Single-field wrapper carrying one map identifier string.
 */
package cn.galritra.agv_landscape.data.response

data class MapId(
    val mapId: String
)
