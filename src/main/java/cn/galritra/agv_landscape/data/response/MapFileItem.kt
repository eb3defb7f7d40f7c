/*
 * One map file entry with ready-made display text; isImported defaults to false.
 */
package cn.galritra.agv_landscape.data.response

import java.io.File

data class MapFileItem(
    val file: File,
    val name: String,
    val uuid: String,
    val displayName: String,
    val sizeText: String,
    val isImported: Boolean = false
)
