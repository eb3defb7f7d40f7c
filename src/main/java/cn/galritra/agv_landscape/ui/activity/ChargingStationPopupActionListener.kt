/*
 * Handles the two charging-station popup actions. onGotoMove switches the screen into moving the
 * robot to the station, and tells the map to start the STATION_MOVE_ROBOT edit. onSuccess leaves
 * station adding: it restores the white status bar and the normal layout, ends the station-add
 * edit on the map, redraws stations and stops the position timer. Both actions close the spinner
 * last.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.view.View

import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationPopupView
import cn.galritra.baseframe.ext.immersive

class ChargingStationPopupActionListener(private val activity: DeploymentRouteActivity): CenterChargingStationPopupView.OnPopupActionListener {
    override fun onGotoMove() {
        activity.mBind.layoutBottomMoveRobot.visibility = View.VISIBLE
        // The flag marks that the move panel was opened from the station flow.
        activity.isStationMove = true
        JsBridgeManager.sendEvent(activity.mWebView, BridgeMethod.EDIT_MAP.methodName, data = GsonUtil.toJson(
            AuboBridgeData.EditMapData(MapEditType.STATION_MOVE_ROBOT.value, MapEditStatus.START.value)))
        activity.closeSpinner()
    }

    override fun onSuccess() {
        activity.immersive(color = Color.WHITE, isDarkFont = true)
        activity.deleteNowStationName()
        // Fits-system-windows is turned back on, together with the white status bar set above.
        activity.setFitsSystemWindows(activity.mBind.layoutDeploymentRoot, true)
        activity.mBind.layoutBottomAddStation.visibility = View.GONE
        activity.mBind.linDeploymentRouteGuide.visibility = View.VISIBLE
        activity.mBind.linAdddStationTop.visibility = View.GONE
        // The map edit is closed with END for the same add type, before the refresh below redraws
        // the stations.
        JsBridgeManager.sendEvent(activity.mWebView, BridgeMethod.EDIT_MAP.methodName, data = GsonUtil.toJson(
            AuboBridgeData.EditMapData(MapEditType.MAP_EDIT_TYPE_STATION_ADD.value, MapEditStatus.END.value)))
        JsBridgeManager.sendEvent(activity.mWebView, BridgeMethod.REFRESH_MAP.methodName, data = GsonUtil.toJson(
            AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)))
        // Stops polling the point position, since no station is being placed any more.
        activity.stopGetPointPositionTimer()
        activity.closeSpinner()
    }

}
