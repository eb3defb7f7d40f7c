/*
 * Holds one log record; exception and remark are untyped Any.
 */
package cn.galritra.agv_landscape.data.response

data class RobotLogBean(
    val createdAt: String,
    val exception: Any,
    val id: Int,
    val level: Int,
    val msg: String,
    val remark: Any,
    val source: Int
)
