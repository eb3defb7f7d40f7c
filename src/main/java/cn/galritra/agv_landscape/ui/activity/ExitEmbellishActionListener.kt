/*
 * Handles the popup for leaving embellish mode. Confirm dismisses the popup and returns the
 * activity to view mode.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView

class ExitEmbellishActionListener(
    private val popup: BottomConfirmCancelPopupView,
    private val activity: MapEditActivity
) : BottomConfirmCancelPopupView.OnPopupActionListener {

    override fun onCancel() {
        popup.dismiss()
        // Cancel clears the activity's pendingExitEmbellishAfterWebCheck flag, while confirm
        // leaves that flag untouched.
        activity.pendingExitEmbellishAfterWebCheck = false
    }

    override fun onConfirm() {
        popup.dismiss()
        activity.exitEmbellishModeBackToView()
    }
}
