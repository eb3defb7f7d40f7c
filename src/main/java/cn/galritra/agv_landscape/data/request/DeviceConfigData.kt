/*
 * Request body with a single required enable flag and no default.
 */
package cn.galritra.agv_landscape.data.request

data class DeviceConfigData(
    val enable: Boolean
)
