/*
 * Wraps a single Int limit as its only field.
 */
package cn.galritra.agv_landscape.data.response

data class RobotLogPostBean(
    val limit: Int
)
