/*
 * Request body that names the connection source as a single string.
 */
package cn.galritra.agv_landscape.data.request

data class ConnectData(
    val source: String
)
