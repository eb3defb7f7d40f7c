/*
 * Runs the map-building screen: a web page loaded into a WebView draws the map, and native buttons
 * start, cancel and save mapping through the view model and a JS bridge. Robot poses arrive as
 * EventBus WebSocket events and are passed to the page only when they change, while the direction
 * keys send repeated move commands over the WebSocket. Saving is a handshake. Native code sends
 * the page a random request id, the page answers through webToNativeRpcBridge, and only a matching
 * successful reply calls completeBuildMap. A 30-second timeout releases the buttons if no reply
 * comes.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityBuildMapBinding
import cn.galritra.agv_landscape.ui.viewmodel.BuildMapViewModel
import cn.galritra.agv_landscape.ui.widget.CenterBuildMapRenamePopupView
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import java.util.UUID

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * mWebView is assigned only inside initWeb, so bridge calls and saves are valid only after
 * initView has reached that step.
 */
class BuildMapActivity : BaseActivity<BuildMapViewModel, ActivityBuildMapBinding>() {

    lateinit var backImage: ImageView
    lateinit var mWebView: WebView
    /**
     * Guard read by addJsBridge so the JS interface and MapRobotNavInfoBridge are bound at most
     * once per activity instance.
     */
    var addJsBridge: Boolean = false

    /**
     * Non-null only while a save handshake is in flight. requestMapSave will not start a second
     * one, and onMapPollingStopped ignores replies whose id differs from it.
     */
    private var pendingSaveRequestId: String? = null

    /**
     * Holds the coroutine that fails the pending save after MAP_POLLING_STOP_TIMEOUT_MS;
     * clearPendingMapSave cancels it.
     */
    private var stopMapPollingTimeoutJob: Job? = null

    override fun showToolBar(): Boolean = false


    var mWebChromeClient: WebChromeClient = WebChromeClient()

    var mWebViewClient: WebViewClient = WebViewClient()


    override fun initView(savedInstanceState: Bundle?) {
        // Any exception during setup is only logged, so steps after the failing one (for example
        // initWeb) never run.
        try {
            immersive(0, false)
            setNavigationBar(false)
            // Puts the screen in the idle state, which also clears any pending save and re-enables
            // the save buttons.
            resetMapKeyStatus()
            initDirectionKey()

            mBind.ivBuildMapBack.apply {
                expand(50, 50)
                setOnClickListener { finish() }
            }

            getCollisionLevelData() // 获取碰撞等级数据

            // Starting hides the back button and the start button, shows the done/cancel actions
            // and disables the back gesture, so mapping can be left only through cancel or done.
            mBind.tvStartBuildMap.setOnClickListener {
                mViewModel.startBuildMap()
                mBind.linMapEditFloatingActions.visibility = android.view.View.VISIBLE
                mBind.ivBuildMapBack.visibility = android.view.View.GONE
                mBind.tvStartBuildMap.visibility = android.view.View.GONE
                mBind.ivBuildMapBack.isClickable = false
                disableBackGesture()
            }

            mBind.btnMapEditFloatingCancel.setOnClickListener {
                val buildMapPopup = CenterCommonPopupView(
                    context = this@BuildMapActivity,
                    title = getString(R.string.terminate_mapping),
                    tips = getString(R.string.unsaved_mapping_data_warning),
                    leftStr = getString(R.string.cancel),
                    rightStr = getString(R.string.ok)
                )
                buildMapPopup.setOnPopupActionListener(object :
                    CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        buildMapPopup.dismiss()
                    }

                    // On confirm, the view model cancels mapping, the controls return to idle and
                    // the page is told FINISH_BUILD_MAP.
                    override fun onConfirm() {
                        mViewModel.cancelBuildMap()
                        resetMapKeyStatus()
                        buildMapPopup.dismiss()
                        JsBridgeManager.sendEvent(mWebView, BridgeMethod.FINISH_BUILD_MAP.methodName, null)
                    }
                })
                XPopup.Builder(this@BuildMapActivity)
                    .hasNavigationBar(false)
                    .asCustom(buildMapPopup)
                    .show()
            }
            // 完成(停止轮询并保存)
            mBind.btnMapEditFloatingDone.setOnClickListener {
                requestMapSave()
            }

