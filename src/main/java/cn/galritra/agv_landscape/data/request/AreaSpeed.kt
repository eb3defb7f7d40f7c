/*
 * Holds speed and braking limits for a restricted zone; every field except widthSpeed is nullable
 * and defaults to null, so a caller sets only the limits it needs.
 */
package cn.galritra.agv_landscape.data.request

/**
 * widthSpeed is the only non-nullable field and defaults to 0.0.
 */
data class AreaSpeed(
    val widthSpeed: Double = 0.0,
    // 禁区最大平移速度 单位m/s，针对非模拟对象
    val maxTranslationSpeed: Double? = null,
    // 禁区最大旋转速度rad/s，针对非模拟对象
    val maxRotationSpeed: Double? = null,
    // 加速度m/s²，针对非模拟对象
    val acceleration: Double? = null,
    // 减速度m/s²，针对非模拟对象
    val deceleration: Double? = null,
    // 禁区是否开启音频
    val audioEnabled: Boolean? = null,
    // 禁区是否开启激光紧急制动，针对模拟对象
    val laserStopEnabled: Boolean? = null,
    // 禁区前向制动距离，针对模拟对象
    val frontStopDistance: Double? = null,
    // 禁区侧向制动距离，针对模拟对象
    val sideStopDistance: Double? = null
)
