/*
 * Describes one stored app file: its location, names, content type, size, platform and
 * architecture, with alias, url and version typed loosely as Any.
 */
package cn.galritra.agv_landscape.data.response

data class APPVersionFile(
    val alias: Any,
    val arch: String,
    val basePath: String,
    val contentType: String,
    val createTime: Long,
    val filename: String,
    val id: String,
    val originalFilename: String,
    val path: String,
    val platform: String,
    val size: Int,
    val url: Any,
    val version: Any
)
