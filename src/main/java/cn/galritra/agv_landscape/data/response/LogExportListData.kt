/*
 * Response payload holding the USB disks listed for log export.
 */
package cn.galritra.agv_landscape.data.response

data class LogExportListData(
    val disks: List<USBDisk>
)
