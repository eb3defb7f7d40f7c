package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView

class MapEditActivityShowExitEmbellishMapPopup1(
    private val `$popup`: BottomConfirmCancelPopupView,
    private val `this$0`: MapEditActivity
) : BottomConfirmCancelPopupView.OnPopupActionListener {

    /**
     * Clears the pending exit, so declining here keeps embellish mode and drops the queued exit.
     */
    override fun onCancel() {
        `$popup`.dismiss()
        `this$0`.pendingExitEmbellishAfterWebCheck = false
    }

    override fun onConfirm() {
        `$popup`.dismiss()
        `this$0`.exitEmbellishModeBackToView()
    }
}
