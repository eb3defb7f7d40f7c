/*
 * Bundles a password-present flag with integer id and type values.
 */
package cn.galritra.agv_landscape.data.request

data class PasswordInfoData(
    val hasPwd: Boolean,
    val id: Int,
    val type: Int
)
