package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView

class MapEditActivityBuildCancelPointRelocationPopup1(
    private val `$confirmPopupView`: BottomConfirmCancelPopupView,
    private val `this$0`: MapEditActivity
) : BottomConfirmCancelPopupView.OnPopupActionListener {

    /**
     * Cancel only closes the popup and leaves point relocation running.
     */
    override fun onCancel() {
        `$confirmPopupView`.dismiss()
    }

    /**
     * Point positioning is finished only after an explicit confirm, and the popup is closed first.
     */
    override fun onConfirm() {
        `$confirmPopupView`.dismiss()
        `this$0`.finishPointPositon()
    }
}
