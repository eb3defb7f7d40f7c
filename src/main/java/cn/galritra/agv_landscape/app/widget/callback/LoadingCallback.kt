/*
 * Gives LoadSir the layout for its loading state, naming only the layout resource.
 */
package cn.galritra.agv_landscape.app.widget.callback

import cn.galritra.agv_landscape.R
import cn.galritra.baseframe.loadsir.callback.Callback

/**
 * LoadSir 加载中状态页（layout_loading：动画 + 提示文字）。
 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loading
}
