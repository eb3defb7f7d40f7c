/*
 * An update's version string paired with its changelog text, and both are read-only.
 */
package cn.galritra.agv_landscape.data.response

data class UpdateContent(
    val changelog: String,
    val version: String
)
