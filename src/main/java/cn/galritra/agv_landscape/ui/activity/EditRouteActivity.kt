/*
 * Hosts the map web page in which one route is edited. The route passed in the intent goes into
 * the view model, the page is loaded with this activity exposed to its script, and the two sides
 * then talk through JsBridgeManager events going out and postMessage calls coming in. Once the
 * page reports that the map is initialized, the route and its shape are sent to it and the
 * line/Bezier bar is shown. The confirm button asks the page for the edited control points, which
 * are written into the route and passed to editRoute, whose result closes the screen on success.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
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
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.response.CPList
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.data.response.SelectRouteData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityEditRouteBinding
import cn.galritra.agv_landscape.ui.viewmodel.EditRouteViewModel
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 编辑路线的Activity
 */
class EditRouteActivity : BaseActivity<EditRouteViewModel, ActivityEditRouteBinding>() {
    override fun showToolBar(): Boolean {
        return false
    }

    /**
     * initData runs before initWeb so the route is already in the view model when page callbacks
     * read it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        immersive(0, false)
        initData()
        initWeb()
        initGuide()
    }

    fun initData() {
        // This is null when the intent carries no route under this key, and later steps then skip
        // the route through safe calls.
        mViewModel.selectRouteInfoData.value =
            intent.getParcelableExtra<RouteInfoData>("selectRouteInfoData")
    }

    fun initGuide() {
        mBind.ivEditRouteBack.setOnClickListener {
            this@EditRouteActivity.finish()
        }

        // This doesn't save directly. It asks the page for its edited points, and the save happens
        // when the page answers with a SAVE_EDIT_ROUTE postMessage.
        mBind.ivEditRouteConfirm.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.SAVE_EDIT_ROUTE.methodName,
                ""
            )
        }
    }

    /**
     * This runs only after the page reports map initialization, and is posted to the main thread,
     * so the bar appears once the map is ready.
     */
    fun initBottom() {
        mBind.linEditRouteBottom.visibility = View.VISIBLE
        mBind.tvEditLine.setOnClickListener {
            setSelected(mBind.tvEditLine, true)
            setSelected(mBind.tvEditBazel, false)
            // The type is changed on the existing SelectRouteData object instead of setting a new
            // value, so LiveData observers aren't notified. The page learns of the change from the
            // event below, and the saved shape later reads this type.
            mViewModel.selectRouteTypeData.value?.type = PathType.LINE.type
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.SELECT_ROUTE_TYPE.methodName,
                GsonUtil.toJson(mViewModel.selectRouteTypeData.value)
            )
        }
        mBind.tvEditBazel.setOnClickListener {
            setSelected(mBind.tvEditLine, false)
            setSelected(mBind.tvEditBazel, true)
            mViewModel.selectRouteTypeData.value?.type = PathType.BEZIER.type
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.SELECT_ROUTE_TYPE.methodName,
                GsonUtil.toJson(mViewModel.selectRouteTypeData.value)
            )
        }

        // The first highlight follows the stored shape. A shape equal to PathType.LINE.type
        // selects the line button, while any other value or a missing route selects Bezier.
        if (mViewModel.selectRouteInfoData.value?.shape == PathType.LINE.type) {
            setSelected(mBind.tvEditLine, true)
            setSelected(mBind.tvEditBazel, false)
        } else {
            setSelected(mBind.tvEditLine, false)
            setSelected(mBind.tvEditBazel, true)
        }
    }

    /**
     * A selected button gets the selected background with black text, and an unselected one gets
     * the unselected background with white text.
     */
    private fun setSelected(view: TextView, isSelected: Boolean) {
        if (isSelected) {
            view.setBackgroundResource(R.drawable.bt_edit_route_selected)
            view.setTextColor(ContextCompat.getColor(this, R.color.black))
        } else {
            view.setBackgroundResource(R.drawable.bt_edit_route_unselected)
            view.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    lateinit var mWebView: WebView

    var mWebChromeClient: WebChromeClient = WebChromeClient()
    var mWebViewClient: WebViewClient = WebViewClient()

    /**
     * This guards addJsBridge so the interface is added and the page reloaded only once.
     */
    var addJsBridge: Boolean = false
    fun initWeb() {
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linEditRouteWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready().go(WebUrlProvider.MAP)

        // If the creator has no WebView, mWebView stays uninitialized and no bridge is added.
        val webView: WebView? = mAuboWeb.webCreator.webView
        if (webView != null) {
            mWebView = webView
            addJsBridge(mWebView)
        }
        // true means editRoute succeeded, so the page's route layer is refreshed before the
        // activity finishes. false keeps the screen open so the user can confirm again.
        mViewModel.editRouteBoolean.observe(this) { boolean ->
            if (boolean) {
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.REFRESH_MAP.methodName,
                    GsonUtil.toJson(AuboBridgeData.RefreshMapData(RefreshMapType.ROUTE.value))
                )
                ToastUtils.show(getString(R.string.modify_success))
                finish()
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }
    }

    fun addJsBridge(webView: WebView) {
        if (addJsBridge) {
            return
        }

        MapRobotNavInfoBridge.bind(webView)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        // The name is the global object on which the page's script calls postMessage.
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
        // The page is reloaded because an object added with addJavascriptInterface only becomes
        // visible to JavaScript on the next page load.
        webView.reload()
    }

    /**
     * poseTemp is the last pose forwarded to the page, while nowPose is the latest pose received,
     * whether it was forwarded or not.
     */
    var poseTemp = Pose(0.0, 0.0, 0.0)
    var nowPose = Pose(0.0, 0.0, 0.0)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Messages that don't parse as WSRobotInfo are caught by runCatching and dropped, and so
        // are messages without a pose.
        val realTiemStatus: WSRobotInfo? =
            runCatching { Gson().fromJson<WSRobotInfo>(event.data, WSRobotInfo::class.java) }.getOrNull()
        if (realTiemStatus == null) {
            return
        }
        val pose: Pose = realTiemStatus.pose ?: return

        // Only forward the pose to the map page when it has changed
        if (poseTemp != pose) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_WS_ROBOT_POSE.methodName,
                pose
            )
            poseTemp = pose
        }
        nowPose = pose
    }

    /**
     * This holds the most recent message parsed in postMessage.
     */
    var jsPostData: AuboBridgeData.JSPostData? = null

    /**
     * The page's script calls this on the WebView's JavaScript bridge thread, not the main thread.
     * The action field of the JSON message picks the branch, and any other action does nothing.
     */
    @JavascriptInterface
    fun postMessage(queryAction: String) {
        JsBridgeManager.logMapIncomingMessage(queryAction, "postMessage")
        if (mWebView == null) {
            Logger.d("webview = null")
            return
        }
        jsPostData = GsonUtil.fromJson(queryAction, AuboBridgeData.JSPostData::class.java)
        val action = jsPostData?.action

        if (action == BridgeMethod.GET_DEVICE_IP.methodName) {
            // The reply carries the AMR address held in AMRSingle.
            val deviceIP = AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_DEVICE_IP.methodName,
                GsonUtil.toJson(deviceIP)
            )
        } else if (action == BridgeMethod.GET_MAP_SOURCE.methodName) {
            // The reply is a fixed MapSourceData, whatever the message's data holds.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_MAP_SOURCE.methodName,
                GsonUtil.toJson(AuboBridgeData.MapSourceData(6))
            )
        } else if (action == BridgeMethod.SAVE_EDIT_ROUTE.methodName) {
            // If the data doesn't parse, the route keeps its old points and shape but is still
            // passed to editRoute.
            val cpList = GsonUtil.fromJson(jsPostData?.data, CPList::class.java)
            if (cpList != null) {
                mViewModel.selectRouteInfoData.value?.controlPoints = cpList.controlPoints.toMutableList()
                // The saved shape is the type last chosen with the bottom buttons, which starts as
                // the route's own shape when the map initializes.
                mViewModel.selectRouteInfoData.value?.shape =
                    mViewModel.selectRouteTypeData.value?.type.toString()
                Logger.d(mViewModel.selectRouteInfoData.value?.controlPoints.toString())
            }
            mViewModel.selectRouteInfoData.value?.let {
                mViewModel.editRoute(it)
            }
        } else if (action == BridgeMethod.MAP_INITIALIZED.methodName) {
            // Until the page reports completion, nothing is sent and initBottom isn't run, so the
            // shape buttons have no listeners yet.
            mViewModel.mapInitialized =
                GsonUtil.fromJson(jsPostData?.data, AuboBridgeData.MapInit::class.java).isInitCompleted
            if (!mViewModel.mapInitialized) {
                return
            }

            GlobalScope.launch {
                // The LiveData value is set on the main thread, and the event is sent after
                // withContext returns, so the JSON carries the new SelectRouteData that pairs the
                // route with its current shape.
                withContext(Dispatchers.Main) {
                    val selectData = mViewModel.selectRouteInfoData.value?.let {
                        SelectRouteData(
                            mViewModel.selectRouteInfoData.value!!.shape,
                            it
                        )
                    }
                    mViewModel.selectRouteTypeData.value = selectData
                }
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.SELECT_ROUTE_TYPE.methodName,
                    GsonUtil.toJson(mViewModel.selectRouteTypeData.value)
                )
            }

            // This is posted to the main thread because postMessage runs on the bridge thread and
            // initBottom touches views.
            lifecycleScope.launch(Dispatchers.Main) {
                initBottom()
            }
        }
    }
}
