/*
 * One USB disk described by its name and path, with its free and total sizes.
 */
package cn.galritra.agv_landscape.data.response

data class USBDisk(
    val freeSize: Long,
    val name: String,
    val path: String,
    val totalSize: Long
)
