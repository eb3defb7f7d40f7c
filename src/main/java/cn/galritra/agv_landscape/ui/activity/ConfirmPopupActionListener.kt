/*
 * Handles a generic confirm/cancel popup. Both buttons dismiss it, and only confirm runs the
 * supplied callback, after the popup is dismissed.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView

class ConfirmPopupActionListener(
    private val popup: BottomConfirmCancelPopupView,
    private val onConfirm: Function0<Unit>
) : BottomConfirmCancelPopupView.OnPopupActionListener {

    override fun onCancel() {
        popup.dismiss()
    }

    override fun onConfirm() {
        popup.dismiss()
        onConfirm.invoke()
    }
}
