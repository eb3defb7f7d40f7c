/*
 * Pairs a required mutable name with a required mutable success flag.
 */
package cn.galritra.agv_landscape.data.response

data class SaveAsMapData(
    var name: String,
    var success: Boolean
)
