/*
 * Both callbacks of this return-charging popup listener are empty, so pressing either button runs
 * no code here.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.ui.widget.CenterReturnChargingPopupView

class ReturnChargingPathPopupListener : CenterReturnChargingPopupView.OnPopupActionListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
    }
}
