/*
 * Implements the USB license source as a singleton that hands each call to LicenseCenter or
 * LicenseRepository. Listing files is gated on LicenseCenter availability, while activation and a
 * forced status refresh go straight to LicenseCenter.
 */
package cn.galritra.agv_landscape.data.repository

import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.data.response.LicenseStatus
import cn.galritra.agv_landscape.data.response.LicenseUsbFiles

/**
 * note:U盘授权和激活相关类
 */
object ControllerLicenseUsbDataSource : LicenseUsbDataSource {

    override fun connectionKey(): String = LicenseCenter.connectionKey

    override suspend fun files(): LicenseUsbFiles {
        // When unavailable, check throws IllegalStateException with this message before any
        // request is sent.
        check(LicenseCenter.isAvailable) { "当前设备授权与激活功能未开放" }
        return LicenseRepository.usbFiles()
    }

    override suspend fun activate(path: String, connection: String): LicenseStatus {
        return LicenseCenter.activateFromUsb(path, connection)
    }

    override suspend fun refreshStatus() {
        LicenseCenter.refresh(force = true)
    }
}
