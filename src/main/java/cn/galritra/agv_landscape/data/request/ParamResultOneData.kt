/*
 * Parcelable parameter entry with key, name and hasGroup2 flag, so it can travel in Bundles or
 * Intents.
 */
package cn.galritra.agv_landscape.data.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParamResultOneData(val hasGroup2: Boolean, val key: String, val name: String) :
    Parcelable
