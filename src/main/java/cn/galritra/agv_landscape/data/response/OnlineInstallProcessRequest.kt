/*
 * Wraps a single task id string as a request payload.
 */
package cn.galritra.agv_landscape.data.response

data class OnlineInstallProcessRequest(
    val taskId: String
)
