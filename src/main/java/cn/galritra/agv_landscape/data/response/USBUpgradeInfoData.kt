/*
 * Version files found for a USB upgrade, plus whether a USB disk is present.
 */
package cn.galritra.agv_landscape.data.response

data class USBUpgradeInfoData(
    val files: List<VersionFile>,
    val hasUDisk: Boolean
)
