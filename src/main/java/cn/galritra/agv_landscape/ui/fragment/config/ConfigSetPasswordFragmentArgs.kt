/*
 * Carries the single oldPassword navigation argument, stored under the key "oldPassword", and
 * converts it to and from a Bundle or a SavedStateHandle.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * oldPassword defaults to an empty string, and both factory methods also return that when the key
 * is absent.
 */
data class ConfigSetPasswordFragmentArgs(
    val oldPassword: String = ""
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("oldPassword", this.oldPassword)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["oldPassword"] = this.oldPassword
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigSetPasswordFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = ConfigSetPasswordFragmentArgs::class.java.classLoader
            // A missing key yields an empty string, but a key present with a null value throws
            // IllegalArgumentException, so an explicit null is rejected rather than replaced by
            // the default.
            val __oldPassword: String = if (bundle.containsKey("oldPassword")) {
                bundle.getString("oldPassword") ?: throw IllegalArgumentException("Argument \"oldPassword\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            return ConfigSetPasswordFragmentArgs(__oldPassword)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfigSetPasswordFragmentArgs {
            // Follows the same rule as fromBundle: an absent key gives an empty string and a
            // stored null throws.
            val __oldPassword : String?
            if (savedStateHandle.contains("oldPassword")) {
                __oldPassword = savedStateHandle["oldPassword"]
                if (__oldPassword == null) {
                    throw IllegalArgumentException("Argument \"oldPassword\" is marked as non-null but was passed a null value")
                }
            } else {
                __oldPassword = ""
            }
            return ConfigSetPasswordFragmentArgs(__oldPassword)
        }
    }
}
