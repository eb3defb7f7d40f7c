/*
 * Request payload pairing a password with its type for verification.
 */
package cn.galritra.agv_landscape.data.request

data class VerifyPasswordData(
    val pwd: String,
    val type: String //密码类型
)
