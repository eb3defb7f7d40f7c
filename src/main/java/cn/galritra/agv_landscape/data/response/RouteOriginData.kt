/*
 * Wraps a single RouteInfoData in a mutable origin field; it is required and has no default.
 */
package cn.galritra.agv_landscape.data.response

data class RouteOriginData(
    var origin: RouteInfoData
)
