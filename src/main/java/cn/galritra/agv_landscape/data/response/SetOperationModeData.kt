/*
 * Holds one required mode string; any value is accepted as given.
 */
package cn.galritra.agv_landscape.data.response

data class SetOperationModeData(
    val mode: String
)
