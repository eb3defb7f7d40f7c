/*
 * Carries two optional parameter-result objects between navigation destinations and converts them
 * to and from a Bundle or a SavedStateHandle. Both directions use the same string keys,
 * "paramResultTwoData" and "paramResultOneData", so what toBundle writes, fromBundle reads back,
 * and the same holds for the SavedStateHandle pair. For each value, the storage path depends on
 * whether its declared class implements Parcelable, which is checked first, or Serializable.
 * Because the check is on the class, every instance takes the same path. A missing key reads back
 * as null, so an empty Bundle yields an instance with both fields null.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import java.io.Serializable

/**
 * Both fields default to null, so the destination can be opened with no arguments at all.
 */
data class ConfigRobotParamThreeFragmentArgs(
    val paramResultTwoData: ParamResultTwoData? = null,
    val paramResultOneData: ParamResultOneData? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable takes precedence when a class implements both interfaces. If a class
        // implements neither, no entry is written for that key. The nullable cast lets a null
        // field still be stored under its key.
        if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
            result.putParcelable("paramResultTwoData", this.paramResultTwoData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
            result.putSerializable("paramResultTwoData", this.paramResultTwoData as Serializable?)
        }
        // Same selection as above for the second key. Order does not matter, since each key is
        // written independently.
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.putParcelable("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.putSerializable("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
    }

    /**
     * Stores the same keys with the same Parcelable-then-Serializable choice as toBundle, but into
     * a fresh handle, so fromSavedStateHandle can rebuild the same pair.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
            result.set("paramResultTwoData", this.paramResultTwoData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
            result.set("paramResultTwoData", this.paramResultTwoData as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.set("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.set("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigRobotParamThreeFragmentArgs {
            // The class loader is set before any read so that Parcelable values of the app's own
            // classes can be unparceled.
            bundle.classLoader = ConfigRobotParamThreeFragmentArgs::class.java.classLoader
            val __paramResultTwoData : ParamResultTwoData?
            if (bundle.containsKey("paramResultTwoData")) {
                if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java) ||
                    Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
                    // bundle.get returns an untyped object. The nullable cast passes null through,
                    // but fails with ClassCastException if an object of another type sits under
                    // the key.
                    __paramResultTwoData = bundle.get("paramResultTwoData") as ParamResultTwoData?
                } else {
                    // Reached only when the key exists but the declared type implements neither
                    // interface. In that case reading the bundle fails instead of yielding null.
                    throw UnsupportedOperationException(ParamResultTwoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paramResultTwoData  = null
            }
            val __paramResultOneData : ParamResultOneData?
            if (bundle.containsKey("paramResultOneData")) {
                if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java) ||
                    Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
                    __paramResultOneData = bundle.get("paramResultOneData") as ParamResultOneData?
                } else {
                    throw UnsupportedOperationException(ParamResultOneData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paramResultOneData  = null
            }
            return ConfigRobotParamThreeFragmentArgs(__paramResultTwoData, __paramResultOneData)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ConfigRobotParamThreeFragmentArgs {
            // Follows the same per-key rules as fromBundle, reading from the handle instead, with
            // no class loader setup.
            val __paramResultTwoData : ParamResultTwoData?
            if (savedStateHandle.contains("paramResultTwoData")) {
                if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java) ||
                    Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
                    __paramResultTwoData = savedStateHandle.get<ParamResultTwoData?>("paramResultTwoData")
                } else {
                    throw UnsupportedOperationException(ParamResultTwoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paramResultTwoData  = null
            }
            val __paramResultOneData : ParamResultOneData?
            if (savedStateHandle.contains("paramResultOneData")) {
                if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java) ||
                    Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
                    __paramResultOneData = savedStateHandle.get<ParamResultOneData?>("paramResultOneData")
                } else {
                    throw UnsupportedOperationException(ParamResultOneData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __paramResultOneData  = null
            }
            return ConfigRobotParamThreeFragmentArgs(__paramResultTwoData, __paramResultOneData)
        }
    }
}
