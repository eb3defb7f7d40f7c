/*
 * Immutable screen state for listing and importing license files over a USB connection.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.response.LicenseUsbFiles

/**
 * Only connection is required, and listing and importing each keep their own progress flag and
 * error.
 */
data class LicenseUsbUiState(
    val connection: String,
    val files: LicenseUsbFiles? = null,
    val loading: Boolean = false,
    val importing: Boolean = false,
    val listError: LicenseUsbError? = null,
    val importError: LicenseUsbError? = null,
    val completed: Boolean = false,
)
