/*
 * Bundles new and old password strings with a type string, all required.
 */
package cn.galritra.agv_landscape.data.request

data class SavePasswordData(
    val newPwd: String,
    val oldPwd: String,
    val type: String
)
