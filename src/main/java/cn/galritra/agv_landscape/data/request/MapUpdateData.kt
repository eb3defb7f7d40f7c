/*
 * Map update request payload; nickname is mutable, while description and id are fixed.
 */
package cn.galritra.agv_landscape.data.request

data class MapUpdateData(
    val description: String,
    val id: String,
    var nickname: String,
)
