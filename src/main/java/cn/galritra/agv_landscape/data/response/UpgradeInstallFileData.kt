/*
 * An installable upgrade file given by name and path, with a list of type strings.
 */
package cn.galritra.agv_landscape.data.response

data class UpgradeInstallFileData(
    val name: String,
    val path: String,
    val type: List<String>
)
