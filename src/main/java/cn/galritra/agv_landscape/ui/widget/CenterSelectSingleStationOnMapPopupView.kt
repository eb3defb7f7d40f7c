/*
 * Shows a centered popup that loads the map web page in a WebView and lets the page choose one
 * station, which is handed to a listener when the user confirms. Station input may arrive as
 * org.json objects, maps, JSON strings or typed StationData, and is normalized into two parallel
 * values: a plain map payload and a typed StationData. The page talks to native code through the
 * "steeringJsBridge" interface, and webToNativeRpcBridge dispatches each message by its method
 * name. Answering GET_MAP_SOURCE pushes the held station to the page. SYNC_SINGLE_STATION_DATA
 * replaces the held station, and confirm copies it into the original request params.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.databinding.PopupCenterSelectSingleStationOnMapViewBinding
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.core.CenterPopupView
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * hostActivity defaults to the context cast to Activity, and is null when the context is not an
 * Activity.
 */
class CenterSelectSingleStationOnMapPopupView(
    context: Context,
    private val request: AuboArcsBridgeData.SelectStationOnMapRequest,
    private val rawRequestParams: Any? = null,
    private val hostFragment: Fragment? = null,
    private val hostActivity: Activity? = context as? Activity
) : CenterPopupView(context) {

    /**
     * Set in onCreate and cleared in onDestroy; reading binding outside that window throws.
     */
    private var _binding: PopupCenterSelectSingleStationOnMapViewBinding? = null
    private val binding get() = _binding!!
    private var mWebView: WebView? = null
    /**
     * Guards addJsBridge so the interface and settings are applied to the WebView only once.
     */
    var addJsBridge: Boolean = false
    private var actionListener: OnPopupActionListener? = null
    /**
     * The map form keeps every entry the station arrived with. The typed form below only has the
     * StationData fields, and either one can be null independently.
     */
    private var currentSingleStationPayload: Any? = null
    private var currentSingleStationData: AuboArcsBridgeData.StationData? = null

    /**
     * Raw request params take priority over request.singleStationData. For example, params
     * {"singleStationData":{"id":1,"mapId":2}} give the inner map as payload, and the typed value
     * falls back to request.singleStationData only when parsing yields nothing.
     */
    init {
        val rawSingleStationPayload = extractSingleStationPayload(rawRequestParams)
        val initialSingleStationPayload = rawSingleStationPayload
            ?: request.singleStationData?.let { stationDataToMap(it) }
        currentSingleStationPayload = initialSingleStationPayload
        currentSingleStationData = parseSingleStationDataFromPayload(initialSingleStationPayload)
            ?: request.singleStationData
    }

    /**
     * A fragment's activity is tried first and can be null when the fragment is detached, in which
     * case hostActivity is used.
     */
    private fun getRealActivity(): Activity? = hostFragment?.activity ?: hostActivity

    private val mWebChromeClient = WebChromeClient()
    private val mWebViewClient = object : WebViewClient() {}

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(result: Map<String, Any?>)
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_center_select_single_station_on_map_view
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate() {
        super.onCreate()
        // Must bind before initActionButtons, which reads binding.
        _binding = PopupCenterSelectSingleStationOnMapViewBinding.bind(popupImplView)
        initActionButtons()
        // Without an activity the buttons still work, but no web page is loaded and no bridge is
        // added.
        val realActivity = getRealActivity() ?: return
        val builder = if (hostFragment != null) {
            AuboWeb.with(hostFragment!!)
        } else if (hostActivity != null) {
            AuboWeb.with(hostActivity!!)
        } else return

        val mAuboWeb = builder.setAuboWebParent(
            binding.linRobotWeb,
            LinearLayout.LayoutParams(-1, -1)
        )
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(realActivity))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)
        // Until mWebView is set, webToNativeRpcBridge ignores every incoming message.
        mWebView = mAuboWeb.webCreator.webView
        mWebView?.let { addJsBridge(it) }

        /// 加载标题文本
        if (request.source == AuboArcsBridgeData.SelectStationSource.RELOCALIZATION) {
            // For any other source the title keeps the text from the layout.
            binding.tvTitle.text = context.getString(R.string.select_relocation_reference_station)
        } else if (request.source == AuboArcsBridgeData.SelectStationSource.CHARGING) {
            binding.tvTitle.text = context.getString(R.string.select_charging_station_title)
        }
    }
    /**
     * Both buttons notify the listener before dismissing, so the listener sees the result while
     * the popup still exists.
     */
    private fun initActionButtons() {
        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
            dismiss()
        }
        binding.tvCenterConfirm.setOnClickListener {
            actionListener?.onConfirm(buildConfirmPayload())
            dismiss()
        }
    }

    /**
     * Starts from the original params converted to native maps with string keys. If they are not a
     * map (null, a list, or a JSON string, which jsonValueToNative does not parse), only source
     * and type are kept. singleStationData is then overwritten with the latest station and
     * multipleStationData is forced to null.
     */
    private fun buildConfirmPayload(): MutableMap<String, Any?> {
        val originPayload = (jsonValueToNative(rawRequestParams) as? Map<*, *>)
            ?.entries
            ?.associate { it.key.toString() to it.value }
            ?.toMutableMap()
            ?: linkedMapOf<String, Any?>(
                "source" to request.source,
                "type" to request.type
            )
        originPayload["singleStationData"] =
            currentSingleStationPayload ?: currentSingleStationData?.let { stationDataToMap(it) }
        originPayload["multipleStationData"] = null
        return originPayload
    }

    /**
     * Prefers the map payload so extra fields reach the page, falls back to the typed data, and
     * sends nothing when both are null.
     */
    private fun syncSingleStationDataToWeb() {
        val webView = mWebView ?: return
        val payload = currentSingleStationPayload
        if (payload == null) {
            val fallbackData = currentSingleStationData ?: return
            JsBridgeManager.sendEvent(
                webView,
                BridgeMethod.SYNC_SINGLE_STATION_DATA.methodName,
                fallbackData
            )
            return
        }
        JsBridgeManager.sendEvent(
            webView,
            BridgeMethod.SYNC_SINGLE_STATION_DATA.methodName,
            payload
        )
    }

    private fun parseSingleStationDataFromPayload(source: Any?): AuboArcsBridgeData.StationData? {
        val payload = extractSingleStationPayload(source) ?: return null
        // Converts the payload to a StationData by serializing it to JSON with Gson and reading it
        // back.
        val payloadJson = GsonUtil.toJson(payload)
        if (payloadJson.isBlank() || payloadJson == "null") return null
        return GsonUtil.fromJson(
            payloadJson,
            AuboArcsBridgeData.StationData::class.java
        )
    }

    /**
     * Treats any object that has both "id" and "mapId" as a station. Otherwise it searches the
     * keys singleStationData, stationInfo, station and data in that order, recursing into each.
     * The sequence is lazy, so the first match stops the search; e.g.
     * {"data":{"station":{"id":1,"mapId":2}}} resolves through data and then station.
     */
    private fun extractSingleStationPayload(source: Any?): Any? {
        if (source == null || source == JSONObject.NULL) return null
        return when (source) {
            is JSONObject -> {
                // Only the presence of the keys is checked; their values may be null.
                if (source.has("id") && source.has("mapId")) {
                    jsonValueToNative(source)
                } else {
                    val candidateKeys = sequenceOf("singleStationData", "stationInfo", "station", "data")
                    candidateKeys
                        .mapNotNull { key -> source.opt(key).let { candidate -> extractSingleStationPayload(candidate) } }
                        .firstOrNull()
                }
            }

            is Map<*, *> -> {
                if (source.containsKey("id") && source.containsKey("mapId")) {
                    source.entries.associate { it.key.toString() to jsonValueToNative(it.value) }
                } else {
                    val candidateKeys = sequenceOf("singleStationData", "stationInfo", "station", "data")
                    candidateKeys
                        .mapNotNull { key -> source[key].let { candidate -> extractSingleStationPayload(candidate) } }
                        .firstOrNull()
                }
            }

            is String -> {
                val trimmed = source.trim()
                // Only strings that look like a JSON object are parsed, and a parse failure yields
                // null instead of throwing.
                if (trimmed.isBlank() || !trimmed.startsWith("{")) null
                else runCatching { extractSingleStationPayload(JSONObject(trimmed)) }.getOrNull()
            }

            is AuboArcsBridgeData.StationData -> stationDataToMap(source)

            else -> runCatching { extractSingleStationPayload(JSONObject(GsonUtil.toJson(source))) }.getOrNull()
        }
    }

    /**
     * Recursively turns JSONObject and JSONArray trees into Kotlin maps and lists, maps
     * JSONObject.NULL to null and StationData to its map form, and returns scalars and strings
     * unchanged.
     */
    private fun jsonValueToNative(source: Any?): Any? {
        if (source == null || source == JSONObject.NULL) return null
        return when (source) {
            is JSONObject -> source.keys().asSequence().associateWith { key -> jsonValueToNative(source.opt(key)) }
            is JSONArray -> (0 until source.length()).map { index -> jsonValueToNative(source.opt(index)) }
            is Map<*, *> -> source.entries.associate { it.key.toString() to jsonValueToNative(it.value) }
            is List<*> -> source.map { item -> jsonValueToNative(item) }
            is AuboArcsBridgeData.StationData -> stationDataToMap(source)
            else -> source
        }
    }

    /**
     * linkedMapOf keeps a fixed key order, with pose nested as its own x, y and yaw map.
     */
    private fun stationDataToMap(stationData: AuboArcsBridgeData.StationData): Map<String, Any?> = linkedMapOf(
        "id" to stationData.id,
        "mapId" to stationData.mapId,
        "name" to stationData.name,
        "nickname" to stationData.nickname,
        "stamp" to stationData.stamp,
        "type" to stationData.type,
        "pose" to linkedMapOf(
            "x" to stationData.pose.x,
            "y" to stationData.pose.y,
            "yaw" to stationData.pose.yaw
        )
    )

    private fun showStationContent() {
        val currentBinding = _binding ?: return
        // JavascriptInterface calls arrive off the main thread, so the view change is posted to
        // the UI thread. The binding is checked again because the popup may be destroyed before
        // the runnable runs.
        currentBinding.root.post {
            if (_binding == null) return@post
            binding.layoutStationContent.visibility = View.VISIBLE
            binding.progressStationLoading.visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun addJsBridge(webView: WebView) {
        if (addJsBridge) return
        MapRobotNavInfoBridge.bind(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        // Exposes this object's @JavascriptInterface methods to the page under the name
        // steeringJsBridge.
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }

    /**
     * Messages are JSON text with id, method and params. Malformed text makes the JSONObject
     * constructor throw JSONException, and methods with no matching branch are ignored.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        val queryPlusStr = queryAction
        JsBridgeManager.logMapIncomingMessage(queryPlusStr)
        if (mWebView == null) {
            Logger.d("webview is not initialized")
            return
        }

        val msgJSONObject = JSONObject(queryPlusStr)
        val id = msgJSONObject.optString("id", "")
        val method = msgJSONObject.optString("method", "")
        // params are kept as org.json values (JSONObject, JSONArray or a scalar), or null when
        // absent.
        val param = if (msgJSONObject.has("params")) msgJSONObject["params"] else null

        when (method) {
            BridgeMethod.STATION_INITIALIZED.methodName -> {
                showStationContent()
            }

            BridgeMethod.GET_DEVICE_IP.methodName -> {
                JsBridgeManager.sendResponse(
                    mWebView!!,
                    id,
                    method,
                    AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
                )
            }

            BridgeMethod.GET_MAP_SOURCE.methodName -> {
                JsBridgeManager.sendResponse(
                    mWebView!!,
                    id,
                    method,
                    AuboBridgeData.MapSourceData(request.source)
                )
                // The response is sent before the station sync, so the page learns the map source
                // before it receives the station.
                syncSingleStationDataToWeb()
            }

            BridgeMethod.SHOW_TOAST.methodName -> {
                // When params is absent, param is null and the string "null" is parsed.
                val toastMessage = GsonUtil.fromJson(
                    param.toString(),
                    AuboBridgeData.ToastMessageStr::class.java
                )
                EventBus.getDefault().post(ShowToastFromWebEvent(toastMessage))
            }

            BridgeMethod.SYNC_SINGLE_STATION_DATA.methodName -> {
                val rawPayload = jsonValueToNative(param)
                // If no station can be found, the raw payload itself is kept as the current
                // payload.
                val normalizedPayload = extractSingleStationPayload(rawPayload) ?: rawPayload
                currentSingleStationPayload = normalizedPayload
                // A null parse result clears the typed data through onSuccess. An exception is
                // logged and also clears it, since getOrElse runs only on failure.
                runCatching {
                    parseSingleStationDataFromPayload(normalizedPayload)
                }.onSuccess {
                    currentSingleStationData = it
                }.onFailure {
                    Logger.e("syncSingleStationData parse error: ${it.message}")
                }.getOrElse {
                    currentSingleStationData = null
                }
            }
        }
    }

    /**
     * Clearing _binding makes any pending showStationContent runnable return early, and clearing
     * the listener drops the reference to the caller.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebView?.stopLoading()
        mWebView?.removeAllViews()
        mWebView?.destroy()
        _binding = null
        actionListener = null
    }
}
