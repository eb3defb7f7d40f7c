/*
 * Holds one navigation record's id, goal station, status and type, all as strings.
 */
package cn.galritra.agv_landscape.data.response

data class NavInfo(
    val goalStationId: String,
    val id: String,
    val status: String,
    val type: String
)
