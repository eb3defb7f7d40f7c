/*
 * Holds one required integer level; no range is enforced here.
 */
package cn.galritra.agv_landscape.data.response

data class SetCollisionLevelData(
    val level: Int,
)
