/*
 * Subclasses supply a layout id and an optional onShow hook; LoadService calls createView once per
 * LoadService and calls show each time that state is displayed.
 */
package cn.galritra.baseframe.loadsir.callback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 一种页面状态（加载中、空、错误……）的视图，由 LoadService 盖在页面内容之上。
 */
abstract class Callback {

    /** 状态视图的布局 */
    protected abstract fun onCreateView(): Int

    /** 每次显示时调用；[message] 为要显示的文字，没有时为 null。 */
    protected open fun onShow(view: View, message: String?) = Unit

    internal fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(onCreateView(), parent, false)

    internal fun show(view: View, message: String?) = onShow(view, message)
}
