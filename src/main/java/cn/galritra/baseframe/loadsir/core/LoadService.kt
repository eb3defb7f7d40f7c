/*
 * Wraps the target in a FrameLayout that takes the target's place, index and layout params in its
 * parent, then shows at most one state view above the target. Each callback's state view is
 * inflated once and reused from stateViews, and showing a state first removes the previous one.
 */
package cn.galritra.baseframe.loadsir.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.galritra.baseframe.loadsir.callback.Callback

/**
 * 包住一个页面视图，在它上面切换显示 [LoadSir] 配置的状态视图。
 * 创建时把目标视图在其父布局中的位置换成一个 FrameLayout，目标视图放进其中。
 */
class LoadService internal constructor(target: View, private val loadSir: LoadSir) {

    private val loadLayout = FrameLayout(target.context)
    private val stateViews = HashMap<Callback, View>()
    private var current: View? = null

    init {
        (target.parent as? ViewGroup)?.let { parent ->
            val index = parent.indexOfChild(target)
            val params = target.layoutParams
            parent.removeView(target)
            parent.addView(loadLayout, index, params)
        }
        loadLayout.addView(target, FrameLayout.LayoutParams(-1, -1))
        // The first state is the configured callback that is an instance of defaultCallback,
        // checked in the order loading, empty, error; with no match only the content shows.
        val first = listOfNotNull(loadSir.loadingCallback, loadSir.emptyCallback, loadSir.errorCallback)
            .firstOrNull { loadSir.defaultCallback?.isInstance(it) == true }
        show(first, null)
    }

    fun showSuccess() = show(null, null)

    fun showLoading() = show(loadSir.loadingCallback, null)

    fun showEmpty() = show(loadSir.emptyCallback, null)

    fun showError(message: String?) = show(loadSir.errorCallback, message)

    /** [callback] 为 null 时只显示页面内容。 */
    private fun show(callback: Callback?, message: String?) {
        current?.let { loadLayout.removeView(it) }
        current = null
        if (callback == null) return
        val view = stateViews.getOrPut(callback) { callback.createView(loadLayout) }
        loadLayout.addView(view, FrameLayout.LayoutParams(-1, -1))
        current = view
        callback.show(view, message)
    }
}
