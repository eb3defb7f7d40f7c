/*
 * A tab-like control built from an inflated layout with an icon background, an icon and a title,
 * whose colours follow one checked flag. Initial text, icon and checked state can come from XML
 * attributes. After that, setText and setIcon change the content and isChecked changes the look.
 * Every change of isChecked goes through refreshState, which repaints the background, icon tint
 * and text colour together.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import cn.galritra.agv_landscape.R

/**
 * 头部顶部角标
 * 支持 checked 状态切换：图标底、图标色、文字色
 */
class NavAnchorButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iconBg: View
    private val iconView: ImageView
    private val titleView: TextView

    private val textSelected = ContextCompat.getColor(context, R.color.neutral_0)
    private val textUnselected = ContextCompat.getColor(context, R.color.neutral_50)
    private val iconSelected = ContextCompat.getColor(context, R.color.primary_20)
    private val iconUnselected = ContextCompat.getColor(context, R.color.neutral_50)

    /**
     * Mutated copy of the icon background. It is null when that background is not a
     * GradientDrawable, and then background colour switching is skipped.
     */
    private val iconBgDrawable: GradientDrawable?
    private val bgSelected = ContextCompat.getColor(context, R.color.primary_90)
    private val bgUnselected = Color.TRANSPARENT

    var isChecked: Boolean = false
        set(value) {
            // Assigning the same value again returns here, so repeated assignments do not repaint.
            if (field == value) return
            field = value
            refreshState()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_nav_anchor_button, this, true)
        iconBg = findViewById(R.id.iconBg)
        iconView = findViewById(R.id.iconView)
        titleView = findViewById(R.id.titleView)

        // mutate() gives this view its own drawable state, so setColor in refreshState does not
        // recolour other views that share the same background resource.
        iconBgDrawable = (iconBg.background as? GradientDrawable)?.mutate() as GradientDrawable?

        isClickable = true
        isFocusable = true

        foreground = null

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.NavAnchorButton)
            titleView.text = a.getString(R.styleable.NavAnchorButton_navText) ?: ""
            val iconRes = a.getResourceId(R.styleable.NavAnchorButton_navIcon, 0)
            // A missing or zero resource id keeps whatever icon the layout already defines.
            if (iconRes != 0) iconView.setImageResource(iconRes)
            isChecked = a.getBoolean(R.styleable.NavAnchorButton_navChecked, false)
            a.recycle()
        }

        // This call is needed even after the attribute pass. When the checked value stays false,
        // the setter returns early, so without it the unchecked colours would never be applied.
        refreshState()
    }

    private fun refreshState() {
        iconBgDrawable?.setColor(if (isChecked) bgSelected else bgUnselected)

        ImageViewCompat.setImageTintList(
            iconView,
            android.content.res.ColorStateList.valueOf(
                if (isChecked) iconSelected
                else iconUnselected
            )
        )
        titleView.setTextColor(
            if (isChecked) textSelected
            else textUnselected
        )
    }

    /** 设置文本 */
    fun setText(text: CharSequence) {
        titleView.text = text
    }

    /** 设置图标 */
    fun setIcon(@androidx.annotation.DrawableRes resId: Int) {
        iconView.setImageResource(resId)
    }
}
