/*
 * Wraps one volume value, which is nullable, so it may be absent.
 */
package cn.galritra.agv_landscape.data.request

data class PreferencesVolumeData(
    val volume: Int?
)
