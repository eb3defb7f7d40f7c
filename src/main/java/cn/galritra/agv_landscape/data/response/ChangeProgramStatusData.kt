/*
 * Carries a program status change as two plain strings: change status and type.
 */
package cn.galritra.agv_landscape.data.response

data class ChangeProgramStatusData(
    val changeStatus: String,
    val type: String,
)
