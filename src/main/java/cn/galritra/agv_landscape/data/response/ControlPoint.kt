package cn.galritra.agv_landscape.data.response

import android.os.Parcel
import android.os.Parcelable

/**
 * One control point of a route's shape, in map coordinates (metres). Parceled by hand because
 * RouteInfoData reads it through [CREATOR].
 */
data class ControlPoint(
    var x: Double,
    var y: Double,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(x)
        dest.writeDouble(y)
    }

    companion object CREATOR : Parcelable.Creator<ControlPoint> {
        override fun createFromParcel(source: Parcel): ControlPoint =
            ControlPoint(source.readDouble(), source.readDouble())

        override fun newArray(size: Int): Array<ControlPoint?> = arrayOfNulls(size)
    }
}
