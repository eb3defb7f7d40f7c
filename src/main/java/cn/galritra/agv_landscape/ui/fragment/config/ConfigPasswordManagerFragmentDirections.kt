/*
 * Builds the navigation action from the password manager screen to the safety password screen. The
 * companion factory wraps an optional old password, which defaults to an empty string, in a
 * private NavDirections.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R

class ConfigPasswordManagerFragmentDirections private constructor() {
    private data class ActionPasswordManagerToSetroboticSafetyPassword(
        val oldPassword: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.actionPasswordManagerToSetroboticSafetyPassword
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key must match the argument name the destination reads. An empty string is
                // still put into the bundle rather than left out.
                result.putString("oldPassword", this.oldPassword)
                return result
            }
    }

    companion object {
        fun actionPasswordManagerToSetroboticSafetyPassword(oldPassword: String
        = ""): NavDirections =
            ActionPasswordManagerToSetroboticSafetyPassword(oldPassword)
    }
}
