/*
 * Handles the station-name popup. On confirm it closes the popup and shows the name in the
 * add-station panel. It then sends the web map the new name together with the yaw shown in that
 * panel, and asks the map to redraw its stations.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView

import kotlin.text.toDoubleOrNull

class CenterNameInputActionListener(private val centerInputPopupView: CenterInputPopupView,
                                    private val activity: DeploymentRouteActivity
): CenterInputPopupView.OnPopupActionListener {
    override fun onCancel() {
        centerInputPopupView.dismiss()
    }

    override fun onConfirm(inputText: String) {
        centerInputPopupView.dismiss()
        activity.mBind.includeBottomAddstation.tvAddStationName.text = inputText
        // The yaw is read back from the panel text in degrees and sent in radians. Text that does
        // not parse falls back to 0.0, so "90" sends about 1.5708 and "abc" sends 0.
        JsBridgeManager.sendEvent(activity.mWebView, BridgeMethod.EDIT_STATION_INFO.methodName,
            data = GsonUtil.toJson(AuboBridgeData.StationInfo(Math.toRadians(activity.mBind.includeBottomAddstation.tvBottomAddstationYaw.text.toString().toDoubleOrNull()?:0.0), inputText)))
        // Sent after the edit event so the redraw picks up the new name.
        JsBridgeManager.sendEvent(activity.mWebView, BridgeMethod.REFRESH_MAP.methodName, data = GsonUtil.toJson(
            AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)))
    }
}
