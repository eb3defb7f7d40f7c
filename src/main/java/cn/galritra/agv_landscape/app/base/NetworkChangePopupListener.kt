/*
 * Handles the network-change popup's buttons. Both dismiss it and restart navigation at a single
 * screen through AppNav.clearAllAndStart, from whatever activity is currently in front.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.toStartActivity

class NetworkChangePopupListener(
    private val centerCommonPopupView: CenterCommonPopupView?,
) : CenterCommonPopupView.OnPopupActionListener {
    override fun onCancel() {
        // The popup and currentActivity are both asserted non-null, so a null popup or no current
        // activity throws when a button is pressed.
        centerCommonPopupView!!.dismiss()
        AppNav.clearAllAndStart(currentActivity!!, APPMainActivity::class.java)
    }

    override fun onConfirm() {
        // Confirm goes to RobotMainActivity; cancel goes to APPMainActivity.
        centerCommonPopupView!!.dismiss()
        AppNav.clearAllAndStart(currentActivity!!, RobotMainActivity::class.java)

    }

}
