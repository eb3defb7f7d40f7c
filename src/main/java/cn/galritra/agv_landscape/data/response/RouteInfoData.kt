/*
 * Holds a route on a map, with its control points, start and end stations, speed cap, shape and
 * session id, and makes it Parcelable by hand. writeToParcel writes the point count, then each
 * ControlPoint through its own writeToParcel, then the scalar fields in a fixed order.
 * CREATOR.createFromParcel reads them back in exactly that order. Both methods must change
 * together, because a field added to only one shifts every later read.
 */
package cn.galritra.agv_landscape.data.response

import android.os.Parcel
import android.os.Parcelable

data class RouteInfoData(
    var controlPoints: MutableList<ControlPoint>,
    var direction: Int,
    var endStationId: String,
    var id: String,
    var mapId: String,
    var maxSpeed: Double,
    var name: String,
    var nickname: String,
    var shape: String,
    var stamp: Long,
    var startStationId: String,
    var useDirection: Boolean,
    var sessionUuid: String = "" 
) : Parcelable {
    /**
     * Returns 0, meaning no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0

    }
    /** 将对象写入 Parcel  */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count prefix tells the reader how many ControlPoint records follow; an empty list
        // writes only 0.
        dest.writeInt(this.controlPoints.size)
        for (e in this.controlPoints) {
            e.writeToParcel(dest, flags)
        }
        dest.writeInt(direction)
        dest.writeString(endStationId)
        dest.writeString(id)
        dest.writeString(mapId)
        dest.writeDouble(maxSpeed)
        dest.writeString(name)
        dest.writeString(nickname)
        dest.writeString(shape)
        dest.writeLong(stamp)
        dest.writeString(startStationId)
        // Parcel has no plain boolean write here, so true becomes 1 and false becomes 0.
        dest.writeInt(if (useDirection) 1 else 0)
        dest.writeString(sessionUuid)
    }

    /**
     * Rebuilds instances from a Parcel and allocates typed arrays for them.
     */
    companion object CREATOR : Parcelable.Creator<RouteInfoData> {
        override fun createFromParcel(source: Parcel): RouteInfoData {
            var controlPoints: MutableList<ControlPoint>
            var direction: Int
            var endStationId: String
            var id: String
            var mapId: String
            var maxSpeed: Double
            var name: String
            var nickname: String
            var shape: String
            var stamp: Long
            var startStationId: String
            var useDirection: Boolean
            var sessionUuid: String
            source.also {
                // Reading the count first sizes the list and bounds the loop below.
                val length = it.readInt()
                controlPoints = ArrayList<ControlPoint>(length)
                var i = 0
                while (i < length) {
                    // Each point consumes exactly the bytes its own writeToParcel produced.
                    controlPoints.add(ControlPoint.CREATOR.createFromParcel(it))
                    i++
                }
                direction = it.readInt()
                // The assertion throws NullPointerException if a null string sits at this
                // position.
                endStationId = it.readString()!!
                id = it.readString()!!
                mapId = it.readString()!!
                maxSpeed = it.readDouble()
                name = it.readString()!!
                nickname = it.readString()!!
                shape = it.readString()!!
                stamp = it.readLong()
                startStationId = it.readString()!!
                // Any non-zero value is read as true, matching the 1/0 written above.
                useDirection = it.readInt() != 0
                sessionUuid = it.readString()!!
            }
            return RouteInfoData(
                controlPoints,
                direction,
                endStationId,
                id,
                mapId,
                maxSpeed,
                name,
                nickname,
                shape,
                stamp,
                startStationId,
                useDirection,
                sessionUuid,
            )
        }
        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<RouteInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
