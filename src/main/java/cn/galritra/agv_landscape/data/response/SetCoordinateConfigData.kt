/*
 * Holds a coordinate list that defaults to empty; its length is never checked.
 */
package cn.galritra.agv_landscape.data.response

data class SetCoordinateConfigData(
    val coordinate: List<Double> = listOf()
)
