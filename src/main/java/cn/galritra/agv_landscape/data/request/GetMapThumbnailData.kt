/*
 * Requests a thumbnail of the map mapId at the given width and height; every field is required.
 */
package cn.galritra.agv_landscape.data.request

data class GetMapThumbnailData(
    val height: Int,
    val mapId: String,
    val width: Int
)
