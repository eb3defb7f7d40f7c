package cn.galritra.agv_landscape.data.response

/**
 * 描    述 : 雷达配置数据
 */
data class LaserConfigData(
    val laserBack: LaserBack,
    val laserFront: LaserFront
)
