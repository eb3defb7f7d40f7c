/*
 * Builds the navigation action from the robot info screen to the rename screen, carrying the
 * current name in its arguments.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

class ConfigRobotInfoFragmentDirections private constructor() {
    /**
     * Private, so callers only get it as NavDirections through the factory below; the name
     * defaults to an empty string.
     */
    private data class ActionRobotInfoToModifyName(val currentName: String = "") : NavDirections {
        override val actionId = R.id.action_robotInfo_to_modifyName

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This key must match the argument name the rename destination reads.
                result.putString("currentName", this.currentName)
                return result
            }
    }

    companion object {
        fun actionRobotInfoToModifyName(currentName: String = ""): NavDirections =
            ActionRobotInfoToModifyName(currentName)
    }
}
