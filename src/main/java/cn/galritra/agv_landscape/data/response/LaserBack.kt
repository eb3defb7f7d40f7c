package cn.galritra.agv_landscape.data.response

/**
 * 描    述 : 雷达后
 */
data class LaserBack(
    val px: Int,
    val py: Int,
    val pz: Int,
    val x: Double,
    val y: Double,
    val z: Int
)
