/*
 * Wraps a single command string, with no default and no checks.
 */
package cn.galritra.agv_landscape.data.response

data class RebootData(
    val command: String
)
