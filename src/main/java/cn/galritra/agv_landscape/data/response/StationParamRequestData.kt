package cn.galritra.agv_landscape.data.response

/**
 * Request for a generated station name: type "ST" (station) or "CP" (charging pile), on the
 * given map.
 */
data class StationParamRequestData(
    val type: String,
    val mapId: String? = null,
)
