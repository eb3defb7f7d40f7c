/*
 * Builds the navigation action to the log list. The logExportType string travels in the argument
 * Bundle and defaults to an empty string when omitted.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle

import androidx.navigation.NavDirections

import cn.galritra.agv_landscape.R

@Suppress("unused")
class ConfigLogExportFragmentDirections private constructor() {
  private data class ActionToLogList(
    public val logExportType: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_log_list

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key must match the argument name the log list destination reads. The bundle is
        // rebuilt on each read.
        result.putString("logExportType", this.logExportType)
        return result
      }
  }

  public companion object {
    public fun actionToLogList(logExportType: String = ""): NavDirections =
        ActionToLogList(logExportType)
  }
}
