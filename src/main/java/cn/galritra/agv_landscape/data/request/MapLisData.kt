package cn.galritra.agv_landscape.data.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Switch map information
 */
@Parcelize
data class MapLisData(
    val apply: Boolean, val floorId: Int, val id: String,
    val name: String, val nickname: String, val stamp: Long,
) : Parcelable
