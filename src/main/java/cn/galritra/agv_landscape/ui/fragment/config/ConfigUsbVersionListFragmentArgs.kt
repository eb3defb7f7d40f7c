/*
 * Navigation arguments for the USB version list: versionList is required and isSoftware defaults
 * to true. toBundle and toSavedStateHandle write both under the keys "isSoftware" and
 * "versionList", and fromBundle and fromSavedStateHandle read the same keys back. Both readers
 * fall back to true when isSoftware is absent and throw IllegalArgumentException when versionList
 * is absent or null.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * As a data class with an Array property, equals and hashCode compare versionList by reference, so
 * two instances with equal contents in different arrays are unequal.
 */
data class ConfigUsbVersionListFragmentArgs(
    val versionList : Array<String>,
    val isSoftware : Boolean = true
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isSoftware", this.isSoftware)
        result.putStringArray("versionList", this.versionList)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isSoftware", this.isSoftware)
        result.set("versionList", this.versionList)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): ConfigUsbVersionListFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.setClassLoader(ConfigUsbVersionListFragmentArgs::class.java.classLoader)
            val __isSoftware : Boolean
            // getBoolean returns a primitive, so only an absent key can trigger the default.
            if (bundle.containsKey("isSoftware")) {
                __isSoftware = bundle.getBoolean("isSoftware")
            } else {
                __isSoftware = true
            }
            val __versionList : Array<String>
            if (bundle.containsKey("versionList")) {
                // A present key holding null and an absent key both throw, so the fragment never
                // gets a null list.
                __versionList = bundle.getStringArray("versionList") ?: throw
                        IllegalArgumentException("Argument \"versionList\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"versionList\" is missing and does not have an android:defaultValue")
            }

            return ConfigUsbVersionListFragmentArgs(__versionList, __isSoftware)
        }

        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ConfigUsbVersionListFragmentArgs {

            val __isSoftware : Boolean?
            if (savedStateHandle.contains("isSoftware")) {
                // Unlike the Bundle path, the handle returns a nullable value, so a key stored as
                // null is rejected rather than defaulted.
                __isSoftware = savedStateHandle["isSoftware"]
                if (__isSoftware == null) {
                    throw IllegalArgumentException("Argument \"isSoftware\" of type boolean does not support null values")
                }
            } else {
                __isSoftware = true
            }

            val __versionList : Array<String>?
            if (savedStateHandle.contains("versionList")) {
                // Read through the handle's generic get, so the stored value is treated as
                // Array<String>.
                __versionList = savedStateHandle["versionList"]
                if (__versionList == null) {
                    throw IllegalArgumentException("Argument \"versionList\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"versionList\" is missing and does not have an android:defaultValue")
            }
            return ConfigUsbVersionListFragmentArgs(__versionList,__isSoftware)
        }
    }
}
