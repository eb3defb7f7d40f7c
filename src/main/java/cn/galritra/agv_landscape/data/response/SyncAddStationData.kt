package cn.galritra.agv_landscape.data.response

/**
 * 对应【添加站点/边/地图绘制】
 */
data class SyncAddStationData(
    val startStation: StationInfoData? = null,
    val endStation: StationInfoData? = null,
    val route: EditRouteData,
    val drawingData: Any? = null,
    val operationType: Int = 0
)
