/*
 * Handles the point-relocation confirm popup. Both buttons dismiss it, and only confirm then calls
 * the activity's finishPointPositon.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView

class CancelPointRelocationActionListener(
    private val popupView: BottomConfirmCancelPopupView,
    private val activity: MapEditActivity
) : BottomConfirmCancelPopupView.OnPopupActionListener {

    override fun onCancel() {
        popupView.dismiss()
    }

    override fun onConfirm() {
        popupView.dismiss()
        activity.finishPointPositon()
    }
}
