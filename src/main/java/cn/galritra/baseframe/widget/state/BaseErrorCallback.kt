/*
 * An error-state Callback that supplies layout_base_error and, when shown, binds the view to set
 * its tip text.
 */
package cn.galritra.baseframe.widget.state

import android.view.View
import cn.galritra.baseframe.R
import cn.galritra.baseframe.databinding.LayoutBaseErrorBinding
import cn.galritra.baseframe.loadsir.callback.Callback

/**
 * 错误页面（layout_base_error），提示文字为请求的错误信息。
 */
class BaseErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_base_error

    override fun onShow(view: View, message: String?) {
        // A null message leaves the layout's own text in place.
        if (message != null) LayoutBaseErrorBinding.bind(view).stateErrorTip.text = message
    }
}
