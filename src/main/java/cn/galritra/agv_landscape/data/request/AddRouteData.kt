/*
 * Holds a route to add between a start and an end station, with its direction, shape and maximum
 * speed.
 */
package cn.galritra.agv_landscape.data.request

data class AddRouteData(
    /**
     * 方向
     */
    var direction: Int,
    /**
     * 结束站点id
     */
    var endStationId: String,
    /**
     * 最大速度
     */
    var maxSpeed: Double,
    /**
     * 形状
     */
    var shape: String,
    /**
     * 开始站点id
     */
    var startStationId: String,
    /**
     * 是否启用方向判断
     */
    var useDirection: Boolean,

)