            // 监听构图是否完成
            mViewModel.isCompleteRobot.observe(this) {
                Logger.i("it$it")
                // On success, a MapUpdateData is built from an empty first field plus the returned
                // map id and name, and a rename popup is shown that back press or an outside touch
                // cannot dismiss. Both listener callbacks are empty, so the activity takes no
                // further action on either choice.
                if (it.success) {
                    ToastUtils.show(getString(R.string.mapping_completed))
                    val mapUpdateData = MapUpdateData(
                        "",
                        it.mapId,
                        it.mapName
                    )
                    val centerNewMapPopupView = CenterBuildMapRenamePopupView(
                        context = this@BuildMapActivity,
                        mapUpdateData = mapUpdateData,
                        buildMapViewModel = mViewModel
                    )
                    centerNewMapPopupView.setOnPopupActionListener(object :
                        CenterBuildMapRenamePopupView.OnPopupActionListener {
                        override fun onCancel() {

                        }

                        override fun onConfirm() {
                        }

                    })
                    XPopup.Builder(this@BuildMapActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .hasNavigationBar(false)
                        .asCustom(centerNewMapPopupView)
                        .show()
                } else {
                    // On failure, the whole result object's toString is shown as the toast text.
                    ToastUtils.show(it.toString())
                }
            }

            // 启动网页构图的data数据
            mViewModel.buildMapData.observe(this) {
                // Each value emitted by buildMapData is forwarded to the page as a START_BUILD_MAP
                // event.
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.START_BUILD_MAP.methodName, it)
            }

