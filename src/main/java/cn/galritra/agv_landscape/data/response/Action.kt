/*
 * Holds one recorded session action: its target, sequence number, before and after states, and
 * undo status.
 */
package cn.galritra.agv_landscape.data.response

data class Action(
    val actionType: String,
    val afterState: Any?,
    val beforeState: Any?,
    val createdAt: String,
    val id: Int,
    val metadata: Any?,
    val seqNo: Int,
    val sessionUuid: String,
    val targetId: String,
    val targetType: String,
    val undone: Boolean,
    val undoneAt: Any?
)
