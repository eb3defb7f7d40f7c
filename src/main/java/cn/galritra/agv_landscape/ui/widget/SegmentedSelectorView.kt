/*
 * Shows a horizontal single-choice row of icon/text segments with a highlight drawn behind the
 * selected one. The constructor reads XML attributes, builds the container background, the
 * indicator view and the item row, and can fill items from resource arrays. setItems rebuilds the
 * item views, and setSelectedIndex moves the selection. Both then call updateIndicator and
 * refreshItemStates, right away if layout is valid or from a one-shot layout listener if not.
 * updateIndicator sizes and places the indicator from the padded content width, and
 * applyItemLayoutForCircle pads the items so their icons line up with a circular highlight.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt

import cn.galritra.agv_landscape.R

import kotlin.math.max

/**
 * 通用分段选择控件（单选）
 *
 * 能力：
 * - 每项可包含图标与文字
 * - 选中指示器平移动画（可配置时长）
 * - 指示器位于底层；item 前景在上层
 * - 接口：设置 items、默认选中、回调
 * - 容器背景可从外部设置；未设置时使用默认圆角背景
 */
class SegmentedSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 选中指示器模式
     * - SEGMENT: 选中背景为“分段宽度”的小分段矩形，并随选中平移
     * - CIRCLE: 选中背景为“圆形”，尺寸为容器高度，移动范围限制在容器内部；
     *           当处于左右边缘时，不能露出容器边界。
     */
    enum class IndicatorMode { SEGMENT, CIRCLE }

    /**
     * An iconRes of 0 means no icon is shown, and a null or blank text means no TextView is
     * created.
     */
    data class Item(
        val id: Int,
        @DrawableRes val iconRes: Int = 0,
        val text: String? = null
    )

    private val indicatorView = View(context)
    private val itemsLayout = LinearLayout(context)

    // 模式
    private var indicatorMode: IndicatorMode = IndicatorMode.SEGMENT

    // 数据
    private var items: List<Item> = emptyList()
    /**
     * Clamped to the item range by setItems and setSelectedIndex; the XML default is stored
     * unclamped until setItems runs.
     */
    private var selectedIndex: Int = 0
    /**
     * Called only from setSelectedIndex, and only when the index really changed and the view
     * already has a valid size.
     */
    private var onSelected: ((Item, Int) -> Unit)? = null

    // 样式
    private var textSizePx: Float = sp(16f)
    private var iconSizePx: Int = dp(24)
    private var itemPadHPx: Int = dp(12)
    private var itemPadVPx: Int = dp(8)
    private var containerPadPx: Int = dp(6)
    @ColorInt private var selectedContentColor: Int = ContextCompat.getColor(context, R.color.neutral_100)
    @ColorInt private var unselectedContentColor: Int = "#2E2F33".toColorInt()
    @ColorInt private var indicatorColor: Int = ContextCompat.getColor(context, R.color.primary_20)
    @ColorInt private var containerColor: Int = ContextCompat.getColor(context, R.color.neutral_95)
    @ColorInt private var containerStrokeColor: Int = "#E1E3E8".toColorInt()
    private var containerStrokeWidthPx: Int = dp(1)
    private var containerCornerRadiusPx: Float = dp(999).toFloat()
    private var indicatorCornerRadiusPx: Float = dp(999).toFloat()
    private var indicatorInsetPx: Int = dp(0)

    // 动画
    private var enableAnimation: Boolean = true
    private var animationDurationMs: Long = 180L

    /**
     * Stored as a view tag on each item container so refreshItemStates can recolor the icon and
     * optional text without searching children.
     */
    private data class Holder(
        val icon: AppCompatImageView,
        val text: TextView?
    )

    /**
     * Order matters here: attributes are read and the TypedArray recycled first, then the
     * indicator is added before itemsLayout so it draws beneath the item content.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentedSelectorView)
        indicatorMode = when (ta.getInt(R.styleable.SegmentedSelectorView_ssv_indicatorMode, 0)) {
            1 -> IndicatorMode.CIRCLE
            else -> IndicatorMode.SEGMENT
        }
        selectedIndex = ta.getInt(R.styleable.SegmentedSelectorView_ssv_defaultIndex, 0)
        textSizePx = ta.getDimension(R.styleable.SegmentedSelectorView_ssv_textSize, sp(16f))
        iconSizePx = ta.getDimensionPixelSize(R.styleable.SegmentedSelectorView_ssv_iconSize, dp(24))
        itemPadHPx = ta.getDimensionPixelSize(R.styleable.SegmentedSelectorView_ssv_itemPaddingHorizontal, dp(12))
        itemPadVPx = ta.getDimensionPixelSize(R.styleable.SegmentedSelectorView_ssv_itemPaddingVertical, dp(8))
        containerPadPx = ta.getDimensionPixelSize(R.styleable.SegmentedSelectorView_ssv_containerPadding, dp(6))
        selectedContentColor = ta.getColor(R.styleable.SegmentedSelectorView_ssv_selectedContentColor, ContextCompat.getColor(context, R.color.neutral_100))
        unselectedContentColor = ta.getColor(R.styleable.SegmentedSelectorView_ssv_unselectedContentColor, "#2E2F33".toColorInt())
        indicatorColor = ta.getColor(R.styleable.SegmentedSelectorView_ssv_indicatorColor, ContextCompat.getColor(context, R.color.primary_20))
        containerColor = ta.getColor(R.styleable.SegmentedSelectorView_ssv_containerColor, ContextCompat.getColor(context, R.color.neutral_95))
        containerStrokeColor = ta.getColor(R.styleable.SegmentedSelectorView_ssv_containerStrokeColor, "#E1E3E8".toColorInt())
        containerStrokeWidthPx = ta.getDimensionPixelSize(R.styleable.SegmentedSelectorView_ssv_containerStrokeWidth, dp(1))
        containerCornerRadiusPx = ta.getDimension(R.styleable.SegmentedSelectorView_ssv_containerCornerRadius, dp(999).toFloat())
        indicatorCornerRadiusPx = ta.getDimension(R.styleable.SegmentedSelectorView_ssv_indicatorCornerRadius, dp(999).toFloat())
        indicatorInsetPx = ta.getDimensionPixelSize(R.styleable.SegmentedSelectorView_ssv_indicatorInset, dp(0))
        enableAnimation = ta.getBoolean(R.styleable.SegmentedSelectorView_ssv_enableAnimation, true)
        animationDurationMs = ta.getInt(R.styleable.SegmentedSelectorView_ssv_animationDuration, 180).toLong()
        val entriesRes = ta.getResourceId(R.styleable.SegmentedSelectorView_ssv_entries, 0)
        val iconEntriesRes = ta.getResourceId(R.styleable.SegmentedSelectorView_ssv_iconEntries, 0)
        ta.recycle()

        /**
         * This padding defines the content box that updateIndicator measures against.
         */
        setPadding(containerPadPx, containerPadPx, containerPadPx, containerPadPx)
        clipToPadding = false

        /**
         * Only builds the default background when none was already set, so a background from XML
         * or the caller is kept.
         */
        if (background == null) {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(containerColor)
                cornerRadius = containerCornerRadiusPx
                setStroke(containerStrokeWidthPx, containerStrokeColor)
            }
        }

        indicatorView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(indicatorColor)
            cornerRadius = indicatorCornerRadiusPx
        }
        /**
         * With START gravity the indicator's left edge sits at the left padding, so its horizontal
         * position comes only from translationX.
         */
        addView(indicatorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        })

        itemsLayout.orientation = LinearLayout.HORIZONTAL
        itemsLayout.gravity = Gravity.CENTER
        addView(itemsLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        /**
         * The item count is the longer of the two arrays; with 3 texts and 2 icons the third item
         * gets iconRes 0 and shows only text. Each id equals its index.
         */
        if (entriesRes != 0 || iconEntriesRes != 0) {
            val textArr = if (entriesRes != 0) resources.getStringArray(entriesRes).toList() else emptyList()
            val iconArr = if (iconEntriesRes != 0) {
                // The TypedArray is recycled right after its resource ids are copied into a list.
                val t = resources.obtainTypedArray(iconEntriesRes)
                (0 until t.length()).map { t.getResourceId(it, 0) }.also { t.recycle() }
            } else emptyList()
            val max = maxOf(textArr.size, iconArr.size)
            setItems((0 until max).map { i ->
                Item(i, iconArr.getOrElse(i){0}, textArr.getOrElse(i){null})
            }, selectedIndex)
        }
    }

    fun setOnItemSelectedListener(listener: (Item, Int) -> Unit) { onSelected = listener }

    /**
     * An empty list clamps the index to 0. The old item views are discarded and rebuilt each call.
     */
    fun setItems(items: List<Item>, defaultIndex: Int = 0) {
        this.items = items
        selectedIndex = defaultIndex.coerceIn(0, max(0, items.size - 1))
        itemsLayout.removeAllViews()
        items.forEachIndexed { index, data ->
            itemsLayout.addView(createItemView(data, index))
        }
        // 等布局完成后再更新指示器矩形（即使宽高与旧值相同，也要重新应用宽度与位置）
        if (isLaidOut && !isLayoutRequested) {
            updateIndicator(false)
            refreshItemStates()
        } else {
            // The listener removes itself first, so it fires once after the next layout.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    v.removeOnLayoutChangeListener(this)
                    updateIndicator(false)
                    refreshItemStates()
                }
            })
        }
    }

    /**
     * When the size is not yet valid, the new index is stored and visuals are deferred, but the
     * selection listener is not invoked on that path.
     */
    fun setSelectedIndex(index: Int, animate: Boolean = true) {
        val newIndex = index.coerceIn(0, max(0, items.size - 1))
        val changed = newIndex != selectedIndex
        selectedIndex = newIndex
        // 若视图尚未完成布局或尺寸无效，延迟到布局后再更新指示器
        if (!isLaidOut || width == 0 || height == 0) {
            // Reached when laid out but with a zero size and no pending layout; updateIndicator
            // then exits early on the empty content box, while item colors still refresh.
            if (isLaidOut && !isLayoutRequested) {
                updateIndicator(false)
                refreshItemStates()
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                        v.removeOnLayoutChangeListener(this)
                        updateIndicator(false)
                        refreshItemStates()
                    }
                })
            }
            return
        }
        // Animation only runs when the index actually changed; reselecting the current item just
        // reapplies position and colors.
        updateIndicator(animate && changed)
        refreshItemStates()
        if (changed) items.getOrNull(selectedIndex)?.let { onSelected?.invoke(it, selectedIndex) }
    }

    // ---------------- internal ----------------

    private fun createItemView(data: Item, index: Int): View {
        // Width 0 with weight 1 gives every item an equal share of the row, which matches itemW =
        // contentW / count in updateIndicator.
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            isClickable = true
            isFocusable = true
            setPadding(itemPadHPx, itemPadVPx, itemPadHPx, itemPadVPx)
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            // The click closure captures this item's index, so indexes stay valid only until the
            // next setItems rebuild.
            setOnClickListener { setSelectedIndex(index, true) }
        }

        val iv = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            layoutParams = LinearLayout.LayoutParams(iconSizePx, iconSizePx)
            // The icon view is always added, even when hidden as GONE, so the Holder always has an
            // icon to tint.
            if (data.iconRes != 0) { setImageResource(data.iconRes); visibility = View.VISIBLE } else visibility = View.GONE
        }
        container.addView(iv)

        // The text view gets an 8dp left padding as the gap after the icon.
        val tv = if (!data.text.isNullOrBlank()) {
            TextView(context).apply {
                text = data.text
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                setPadding(dp(8), 0, 0, 0)
                layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            }.also { container.addView(it) }
        } else null

        container.setTag(R.id.tag_segment_holder, Holder(iv, tv))
        return container
    }

    /**
     * The casts assume every child of itemsLayout was made by createItemView and carries a Holder
     * tag.
     */
    private fun refreshItemStates() {
        for (i in 0 until itemsLayout.childCount) {
            val v = itemsLayout.getChildAt(i) as LinearLayout
            val holder = v.getTag(R.id.tag_segment_holder) as Holder
            val selected = i == selectedIndex
            holder.icon.imageTintList = ColorStateList.valueOf(if (selected) selectedContentColor else unselectedContentColor)
            holder.text?.setTextColor(if (selected) selectedContentColor else unselectedContentColor)
        }
    }

    /**
     * Example: contentW 300, contentH 40, 3 items, inset 4 gives itemW 100 and indicatorH 32. In
     * SEGMENT mode the width is 92 and index 1 lands at 104. In CIRCLE mode the width is 32, and
     * indexes 0, 1 and 2 land at 4, 134 and 264.
     */
    private fun updateIndicator(animate: Boolean) {
        if (items.isEmpty()) return
        val contentW = width - paddingLeft - paddingRight
        val contentH = height - paddingTop - paddingBottom
        if (contentW <= 0 || contentH <= 0) return

        val count = items.size
        val itemW = contentW.toFloat() / count

        // 目标尺寸与位置
        val indicatorH = max(0, contentH - indicatorInsetPx * 2)
        val indicatorW = when (indicatorMode) {
            // 分段模式：宽度为分段宽度减去两侧内边距
            IndicatorMode.SEGMENT -> max(0, itemW.toInt() - indicatorInsetPx * 2)
            // 圆形：直径取容器高度（扣除上下内边距）
            IndicatorMode.CIRCLE -> indicatorH
        }

        // Skips any update when the inset leaves no room, so a zero-size layout is never applied.
        if (indicatorW <= 0 || indicatorH <= 0) return

        // 取消指示器上可能存在的动画，确保直接设置最终 LayoutParams
        indicatorView.animate().cancel()

        // 应用矩形尺寸
        (indicatorView.layoutParams as LayoutParams).apply {
            width = indicatorW
            height = indicatorH
            // Reassigning the layout params is needed for the new size to take effect, since
            // changing the fields alone does not request a layout.
            indicatorView.layoutParams = this
        }

        // 调整文字/图标排布，避免圆形状态下文字顶边超出边界
        applyItemLayoutForCircle(indicatorW)

        // 计算目标 translationX（子视图坐标，相对父容器 padding 区域）
        val raw = when (indicatorMode) {
            IndicatorMode.SEGMENT -> (selectedIndex * itemW + indicatorInsetPx)
            IndicatorMode.CIRCLE -> {
                // 圆形：靠近边缘不能越界；容器总宽度固定为容器内容宽度
                // 中间分段居中对齐
                when (selectedIndex) {
                    0 -> indicatorInsetPx.toFloat() // 贴左
                    count - 1 -> (contentW - indicatorInsetPx - indicatorW).toFloat() // 贴右
                    else -> (selectedIndex * itemW + (itemW - indicatorW) / 2f)
                }
            }
        }
        // 边界限制到容器内（左右各留 inset）
        val minX = indicatorInsetPx.toFloat()
        // Without coerceAtLeast, an indicator wider than the room would make maxX smaller than
        // minX, and coerceIn would throw.
        val maxX = (contentW - indicatorInsetPx - indicatorW).toFloat().coerceAtLeast(minX)
        val targetX = raw.coerceIn(minX, maxX)

        if (enableAnimation && animate) {
            indicatorView.animate()
                .translationX(targetX)
                .setDuration(animationDurationMs)
                .start()
        } else {
            indicatorView.translationX = targetX
        }
    }

    /**
     * 在圆形模式下为 item 容器设置内边距并对左右两端做对齐：
     * - 首项：内容左对齐（gravity=START），左 padding = inset + iconPad，右 padding = 默认水平内边距
     * - 末项：内容右对齐（gravity=END），右 padding = inset + iconPad，左 padding = 默认水平内边距
     * - 中间：内容居中（gravity=CENTER）。
     */
    private fun applyItemLayoutForCircle(circleWidth: Int) {
        // Example: circleWidth 32, icon 24, inset 4 gives iconPad 4 and edgePad 8. The first
        // item's icon then starts 8px into the content box, exactly centered inside the circle
        // that starts at 4. The last item mirrors this on the right.
        val count = itemsLayout.childCount
        if (count == 0) return
        if (indicatorMode != IndicatorMode.CIRCLE) {
            // 恢复默认水平内边距与居中布局
            for (i in 0 until count) {
                val c = itemsLayout.getChildAt(i) as LinearLayout
                c.gravity = Gravity.CENTER
                c.setPadding(itemPadHPx, itemPadVPx, itemPadHPx, itemPadVPx)
            }
            return
        }
        val iconPad = ((circleWidth - iconSizePx) / 2).coerceAtLeast(0)
        val edgePad = indicatorInsetPx + iconPad
        for (i in 0 until count) {
            val c = itemsLayout.getChildAt(i) as LinearLayout
            val isFirst = i == 0
            val isLast = i == count - 1
            // 对齐方式
            c.gravity = when {
                isFirst -> Gravity.START or Gravity.CENTER_VERTICAL
                isLast -> Gravity.END or Gravity.CENTER_VERTICAL
                else -> Gravity.CENTER
            }
            // 边缘内边距：仅对首项左、末项右应用扩展内边距
            val l = if (isFirst) edgePad else itemPadHPx
            val r = if (isLast) edgePad else itemPadHPx
            c.setPadding(l, itemPadVPx, r, itemPadVPx)
        }
    }

    /**
     * Posting defers the update until after the current layout pass, when the new width and child
     * positions are in place.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post { updateIndicator(false); refreshItemStates() }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 24dp at density 2.625
     * gives 63.5, then 63.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density + 0.5f).toInt()
    private fun sp(v: Float): Float = v * resources.displayMetrics.scaledDensity
}
