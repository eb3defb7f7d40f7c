/*
 * Handles the yaw popup, where the user enters degrees. Valid input updates activity.tempPose with
 * the radian value and shows the raw text in the add-station panel. It then sends the map the
 * radians together with the station name currently shown.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView

import com.hjq.toast.ToastUtils

class CenterYawInputActionListener(
    private val centerYawInputPopupView: CenterInputPopupView,
    private val activity: DeploymentRouteActivity
) : CenterInputPopupView.OnPopupActionListener {
    override fun onCancel() {
        centerYawInputPopupView.dismiss()
    }

    override fun onConfirm(inputText: String) {
        val degrees = inputText.toDoubleOrNull()
        // Non-numeric text shows a toast and leaves the popup open, so tempPose and the panel stay
        // unchanged.
        if (degrees == null) {
            ToastUtils.show(activity.getString(R.string.please_enter_content))
            return
        }
        centerYawInputPopupView.dismiss()
        // Input is in degrees; the pose and the map expect radians
        val rad = Math.toRadians(degrees)
        // The copy replaces only yaw and keeps the pose's other fields.
        val copy = activity.tempPose.copy(yaw = rad)
        activity.tempPose = copy
        // The panel keeps degrees, which CenterNameInputActionListener later parses and converts
        // again.
        activity.mBind.includeBottomAddstation.tvBottomAddstationYaw.text = inputText
        JsBridgeManager.sendEvent(activity.mWebView, BridgeMethod.EDIT_STATION_INFO.methodName,
            data = GsonUtil.toJson(AuboBridgeData.StationInfo(rad, activity.mBind.includeBottomAddstation.tvAddStationName.text.toString())))
    }
}
