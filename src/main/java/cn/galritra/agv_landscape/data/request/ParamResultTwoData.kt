/*
 * Carries a first-level group, its optional name, a key and a display name. It can cross Android
 * component or process boundaries by flattening itself into a Parcel, and Creator rebuilds it from
 * that Parcel.
 */
package cn.galritra.agv_landscape.data.request

import android.os.Parcel
import android.os.Parcelable

data class ParamResultTwoData(
    val group1: String,
    val group1Name: String? = "", // 分组1名称 ("group1Name")
    val key: String,
    val name: String
) : Parcelable {
    // 将数据写入 Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, because Parcel gives
        // back values by position, not by name.
        parcel.writeString(group1)
        parcel.writeString(group1Name)
        parcel.writeString(key)
        parcel.writeString(name)
    }

    // 描述内容，返回 0
    override fun describeContents(): Int {
        return 0
    }

    // Parcelable 的伴生对象
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParamResultTwoData> = Creator()
    }

    // 这里指定了该类的泛型参数类型为 ParamResultTwoData
    // 该类实现了 Parcelable.Creator 接口，也就是说 ParamResultTwoData 类具备序列化和反序列化的能力
    class Creator : Parcelable.Creator<ParamResultTwoData> {
        // 从 Parcel 读取数据并创建实例
        override fun createFromParcel(parcel: Parcel): ParamResultTwoData {
            // The nullable group1Name is kept as read. The other three fields throw if the parcel
            // yields null.
            return ParamResultTwoData(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ParamResultTwoData?> {
            return arrayOfNulls(size)
        }
    }
}
