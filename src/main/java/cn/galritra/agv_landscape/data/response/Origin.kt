/*
 * Parcelable pose of x, y and yaw, each defaulting to zero.
 */
package cn.galritra.agv_landscape.data.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Origin(
    val x: Int = 0,
    val y: Int = 0,
    val yaw: Int = 0,
) : Parcelable
