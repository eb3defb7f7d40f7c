/*
 * Reacts to the activity's prompt popup buttons: the left one finishes every activity and restarts
 * at APPMainActivity, while the right one swaps the prompt for the reconnect popup.
 */
package cn.galritra.agv_landscape.app.base

import android.content.Intent
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.widget.PromptCenterPopupView
import cn.galritra.baseframe.ext.finishAllActivity

internal class PromptPopupActionListener(
    private val activity: BaseActivity<*, *>,
) : PromptCenterPopupView.OnPopupActionListener {
    override fun onLeft() {
        finishAllActivity()
        activity.startActivity(
            Intent(
                activity,
                APPMainActivity::class.java
            )
        )
        activity.promptPopupView?.dismiss()
    }

    override fun onRight() {
        // The prompt is dismissed before the reconnect popup is requested, so the two popups are
        // not shown together.
        activity.promptPopupView?.dismiss()
        activity.showReconnectPopup()
    }
}
