/*
 * Fills a settings row from XML attributes: init reads the icon, arrow and title from the
 * SetLinearLayoutItemLayout styleable, then recycles the array. A missing icon attribute yields
 * resource id 0, and a missing title yields an empty string.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.SetLinearLayoutItemViewBinding

/**
 * 设置页的一行：图标、标题和右侧箭头（属性 iconSrc / titleText / arrowIconSrc），整行可点击。
 */
class SetLinearLayoutItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = SetLinearLayoutItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SetLinearLayoutItemLayout)
        binding.iconImageView.setImageResource(ta.getResourceId(R.styleable.SetLinearLayoutItemLayout_iconSrc, 0))
        binding.arrowImageView.setImageResource(ta.getResourceId(R.styleable.SetLinearLayoutItemLayout_arrowIconSrc, 0))
        binding.titleTextView.text = ta.getString(R.styleable.SetLinearLayoutItemLayout_titleText).orEmpty()
        ta.recycle()
    }

    /** 整行点击 */
    fun setLayoutClickListener(listener: () -> Unit) {
        // The listener goes on the inflated row root, and each call replaces the previous one.
        binding.root.setOnClickListener { listener() }
    }
}
