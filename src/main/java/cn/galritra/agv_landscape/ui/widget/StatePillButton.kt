/*
 * Builds a pill-shaped MaterialButton whose colors and sizes come from the pill* attributes, each
 * falling back to a theme color or a color derived from one already read. applyFromAttrs runs once
 * from init and reads everything from one TypedArray. It turns the colors into state lists for
 * background, text and icon, then sets the shape, padding and ripple. Unless overridden, the
 * pressed and disabled colors derive from the normal ones, so setting only pillBgNormal shifts all
 * three background states.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import cn.galritra.agv_landscape.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors

/**
 * 胶囊形按钮
 * 通过 pill* 自定义属性设置：
 * - pillBgNormal / pillBgPressed / pillBgDisabled 控制背景三态颜色
 * - pillContentColor / pillContentColorDisabled 控制文字颜色
 * - pillIconColor / pillIconColorPressed / pillIconColorDisabled 控制 icon 颜色
 * - pillRippleColor 控制点击涟漪颜色
 * - 圆角、最小高度、水平内边距、icon 尺寸与间距
 */
class StatePillButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    init {
        isAllCaps = false

        // 解析自定义属性
        applyFromAttrs(attrs)
    }

    private fun applyFromAttrs(attrs: AttributeSet?) {
        // With null attrs, every getColor and getDimensionPixelSize below returns its default.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StatePillButton)
        try {
            // 背景颜色：
            // 1) 默认：Primary 主色，按压时加深，禁用时半透明
            // 2) 允许个别按钮通过属性覆盖某一态颜色
            // --- 背景三态 ---
            val colorNormal = ta.getColor(
                R.styleable.StatePillButton_pillBgNormal,
                MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, Color.GRAY)
            )
            // The default pressed color cuts HSL lightness by 18%, e.g. lightness 0.50 becomes
            // 0.41.
            val colorPressed = ta.getColor(
                R.styleable.StatePillButton_pillBgPressed,
                darken(colorNormal, 0.18f)
            )
            // The default disabled color keeps the normal RGB but sets alpha to 89 of 255.
            val colorDisabled = ta.getColor(
                R.styleable.StatePillButton_pillBgDisabled,
                ColorUtils.setAlphaComponent(colorNormal, 89)
            )

            // --- 文字颜色（正常/禁用） ---
            // 默认文字颜色：onPrimary
            val textNormal = ta.getColor(
                R.styleable.StatePillButton_pillContentColor,
                MaterialColors.getColor(
                    this,
                    com.google.android.material.R.attr.colorOnPrimary,
                    Color.WHITE
                )
            )
            // Alpha 114 of 255 on the normal text color; this also becomes the default disabled
            // icon color.
            val textDisabled = ta.getColor(
                R.styleable.StatePillButton_pillContentColorDisabled,
                ColorUtils.setAlphaComponent(textNormal, 114)
            )
            // A ColorStateList returns the first entry whose states match, so the not-enabled
            // entry must come before the empty catch-all.
            val textCsl = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(textDisabled, textNormal)
            )
            setTextColor(textCsl)

            // --- Icon 三态 ---
            val iconNormal = ta.getColor(
                R.styleable.StatePillButton_pillIconColor,
                textNormal
            )
            // Defaults chain: pressed falls back to the normal icon color, which falls back to the
            // text color, so with no icon attributes the icon follows the text.
            val iconPressed = ta.getColor(
                R.styleable.StatePillButton_pillIconColorPressed,
                iconNormal
            )
            val iconDisabled = ta.getColor(
                R.styleable.StatePillButton_pillIconColorDisabled,
                textDisabled
            )
            // Disabled precedes pressed, so a disabled button reporting pressed still shows the
            // disabled color.
            val iconCsl = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(iconDisabled, iconPressed, iconNormal)
            )
            iconTint = iconCsl  // Material 内置的 icon 颜色

            // --- 其他外观属性 ---
            val corner = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_pillCornerRadius,
                dp(999)
            )
            // dp() rounds to the nearest pixel: at density 2.75, dp(18) is 49.5 + 0.5 = 50. The
            // corner default dp(999) is a very large radius, so the ends stay fully round.
            val minH = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_pillMinHeight,
                dp(40)
            )
            val hPad = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_pillHorizontalPadding,
                dp(16)
            )
            val iconSizePx = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_pillIconSize,
                dp(18)
            )
            val iconPaddingPx = ta.getDimensionPixelSize(
                R.styleable.StatePillButton_pillIconPadding,
                dp(8)
            )

            // 结构
            cornerRadius = corner
            minHeight = minH
            // Only start and end padding change; the style's top and bottom padding are passed
            // back unchanged.
            setPaddingRelative(hPad, paddingTop, hPad, paddingBottom)
            iconSize = iconSizePx
            iconPadding = iconPaddingPx
            // Places the icon just before the label's start, with iconPadding as the gap, rather
            // than at the button edge.
            iconGravity = ICON_GRAVITY_TEXT_START

            // 背景（State List）
            val bgTintList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(colorDisabled, colorPressed, colorNormal)
            )
            backgroundTintList = bgTintList

            // 文字 & 图标（正常/禁用）
            val contentColor = textNormal
            val contentDisabled = textDisabled
            val contentCsl = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(contentDisabled, contentColor)
            )
            setTextColor(contentCsl)
            iconTint = iconCsl

            // Ripple
            val ripple = ta.getColor(
                R.styleable.StatePillButton_pillRippleColor,
                ColorUtils.setAlphaComponent(Color.WHITE, 40)
            )
            // One ripple color for every state; the default is white with alpha 40.
            rippleColor = ColorStateList.valueOf(ripple)

            // 去掉描边
            strokeWidth = 0

            // 关闭阴影
            elevation = 0f

        } finally {
            // Recycled in finally, so the TypedArray is released even if a lookup throws.
            ta.recycle()
        }
    }

    // ---- 工具 ----
    private fun dp(v: Int): Int =
        (v * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Scales only HSL lightness by (1 - ratio) and clamps it to 0..1; a ratio of 1 gives black.
     */
    private fun darken(color: Int, ratio: Float): Int {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        hsl[2] = (hsl[2] * (1f - ratio)).coerceIn(0f, 1f)
        return ColorUtils.HSLToColor(hsl)
    }

}