            // js移动到中心点
            mBind.ivBuildMapLocationCar.setOnClickListener {
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName, null)
            }

            initWeb()
            initSpeedSetting()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }


    /**
     * 初始化速度设置页面
     */
    private fun initSpeedSetting() {
        mBind.tvSetSpeed.bindDirectionController(mBind.dirRihgt)
    }

    /**
     * 初始化web
     */
    fun initWeb() {
        // Builds the web container inside linBuildMapWeb, filling it, with strict security checks,
        // a prompt before opening other pages and interception of unknown URLs, then loads
        // WebUrlProvider.MAP.
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(
                mBind.linBuildMapWeb, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)
        val webView = mAuboWeb.webCreator.webView
        // If the container yields no WebView, mWebView stays uninitialized and no bridge is added.
        if (webView != null) {
            this.mWebView = webView
            addJsBridge(webView)
        }
    }

    /**
     * 添加JsBridge
     * @param webView WebView
     */
    fun addJsBridge(webView: WebView) {
        if (addJsBridge) return
        MapRobotNavInfoBridge.bind(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes this activity's @JavascriptInterface methods to the page under the name
        // steeringJsBridge; webToNativeRpcBridge is the only such method here.
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }


    /**
     * Latest pose from the WebSocket, updated on every event that has a pose.
     */
    var nowPose: Pose = Pose(0.0, 0.0, 0.0)

    /**
     * Last pose actually sent to the page, used to skip resending an unchanged pose.
     */
    var poseTemp: Pose = Pose(0.0, 0.0, 0.0) // 上一次位置


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Unparseable JSON or a message without a pose is dropped silently.
        val realTiemStatus = kotlin.runCatching {
            Gson().fromJson(event.data, WSRobotInfo::class.java)
        }.getOrNull() ?: return
        val pose = realTiemStatus.pose ?: return
        // Only a pose that differs from the last sent one (by equals) is pushed to the page;
        // nowPose is updated either way.
        if (!poseTemp.equals(pose)) {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_WS_ROBOT_POSE.methodName, pose, false)
            poseTemp = pose
        }
        nowPose = pose
    }

    /**
     * WebView calls this on its own binder thread, not the main thread, which is why the save
     * reply is posted with runOnUiThread.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {
        // 记录日志
        JsBridgeManager.logMapIncomingMessage(queryAction)
        if (!this::mWebView.isInitialized) {
            Logger.d("webview is not initialized")
            return
        }
        val json = try {
            JSONObject(queryAction)
        } catch (e: Exception) {
            Logger.e("构图桥接消息格式错误：" + e.message)
            return
        }
        // A missing request field counts as true. For the polling-stopped reply, params must be an
        // object whose success is a JSON boolean, so {"requestId":"a","success":"true"} fails the
        // Boolean cast and is dropped.
        val isRequest = json.optBoolean("request", true)
        val id = json.optString("id", "")
        val method = json.optString("method", "")
        val params = if (json.has("params")) json.get("params") else null
        if (method == BridgeMethod.BUILD_MAP_POLLING_STOPPED.methodName) {
            if (!isRequest) return
            val result = params as? JSONObject ?: return
            val requestId = result.optString("requestId", "")
            val success = result.opt("success") as? Boolean ?: return
            runOnUiThread { onMapPollingStopped(requestId, success) }
        } else
            if (method == BridgeMethod.GET_DEVICE_IP.methodName) {
                JsBridgeManager.sendResponse(
                    mWebView,
                    id,
                    method,
                    AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
                )
            } else
                if (method == BridgeMethod.GET_MAP_SOURCE.methodName) {
                    // Always answers with map source 1.
                    JsBridgeManager.sendResponse(
                        mWebView,
                        id,
                        method,
                        AuboBridgeData.MapSourceData(1)
                    )
                }
    }

    /**
     * Does nothing while a save is pending or before the WebView exists. Otherwise it disables
     * done/cancel, arms the timeout, then asks the page to stop polling, tagging the request with
     * a fresh UUID.
     */
    private fun requestMapSave() {
        if (pendingSaveRequestId != null || !this::mWebView.isInitialized) {
            return
        }
        val requestId = UUID.randomUUID().toString()
        pendingSaveRequestId = requestId
        setMapSaveActionsEnabled(false)
        stopMapPollingTimeoutJob = lifecycleScope.launch {
            delay(MAP_POLLING_STOP_TIMEOUT_MS)
            // Acts only if this same request is still pending. After a timeout the id is cleared
            // to null, so a late reply carrying the old UUID fails the id check in
            // onMapPollingStopped and is ignored.
            if (pendingSaveRequestId == requestId) {
                Logger.e("等待 Web 停止地图轮询超时，requestId=$requestId")
                clearPendingMapSave()
                ToastUtils.show(getString(R.string.save_failed))
            }
        }
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.STOP_BUILD_MAP_POLLING.methodName,
            AuboBridgeData.StopBuildMapPollingData(requestId)
        )
    }

    /**
     * Ignores replies after the activity is finishing and replies for any request other than the
     * pending one, including duplicates that arrive after it was cleared.
     */
    private fun onMapPollingStopped(requestId: String, success: Boolean) {
        if (isFinishing || isDestroyed) return
        if (requestId != pendingSaveRequestId) return
        clearPendingMapSave()
        // A failed stop leaves the buttons re-enabled by clearPendingMapSave, so the user can tap
        // done again.
        if (!success) {
            Logger.e("Web 停止地图轮询失败，requestId=$requestId")
            ToastUtils.show(getString(R.string.save_failed))
            return
        }
        // Only after the page confirms polling stopped is mapping completed, the controls reset
        // and the page told FINISH_BUILD_MAP.
        mViewModel.completeBuildMap()
        resetMapKeyStatus()
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.FINISH_BUILD_MAP.methodName, null)
    }

    private fun setMapSaveActionsEnabled(enabled: Boolean) {
        mBind.btnMapEditFloatingDone.isEnabled = enabled
        mBind.btnMapEditFloatingCancel.isEnabled = enabled
    }

    /**
     * Also called from resetMapKeyStatus, so cancelling or finishing mapping discards any
     * in-flight save and its timeout.
     */
    private fun clearPendingMapSave() {
        pendingSaveRequestId = null
        stopMapPollingTimeoutJob?.cancel()
        stopMapPollingTimeoutJob = null
        setMapSaveActionsEnabled(true)
    }

    /**
     * 初始化方向键遥控
     */
    fun initDirectionKey() {
        // Loads the stored open-loop speeds into the direction control before listening to it.
        OpenLoopSpeedStore.applyTo(mBind.dirRihgt)
        mBind.dirRihgt.setOnDirectionListener(object :
            DirectionControllerRightView.OnDirectionListener {
            private var job: Job? = null
            // Captured at key-down from OpenLoopSpeedStore for the pressed direction; the data
            // passed by the view is not used.
            private var lockedData: Data = Data(0.0, 0.0)
            override fun onDirectionDown(
                direction: DirectionControllerRightView.Direction,
                data: Data
            ) {
                closeCollisionLevel()
                lockedData = OpenLoopSpeedStore.dataFor(direction)
                // Cancelling the previous loop before launching ensures a new press never leaves
                // two loops sending at once.
                job?.cancel()
                job = lifecycleScope.launch {
                    // While a key is held, the same move command (source 1) is resent every 300
                    // ms.
                    while (isActive) {
                        val msg = WSMoveData(
                            data = lockedData,
                            source = 1,
                            speedOptimization = 2
                        )
                        val json = Gson().toJson(msg)
                        WebSocketPingPong.sendMessage(json)
                        delay(300)
                    }
                }
            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                // Release cancels the repeat loop and sends one zero-speed command with source 2.
                // closeCollisionLevel at key-down is paired with restoreCollisionLevel here.
                restoreCollisionLevel()
                job?.cancel()
                val msg = WSMoveData(
                    data = Data(0.0, 0.0),
                    source = 2,
                    speedOptimization = 2
                )
                val json = Gson().toJson(msg)
                WebSocketPingPong.sendMessage(json)
            }
        })
    }

    /**
     * 重置按钮状态
     */
    fun resetMapKeyStatus() {
        // Besides clearing the pending save, this restores the pre-mapping layout and re-enables
        // back navigation that the start button disabled.
        clearPendingMapSave()
        mBind.linBuildingMap.visibility = View.GONE
        mBind.tvStartBuildMap.visibility = View.VISIBLE
        mBind.linMapEditFloatingActions.visibility = View.GONE
        mBind.ivBuildMapBack.visibility = View.VISIBLE
        mBind.tvStartBuildMap.visibility = View.VISIBLE
        mBind.ivBuildMapBack.isClickable = true
        enableBackGesture()
    }


    companion object {
        /**
         * Time the page has to confirm polling stopped: 30,000 ms, that is 30 s.
         */
        private const val MAP_POLLING_STOP_TIMEOUT_MS = 30_000L
    }
}
