/*
 * Wraps a USB file listing and yields only the license entries that can be imported.
 */
package cn.galritra.agv_landscape.data.response

data class LicenseUsbFiles(
    val hasUDisk: Boolean,
    val files: List<LicenseUsbFile>
) {
    fun importableFiles(): List<LicenseUsbFile> {
        // With no disk present, any listed files are ignored.
        if (!hasUDisk) return emptyList()
        return files
            .filter { it.name.endsWith(".lic", ignoreCase = true) && it.path.isNotBlank() }
            .distinctBy { it.path }
    }
}
