package cn.galritra.agv_landscape.app.ext

import android.graphics.Rect
import android.view.TouchDelegate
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

/** Touch delegate made by [expand], so a later expand(0, 0) of the same view can remove it. */
private class ExpandTouchDelegate(bounds: Rect, val target: View) : TouchDelegate(bounds, target)

/**
 * Widens the touch area of this view by [width] px left and right and [height] px above and below,
 * through a TouchDelegate on its parent (a parent holds one: the last call wins). expand(0, 0)
 * removes the widening this view set.
 */
fun View.expand(width: Int, height: Int) {
    val parentView = parent as? View ?: return
    parentView.post {
        if (width == 0 && height == 0) {
            if ((parentView.touchDelegate as? ExpandTouchDelegate)?.target === this) parentView.touchDelegate = null
            return@post
        }
        val bounds = Rect()
        getHitRect(bounds)
        bounds.inset(-width, -height)
        parentView.touchDelegate = ExpandTouchDelegate(bounds, this)
    }
}
