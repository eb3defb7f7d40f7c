package cn.galritra.agv_landscape.ui.viewmodel

/**
 * 地图缩略图结果。
 *
 * @param mapId 地图 id
 * @param base64 Base64 字符串
 */
data class MapThumbResult(
    val mapId: String,
    val base64: String
)
