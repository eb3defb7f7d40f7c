/*
 * Builds the common centre popup with an empty left label and btnText on the right, then shows it
 * through XPopup without the navigation-bar option.
 */
package cn.galritra.agv_landscape.ui.widget

import android.app.Activity
import com.lxj.xpopup.XPopup

/**
 * 只有一个按钮的提示弹窗（[CenterCommonPopupView] 隐去取消按钮）：点击按钮关闭弹窗并执行 [onClick]。
 */
fun showSingleButtonDialog(
    activity: Activity,
    title: String,
    content: String,
    btnText: String,
    onClick: () -> Unit,
) {
    val popup = CenterCommonPopupView(activity, title = title, tips = content, leftStr = "", rightStr = btnText)
    popup.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
        override fun onCancel() {
            popup.dismiss()
        }

        override fun onConfirm() {
            // Confirm closes the popup before onClick runs, while cancel only closes it.
            popup.dismiss()
            onClick()
        }
    })
    XPopup.Builder(activity)
        .hasNavigationBar(false)
        .asCustom(popup)
        .show()
}
