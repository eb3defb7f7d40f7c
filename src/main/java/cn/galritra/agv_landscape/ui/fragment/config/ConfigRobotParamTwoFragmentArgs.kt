/*
 * Carries one optional ParamResultOneData value between navigation destinations under the key
 * "paramResultOneData", in either a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle
 * write the value, and fromBundle and fromSavedStateHandle read it back, so both sides must use
 * that same key. Each method chooses how to store or accept the value at run time by checking,
 * through reflection on the class, whether ParamResultOneData implements Parcelable or
 * Serializable.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class ConfigRobotParamTwoFragmentArgs(
    val paramResultOneData: ParamResultOneData? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as
        // Parcelable. If the type implements neither, no entry is written and the Bundle comes
        // back empty.
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            // A null value is still written under the key, so fromBundle finds the key and returns
            // null instead of taking the missing-key branch.
            result.putParcelable("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.putSerializable("paramResultOneData",
                    this.paramResultOneData as Serializable?)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.set("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
            result.set("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigRobotParamTwoFragmentArgs {
            // Using this class's loader lets the Bundle find the ParamResultOneData class when it
            // unparcels the stored value.
            bundle.classLoader = ConfigRobotParamTwoFragmentArgs::class.java.classLoader
            val `__paramResultOneData` : ParamResultOneData?
            if (bundle.containsKey("paramResultOneData")) {
                // This check runs only when the key is present. If the type is neither Parcelable
                // nor Serializable, the method throws instead of returning null.
                if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
                    `__paramResultOneData` =
                            bundle.get("paramResultOneData") as ParamResultOneData?
                } else {
                    throw UnsupportedOperationException(ParamResultOneData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gives null, which matches the constructor's default.
                `__paramResultOneData` = null
            }
            return ConfigRobotParamTwoFragmentArgs(paramResultOneData = `__paramResultOneData`)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ConfigRobotParamTwoFragmentArgs {
            val `__paramResultOneData` : ParamResultOneData?
            if (savedStateHandle.contains("paramResultOneData")) {
                // The same type rule as fromBundle applies: a key that is present with an
                // unsupported type throws, and a missing key gives null.
                if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
                    `__paramResultOneData` =
                            savedStateHandle.get("paramResultOneData") as ParamResultOneData?
                } else {
                    throw UnsupportedOperationException(ParamResultOneData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                `__paramResultOneData` = null
            }
            return ConfigRobotParamTwoFragmentArgs(paramResultOneData = `__paramResultOneData`)
        }
    }
}
