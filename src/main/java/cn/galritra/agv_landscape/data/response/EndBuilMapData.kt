package cn.galritra.agv_landscape.data.response

/**
 * 描    述 : 结束建图的返回data
 */
data class EndBuilMapData(
    val mapId: String,
    val mapName: String,
    val success: Boolean,
)
