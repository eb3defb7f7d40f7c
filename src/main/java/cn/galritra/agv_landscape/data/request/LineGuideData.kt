package cn.galritra.agv_landscape.data.request

/**
 *  Path guidance
 */
data class LineGuideData(
    val startStationId: String,
    val targetStationId: String,
    val stations: List<String> = emptyList(), // 途经站点
    val forwardFlag: String = "",
    val w: Double? = null,
    val v: Double? = null,
    val navType: String? = "FREE_TO_STATION", //FREE_TO_STATION 自由对点
)
