/*
 * Groups a station list with map and session ids; every field defaults to empty.
 */
package cn.galritra.agv_landscape.data.request

data class ContinuousDeploymentRouteData(
    val stations: List<ContinuousDeploymentStation> = emptyList(),
    val mapId: String = "",
    val sessionUuid: String = ""
)
