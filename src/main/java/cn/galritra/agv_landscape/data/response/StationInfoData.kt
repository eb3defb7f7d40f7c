/*
 * Mutable station record tied to a map by mapId, where sessionUuid defaults to an empty string.
 */
package cn.galritra.agv_landscape.data.response

data class StationInfoData(
    var id: String,
    var mapId: String,
    var name: String,
    var nickname: String,
    var pose: Pose,
    var stamp: Long,
    var type: String,
    var sessionUuid: String = ""
)
