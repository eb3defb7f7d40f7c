/*
 * Wraps a single first-level group identifier as an immutable value.
 */
package cn.galritra.agv_landscape.data.request

data class ParameterConfigTwoData(
    val group1 :String
)
