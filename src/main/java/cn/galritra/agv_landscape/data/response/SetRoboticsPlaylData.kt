/*
 * Every field is nullable and has a default, so any subset can be given; an explicit null is
 * distinct from the default.
 */
package cn.galritra.agv_landscape.data.response

data class SetRoboticsPlaylData(
    // 指定质心位置
    val cog: List<Number>? = listOf(),
    // 指定惯量
    val inertiaMatrix: List<Number>? = listOf(),
    // 指定质量
    val mass: Number? = 0.0,
    // 指定工具名
    val name: String? = "",
    val aom: List<Number>? = listOf()
)
