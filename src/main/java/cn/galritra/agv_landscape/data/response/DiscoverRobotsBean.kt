/*
 * Mutable robot record; all seven fields are required and can be reassigned after construction.
 */
package cn.galritra.agv_landscape.data.response

data class DiscoverRobotsBean(
    var batteryLevel: Int,
    var ipAddress: String,
    var name: String,
    var status: String,
    var batteryStatus: Int,
    var mapName: String,
    var sn: String,

)
