/*
 * Response wrapping one map edit Action, which may be null.
 */
package cn.galritra.agv_landscape.data.response

data class MapEditOperationData(
    val action: Action?
)
