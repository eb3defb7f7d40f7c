/*
 * Message shape with integer type, untyped data, and an optional status defaulting to null.
 */
package cn.galritra.agv_landscape.data

data class WebSocketMessageDto(
    val type:Int,
    val data: Any,
    val status: Int? = null
)
