/*
 * Holds a linear speed and an angular speed as one immutable value.
 */
package cn.galritra.agv_landscape.app.util

data class OpenLoopSpeed(
    val lineSpeed: Double,
    val angSpeed: Double
)
