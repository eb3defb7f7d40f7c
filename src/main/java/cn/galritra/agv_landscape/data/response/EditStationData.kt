/*
 * Station record; only mapId and sessionUuid have defaults, both empty strings.
 */
package cn.galritra.agv_landscape.data.response

data class EditStationData(
    val id: String,
    val nickname: String,
    val pose: Pose,
    val type: String,
    val mapId: String = "",
    val sessionUuid: String = "",
)
