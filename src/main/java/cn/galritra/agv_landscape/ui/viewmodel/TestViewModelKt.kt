/*
 * Checks whether the device runs Android Q (API 29) or later.
 */
@file:JvmName("TestViewModelKt")

package cn.galritra.agv_landscape.ui.viewmodel

import android.os.Build

private inline fun checkedAndroid_Q(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
