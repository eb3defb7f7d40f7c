/*
 * Describes one built map: its two ids, a name and a numeric stamp.
 */
package cn.galritra.agv_landscape.data.response

data class BuildMapData(
    val id: String,
    val mapId: String,
    val name: String,
    val stamp: Long,
)
