/*
 * Receives JSON-RPC-style messages that the web page sends through a JavaScript interface and
 * routes them by their "method" field. Query methods (device IP, map source) reply at once with
 * JsBridgeManager.sendResponse, echoing the request id. Other methods turn their params into data
 * objects and post them on the default EventBus for native subscribers. Unknown methods are
 * ignored without a reply.
 */
package cn.galritra.agv_landscape.app.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView

import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.MapInitializedFromWebEvent
import cn.galritra.agv_landscape.data.MapMultipleStationSelectedEvent
import cn.galritra.agv_landscape.data.PositionPoseDataEvent
import cn.galritra.agv_landscape.data.ShowMessageFromWebEvent
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.data.StartNavFromWebEvent
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.baseframe.util.Logger

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * JS Bridge，供 Web 端调用
 */
class AuboBridge(
    private var webView: WebView?,
    protected var context: Activity,
    /** 地图/站点来源，Web 通过 [BridgeMethod.GET_MAP_SOURCE] 读取 */
    var source: Int = 0,
) {
    companion object {
        const val MAX_CALL_COUNT = 50
        const val INTERVAL_UPDATE_TIMESTAMP = 100
        private const val TAG = "SteeringJsBridge"

        private const val PICK_FILE_REQUEST = 1
    }

    /**
     * Only reachable from page script once this object is registered with addJavascriptInterface.
     * WebView runs such calls on its own background thread, so EventBus posts start on that
     * thread.
     */
    @JavascriptInterface
    fun webToNativeRpcBridge(queryAction: String) {
        JsBridgeManager.logMapIncomingMessage(queryAction)

        // Text that is not a JSON object is dropped silently, so the page gets no response for
        // that id.
        val json = runCatching { JSONObject(queryAction) }.getOrNull() ?: return
        json.optBoolean("request", true)
        // Defaults to an empty string, and the reply carries it back so the page can match the
        // response to its request.
        val id = json.optString("id", "")
        val method = json.optString("method", "")
        // Can hold a JSONObject, a JSONArray, a primitive or JSONObject.NULL. The branches below
        // use toString() to get JSON text for Gson.
        val params: Any? = if (json.has("params")) json.get("params") else null

        when {
            method == BridgeMethod.GET_DEVICE_IP.methodName -> {
                Logger.d("webToNative GET_DEVICE_IP")
                JsBridgeManager.sendResponse(webView!!, id, BridgeMethod.GET_DEVICE_IP.methodName, AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress))
            }
            method == BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName -> {
                // With no params nothing is parsed or posted; an event goes out only when parsing
                // gives a non-null Pose.
                params?.toString()?.let {
                    val data = GsonUtil.fromJson(it, Pose::class.java)
                    data?.let { EventBus.getDefault().post(PositionPoseDataEvent(it)) }
                }
            }
            method == BridgeMethod.SHOW_TOAST.methodName -> {
                params?.toString()?.let {
                    val data = GsonUtil.fromJson(it, AuboBridgeData.ToastMessageStr::class.java)
                    data?.let { EventBus.getDefault().post(ShowToastFromWebEvent(it)) }
                }
            }
            method == BridgeMethod.SHOW_MESSAGE.methodName -> {
                // Missing params become an empty string, and the event is posted only if GsonUtil
                // returns non-null.
                val data = GsonUtil.fromJson(params?.toString() ?: "", AuboBridgeData.ShowMessageData::class.java)
                data?.let { EventBus.getDefault().post(ShowMessageFromWebEvent(it)) }
            }
            method == BridgeMethod.START_NAV.methodName -> {
                val data = GsonUtil.fromJson(params?.toString() ?: "", AuboBridgeData.StartNavData::class.java)
                data?.let { EventBus.getDefault().post(StartNavFromWebEvent(it)) }
            }
            method == BridgeMethod.MAP_INITIALIZED.methodName -> {
                // 未带参数时视为初始化已完成
                val isInitializedCompleted = if (params == null || params == JSONObject.NULL) {
                    true
                } else if (params is Boolean) {
                    params
                } else {
                    runCatching {
                        GsonUtil.fromJson(params.toString(), AuboBridgeData.MapInit::class.java).isInitCompleted
                    }.getOrDefault(false)
                }
                if (isInitializedCompleted) {
                    // The event carries this WebView so subscribers know which page finished
                    // loading its map.
                    EventBus.getDefault().post(MapInitializedFromWebEvent(webView))
                }
            }
            method == BridgeMethod.GET_MAP_SOURCE.methodName -> {
                JsBridgeManager.sendResponse(
                    webView!!,
                    id,
                    BridgeMethod.GET_MAP_SOURCE.methodName,
                    AuboBridgeData.MapSourceData(source),
                )
            }

            method == BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName -> {
                // The params JSON is forwarded as raw text without parsing, or as an empty string
                // when params are missing.
                val data = params?.toString() ?: ""
                EventBus.getDefault().post(MapMultipleStationSelectedEvent(data))
            }
        }
    }

    /**
     * Finishes the activity and then kills this app's own process.
     */
    fun exitAPP() {
        context?.finish()
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

}
