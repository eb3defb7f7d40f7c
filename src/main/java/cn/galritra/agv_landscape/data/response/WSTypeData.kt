/*
 * Holds a single integer type code from a response payload.
 */
package cn.galritra.agv_landscape.data.response

data class WSTypeData(
    val type: Int
)
