package cn.galritra.agv_landscape.data.response

/**
 * Activates the licence file at [path] on the USB drive.
 */
data class LicenseUsbActivateRequest(
    val path: String,
)
