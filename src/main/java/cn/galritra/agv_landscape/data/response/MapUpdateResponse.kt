package cn.galritra.agv_landscape.data.response

/** 地图更新响应 */
data class MapUpdateResponse(
    val success: Boolean = false,
    val message: String = "",
    val code: Int = -1
)
