package cn.galritra.agv_landscape.data.response

/**
 * 描    述 : 返回结构体的Header结构
 */
data class Header(
    val error_code: Int,
    val id: String,
    val map_id: String,
    val name: String,
    val stamp: Int
)
