package cn.galritra.agv_landscape.app.base

import androidx.activity.OnBackPressedCallback

/**
 * Because it starts disabled, it never intercepts back presses unless enabled later.
 */
internal class BackPressCallback : OnBackPressedCallback(false) {
    // Registered disabled; intentionally does nothing when invoked.
    override fun handleOnBackPressed() = Unit
}
