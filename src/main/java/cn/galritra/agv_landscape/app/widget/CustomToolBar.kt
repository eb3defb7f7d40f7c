/*
 * A FrameLayout that inflates the toolbar layout into itself and exposes only the centred title
 * text.
 */
package cn.galritra.agv_landscape.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.galritra.agv_landscape.databinding.ToolbarLayoutCustomBinding

/**
 * 页面公共标题栏：toolbar_layout_custom（Toolbar + 居中标题），布局里写在它下面的子 View
 * （如返回按钮）叠在其上。
 */
class CustomToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The inflated layout becomes the first child, so children declared in XML are added after it
     * and drawn above it.
     */
    private val binding = ToolbarLayoutCustomBinding.inflate(LayoutInflater.from(context), this, true)

    fun setCenterTitle(title: CharSequence?) {
        binding.toolbarTitle.text = title
    }
}
