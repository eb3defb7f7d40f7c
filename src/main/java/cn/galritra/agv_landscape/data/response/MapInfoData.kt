/*
 * Holds one map record (size, resolution, origin, timestamps and a data string) and hand-writes
 * its Android Parcel form. writeToParcel writes fields in constructor order and CREATOR reads them
 * back by position in that same order, so any added, removed or reordered field must change both
 * sides together.
 */
package cn.galritra.agv_landscape.data.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MapInfoData(
    val apply: Boolean = false,
    val createdAt: String? = "",
    val data: String = "",
    val floorId: Int = 0,
    val format: String = "",
    val height: Int = 0,
    val id: String = "",
    val name: String = "",
    val nickname: String = "",
    val origin: Origin,
    val resolution: Double = 0.0,
    val stamp: Long = 0L,
    val updatedAt: String? = "",
    val width: Int = 0
):Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as an int; the reader takes any non-zero value as true.
        dest.writeInt(if (apply) 1 else 0)
        // createdAt and updatedAt may be null; the other strings are asserted non-null when read
        // back.
        dest.writeString(createdAt)
        dest.writeString(data)
        dest.writeInt(floorId)
        dest.writeString(format)
        dest.writeInt(height)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(nickname)
        // Origin's fields are written inline here, so Origin's creator must read them at this same
        // position.
        origin.writeToParcel(dest, flags)
        dest.writeDouble(resolution)
        dest.writeLong(stamp)
        dest.writeString(updatedAt)
        dest.writeInt(width)
    }

    /**
     * 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR gives Android the static CREATOR field it looks up to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<MapInfoData> {
        override fun createFromParcel(parcel: Parcel): MapInfoData {
            // Each read fills the next constructor argument. A null at any non-null string
            // position throws NullPointerException from !!.
            return MapInfoData(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcelableCreator<Origin>().createFromParcel(parcel),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        /**
         * Returns a null-filled array that the platform fills in.
         */
        override fun newArray(size: Int): Array<MapInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
