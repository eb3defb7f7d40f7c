/*
 * Charging station record; disStationBoard defaults to 1.5 and each other field to an empty
 * string.
 */
package cn.galritra.agv_landscape.data.response

data class AddChargingStationData(
    val disStationBoard: Double = 1.50,
    val name: String = "",
    val nickname: String = "",
    val id: String="",
    val mapId: String="",
    val sessionUuid: String="",
)
