package cn.galritra.agv_landscape.app.ext

import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.widget.CustomToolBar

/**
 * Shows [title] in the middle of the bar and runs [onBack] when its back button is tapped.
 */
fun CustomToolBar.initBack(title: String, onBack: () -> Unit): CustomToolBar {
    setCenterTitle(title)
    findViewById<View>(R.id.iv_titlebar_back)?.setOnClickListener { onBack() }
    return this
}
