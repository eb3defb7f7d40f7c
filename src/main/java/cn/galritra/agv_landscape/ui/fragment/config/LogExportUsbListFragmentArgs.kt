/*
 * Holds the single navigation argument logExportType and converts it to and from a Bundle or a
 * SavedStateHandle under the key "logExportType". Both readers follow the same rule: a missing key
 * yields the empty-string default, and a key that is present but null throws
 * IllegalArgumentException.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LogExportUsbListFragmentArgs(
    val logExportType: String = ""
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Always written, even when empty, so a round trip through toBundle and fromBundle gives
        // equal args.
        result.putString("logExportType", this.logExportType)
        return result
    }
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("logExportType", this.logExportType)
        return result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LogExportUsbListFragmentArgs {
            // Set before any read, so values are resolved with this class's loader.
            bundle.classLoader = LogExportUsbListFragmentArgs::class.java.classLoader
            val __logExportType : String?
            if (bundle.containsKey("logExportType")) {
                __logExportType = bundle.getString("logExportType")
                // Distinguishes an explicit null from an absent key: only the absent case falls
                // back to "".
                if (__logExportType == null) {
                    throw IllegalArgumentException("Argument \"logExportType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __logExportType = ""
            }
            return LogExportUsbListFragmentArgs(__logExportType)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LogExportUsbListFragmentArgs {
            val __logExportType : String?
            if (savedStateHandle.contains("logExportType")) {
                // The value is read back as whatever type was stored; the null check below is the
                // only validation.
                __logExportType = savedStateHandle["logExportType"]
                if (__logExportType == null) {
                    throw IllegalArgumentException("Argument \"logExportType\" is marked as non-null but was passed a null value")
                }
            } else {
                __logExportType = ""
            }
            return LogExportUsbListFragmentArgs(__logExportType)
        }
    }
}
