/*
 * Hosts the web map page in a WebView and exchanges JSON events with it so the user can add
 * deceleration or forbidden areas and set a deceleration area's maximum speed. initView builds the
 * click handlers, then the WebView, then the area handlers. initWeb stores the WebView in
 * mWebView, which every later sendEvent call uses. Taps send requests to the page, and the page
 * answers through postMessage. A SAVE_ADD_AREA reply goes to the view model, and its
 * addVirtualAreaBoolean result triggers a map refresh. Robot poses from WebSocket events are
 * forwarded to the page only when they change.
 */
package cn.galritra.agv_landscape.app.util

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

class MapTest : BaseActivity<MapAreaViewModel, ActivityMapAreaBinding>() {

    /**
     * Assigned only in initWeb, and only when AuboWeb yields a non-null WebView.
     */
    lateinit var mWebView: WebView
    /**
     * Holds the most recent parsed page message and is overwritten on each postMessage call.
     */
    var jsPostData: AuboBridgeData.JSPostData? = null

    // 是否添加js桥
    var addJsBridge = false


    /**
     * Both clients are handed to the AuboWeb builder in initWeb.
     */
    var mWebChromeClient: WebChromeClient = WebChromeClient()
    var mWebViewClient: WebViewClient = WebViewClient()

    /**
     * initWeb must run before any tap or observer fires, because those handlers read mWebView.
     */
    override fun initView(savedInstanceState: Bundle?) {
        immersive(0, false)
        initGuide()
        initWeb()
        initArea()
    }

    override fun showToolBar(): Boolean {
        return false
    }

