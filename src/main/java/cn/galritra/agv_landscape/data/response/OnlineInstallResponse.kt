/*
 * Pairs a started flag with the task id string it refers to.
 */
package cn.galritra.agv_landscape.data.response

data class OnlineInstallResponse(
    val started: Boolean,
    val taskId: String
)
