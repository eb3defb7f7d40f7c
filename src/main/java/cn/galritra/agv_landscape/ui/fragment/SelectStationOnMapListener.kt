/*
 * Passes the confirmed result of the single-station map popup to the web page through
 * JsBridgeManager, as a SELECT_STATION_ON_MAP event on the fragment's WebView. A cancel only
 * writes a debug log and sends the page nothing.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.bridge.BridgeArcsMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.ui.widget.CenterSelectSingleStationOnMapPopupView
import cn.galritra.baseframe.util.Logger

internal class SelectStationOnMapListener(
    private val fragment: RobotTaskFragment
) : CenterSelectSingleStationOnMapPopupView.OnPopupActionListener {
    /**
     * 点击确定按钮回调。
     *
     * @param result 弹窗返回的结果
     */
    override fun onConfirm(result: Map<String, Any?>) {
        // If the fragment has no WebView, the result is dropped after a warning and not kept for
        // later.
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
