/*
 * Log export progress snapshot: end flag, progress number, status flag and type.
 */
package cn.galritra.agv_landscape.data.response

data class LogExportProcessData(
    val endTag: Boolean,
    val process: Int,
    val status: Boolean,
    val type: String
)
