/*
 * Handles both buttons of the localization-loss popup. Each dismisses it, clears the activity's
 * reference and releases LocalizationLossPopupGate, so a later loss can show a new popup.
 */
package cn.galritra.agv_landscape.app.base

import android.content.Intent
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView

class LocalizationLossPopupListener(
    private val popup: CenterCommonPopupView,
    private val activity: BaseActivity<*, *>,
) : CenterCommonPopupView.OnPopupActionListener {
    override fun onCancel() {
        popup.dismiss()
        activity.localizationLossPopupView = null
        LocalizationLossPopupGate.release()
        // Only cancel restores confidence detection, through the activity's CommonViewModel.
        activity.commonViewModel.restoreConfidenceDetection()
    }

    override fun onConfirm() {
        popup.dismiss()
        activity.localizationLossPopupView = null
        LocalizationLossPopupGate.release()
        // Confirm opens RobotMapViewActivity with extra_show_relocation_popup set to true.
        activity.startActivity(
            Intent(activity, RobotMapViewActivity::class.java)
                .putExtra("extra_show_relocation_popup", true),
        )
    }
}
