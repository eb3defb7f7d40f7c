/*
 * Defines the suspending USB license contract that ControllerLicenseUsbDataSource implements, from
 * listing files to activating one by path.
 */
package cn.galritra.agv_landscape.data.repository

import cn.galritra.agv_landscape.data.response.LicenseStatus
import cn.galritra.agv_landscape.data.response.LicenseUsbFiles

interface LicenseUsbDataSource {
  fun connectionKey(): String
  suspend fun files(): LicenseUsbFiles
  suspend fun activate(path: String, connection: String): LicenseStatus
  suspend fun refreshStatus()
}
