/*
 * Converts the single currentName navigation argument between a typed object and a Bundle or
 * SavedStateHandle, always under the key "currentName". In both read paths a missing key falls
 * back to the empty default, while a key that is present but holds null is rejected with
 * IllegalArgumentException. A value written by toBundle or toSavedStateHandle reads back unchanged
 * through the matching from method.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConfigSetRobotNameFragmentArgs(
    val currentName: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("currentName", this.currentName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("currentName", this.currentName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigSetRobotNameFragmentArgs {
            // Sets the class loader before reading, so unparcelling uses this class's loader.
            bundle.classLoader = ConfigSetRobotNameFragmentArgs::class.java.classLoader
            val __currentName : String?
            if (bundle.containsKey("currentName")) {
                __currentName = bundle.getString("currentName")
                // A present key holding null is an error, unlike an absent key, which gets the
                // default.
                if (__currentName == null) {
                    throw IllegalArgumentException("Argument \"currentName\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Same value as the constructor default, so an empty Bundle gives
                // ConfigSetRobotNameFragmentArgs("").
                __currentName = ""
            }
            return ConfigSetRobotNameFragmentArgs(__currentName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfigSetRobotNameFragmentArgs {
            val __currentName : String?
            if (savedStateHandle.contains("currentName")) {
                // Read through the handle's generic get, so a stored non-String value fails the
                // cast instead of being skipped.
                __currentName = savedStateHandle["currentName"]
                if (__currentName == null) {
                    throw IllegalArgumentException("Argument \"currentName\" is marked as non-null but was passed a null value")
                }
            } else {
                __currentName = ""
            }
            return ConfigSetRobotNameFragmentArgs(__currentName)
        }
    }
}
