/*
 * Handles the disconnect confirmation popup. Both buttons dismiss it and clear the fragment's
 * disconnectPopup field, and confirming also calls AppNav.clearAllAndStart to open
 * APPMainActivity.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView

internal class DisconnectConfirmListener(
    private val popup: CenterCommonPopupView,
    private val fragment: RobotHomeFragment
) : CenterCommonPopupView.OnPopupActionListener {
    override fun onCancel() {
        popup.dismiss()
        // The field is cleared without checking that it still holds this popup.
        fragment.disconnectPopup = null
    }

    override fun onConfirm() {
        popup.dismiss()
        fragment.disconnectPopup = null
        AppNav.clearAllAndStart(fragment.requireContext(), APPMainActivity::class.java)
    }
}
