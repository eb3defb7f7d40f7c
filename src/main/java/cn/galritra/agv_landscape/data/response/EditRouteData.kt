/*
 * Route record where only controlPoints is required; shape defaults to LINE, and only mapId and
 * sessionUuid are reassignable.
 */
package cn.galritra.agv_landscape.data.response

data class EditRouteData(
    val id: String? = "",
    val nickname: String? = "",
    val direction: Int = 0,
    val shape: String = "LINE",
    val controlPoints: List<ControlPoint>,
    val startStationId: String = "",
    val endStationId: String = "",
    var mapId: String = "",
    var sessionUuid: String = "",
)