    fun initArea() {
        // 减速区
        mBind.linDecelerationArea.setOnClickListener {
            // The shared areaData object is mutated and then serialized, so the page receives
            // areaType 1 for this button and 0 for the forbidden-area button.
            mViewModel.areaData.areaType = 1
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.ADD_AREA.methodName,
                GsonUtil.toJson(mViewModel.areaData)
            )
        }
        // 禁行区
        mBind.linWallArea.setOnClickListener {
            mViewModel.areaData.areaType = 0
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.ADD_AREA.methodName,
                GsonUtil.toJson(mViewModel.areaData)
            )
        }

        // 输入框，修改减速区最大速度
        mBind.editAreaSpeed.setOnClickListener {

            // The variable is local to each click, so the null check always passes and every tap
            // builds a new popup.
            var centerInputPopupView: CenterInputPopupView? = null

            if (null == centerInputPopupView) {
                // The popup is prefilled with the field's current text, and the input type allows
                // decimal and signed numbers.
                centerInputPopupView = CenterInputPopupView(
                    this, getString(R.string.deceleration_zone_max_speed),
                    getString(R.string.enter_max_speed), mBind.editAreaSpeed.text.toString() ?: "",
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                ).apply {
                    setOnPopupActionListener(object : CenterInputPopupView.OnPopupActionListener {
                        override fun onCancel() {
                            centerInputPopupView!!.dismiss()
                        }

                        override fun onConfirm(inputText: String) {
                            // Returning without dismissing leaves the popup open, so the user can
                            // correct the input.
                            if (inputText.isEmpty()) {
                                return
                            }

                            // 非法数字（如单独的"-"或"."）直接忽略
                            val endNum = inputText.toDoubleOrNull() ?: return

                            // Only values strictly between 0 and 1.5 pass these checks: 1.5 or
                            // -0.2 shows the range toast and keeps the popup open, while 0.8
                            // continues.
                            if (endNum >= 1.5) {
                                ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
                                return
                            }

                            if (endNum <= 0.0) {
                                ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
                                return
                            }
                            centerInputPopupView!!.dismiss()

                            // The field shows the text as typed, so "0.80" stays "0.80" while
                            // AreaSpeed carries 0.8.
                            mBind.editAreaSpeed.setText(inputText)

                            JsBridgeManager.sendEvent(
                                mWebView,
                                BridgeMethod.EDIT_AREA.methodName,
                                GsonUtil.toJson(AreaSpeed(endNum))
                            )
                        }
                    })
                }
            }

            // Back presses and outside touches are disabled, so only Cancel or a valid Confirm
            // closes the popup.
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(centerInputPopupView)
                .show()
        }

        // A true result tells the page to reload its areas through REFRESH_MAP with the AREA type;
        // false only shows the failure toast.
        mViewModel.addVirtualAreaBoolean.observe(this) {
            if (it) {
                ToastUtils.show(getString(R.string.modify_success))
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.REFRESH_MAP.methodName,
                    GsonUtil.toJson(AuboBridgeData.RefreshMapData(RefreshMapType.AREA.value))
                )
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }
    }

    fun initWeb() {
        // The WebView fills linMapAreaWeb, uses strict security, asks before opening other pages,
        // and loads WebUrlProvider.MAP.
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(
                mBind.linMapAreaWeb,
                LinearLayout.LayoutParams(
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
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) // 打开其他页面前询问
            .interceptUnkownUrl() // 拦截未知的Url
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)

        val webView = mAuboWeb.webCreator.webView

        // When no WebView exists, mWebView stays uninitialized and no bridge is attached.
        if (null != webView) {
            mWebView = webView
            addJsBridge(webView)

        }
    }

    fun initGuide() {
        mBind.ivMapAreaBack.setOnClickListener { finish() }
        mBind.ivMapAreaConfirm.setOnClickListener {
            // The payload is empty; the SAVE_ADD_AREA branch of postMessage handles the page's
            // reply carrying the area list.
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.SAVE_ADD_AREA.methodName, "")
        }
    }

    fun addJsBridge(webView: WebView) {
        if (addJsBridge) {
            return
        }
        MapRobotNavInfoBridge.bind(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes this activity's @JavascriptInterface method postMessage to page scripts under
        // the name steeringJsBridge.
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
        // An injected interface becomes visible to JavaScript only after the next page load, so
        // the page that go() already started is reloaded.
        webView.reload()
    }

    /**
     * WebView calls this on a background thread, not the UI thread, which is why view changes
     * below are posted to Dispatchers.Main.
     */
    @JavascriptInterface
    fun postMessage(queryAction: String) {
        JsBridgeManager.logMapIncomingMessage(queryAction, "postMessage")

        if (null == mWebView) {
            Logger.d("webview = null")
            return
        }

        jsPostData = GsonUtil.fromJson(queryAction, AuboBridgeData.JSPostData::class.java)

        // Any action that matches none of these branches is ignored.
        when (jsPostData?.action) {
            BridgeMethod.GET_DEVICE_IP.methodName -> {
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.GET_DEVICE_IP.methodName,
                    GsonUtil.toJson(AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress))
                )
            }

            BridgeMethod.GET_MAP_SOURCE.methodName -> {
                // Replies with a MapSourceData built from a fixed value.
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.GET_MAP_SOURCE.methodName,
                    GsonUtil.toJson(AuboBridgeData.MapSourceData(5))
                )
            }

            BridgeMethod.SAVE_ADD_AREA.methodName -> {
                // The TypeToken keeps the generic List<SelectAreaData> element type for Gson.
                val type = object : TypeToken<List<SelectAreaData>>() {}.type
                val selectAreaList: List<SelectAreaData> =
                    GsonUtil.fromJson(jsPostData?.data, type)

                // The outcome comes back asynchronously through addVirtualAreaBoolean, which is
                // observed in initArea.
                mViewModel.addVirtualArea(VirtualAreaData(selectAreaList))
            }

            BridgeMethod.SELECT_AREA.methodName -> {
                val selectNowAreaData = GsonUtil.fromJson(jsPostData?.data, SelectNowAreaData::class.java)
                GlobalScope.launch(Dispatchers.Main) {
                    // Only a "SLOW_DOWN" area shows the speed editor, prefilled with its
                    // widthSpeed; any other type hides the editor.
                    if (selectNowAreaData.type == "SLOW_DOWN") {
                        mBind.lineEditSpeed.visibility = View.VISIBLE
                        mBind.editAreaSpeed.setText(selectNowAreaData.widthSpeed.toString())
                    } else {
                        mBind.lineEditSpeed.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * nowPose tracks the latest received pose, and poseTemp tracks the last pose sent to the page.
     */
    var nowPose: Pose = Pose(0.0, 0.0, 0.0)
    var poseTemp: Pose = Pose(0.0, 0.0, 0.0)

    /**
     * EventBus delivers this on the main thread, and the event payload is parsed as WSRobotInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        val realTiemStatus = Gson().fromJson(event.data, WSRobotInfo::class.java)

        val b = poseTemp?.equals(realTiemStatus.pose)

        // The first pose (1, 2, 0) differs from the initial (0, 0, 0), so it is sent; an identical
        // next pose is skipped.
        if (! b!!) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_WS_ROBOT_POSE.methodName,
                realTiemStatus.pose.let { Gson().toJson(it) }.toString()
            )
            poseTemp = realTiemStatus.pose
        }

        // Updated on every event, whether or not the pose was forwarded.
        nowPose = realTiemStatus.pose
    }
}
