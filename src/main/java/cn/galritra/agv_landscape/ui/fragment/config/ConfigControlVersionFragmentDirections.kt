/*
 * Builds navigation directions for R.id.action_version_list_item. It carries a version string
 * array and an isSoftware flag, which defaults to true, and can only be created through the
 * companion factory.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle

import androidx.navigation.NavDirections

import cn.galritra.agv_landscape.R

class ConfigControlVersionFragmentDirections private constructor() {
  private data class ActionVersionListItem(
    val versionList: Array<String>,
    val isSoftware: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_version_list_item

    override val arguments: Bundle
      /**
       * A new Bundle is built on every read, so changes made to a returned Bundle are not kept.
       */
      @Suppress("CHECKRESULT") get() {
        val result = Bundle()
        result.putBoolean("isSoftware", isSoftware)
        result.putStringArray("versionList", versionList)
        return result
      }
  }

  companion object {
    fun actionVersionListItem(versionList: Array<String>, isSoftware: Boolean = true): NavDirections
        = ActionVersionListItem(versionList, isSoftware)
  }
}
