/*
 * Pairs a mutable type string with a read-only RouteInfoData origin.
 */
package cn.galritra.agv_landscape.data.response

data class SelectRouteData(
    var type: String,
    val origin: RouteInfoData
)
