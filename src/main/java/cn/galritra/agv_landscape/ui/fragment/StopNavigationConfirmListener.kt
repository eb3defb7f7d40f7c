/*
 * Handles the stop-navigation confirmation popup. Both buttons dismiss it and clear the fragment's
 * stopNavPopup field, and confirming may also stop line guidance.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.data.enum_.AGVNavigationStatus
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView

internal class StopNavigationConfirmListener(
    private val popup: CenterCommonPopupView,
    private val fragment: RobotHomeFragment
) : CenterCommonPopupView.OnPopupActionListener {
    override fun onCancel() {
        popup.dismiss()
        fragment.stopNavPopup = null
    }

    override fun onConfirm() {
        popup.dismiss()
        fragment.stopNavPopup = null
        // The status is read when confirm is pressed. If it is neither RUNNING nor PAUSED by then,
        // nothing is stopped.
        if (fragment.homeNavStatus == AGVNavigationStatus.RUNNING || fragment.homeNavStatus == AGVNavigationStatus.PAUSED
        ) {
            fragment.navigationViewModel.stopLineGuide()
        }
    }
}
