/*
 * Listener for the return-to-charging popup whose cancel and confirm actions both do nothing.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.ui.widget.CenterReturnChargingPopupView

internal class ReturnChargingPopupListener : CenterReturnChargingPopupView.OnPopupActionListener {
    override fun onCancel() = Unit

    override fun onConfirm() = Unit
}
