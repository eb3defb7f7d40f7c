/*
 * A Callback whose only behaviour is supplying the empty-state layout resource.
 */
package cn.galritra.baseframe.widget.state

import cn.galritra.baseframe.R
import cn.galritra.baseframe.loadsir.callback.Callback

/**
 * 空页面（layout_base_empty）。
 */
class BaseEmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_base_empty
}
