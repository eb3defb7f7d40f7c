/*
 * Wrapper carrying a list of map identifier strings.
 */
package cn.galritra.agv_landscape.data.response

data class MapIds(
    val mapIds: List<String>
)
