/*
 * Each call returns a new ActionOnlyNavDirections that carries one fixed action id and no
 * arguments, for the control and firmware version rows.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

public class ConfigVersionManagementFragmentDirections private constructor() {
  public companion object {
    public fun actionControlVersion(): NavDirections = ActionOnlyNavDirections(R.id.action_control_version)

    public fun actionFirmwareVersion(): NavDirections = ActionOnlyNavDirections(R.id.action_firmware_version)
  }
}
