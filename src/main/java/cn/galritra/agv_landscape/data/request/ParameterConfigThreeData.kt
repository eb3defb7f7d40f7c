/*
 * Holds a first-level and second-level group pair as one immutable value.
 */
package cn.galritra.agv_landscape.data.request

data class ParameterConfigThreeData(
    val group1: String,
    val group2: String
)
