/*
 * Hosts a web map page on which the user draws wall and deceleration areas, and relays messages
 * between that page and the native screen. The native buttons push events into the page through
 * JsBridgeManager.sendEvent. The page answers through postMessage on the "steeringJsBridge"
 * interface: a saved area list goes to MapAreaViewModel.addVirtualArea, whose boolean result
 * triggers a map refresh. WebSocket events push the robot pose to the page whenever it changes.
 * mWebView is set only in initWeb, so every listener that sends events depends on initWeb having
 * found a WebView.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.request.SelectAreaData
import cn.galritra.agv_landscape.data.request.SelectNowAreaData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityMapAreaBinding
import cn.galritra.agv_landscape.ui.viewmodel.MapAreaViewModel
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.util.Logger

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapAreaActivity : BaseActivity<MapAreaViewModel, ActivityMapAreaBinding>() {

    /**
     * Assigned only in initWeb, and only when AuboWeb supplies a WebView; reading it before then
     * throws, since it is lateinit.
     */
    lateinit var mWebView: WebView

    var mWebChromeClient: WebChromeClient = WebChromeClient()

    var mWebViewClient: WebViewClient = WebViewClient()

    /**
     * Guard so the interface is registered, and the page reloaded, only once per activity
     * instance.
     */
    var addJsBridge = false

    /**
     * Holds the last message parsed in postMessage; each incoming call overwrites it.
     */
    var jsPostData: AuboBridgeData.JSPostData? = null

    override fun showToolBar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(0, false)

        initGuide()
        initWeb()
        initArea()
    }

    //初始化添加区域
    fun initArea() {
        mBind.linDecelerationArea.setOnClickListener {
            // The deceleration button sets areaType 1 and the wall button sets 0, then the whole
            // areaData is sent as JSON so the page starts drawing that kind of area.
            mViewModel.areaData.areaType = 1
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.ADD_AREA.methodName, GsonUtil.toJson(mViewModel.areaData))
        }

        mBind.linWallArea.setOnClickListener {
            mViewModel.areaData.areaType = 0
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.ADD_AREA.methodName, GsonUtil.toJson(mViewModel.areaData))
        }

        mBind.editAreaSpeed.setOnClickListener {
            // The popup is prefilled with the current speed text. The input type allows signed
            // decimals, so negative values reach the range checks below instead of being blocked
            // by the keyboard.
            val inputPopupView = CenterInputPopupView(
                this,
                getString(R.string.deceleration_zone_max_speed),
                getString(R.string.enter_max_speed),
                mBind.editAreaSpeed.text.toString(),
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            )
            inputPopupView.setOnPopupActionListener(object : CenterInputPopupView.OnPopupActionListener {
                override fun onConfirm(inputText: String) {
                    // Empty or invalid input returns without dismissing, so the popup stays open.
                    // Accepted values lie strictly between 0 and 1.5: "1.5" and "0" are rejected,
                    // while "1.2" is accepted.
                    if (inputText.isEmpty()) return
                    val endNum = inputText.toDoubleOrNull()
                    if (endNum == null) {
                        ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
                        return
                    }
                    if (endNum >= 1.5) {
                        ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
                        return
                    }
                    if (endNum <= 0) {
                        ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
                        return
                    }
                    inputPopupView.dismiss()
                    // Shows the text exactly as typed, so "0.50" stays "0.50" while the parsed 0.5
                    // is what gets sent.
                    mBind.editAreaSpeed.setText(inputText)
                    // Passes the AreaSpeed object itself rather than a JSON string, unlike the
                    // other sendEvent calls here.
                    JsBridgeManager.sendEvent(
                        mWebView, BridgeMethod.EDIT_AREA.methodName,
                        AreaSpeed(endNum)
                    )
                }

                override fun onCancel() {
                    inputPopupView.dismiss()
                }

            })
            // Back presses and outside taps cannot close the popup; only onConfirm with a valid
            // value, or onCancel, dismisses it.
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(inputPopupView)
                .show()
        }

        // Receives the result of addVirtualArea. On true, the page is told to reload its area
        // layer through REFRESH_MAP with the RefreshMapType.AREA value; on false, only a failure
        // toast is shown.
        mViewModel.addVirtualAreaBoolean.observe(this@MapAreaActivity) {
            if (it) {
                ToastUtils.show(getString(R.string.modify_success))
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.REFRESH_MAP.methodName,
                    GsonUtil.toJson(AuboBridgeData.RefreshMapData(RefreshMapType.AREA.value))
                )
            } else ToastUtils.show(getString(R.string.modify_failure))
        }
    }

    fun initWeb() {
        // The -1, -1 layout params are MATCH_PARENT in both dimensions, so the web view fills
        // linMapAreaWeb.
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linMapAreaWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK) //严格模式 Intent 判断拦截
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //打开第三方应用时 询问
            .interceptUnkownUrl()//拦截找不到相关页面的Url
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)

        // If no WebView is returned, mWebView stays unassigned and no bridge is added.
        val webView = mAuboWeb.webCreator.webView
        if (webView != null) {
            mWebView = webView
            addJsBridge(webView)
        }
    }

    fun initGuide() {
        mBind.ivMapAreaBack.setOnClickListener {
            finish()
        }
        mBind.ivMapAreaConfirm.setOnClickListener {
            // Confirm does not save directly. It sends SAVE_ADD_AREA to the page with an empty
            // payload, and the matching branch in postMessage receives the area list and passes it
            // to the view model.
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.SAVE_ADD_AREA.methodName, "")
        }

    }

    //*****************************************************************************************JsBridge
    open fun addJsBridge(webView: WebView) {
        // Repeat calls return early, so the interface is not added twice and the page is not
        // reloaded again.
        if (addJsBridge) return

        //在这里添加js桥，在JavascriptInterface中对应实现与js交互的方法
        MapRobotNavInfoBridge.bind(webView)
        // JavaScript is enabled before this activity is registered as "steeringJsBridge". The
        // reload is needed because an added JavaScript interface only becomes visible to the page
        // on its next load, and go() has already started loading the map.
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
        webView.reload()
    }

    /**
     * 处理网页通过 steeringJsBridge 发来的消息
     */
    @JavascriptInterface
    fun postMessage(queryAction: String) {
        // The raw message is logged before parsing, so even actions that no branch handles appear
        // in the log.
        JsBridgeManager.logMapIncomingMessage(queryAction, "postMessage")
        if (null == mWebView) {
            Logger.d("webview = null")
            return
        }
        jsPostData = GsonUtil.fromJson(queryAction, AuboBridgeData.JSPostData::class.java)
        // Unknown actions, and a null parse result, match no branch and are ignored.
        when (jsPostData?.action) {
            BridgeMethod.GET_DEVICE_IP.methodName -> {
                val deviceIP = AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.GET_DEVICE_IP.methodName,
                    GsonUtil.toJson(deviceIP)
                )
            }
            BridgeMethod.GET_MAP_SOURCE.methodName -> {
                val mapSourceData = AuboBridgeData.MapSourceData(5)
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.GET_MAP_SOURCE.methodName,
                    GsonUtil.toJson(mapSourceData)
                )
            }
            BridgeMethod.SAVE_ADD_AREA.methodName -> {
                // A TypeToken carries the full generic list type, which Gson needs to build
                // SelectAreaData elements instead of generic maps.
                val listType = object : TypeToken<List<SelectAreaData?>?>() {}.type
                val selectAreaData = GsonUtil.fromJson<MutableList<SelectAreaData>>(
                    jsPostData?.data,
                    listType
                )
                mViewModel.addVirtualArea(VirtualAreaData(selectAreaData))
            }
            BridgeMethod.SELECT_AREA.methodName -> {
                val selectNowAreaData = GsonUtil.fromJson<SelectNowAreaData>(
                    jsPostData?.data,
                    SelectNowAreaData::class.java
                )
                // JavascriptInterface methods run off the UI thread, so the view changes are
                // posted to the main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    // Only the "SLOW_DOWN" type shows the speed editor, prefilled with widthSpeed;
                    // any other type hides it.
                    if (selectNowAreaData.type == "SLOW_DOWN") {
                        mBind.lineEditSpeed.visibility = View.VISIBLE
                        mBind.editAreaSpeed.setText("" + selectNowAreaData.widthSpeed)
                    } else mBind.lineEditSpeed.visibility = View.GONE
                }

            }
        }
    }

    /**
     * Latest pose received from the WebSocket, updated on every event whether or not it was sent
     * to the page.
     */
    var nowPose: Pose = Pose(0.0, 0.0, 0.0)

    /**
     * Last pose actually sent to the page, used to skip sending duplicates.
     */
    var poseTemp: Pose = Pose(0.0, 0.0, 0.0)

    //****************************************************************************************websocket数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        //机器人实时数据
        val isRealTimeRobotInfo = runCatching {
            // runCatching turns malformed or unrelated JSON into null, so those messages are
            // dropped at the check below. Messages that parse but carry no pose stop at the pose
            // check.
            Gson().fromJson(event.data, WSRobotInfo::class.java)
        }.getOrNull()
        if (null == isRealTimeRobotInfo) return
        val nowPose = isRealTimeRobotInfo.pose
        if (null == nowPose) {
            return
        }
        // Sends only when the pose differs from the last one sent, compared by Pose's equals; a
        // repeated identical pose is not sent again.
        if (poseTemp != nowPose) {
            JsBridgeManager.sendEvent(
                mWebView, BridgeMethod.GET_WS_ROBOT_POSE.methodName,
                nowPose
            )
            poseTemp = nowPose
        }

        // Assigns the property explicitly, because the local val of the same name shadows it
        // inside this method.
        this.nowPose = nowPose
    }
}
