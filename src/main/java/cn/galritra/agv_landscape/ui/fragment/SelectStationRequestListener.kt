/*
 * Passes the confirmed result of CenterSelectStationOnMapPopupView to the web page through
 * JsBridgeManager. It uses the typed SelectStationOnMapRequest as payload and the same
 * SELECT_STATION_ON_MAP method name as the single-station listener. A cancel only writes a debug
 * log.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeArcsMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.ui.widget.CenterSelectStationOnMapPopupView
import cn.galritra.baseframe.util.Logger

internal class SelectStationRequestListener(
    private val fragment: RobotTaskFragment
) : CenterSelectStationOnMapPopupView.OnPopupActionListener {
    /**
     * 点击确定按钮回调。
     *
     * @param result 弹窗返回的结果
     */
    override fun onConfirm(result: AuboArcsBridgeData.SelectStationOnMapRequest) {
        // If the fragment has no WebView, the confirmed request is lost, not queued.
        if (fragment.mWebView == null) {
            Logger.w("selectStationOnMap", "WebView is not initialized")
            return
        }
        JsBridgeManager.sendEventARCS(
            fragment.mWebView,
            BridgeArcsMethod.SELECT_STATION_ON_MAP.methodName,
            result
        )
    }

    override fun onCancel() {
        Logger.d("selectStationOnMap", "User cancelled")
    }

}
