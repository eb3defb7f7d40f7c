/*
 * Describes an area by shape, type, the vertex and recalVertext lists and widthSpeed, plus
 * optional speed, stop and toggle settings.
 */
package cn.galritra.agv_landscape.data.request

data class SelectAreaData(
    val recalVertext: List<RecalVertext>,
    val shape: String,
    val type: String,
    val vertex: List<Vertex>,
    val widthSpeed: Double,
    val id: String = "",
    val name: String? = null,
    val maxTranslationSpeed: Double? = null,
    val maxRotationSpeed: Double? = null,
    val acceleration: Double? = null,
    val deceleration: Double? = null,
    val audioEnabled: Boolean? = null,
    val laserStopEnabled: Boolean? = null,
    val frontStopDistance: Double? = null,
    val sideStopDistance: Double? = null
)
