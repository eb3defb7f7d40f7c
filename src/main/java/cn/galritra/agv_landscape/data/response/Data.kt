/*
 * Immutable holder of two required Double values, v and w.
 */
package cn.galritra.agv_landscape.data.response

data class Data(
    val v: Double,
    val w: Double
)
