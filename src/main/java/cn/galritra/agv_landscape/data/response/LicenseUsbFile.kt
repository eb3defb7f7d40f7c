/*
 * Holds a file's name, path and size, size as a string.
 */
package cn.galritra.agv_landscape.data.response

data class LicenseUsbFile(
    val name: String,
    val path: String,
    val size: String
)
