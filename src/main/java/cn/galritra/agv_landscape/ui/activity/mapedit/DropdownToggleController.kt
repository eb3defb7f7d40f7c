/*
 * Makes a Material dropdown field and its end icon work as a tap toggle for the suggestion popup.
 * bind installs three kinds of listener. Touch listeners note on ACTION_DOWN whether the popup was
 * showing, and click listeners pass that flag on to toggle. A dismiss listener records the dismiss
 * time, unchecks the icon and posts the caller's callback. toggle closes an open popup, or opens
 * it only once the guard window since the last dismiss has passed. The state lives in locals
 * captured by the listeners, so each bind call keeps its own state.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import com.google.android.material.R
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

/**
 * 下拉框“展开/收起”切换控制器。
 *
 * - 在 ACTION_DOWN 阶段记录“弹窗是否已显示”，作为本次点击的切换依据；
 * - 输入框与右侧箭头图标（text_input_end_icon）都可切换弹窗，图标 checked 状态随弹窗同步；
 * - 弹窗关闭后的短时间内不再重新打开。
 *
 * 使用方式：
 * - 直接调用 [bind]，传入同一个下拉框与其父级 TextInputLayout；
 * - 需要感知弹窗收起时，传入 onDismiss 回调。
 */
class DropdownToggleController(
    private val reopenGuardMs: Long = DEFAULT_REOPEN_GUARD_MS
) {
    /**
     * 绑定下拉框触发与收敛逻辑。
     *
     * @param dropdown 需要绑定的自动补全下拉控件。
     * @param inputLayout 该下拉框所在的 TextInputLayout（用于定位右侧 end icon）。
     * @param onDismiss 弹窗收起后的回调。
     */
    fun bind(
        dropdown: MaterialAutoCompleteTextView,
        inputLayout: TextInputLayout,
        onDismiss: (() -> Unit)? = null
    ) {
        var popupWasShowingOnFieldDown = false
        var popupWasShowingOnIconDown = false
        // Starting at Long.MIN_VALUE makes uptime minus this value wrap to a negative number, so
        // the reopen guard never blocks the first open.
        var lastDismissTime = Long.MIN_VALUE
        val endIcon = inputLayout.findViewById<View>(R.id.text_input_end_icon)

        dropdown.setOnDismissListener {
            lastDismissTime = SystemClock.uptimeMillis()
            (endIcon as? Checkable)?.isChecked = false
            // Posting runs the caller's callback on a later main-thread pass, after the icon has
            // already been unchecked.
            dropdown.post {
                onDismiss?.invoke()
            }
        }

        dropdown.setOnClickListener {
            // The DOWN flag covers a popup that closed between touch start and the click, and
            // isPopupShowing covers a click that had no DOWN from this listener.
            toggle(dropdown, endIcon, popupWasShowingOnFieldDown || dropdown.isPopupShowing, lastDismissTime)
        }
        dropdown.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    popupWasShowingOnFieldDown = dropdown.isPopupShowing
                    v.isPressed = true
                }

                MotionEvent.ACTION_UP -> {
                    v.isPressed = false
                    v.performClick()
                }

                MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                }
            }
            // Consuming every event bypasses the view's default touch handling, so clicks happen
            // only through the explicit performClick on ACTION_UP.
            true
        }

        endIcon.setOnClickListener {
            toggle(dropdown, endIcon, popupWasShowingOnIconDown || dropdown.isPopupShowing, lastDismissTime)
        }
        endIcon.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    popupWasShowingOnIconDown = dropdown.isPopupShowing
                    v.isPressed = true
                }

                MotionEvent.ACTION_UP -> {
                    v.isPressed = false
                    v.performClick()
                }

                MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                }
            }
            true
        }
    }

    /**
     * 在“本次点击发生时弹窗是否已显示”的前提下决定切换行为。
     *
     * - 若当前已显示，则直接 dismiss；
     * - 若当前未显示且处于防反弹窗口内，则不触发 show；
     * - 否则申请焦点并 show，同时把箭头图标 checked 设为 true。
     */
    private fun toggle(
        dropdown: MaterialAutoCompleteTextView,
        endIcon: View,
        popupWasShowingOnDown: Boolean,
        lastDismissTime: Long
    ) {
        if (popupWasShowingOnDown) {
            dropdown.dismissDropDown()
            return
        }
        val elapsedSinceDismiss = SystemClock.uptimeMillis() - lastDismissTime
        // For example, after a dismiss at 1000 with the default 300, a click at 1200 is ignored
        // and a click at 1301 opens the popup.
        if (elapsedSinceDismiss in 0..reopenGuardMs) return
        dropdown.requestFocus()
        dropdown.showDropDown()
        (endIcon as? Checkable)?.isChecked = true
    }

    private companion object {
        /** 弹窗关闭后抑制立即重新打开的窗口（毫秒）。 */
        const val DEFAULT_REOPEN_GUARD_MS = 300L
    }
}
