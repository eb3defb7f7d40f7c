/*
 * A vertical navigation rail that renders the visible items of an inflated menu as equal-height,
 * custom-drawn child views and tracks one selected item id. Clicks and setSelectedItemId both go
 * through selectItem, which either fires the reselect callback or asks the selection listener
 * before storing the new id and mirroring it into each menu item's checked flag. onMeasure and
 * dispatchDraw both call renderMenuIfNeeded, so a change in the set of visible items rebuilds the
 * children. Each NavItemView reads the current selection back from this outer view when it draws.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import cn.galritra.agv_landscape.R
import cn.galritra.baseframe.ext.getColorExt

class CustomNavView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Inflated in init, so it holds the menu items before the first selection and render.
     */
    val menu: MenuBuilder = MenuBuilder(context)

    /**
     * Starts at 0 until init selects an item. Children compare their item id against this value to
     * decide whether they draw as selected.
     */
    private var selectedId = 0
    private var itemSelectedListener: ((MenuItem) -> Boolean)? = null
    private var itemReselectedListener: ((MenuItem) -> Unit)? = null

    private val selectedIndicatorColor: Int = getColorExt(R.color.primary_20)
    private val selectedBackgroundColor: Int = getColorExt(R.color.primary_20)
    private val selectedContentColor: Int = getColorExt(R.color.primary_20)
    private val normalContentColor: Int = getColorExt(R.color.neutral_40)

    /**
     * Ids of the visible items that have child views, in menu order. Comparing the current visible
     * ids against this list is what lets measure and draw skip rebuilding.
     */
    private val renderedVisibleIds = mutableListOf<Int>()

    /**
     * Selection runs before the first render, so the children are created with the selection
     * already stored. No listener is set yet, so the initial selection is always accepted.
     */
    init {
        orientation = VERTICAL
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        // The top and bottom padding is left empty. The weighted children share only the height
        // between the two paddings.
        setPadding(0, resources.getDimensionPixelSize(R.dimen.dp_48), 0, resources.getDimensionPixelSize(R.dimen.dp_10))
        MenuInflater(context).inflate(R.menu.robot_amr_navigation, menu)
        setSelectedItemId(findInitialSelectedItemId())
        renderMenuIfNeeded(force = true)
    }

    val maxItemCount: Int
        get() = 7

    fun setOnItemSelectedListener(listener: ((MenuItem) -> Boolean)?) {
        itemSelectedListener = listener
    }

    fun setOnItemReselectedListener(listener: ((MenuItem) -> Unit)?) {
        itemReselectedListener = listener
    }

    fun getSelectedItemId(): Int = selectedId

    /**
     * This is a programmatic selection. Picking the already-selected id re-runs the selection
     * listener instead of the reselect listener.
     */
    fun setSelectedItemId(itemId: Int) {
        selectItem(itemId, fromUser = false)
    }

    /**
     * Unknown ids and unchanged visibility return early. Otherwise the children are rebuilt at
     * once, so the selection can target the item right after this call.
     */
    fun setMenuItemVisible(itemId: Int, visible: Boolean) {
        val item = menu.findItem(itemId) ?: return
        if (item.isVisible == visible) return
        item.isVisible = visible
        renderMenuIfNeeded(force = true)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        renderMenuIfNeeded()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun dispatchDraw(canvas: Canvas) {
        renderMenuIfNeeded()
        super.dispatchDraw(canvas)
    }

    /**
     * Example: the visible ids are [a, b, c] and b is hidden directly on the menu. The next
     * measure or draw sees [a, c], which differs from the stored list, so it rebuilds two
     * children.
     */
    private fun renderMenuIfNeeded(force: Boolean = false) {
        val visibleItems = visibleMenuItems()
        val visibleIds = visibleItems.map { it.itemId }
        // When the ids match, the existing children are kept and only refresh their icon and
        // redraw.
        if (!force && visibleIds == renderedVisibleIds) {
            children.forEach { (it as? NavItemView)?.syncCheckedState() }
            return
        }

        removeAllViews()
        renderedVisibleIds.clear()
        renderedVisibleIds.addAll(visibleIds)
        // Each child has height 0 and weight 1, so n visible items each get 1/n of the space
        // inside the padding.
        visibleItems.forEach { item ->
            addView(
                NavItemView(context, item).apply {
                    setOnClickListener {
                        selectItem(item.itemId, fromUser = true)
                    }
                },
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            )
        }
    }

    /**
     * Hidden or unknown items are ignored.
     */
    private fun selectItem(itemId: Int, fromUser: Boolean) {
        val item = menu.findItem(itemId) ?: return
        if (!item.isVisible) return

        // Only a user tap on the current item counts as a reselection. The selection listener is
        // not consulted and the state is left unchanged.
        if (itemId == selectedId && fromUser) {
            itemReselectedListener?.invoke(item)
            return
        }

        // With no listener set, selection is allowed. A listener that returns false vetoes the
        // change, and the old item stays selected.
        val allowSelection = itemSelectedListener?.invoke(item) ?: true
        if (!allowSelection) return

        fieldSetSelectedItemId(itemId)
        children.forEach { (it as? NavItemView)?.syncCheckedState() }
    }

    /**
     * Keeps each menu item's isChecked flag consistent with selectedId: exactly the matching item
     * is checked.
     */
    private fun fieldSetSelectedItemId(itemId: Int) {
        selectedId = itemId
        for (index in 0 until menu.size()) {
            menu.getItem(index).isChecked = menu.getItem(index).itemId == itemId
        }
    }

    /**
     * Uses the first item marked checked in the menu resource, and otherwise falls back to the
     * first item.
     */
    private fun findInitialSelectedItemId(): Int {
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            if (item.isChecked) return item.itemId
        }
        // Requires a non-empty menu, because getItem(0) on an empty MenuBuilder throws.
        return menu.getItem(0).itemId
    }

    private fun visibleMenuItems(): List<MenuItem> = buildList {
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            if (item.isVisible) add(item)
        }
    }

    /**
     * Draws one menu item: an optional highlight, then an icon centred horizontally, with the
     * title centred below it. The item is drawn as selected whenever its id equals the outer
     * view's selected id.
     */
    private inner class NavItemView(
        context: Context,
        private val item: MenuItem
    ) : View(context) {
        private val selectedBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = selectedBackgroundColor
            // The alpha is applied after the colour because assigning the colour replaces the
            // alpha. The fill is drawn at alpha 20 of 255.
            alpha = 20
            style = Paint.Style.FILL
        }
        private val selectedIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = selectedIndicatorColor
            style = Paint.Style.FILL
        }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            textSize = resources.getDimension(R.dimen.sp_12)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        private val selectedBgPath = Path()
        private val selectedIndicatorRect = RectF()
        private val textBounds = Rect()
        private val iconSize = resources.getDimensionPixelSize(R.dimen.dp_34)
        private val iconTextSpacing = resources.getDimensionPixelSize(R.dimen.dp_5)
        private var iconDrawable: Drawable? = null

        init {
            isClickable = true
            isFocusable = true
            syncCheckedState()
        }

        /**
         * Re-wraps a mutated copy of the item icon. Tinting it in onDraw then does not change the
         * drawable shared through the menu item.
         */
        fun syncCheckedState() {
            iconDrawable = item.icon?.let { DrawableCompat.wrap(it.mutate()) }
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val checked = item.itemId == getSelectedItemId()
            if (checked) {
                drawSelectedBackground(canvas)
            }
            val title = item.title?.toString().orEmpty()
            textPaint.color = if (checked) selectedContentColor else normalContentColor
            textPaint.getTextBounds(title, 0, title.length, textBounds)
            val textHeight = textBounds.height()
            val groupHeight = iconSize + iconTextSpacing + textHeight
            // Example: a 100px-tall item with a 34px icon, 5px spacing and 12px of text makes a
            // 51px group. groupTop is 24.5, the icon top is truncated to 24, and the group is
            // pinned to the top once the view is shorter than the group.
            val groupTop = ((height - groupHeight) / 2f).coerceAtLeast(0f)
            val iconLeft = ((width - iconSize) / 2f).toInt()
            val iconTop = groupTop.toInt()

            iconDrawable?.let { icon ->
                val tintColor = if (checked) selectedContentColor else normalContentColor
                DrawableCompat.setTintList(icon, ColorStateList.valueOf(tintColor))
                icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize)
                icon.draw(canvas)
            }

            // textBounds.top is negative, since it is measured from the baseline. Subtracting it
            // places the tops of the glyphs just below the spacing. With top = -12, the baseline
            // is 34 + 24.5 + 5 + 12 = 75.5.
            val textBaseline = iconSize + groupTop + iconTextSpacing - textBounds.top
            canvas.drawText(title, width / 2f, textBaseline, textPaint)
        }

        // Curved highlight shape plus a rounded indicator bar on the right edge.
        private fun drawSelectedBackground(canvas: Canvas) {
            val left = 0f
            val top = 0f
            val right = width.toFloat()
            val bottom = height.toFloat()
            // Nothing is drawn before the view has been laid out with a positive size.
            if (right <= left || bottom <= top) return

            selectedBgPath.reset()
            // The left edge spans about 10.5% to 89.5% of the height and the right edge spans the
            // full height, so the shape flares open toward the indicator. For a 100px-tall item,
            // the left side runs from y 10.5 to y 89.5.
            selectedBgPath.moveTo(left, top + bottom * 0.10526f)
            selectedBgPath.quadTo(
                left + right * 0.25f,
                top + bottom * 0.10395f,
                left + right * 0.5f,
                top + bottom * 0.07763f
            )
            selectedBgPath.quadTo(
                left + right * 0.75f,
                top + bottom * 0.05132f,
                left + right,
                top
            )
            // This is the straight right edge. The bottom curves mirror the top ones about the
            // vertical centre.
            selectedBgPath.lineTo(left + right, top + bottom)
            selectedBgPath.quadTo(
                left + right * 0.75f,
                top + bottom * 0.94868f,
                left + right * 0.5f,
                top + bottom * 0.92237f
            )
            selectedBgPath.quadTo(
                left + right * 0.25f,
                top + bottom * 0.89605f,
                left,
                top + bottom * 0.89474f
            )
            selectedBgPath.close()
            canvas.drawPath(selectedBgPath, selectedBgPaint)

            // The bar is one indicator-width wide, inset by a margin from the right edge, and runs
            // from 15% to 85% of the height.
            val indicatorWidth = resources.getDimension(R.dimen.dp_5)
            val indicatorMargin = resources.getDimension(R.dimen.dp_1)
            val indicatorRight = right - indicatorMargin
            val indicatorLeft = indicatorRight - indicatorWidth
            val indicatorTop = bottom * 0.15f
            val indicatorBottom = bottom * 0.85f
            selectedIndicatorRect.set(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom)
            // Corner radii of half the width give the bar fully round ends.
            canvas.drawRoundRect(
                selectedIndicatorRect,
                indicatorWidth / 2f,
                indicatorWidth / 2f,
                selectedIndicatorPaint
            )
        }
    }
}
