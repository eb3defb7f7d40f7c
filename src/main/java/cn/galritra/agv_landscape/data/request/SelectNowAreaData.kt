/*
 * Request payload for the currently selected area, holding its shape, type and optional motion,
 * audio and stop settings.
 */
package cn.galritra.agv_landscape.data.request

/**
 * Shape, type and widthSpeed default to empty or zero; all other fields default to null when
 * unset.
 */
data class SelectNowAreaData(
    /** 区域形状 */
    val shape: String = "",
    /** 区域类型 */
    val type: String = "",
    val widthSpeed: Double = 0.0,
    /** 最大平移速度 */
    val maxTranslationSpeed: Double? = null,
    /** 最大旋转速度 */
    val maxRotationSpeed: Double? = null,
    /** 加速度 */
    val acceleration: Double? = null,
    /** 减速度 */
    val deceleration: Double? = null,
    /** 音频启用状态 */
    val audioEnabled: Boolean? = null,
    /** 激光停障启用状态 */
    val laserStopEnabled: Boolean? = null,
    /** 前停距离 */
    val frontStopDistance: Double? = null,
    /** 侧停距离 */
    val sideStopDistance: Double? = null
)
