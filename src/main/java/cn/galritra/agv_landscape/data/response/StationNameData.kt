/*
 * Pairs a station's name with its nickname, and both are required and read-only.
 */
package cn.galritra.agv_landscape.data.response

data class StationNameData(
    val name: String,
    val nickname: String
)
