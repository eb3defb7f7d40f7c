/*
 * Wraps the argument-carrying navigation action along the action_version_list_item destination;
 * the companion factory is the only way to build it, and isSoftware defaults to true when callers
 * omit it.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle

import androidx.navigation.NavDirections

import cn.galritra.agv_landscape.R

class ConfigFirmwareVersionFragmentDirections private constructor() {
  private data class ActionVersionListItem(
    public val versionList: Array<String?>,
    public val isSoftware: Boolean = true
  ) : NavDirections {
    public override val actionId: Int = R.id.action_version_list_item

    public override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read, holding both keys under the argument names the
        // destination reads.
        val result = Bundle()
        result.putBoolean("isSoftware", this.isSoftware)
        result.putStringArray("versionList", this.versionList)
        return result
      }
  }

  public companion object {
    public fun actionVersionListItem(versionList: Array<String?>, isSoftware: Boolean = true):
        NavDirections = ActionVersionListItem(versionList, isSoftware)
  }
}
