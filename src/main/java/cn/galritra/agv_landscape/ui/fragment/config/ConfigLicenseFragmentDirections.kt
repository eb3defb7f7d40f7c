/*
 * Gives the license screen a navigation action to the USB destination, with no arguments.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import cn.galritra.agv_landscape.R

class ConfigLicenseFragmentDirections private constructor() {
  public companion object {
    public fun actionLicenseToUsb(): NavDirections =
        ActionOnlyNavDirections(R.id.action_license_to_usb)
  }
}
