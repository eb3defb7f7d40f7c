/*
 * Hosts the robot task front end in a WebView and acts as the native side of its JavaScript
 * bridge. initView builds the WebView through initWeb, which registers this fragment as a
 * JavaScript interface, loads the main page and starts the SDK and WebScope backend connections
 * once a robot IP is known. webToNativeRpcBridge dispatches each front-end request by its method
 * name to the SDK, the backend socket, system services or popups, and replies or emits events
 * through JsBridgeManager. Connection state is polled every second and pushed to the page, or held
 * back while the page is in the background. The lifecycle callbacks switch the RTDE stream and
 * foreground flag, and onDestroyView tears everything down in a fixed order.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.AuboSdkBridgeManager
import cn.galritra.agv_landscape.app.bridge.BridgeArcsMethod
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.config.FrontendPageUrlResolver
import cn.galritra.agv_landscape.app.config.FrontendThemeSettings
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.connect.ConnectionStateCoordinator
import cn.galritra.agv_landscape.app.connect.RobotNetworkBinder
import cn.galritra.agv_landscape.app.connect.UDPArcsDeviceManager
import cn.galritra.agv_landscape.app.connect.WebScopeBackendSocket
import cn.galritra.agv_landscape.app.control.ProgramControlViewModel
import cn.galritra.agv_landscape.app.util.AuboWebChromeCLient
import cn.galritra.agv_landscape.app.util.DeviceInfoLogger
import cn.galritra.agv_landscape.app.util.DownloadManager
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.app.util.LogStorageUtil
import cn.galritra.agv_landscape.app.util.SystemTextToSpeechController
import cn.galritra.agv_landscape.app.util.copyFile
import cn.galritra.agv_landscape.app.util.copyTextToClipboard
import cn.galritra.agv_landscape.app.util.getIpAndTypePreferEthernetTether
import cn.galritra.agv_landscape.app.util.getNetworkTypeFromCM
import cn.galritra.agv_landscape.app.util.pasteTextFromClipboard
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ScanResultEvent
import cn.galritra.agv_landscape.data.request.LanguageData
import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.ProgramControlPayload
import cn.galritra.agv_landscape.databinding.FragmentRobotTaskBinding
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.CenterSelectSingleStationOnMapPopupView
import cn.galritra.agv_landscape.ui.widget.CenterSelectStationOnMapPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.agv_landscape.ui.widget.showSingleButtonDialog
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.auboweb.WebViewProfileManager
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.NetUtil
import cn.galritra.util.WifiStateManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Locale

/**
 * 机器人任务页面
 */
class RobotTaskFragment : BaseFragment<TestViewModel, FragmentRobotTaskBinding>() {

    companion object {
        /**
         * Request code sent with the system picker that fileChooserClient opens through
         * startActivityForResult.
         */
        private const val REQUEST_SELECT_FILE = 1001
        private const val TAG = "RobotTaskFragment"

        // 创建实例
        fun newInstance(): RobotTaskFragment {
            // An empty Bundle is attached so that arguments is non-null even though no keys are
            // put into it.
            val fragment = RobotTaskFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only by initWeb and replaced when a crashed renderer forces a rebuild. Most callers
     * check isInitialized first, because initWeb may not have run or may have returned before
     * assigning it.
     */
    lateinit var mWebView: WebView;
    /**
     * A new instance is built on every initWeb call, and onDestroyView cancels whatever file
     * request it still has pending.
     */
    lateinit var mWebChromeClient: AuboWebChromeCLient
    var mWebViewClient: WebViewClient = WebViewClient()

    // ProgramControlViewModel — Activity 作用域
    internal val programControlVM: ProgramControlViewModel by activityViewModels()

    /**
     * Set by initWeb and cleared in onDestroyView. Its webLifeCycle is paused in onStop and
     * resumed in onResume.
     */
    private var auboWeb: AuboWeb? = null

    /**
     * Guard flag for addJsBridge. Every path that destroys a WebView resets it to false, so that
     * the next WebView gets both interfaces registered again.
     */
    var addJsBridge: Boolean = false

    /**
     * Makes startConnectionsIfNeeded run at most once per view. It stays false when the robot IP
     * is empty, so a later initWeb tries again, and onDestroyView resets it.
     */
    var connectionsStarted: Boolean = false

    // 当前 WebScope WebSocket 关闭码
    @Volatile
    var currentCloseCode: Int? = null

    // 当前 WebScope 延迟值
    @Volatile
    var currentDelayTime: Long? = null

    // 待路由存储
    var pendingRoute: String? = null
    /**
     * Paired with pendingRoute: navigateWebTo stores both while the page is not ready, and both
     * are cleared in onDestroyView.
     */
    var pendingSubName: String? = null

    // 内容就绪标记
    var webReady: Boolean = false

    // 视图代次，每次创建或销毁 WebView 时递增
    private var viewGeneration: Long = 0L

    // RTDE 桥接开关的生命周期代次，只提交最新一次状态
    @Volatile
    private var rtdeLifecycleGeneration: Long = 0L

    // UDP 发现的设备列表
    private val endDevices = mutableListOf<AuboArcsBridgeData.DeviceInfoByUDP>()

    // 最新一份 JS/Java 连接状态快照，后台/前台切换时统一补发，避免 front-end 漏掉回前台后的第一条状态。
    private var pendingLatestConnectState: AuboBridgeData.ConnectStateData? = null
    /**
     * True only between onResume and the next onPause or onStop. publishConnectState uses it to
     * choose between sending now and keeping a snapshot, and addJsBridge uses it for the initial
     * RTDE bridge state.
     */
    private var pageInForeground: Boolean = false

    // ========== JS 桥接成员 ==========

    // 存储文件选择回调
    private var uploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * One-shot delivery callback that the chrome client hands over when it asks for files.
     * pickFilesLauncher invokes it and then clears it, so a result that arrives while it is null
     * is ignored.
     */
    private var deliverPickedUris: ((Array<Uri>?) -> Unit)? = null

    // fragment 创建后系统级文件选择加载器
    private val pickFilesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val deliver = deliverPickedUris ?: return@registerForActivityResult
            // Multi-select results come through clipData and a single pick through data, and both
            // are appended. For example, picking three files adds three URIs from the clip. A
            // cancelled picker, or one that returns no URI, delivers null.
            val uris: Array<Uri>? = if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val list = mutableListOf<Uri>()
                // multiple
                data?.clipData?.let { clip ->
                    for (i in 0 until clip.itemCount) {
                        list.add(clip.getItemAt(i).uri)
                    }
                }
                // single
                data?.data?.let { list.add(it) }
                if (list.isEmpty()) null else list.toTypedArray()
            } else null
            // The callback is cleared after delivery, so a later result without a fresh
            // onFileChooser hits the null check above and is dropped.
            deliver(uris)
            deliverPickedUris = null
        }

    var jsPostData: AuboArcsBridgeData.JSPostData? = null


    /**
     * 主 WebView 的 WebViewClient：处理渲染进程崩溃并在页面加载完成时更新 Profile 状态。
     */
    private val safeWebViewClient = object : WebViewClient() {
        /**
         * 渲染进程崩溃时不结束应用，而是重建或重新加载页面。
         */
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            // Only a real crash is handled here. When the renderer was stopped for another reason,
            // the call falls through to the default handling.
            if (detail.didCrash()) {
                Logger.e("WebView", "render process gone: ${detail.rendererPriorityAtExit()}")
                val profile = WebViewProfileManager.get(view)
                // A missing profile always leads to a plain reload. Only a profile that
                // WebViewProfileManager approves for renderer_gone leads to a full rebuild.
                val shouldRecreate =
                    profile != null && WebViewProfileManager.shouldRecreate(profile, "renderer_gone")
                // The view is marked broken right away, before the UI work that follows is
                // scheduled.
                WebViewProfileManager.markBroken(view, "renderer_gone")
                withUiIfAlive {
                    try {
                        if (shouldRecreate) {
                            // 以原 Profile 重建 WebView
                            pendingWebViewProfile = profile
                            // Teardown order: detach the old view from the container, remove both
                            // interfaces, mark it destroyed, destroy it, then reset addJsBridge so
                            // that initWeb registers the bridge on the new view.
                            mBind.linMainWeb.removeAllViews()
                            view.removeJavascriptInterface("auboJsBridge")
                            view.removeJavascriptInterface("steeringJsBridge")
                            WebViewProfileManager.markDestroyed(view)
                            view.destroy()
                            addJsBridge = false
                            initWeb()
                        } else {
                            // Without a rebuild, the same WebView simply reloads the main page.
                            view.loadUrl(mainPageUrl)
                        }
                    } catch (e: Throwable) { }
                }
                // Returning true tells WebView that the crash was handled, so the app process
                // keeps running.
                return true
            }
            return super.onRenderProcessGone(view, detail)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // A null URL is recorded as an empty string.
            WebViewProfileManager.markReady(view, url.orEmpty())
            // 仅检查是否为 ARCS 页面，暂无后续处理
            if (!webReady && url?.startsWith(WebUrlProvider.ARCS_ROOT) == true) {
            }
        }
    }

    /**
     * Chrome client that keeps the page's file callback in uploadCallback and opens a system
     * picker. Its result is identified by REQUEST_SELECT_FILE rather than passing through
     * pickFilesLauncher.
     */
    private val fileChooserClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: android.webkit.WebChromeClient.FileChooserParams,
        ): Boolean {
            // 保存回调对象
            uploadCallback = filePathCallback

            // 创建文件选择 Intent
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                // The first accepted MIME type from the page is used, and any type is allowed when
                // the page lists none.
                type = fileChooserParams.acceptTypes.firstOrNull() ?: "*/*"
                putExtra(
                    Intent.EXTRA_ALLOW_MULTIPLE,
                    fileChooserParams.mode == android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
                )
            }

            // 启动文件选择器
            startActivityForResult(intent, REQUEST_SELECT_FILE)
            // Returning true promises WebView that filePathCallback will be answered later.
            return true
        }
    }

    /**
     * Handoff from the renderer-crash path to initWeb, which reads it and sets it back to null, so
     * only the next build reuses the profile.
     */
    var pendingWebViewProfile: WebViewProfileManager.Instance? = null

    private var systemTextToSpeechController: SystemTextToSpeechController? = null

    private fun getSystemTextToSpeechController(): SystemTextToSpeechController {
        // Created lazily on the first speech request. onDestroyView releases it and sets it to
        // null, so a later request creates a new controller.
        return systemTextToSpeechController ?: SystemTextToSpeechController(
            requireContext(),
            TAG,
        ).also { systemTextToSpeechController = it }
    }

    /** 前端主页面地址。 */
    private val mainPageUrl: String by lazy(LazyThreadSafetyMode.NONE) {
        // Evaluated on first access and then fixed for the life of this fragment instance, not of
        // each view. A theme chosen later does not change the URL until a new fragment is created.
        // requireContext means the first access must happen while the fragment is attached.
        val cfg = FrontendThemeSettings.getSelectedTheme(requireContext())
        FrontendPageUrlResolver.resolve(
            requireContext(),
            FrontendPageUrlResolver.WebConfig(
                nativeTheme = cfg.code
            )
        ).also {
            // Logs whether the resolved URL points to a remote front-end service or to the
            // built-in page.
            val remote = FrontendPageUrlResolver.isUsingRemoteFrontend(requireContext())
            Logger.i(TAG, if (remote) "使用远程前端服务: $it" else "使用内置前端页面")
        }
    }

    // ========== 核心生命周期 ==========

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        // Every setup step sits in one try block, so an exception logs a message and skips the
        // remaining steps. That can leave mWebView unassigned.
        try {
            mBind.rootContainer.isFocusable = false
            mBind.rootContainer.isFocusableInTouchMode = false
            // Routes arrive from the parent fragment manager under the key robotTask.route. A
            // bundle without a route is ignored, while subName may be null.
            parentFragmentManager.setFragmentResultListener("robotTask.route", this) { _, bundle ->
                val route = bundle.getString("route")
                val subName = bundle.getString("subName")
                if (route != null) {
                    navigateWebTo(route, subName)
                }
            }
            // Needed for onScanResultEvent. onDestroyView unregisters only after checking
            // isRegistered.
            EventBus.getDefault().register(this)

            // The WebView is built before the control-event collector starts, so forwarded events
            // normally find mWebView assigned.
            initWeb()
            // 订阅程序控制事件并转发到前端
            viewLifecycleOwner.lifecycleScope.launch {
                // The collector runs only while the view is at least STARTED. It is cancelled on
                // stop and restarted on the next start.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collectProgramControlEvents()
                }
            }
            initKeyboard()

        } catch (e: Exception) {
            Logger.e("${e.message}")
        }
    }


    private fun initKeyboard() {
        // With no current activity the soft input mode is left unchanged.
        getCurrentActivity()?.let {
            // 默认隐藏软键盘，弹出时调整布局
            it.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    internal fun realNavigateByJS(route: String, subName: String?) {
        // Sends the GO_TO_PAGE event right away. navigateWebTo calls this only after webReady is
        // set, and stores the route otherwise.
        Logger.i("The route passed to the frontend：route=$route, subName=$subName")
        JsBridgeManager.sendEventARCS(
            mWebView,
            BridgeArcsMethod.GO_TO_PAGE.methodName,
            AuboArcsBridgeData.GoToWebscopePageData(route, subName)
        )
    }

    fun initWeb() {
        // Each file request from the page stores its deliver callback and then launches the
        // activity-result launcher registered at construction.
        mWebChromeClient = AuboWebChromeCLient(onFileChooser = { intent, deliver ->
            deliverPickedUris = deliver
            pickFilesLauncher.launch(intent)
        }, requireActivity());

        // A new build clears readiness and bumps the view generation before anything is loaded.
        webReady = false
        viewGeneration++
        val webViewProfile = pendingWebViewProfile
        // Consumed here so that a crash profile applies to exactly one rebuild.
        pendingWebViewProfile = null
        // AuboWeb first shows about:blank. The real page is loaded further down, after the bridge
        // interfaces are in place.
        auboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linMainWeb as ViewGroup, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(safeWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(getCurrentActivity(), webViewProfile))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .go("about:blank")


        // If the builder produced no WebView, the method returns with mWebView and the connections
        // untouched.
        val webView = auboWeb?.webCreator?.webView ?: return
        mWebView = webView
        WebViewProfileManager.get(mWebView)?.let { profile ->
            Logger.i(TAG, "WebView Profile: session=${profile.sessionId}, profile=${profile.profileName}, generation=${profile.generation}")
        }
        mWebView.settings?.apply {
            allowFileAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Requesting focus and then clearing it leaves the WebView focusable in touch mode without
        // holding focus at start, in line with the hidden soft input set by initKeyboard.
        mWebView.isFocusable = true
        mWebView.isFocusableInTouchMode = true
        mWebView.requestFocus()
        mWebView.clearFocus()
        mWebView.isFocusableInTouchMode = true

        // 首先添加 JavaScript 接口
        addJsBridge(mWebView)
        // The interfaces are added before this load because addJavascriptInterface only takes
        // effect for pages loaded afterwards.
        WebViewProfileManager.markLoading(mWebView, mainPageUrl)
        mWebView.loadUrl(mainPageUrl)
        // Runs after the page load is issued. It does nothing when the connections already run or
        // when no robot IP is set.
        startConnectionsIfNeeded()
    }

    /**
     * 将程序控制按钮事件通过 JS 桥接转发到 ARCS 前端。
     * Play 先请求前端校验程序，其余动作直接下发控制指令。
     */
    internal fun sendProgramControlToWeb(action: ProgramControlAction, arcsStatus: ARCSStatus) {
        // Control events that arrive before the WebView exists are logged and dropped, not queued.
        if (!this::mWebView.isInitialized) {
            Logger.w("WebView 尚未初始化，丢弃程序控制事件：$action")
            return
        }
        // 通过 JS 桥接转发给前端页面
        if (action.name == "Play") {
            if (arcsStatus.isSimulationEnabled) {
                JsBridgeManager.sendEventARCS(
                    mWebView,
                    BridgeArcsMethod.CHECK_PROGRAM_DEFINED.methodName,
                    AuboArcsBridgeData.CheckProgramDefined(false, false)
                )
            } else {
                JsBridgeManager.sendEventARCS(
                    mWebView,
                    BridgeArcsMethod.CHECK_PROGRAM_DEFINED.methodName,
                    AuboArcsBridgeData.CheckProgramDefined(false, false)
                )
            }
        } else {
            // Every other action is forwarded as a payload named after the enum constant.
            JsBridgeManager.sendEventARCS(
                mWebView,
                BridgeArcsMethod.CONTROL_PROGRAM.methodName,
                ProgramControlPayload(action.name)
            )
        }
    }

    fun addJsBridge(webView: WebView) {
        // Skips registration only when the bridge is already on this same WebView. A different
        // WebView resets the flag and registers again.
        if (addJsBridge && mWebView == webView) return
        addJsBridge = false
        // 设置WebView支持JavaScript
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // 注册JavaScript接口
        // 注意：需要在JavaScript代码中使用相同的名称来访问
        webView.addJavascriptInterface(this, "auboJsBridge")
        webView.addJavascriptInterface(this, "steeringJsBridge")

        // The SDK manager gets the new WebView, and the RTDE stream is enabled only when the page
        // is already in the foreground.
        AuboSdkBridgeManager.getInstance().setWebView(webView)
        AuboSdkBridgeManager.getInstance().setRtdeJsBridgeEnabled(pageInForeground)
        addJsBridge = true

    }

    /**
     * 启动 SDK 与 WebScope 后端连接，机器人 IP 取自 AMRSingle.amrIPAddress。
     */
    private fun startConnectionsIfNeeded() {
        // At most one start per view.
        if (connectionsStarted) return
        val robotIp = AMRSingle.amrIPAddress.trim()
        // Leading and trailing spaces are trimmed first, so an IP made only of spaces also counts
        // as empty. The flag stays false in that case.
        if (robotIp.isEmpty()) {
            Logger.w(TAG, "跳过 WebScope 连接：机器人 IP 为空")
            return
        }
        // Set before any connection call, so a second initWeb cannot start a second set of
        // connections while these are being set up.
        connectionsStarted = true
        // SDK 连接状态变化时推送到前端
        val scope = viewLifecycleOwner.lifecycleScope
        val sdkManager = AuboSdkBridgeManager.getInstance()
        // SDK state changes trigger a publish on the view lifecycle scope. onDestroyView sets this
        // callback to null.
        sdkManager.setSdkConnectStateCallback(object : AuboSdkBridgeManager.SdkConnectStateCallback {
            override fun onConnectStateChanged(connected: Boolean) {
                scope.launch { publishConnectState() }
            }
        })

        // WebScope 后端 WS 连接状态：记录关闭码并推送
        WebScopeBackendSocket.setWebScopeConnectStateCallback(StartConnectionsWebCallback(scope, this))

        // 将进程网络绑定到机器人所在网络
        RobotNetworkBinder.bindForRobot(requireContext(), robotIp)
        // The SDK connection is made after the process network has been bound to the robot's
        // network.
        sdkManager.connectSdk(
            robotIp,
            lastRobotIndex = AMRSingle.lastRobotIndex,
        )
        // 后端消息经 StartConnectionsPingPongCallback 转发给前端
        WebScopeBackendSocket.initialize(
            url = "ws://$robotIp:8091",
            callback = StartConnectionsPingPongCallback(scope, this),
        )
        // The socket is started only after initialize has given it the robot URL on port 8091 and
        // the message callback.
        WebScopeBackendSocket.start()
        // Polling starts last, once both connections have been launched.
        startConnectStatePolling()
    }

    // ========== JS 调用 ARCS 相关 ==========

    /**
     * Handle method calls from JavaScript
     * 按 method 字段分发，通过 JsBridgeManager 回复前端。
     * @param queryAction 前端发来的 RPC JSON 字符串
     * JS 请求字段（WebScope camelCase 格式）：
     *   request: boolean      -是否为 RPC 请求（JS 固定传 true）
     *   id:string             -JS 侧请求 id
     *   method: string        -方法名
     *   params:object         -JSON 格式参数
     */
    @JavascriptInterface
    fun webToNativeRpcBridge(queryAction: String) {
        // WebView runs this on its own bridge thread, not the main thread, so UI work below goes
        // through withUiIfAlive or runOnUiThread.
        try {
            val webView = mWebView
            if (webView == null) {
                Logger.d("webview = null")
                return
            }
            // A malformed JSON string throws here. The outer catch logs it, and the front end gets
            // no reply.
            val json = JSONObject(queryAction)
            // request 字段当前未使用
            json.optBoolean("request", true)
            // A missing id or method defaults to an empty string. An empty method ends in the
            // unhandled-method branch.
            val id = json.optString("id", "")
            val method = json.optString("method", "")
            // params keeps its raw JSON type, such as an object, an array or a primitive, and is
            // null when the field is absent.
            val params = if (json.has("params")) json.get("params") else null
            // SAVE_LOG requests are kept out of the debug log, so storing a front-end log does not
            // write its body into the log a second time.
            if (method != BridgeArcsMethod.SAVE_LOG.methodName) {
                Logger.d("Receive messages ARCS: $queryAction")
            }
            when (method) {
                // SDK 调用请求：由 AuboSdkBridgeManager 执行
                BridgeMethod.CALL_AUBO_SDK.methodName -> {
                    try {
                        // 从 params 中解析出 RPC 调用参数
                        val paramsStr = params?.toString() ?: "{}"
                        val sdkParams =
                            GsonUtil.fromJson(paramsStr, AuboBridgeData.SdkCallParams::class.java)
                        // Any exception from parsing or from executeSdkCall is turned into a
                        // success=false reply that carries the exception message.
                        val result =
                            AuboSdkBridgeManager.getInstance().executeSdkCall(sdkParams.data)
                        JsBridgeManager.sendResponseWebScope(
                            webView = mWebView,
                            id = id,
                            method = method,
                            params = AuboBridgeData.SdkCallResponse(success = true, params = result),
                        )
                    } catch (e: Exception) {
                        JsBridgeManager.sendResponseWebScope(
                            webView = mWebView,
                            id = id,
                            method = method,
                            params = AuboBridgeData.SdkCallResponse(success = false, error = e.message),
                        )
                    }
                }
                // RTDE 相关请求：向 AuboSDK 订阅实时数据流
                BridgeMethod.CALL_AUBO_SDK_RTDE.methodName -> {
                    try {
                        val paramsStr = params?.toString() ?: "{}"
                        // The type field picks the RTDE operation. If params were absent, the
                        // string is {} and the type is empty, which lands in the else branch.
                        val cmd = JSONObject(paramsStr).optString("type")
                        var ok: Boolean = true
                        when (cmd) {
                            "addRtdeTopicCallback" -> {
                                // params is non-null here, because a null params would have
                                // produced an empty type and gone to the else branch.
                                val sub = GsonUtil.fromJson(
                                    params.toString(),
                                    AuboBridgeData.RtdeSubscribeParams::class.java
                                )
                                ok = AuboSdkBridgeManager.getInstance()
                                    .addRtdeTopicCallback(sub.robotIndex, sub.topicName, sub.frequency)
                            }
                            "batchAddRtdeTopicCallbacks" -> {
                                val sub = GsonUtil.fromJson(
                                    params.toString(),
                                    AuboBridgeData.RtdeBatchSubscribeParams::class.java
                                )
                                ok = AuboSdkBridgeManager.getInstance().batchAddRtdeTopicCallbacks(
                                    sub.robotIndex, sub.topicName, sub.frequency
                                )
                            }
                            "registerVariableChangeEvent" -> {
                                // The two register calls leave ok true, so their reply reports
                                // success whenever no exception is thrown.
                                AuboSdkBridgeManager.getInstance().registerVariableChangeEvent()
                            }
                            "registerScriptError" -> {
                                AuboSdkBridgeManager.getInstance().registerScriptError()
                            }
                            else -> {
                                // An unknown type still gets a reply, with success=false.
                                ok = false
                            }
                        }
                        JsBridgeManager.sendResponseWebScope(
                            mWebView, id, method,
                            AuboBridgeData.RtdeSubscribeResponse(success = ok),
                        )
                    } catch (e: Exception) {
                        JsBridgeManager.sendResponseWebScope(
                            mWebView, id, method,
                            AuboBridgeData.RtdeSubscribeResponse(success = false, error = e.message),
                        )
                    }
                }

                // 连接状态查询（JS 初始化时获取当前状态）
                BridgeMethod.GET_CONNECT_STATE.methodName -> {
                    // Returns the same snapshot that polling pushes as CONNECT_STATE_CHANGE, so
                    // the page can start from the current state.
                    JsBridgeManager.sendResponseWebScope(
                        mWebView, id, method,
                        currentConnectState()
                    )
                }

                // 服务端标识与客户端标识查询
                BridgeMethod.GET_SERVER_ID_AND_CLINET_ID.methodName -> {
                    // Reads the socket's current server and client identifiers at the moment of
                    // the request.
                    val ids = WebScopeBackendSocket.socketIdentity
                    JsBridgeManager.sendResponseWebScope(
                        mWebView, id, method,
                        AuboBridgeData.ServerIdAndClientIdData(
                            serverId = ids.serverId,
                            clientId = ids.clientId
                        )
                    )
                }

                // 主动关闭后端 WebSocket 连接
                BridgeMethod.CLOSE_BACKEND_SOCKET.methodName -> {
                    try {
                        WebScopeBackendSocket.close()
                        // Records close code 4002 and clears the delay, so every state published
                        // after a manual close carries them.
                        currentCloseCode = 4002
                        currentDelayTime = null
                        JsBridgeManager.sendResponseWebScope(
                            mWebView, id, method,
                            AuboBridgeData.CommonOperationResponse(success = true)
                        )
                    } catch (e: Exception) {
                        JsBridgeManager.sendResponseWebScope(
                            mWebView, id, method,
                            AuboBridgeData.CommonOperationResponse(success = false, error = e.message)
                        )
                    }
                }

                // 语音播报
                BridgeArcsMethod.TEXT_TO_SPEECH.methodName -> {
                    // The request is parsed on the bridge thread, while speaking happens on the UI
                    // thread.
                    val request = GsonUtil.fromJson(
                        params?.toString(),
                        SystemTextToSpeechController.Request::class.java
                    )
                    val wv = mWebView
                    // The controller is only touched on the UI thread while the view lives, so one
                    // created after onDestroyView released it cannot leak.
                    withUiIfAlive {
                        // The speech response can arrive on another thread, so the reply is posted
                        // to the WebView captured before the hop.
                        getSystemTextToSpeechController().speak(request) { response ->
                            wv?.post {
                                // 回调切回 WebView 所在线程后再回复前端
                                JsBridgeManager.sendResponseARCS(wv, id, method, response)
                            }
                        }
                    }
                    return
                }

                // 网络信息查询（IP 地址 + 网络类型）
                BridgeArcsMethod.GET_NETWORK_IP.methodName -> {
                    // With no context, the request gets no reply.
                    val context = getContext() ?: return
                    val ipResult = getIpAndTypePreferEthernetTether(context)
                    // Fallback order for the IP: the address preferred for ethernet or tethering,
                    // then NetUtil's preferred address, then an empty string.
                    val ip = ipResult.ip ?: NetUtil.getPreferredIpAddress(context) ?: ""
                    // A type of unknown from the first lookup is replaced by the
                    // ConnectivityManager type.
                    val networkType = if (ipResult.type != "unknown") ipResult.type
                    else getNetworkTypeFromCM(context)
                    JsBridgeManager.sendResponseARCS(
                        mWebView, id, method,
                        AuboArcsBridgeData.NetworkIP(ip, networkType)
                    )
                }

                // 获取当前已连接的机器人 IP 及网络类型
                BridgeArcsMethod.CURRENT_CONNECTED_DEVICE.methodName -> {
                    // Reports the IP configured in AMRSingle, and unknown as the network model
                    // when no context is available.
                    val networkIP = AuboArcsBridgeData.NetworkIP(
                        ip = AMRSingle.amrIPAddress,
                        networkModel = getContext()?.let { getNetworkTypeFromCM(it) } ?: "unknown"
                    )
                    JsBridgeManager.sendResponseARCS(mWebView, id, method, networkIP)
                }

                // 是否原生应用
                BridgeArcsMethod.IS_NATIVE_APP.methodName -> {
                    // Always answers with the fixed source tag steering.
                    JsBridgeManager.sendResponseARCS(
                        mWebView, id, method,
                        AuboArcsBridgeData.HtmlSourceData("steering")
                    )
                }

                // 获取 WiFi 信息
                BridgeArcsMethod.GET_WIFI_INFO.methodName -> {
                    // With no current activity, the method returns without a reply.
                    val wifiInfo = WifiStateManager.getWifiInfo(getCurrentActivity() ?: return)
                    Logger.i("wifiInfo$wifiInfo")
                    JsBridgeManager.sendResponseARCS(mWebView, id, method, wifiInfo)
                }


                // 客户端设备信息收集
                BridgeArcsMethod.GET_CLIENT_DEVICEINFO.methodName -> {
                    // 使用便捷方法收集所有信息
                    val clientDeviceInfo = DeviceInfoLogger.collect(requireContext())
                    // Logs the collected device details before sending them back.
                    Logger.i("clientDeviceInfo $clientDeviceInfo")
                    JsBridgeManager.sendResponseARCS(mWebView, id, method, clientDeviceInfo)
                }

                // 跳转 WiFi 设置页
                BridgeArcsMethod.GO_TO_WIFI_SETTING.methodName -> {
                    // 跳转WiFi系统设置界面
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    // Opens the system Wi-Fi settings. No reply is sent.
                    startActivity(intent)
                }

                // 退出 App：当前不做处理
                BridgeArcsMethod.EXIT_APP.methodName -> {
                }

                // 文件下载
                BridgeArcsMethod.DOWNLOAD_FILE.methodName -> {
                    // The status object is preset to authorization failed and is sent on a partial
                    // grant or a denial. A full grant starts the download instead.
                    val downloadInfo = GsonUtil.fromJson(
                        params?.toString(),
                        AuboArcsBridgeData.DownloadInfo::class.java
                    )
                    val downloadData = AuboArcsBridgeData.DownloadStatus().apply {
                        status = AuboArcsBridgeData.DownloadStatus.DOWNLOAD_AUTHORIZATION_FAILED
                        timestamp = System.currentTimeMillis().toString()
                    }
                    XXPermissions.with(this)
                        .permission(getStoragePermissions())
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                // With a partial grant, the download is not started.
                                if (allGranted) {
                                    download(downloadInfo)
                                } else {
                                    //权限
                                    JsBridgeManager.sendEventARCS(
                                        webView, downloadInfo.callbackName, downloadData
                                    )
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                JsBridgeManager.sendEventARCS(
                                    webView, downloadInfo.callbackName, downloadData
                                )
                                //权限
                                if (doNotAskAgain) {
                                    // When the user chose never to ask again, the app's permission
                                    // settings page is opened after the failure event.
                                    XXPermissions.startPermissionActivity(
                                        getCurrentActivity() ?: return, permissions
                                    )
                                }
                            }
                        })

                }

                // 复制到剪贴板
                BridgeArcsMethod.COPY_CLIPBOARD.methodName -> {
                    // Copies the text and sends no reply. Without an activity, nothing is copied.
                    val clipboardData = GsonUtil.fromJson(
                        params?.toString(),
                        AuboArcsBridgeData.ClipboardData::class.java
                    )
                    //复制到剪切板
                    copyTextToClipboard(getCurrentActivity() ?: return, clipboardData.clipboardText)
                }

                // 保存前端日志
                BridgeArcsMethod.SAVE_LOG.methodName -> {
                    val saveLog = GsonUtil.fromJson(
                        params?.toString(),
                        AuboArcsBridgeData.LogData::class.java
                    )
                    // Without a current activity, the log entry is not stored.
                    LogStorageUtil.storeFrontendLog(getCurrentActivity() ?: return, saveLog.logStr)
                }

                // 前端初始化完成，关闭启动页
                BridgeArcsMethod.CLOSE_SPLASH_VIEW.methodName -> {
                    // Splash handling runs on the UI thread. The SET_LANGUAGE event below is sent
                    // straight from the bridge thread.
                    withUiIfAlive {
                        // 隐藏启动页并补发暂存的路由
                        WebReadyRunnable(this, this@RobotTaskFragment).run()
                    }
                    // 通知前端当前系统语言
                    JsBridgeManager.sendEventARCS(
                        mWebView, BridgeArcsMethod.SET_LANGUAGE.methodName,
                        LanguageData(toFrontendLang(Locale.getDefault()))
                    )
                }

                // 复制指定文件
                BridgeArcsMethod.COPY_LOG_FILE.methodName -> {
                    // After the copy, COPY_LOG_FILE is sent back as an event with an empty
                    // payload, not as a reply to the request id.
                    val logFileData = GsonUtil.fromJson(
                        params?.toString(),
                        AuboArcsBridgeData.CopyLogFileData::class.java
                    )
                    //复制文件
                    copyFile(
                        getCurrentActivity() ?: return,
                        logFileData.sourceFileName,
                        logFileData.targetFileName
                    )

                    JsBridgeManager.sendEventARCS(
                        webView,
                        BridgeArcsMethod.COPY_LOG_FILE.methodName, ""
                    )
                }
                // 显示含跳转 WiFi 的提示弹窗
                BridgeArcsMethod.SHOW_GO_TO_WIFI_ALERT.methodName -> {
                    //弹窗信息
                    val showGoToWifiAlertData = GsonUtil.fromJson(
                        params?.toString(),
                        AuboArcsBridgeData.ShowGoToWifiAlertData::class.java
                    )
                    // 弹窗
                    requireActivity().runOnUiThread {
                        // The dialog is built on the UI thread, and its single button opens the
                        // Wi-Fi settings.
                        showSingleButtonDialog(requireActivity(),
                            showGoToWifiAlertData.title,
                            showGoToWifiAlertData.content,
                            showGoToWifiAlertData.btnTxt) {
                            // 跳转WiFi设置
                            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                            startActivity(intent)
                        }
                    }
                }


                //        JS 唤起扫码 原生唤起扫码
                BridgeArcsMethod.EVOKE_SCAN_CODE.methodName -> {
                    // The scan result does not come back here. It arrives later as a
                    // ScanResultEvent, which onScanResultEvent forwards with the typeSource taken
                    // from this request.
                    Logger.i("params?.toString(): ${params?.toString()}")
                    val evokeScanCodeData = GsonUtil.fromJson(
                        params?.toString(),
                        AuboArcsBridgeData.EvokeScanCode::class.java
                    )
                    Logger.i("evokeScanCode.typeSource${evokeScanCodeData.typeSource}")
                    Logger.i("EVOKE_SCAN_CODE  唤起相机")
                    XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                // 打开原生扫码页，结果以 ScanResultEvent 回传
                                ScanCodePermissionCallback(evokeScanCodeData, this@RobotTaskFragment)
                                    .onGranted(permissions, allGranted)
                            }

                            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                // Both denial branches show the same toast. Only never-ask-again
                                // also opens the permission settings page.
                                if (doNotAskAgain) {
                                    ToastUtils.show(getStringExt(R.string.error_camera_permissions))
                                    XXPermissions.startPermissionActivity(
                                        getCurrentActivity() ?: return,
                                        permissions
                                    )
                                } else {
                                    ToastUtils.show(getStringExt(R.string.error_camera_permissions))
                                }
                            }
                        })
                }

                // 读取剪贴板并返回
                BridgeArcsMethod.PASTE_CLIPBOARD.methodName -> {
                    // An empty or null clipboard is returned as an empty string.
                    val cbData: String = pasteTextFromClipboard(
                        getCurrentActivity() ?: return
                    ).orEmpty()
                    val clipboardData = AuboArcsBridgeData.ClipboardData(cbData)
                    JsBridgeManager.sendResponseARCS(mWebView, id, method, clipboardData)
                }
                //        桥接 UDP 发现设备
                BridgeArcsMethod.GET_DEVICELIST_BY_UDP.methodName -> {
                    // The shared list is cleared on every request, so a reply holds only the
                    // devices currently known to UDPArcsDeviceManager.
                    endDevices.clear()
                    // 汇总 UDP 广播发现的设备
                    UDPArcsDeviceManager.getDeviceWithIPs().forEach { (ip, device) ->
                        val deviceId = device.commonInfo.id
                        val deviceName = device.commonInfo.name
                        val deviceStatus = device.commonInfo.status
                        val deviceRunStatus = device.commonInfo.runStatus
                        val deviceInterfaceVersion = device.commonInfo.interfaceVersion
                        val deviceServerId = device.serverId
                        val deviceOccupiedIp = device.commonInfo.occupiedIp
                        val deviceLastRobotIndex = device.commonInfo.lastRobotIndex
                        val deviceHmiPrimary = device.commonInfo.primaryHmiType
                        // Each device is flattened from its commonInfo, with its IP as the key.
                        // The last constructor argument is always 0.
                        endDevices.add(
                            AuboArcsBridgeData.DeviceInfoByUDP(
                                ip = ip,
                                id = deviceId,
                                name = deviceName,
                                status = deviceStatus,
                                runStatus = deviceRunStatus,
                                interfaceVersion = deviceInterfaceVersion,
                                serverId = deviceServerId,
                                occupiedIp = deviceOccupiedIp,
                                lastRobotIndex = deviceLastRobotIndex,
                                primaryHmiType = deviceHmiPrimary,
                                0
                            )
                        )
                    }
                    // The list object itself is serialized into the reply.
                    JsBridgeManager.sendResponseARCS(mWebView, id, method, endDevices)
                }

                // NOTIFY_WEBVIEW_CONNECTION_CHANGE：协议接收，当前无逻辑处理
                BridgeArcsMethod.NOTIFY_WEBVIEW_CONNECTION_CHANGE.methodName -> {
                    val state = GsonUtil.fromJson(
                        params?.toString(),
                        AuboArcsBridgeData.WebscopeConnectState::class.java
                    )
                }

                // 程序校验结果回调
                BridgeArcsMethod.CHECK_PROGRAM_DEFINED.methodName -> {
                    // Answer to the check request from sendProgramControlToWeb. Only result true
                    // leads to the Play control event.
                    val res = GsonUtil.fromJson(params?.toString(), AuboArcsBridgeData.CheckProgramDefinedResult::class.java)
                    if (res.result) {
                        val payload = ProgramControlPayload("Play")
                        JsBridgeManager.sendEventARCS(
                            mWebView,
                            BridgeArcsMethod.CONTROL_PROGRAM.methodName,
                            payload
                        )
                    } else {
                        // The toast is shown directly from the bridge thread.
                        ToastUtils.show(getStringExt(R.string.program_incomplete_nodes))
                    }
                }

                // Steering 送出跳转 WebScope 页面请求，切回 RobotTaskFragment 播放页
                BridgeArcsMethod.STEERING_JUMP_WEBSCOPE.methodName -> {
                    // The request is parsed, and the switch happens only when the activity
                    // implements RobotTabHost.
                    val bt = GsonUtil.fromJson(
                        params?.toString(),
                        AuboArcsBridgeData.SteeringJumpWebscopeData::class.java
                    ).isErrorSource
                    //跳转
                    requireActivity().runOnUiThread {
                        (activity as? RobotTabHost)?.switchToRobotTask()
                    }
                }
                //        Steering 送出刷新请求
                BridgeArcsMethod.RELOAD_WEBSCOPE.methodName -> {
                    // webReady is cleared before the reload, so routes requested meanwhile are
                    // stored by navigateWebTo until readiness is signalled again.
                    withUiIfAlive {
                        webReady = false
                        mWebView.loadUrl(mainPageUrl)
                    }
                }

                //        Steering 返回 RobotMainActivity
                BridgeArcsMethod.GO_BACK_STEERING.methodName -> {
                    (activity as? RobotMainActivity)?.closeRobotTaskOverlay()
                }

                //        地图选点
                BridgeArcsMethod.SELECT_STATION_ON_MAP.methodName -> {
                    // Parsing and popup creation both run on the UI thread. Type 1 opens the
                    // single-choice picker, and any other type opens the multi-choice picker.
                    requireActivity().runOnUiThread {
                        val selectStationOnMapRequest = GsonUtil.fromJson(
                            params?.toString(),
                            AuboArcsBridgeData.SelectStationOnMapRequest::class.java
                        )
                        // An exception while building or showing the popup is logged, and the
                        // front end gets no reply.
                        try {
                            //适应不同类型弹窗
                            if(  selectStationOnMapRequest.type==1){
                                // 创建自定义弹窗（单选）
                                XPopup.Builder(requireContext())
                                    .hasNavigationBar(false)
                                    .asCustom(
                                        CenterSelectSingleStationOnMapPopupView(
                                            requireContext(),
                                            selectStationOnMapRequest,
                                            params,
                                            this@RobotTaskFragment,
                                        ).apply {
                                            // The single-choice popup receives the raw params as
                                            // well as the parsed request.
                                            setOnPopupActionListener(SelectStationOnMapListener(this@RobotTaskFragment))
                                        }
                                    )
                                    .show()
                            }else{
                                // 创建自定义弹窗（多选）
                                XPopup.Builder(requireContext())
                                    .hasNavigationBar(false)
                                    .asCustom(
                                        CenterSelectStationOnMapPopupView(
                                            requireContext(),
                                            selectStationOnMapRequest,
                                            hostFragment = this@RobotTaskFragment
                                        ).apply {
                                            setOnPopupActionListener(SelectStationRequestListener(this@RobotTaskFragment))
                                        }
                                    )
                                    .show()
                            }

                        } catch (e: Exception) {
                            // 记录异常日志，后续可排查
                            Logger.e("selectStationOnMap", "Error: ${e.message}")
                        }
                    }
                }

                else ->{
                    // Unknown methods, including an empty one, are only logged.
                    Logger.w("JsBridgeManager", "unhandled method: $method")
                }
            }
        } catch (e: Throwable) {
            // Errors that the inner handlers don't catch, such as bad JSON, end here, and the
            // request's id gets no reply.
            Logger.e("JsBridge", " error", e)
        }
    }

    /**
     * 将前端通过 auboJsBridge 发来的 WS 消息转发到 WebScope 后端 socket
     */
    @JavascriptInterface
    fun webToNativeWsBridge(message: String?) {
        // A null message is forwarded as an empty string.
        WebScopeBackendSocket.sendMessage(message ?: "")
        return
    }

    // ========== 连接状态统计 ==========

    /**
     * 每 1 秒刷新一次 WebScope 延迟与连接状态并推送到前端，onDestroyView 时取消。
     */
    private var connectStateJob: Job? = null

    /**
     * Any earlier polling job is cancelled first, so only one loop runs. A cycle lasts one second
     * plus the time spent measuring latency, for example about 1.2 s when the measurement takes
     * 200 ms.
     */
    private fun startConnectStatePolling() {
        connectStateJob?.cancel()
        connectStateJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                // 后端已连接时在 IO 线程获取延迟
                currentDelayTime = if (WebScopeBackendSocket.isBackendConnected) {
                    withContext(Dispatchers.IO) { measureConnectLatency() }
                } else {
                    null
                }
                publishConnectState()
                delay(1000L)
            }
        }
    }

    /**
     * Combines the SDK snapshot with the socket flag and the stored close code and delay. The SDK
     * session id is sent as a string.
     */
    private fun currentConnectState(): AuboBridgeData.ConnectStateData {
        val sdk = AuboSdkBridgeManager.getInstance().sdkConnectionSnapshot
        return AuboBridgeData.ConnectStateData(
            sdkConnectState = sdk.connected,
            backendConnectState = WebScopeBackendSocket.isBackendConnected,
            closeCode = currentCloseCode,
            delayTime = currentDelayTime,
            sdkSessionId = sdk.sessionId.toString(),
        )
    }

    internal fun publishConnectState() {
        // Nothing is sent or stored before the WebView exists.
        if (!this::mWebView.isInitialized) return
        val state = currentConnectState()
        // Sent immediately only when the page is in the foreground and attached to a window. In
        // that case any older held snapshot is dropped, because this state is newer.
        if (pageInForeground && mWebView.isAttachedToWindow) {
            pendingLatestConnectState = null
            JsBridgeManager.sendEventWebScope(
                mWebView,
                BridgeMethod.CONNECT_STATE_CHANGE.methodName,
                state,
            )
            return
        }
        // 语义：后台不丢弃最新连接状态，只保留“最后一份快照”，回前台时统一补发最新值。
        pendingLatestConnectState = state
    }

    /**
     * Called from onResume. It sends the held snapshot once and clears it, and does nothing if
     * there is none or the page cannot receive it yet.
     */
    private fun flushPendingConnectState() {
        if (!pageInForeground || !this::mWebView.isInitialized || !mWebView.isAttachedToWindow) return
        // 语义：只补发最新一条，避免 stop/resume 高频回调重复发送中间态噪音。
        val state = pendingLatestConnectState ?: return
        pendingLatestConnectState = null
        JsBridgeManager.sendEventWebScope(
            mWebView,
            BridgeMethod.CONNECT_STATE_CHANGE.methodName,
            state,
        )
    }

    // ========== 扫码结果事件 ==========

    /**
     * 扫码结果事件订阅，将结果发送到前端。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanResultEvent(scanResultEvent: ScanResultEvent) {
        // A scan result that arrives before the WebView exists is logged and dropped.
        if (!this::mWebView.isInitialized) {
            Logger.w("WebView 尚未初始化，扫码结果无法发送到前端")
            return
        }
        val result = scanResultEvent.scanResult
        val typeSource = scanResultEvent.typeSource
        Logger.i("二维码结果:$result")
        // EventBus already delivers this on the main thread. With no current activity, the result
        // is not forwarded.
        getCurrentActivity()?.runOnUiThread {
            mWebView?.let {
                JsBridgeManager.sendEventARCS(
                    it,
                    BridgeArcsMethod.FINISH_SCAN_CODE.methodName,
                    AuboArcsBridgeData.FinishScanCode(result, typeSource)
                )
            }
        }
    }
    // ========== 文件下载 ==========

    /**
     * 获取当前 API 级别下的存储权限清单
     */
    private fun getStoragePermissions(): List<String> {
        // With no current activity, the list is empty. A target SDK of 33 or higher, for example
        // 34, asks for the three media permissions, and a lower target asks for
        // READ_EXTERNAL_STORAGE.
        val targetSdk = getCurrentActivity()?.applicationInfo?.targetSdkVersion ?: return emptyList()
        val permissions = if (targetSdk >= Build.VERSION_CODES.TIRAMISU) {
            listOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            )
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return permissions
    }

    /**
     * 执行文件下载，并通过 JS 桥接将下载状态实时回传前端
     * 下载状态含义：1=开始、2=中间状态、3=完成、4=失败、5=无权限
     * @param downloadInfo 包含下载 URL、目标路径、回调名称等
     */
    fun download(downloadInfo: AuboArcsBridgeData.DownloadInfo) {
        // Without a current activity, no download starts and no status is sent.
        getCurrentActivity()?.let {
            DownloadManager.get().downloadToExternalStorage(
                it, downloadInfo.url, downloadInfo.url, "",
                downloadInfo.timestamp, downloadInfo.path, downloadInfo.httpMethod, downloadInfo.outputName,
                object : DownloadManager.OnDownloadListener {
                    // Every progress step is reported to the front-end callback named in the
                    // request, together with the request's timestamp.
                    override fun onStart(totalSize: Long, timestamp: String) {
                        val downloadData = AuboArcsBridgeData.DownloadStatus().apply {
                            status = AuboArcsBridgeData.DownloadStatus.DOWNLOAD_STATUS_START
                            total = totalSize
                            this.timestamp = timestamp
                        }
                        JsBridgeManager.sendEventARCS(
                            mWebView, downloadInfo.callbackName, downloadData
                        )
                    }

                    // Intermediate progress carries both the total size and the number of bytes
                    // downloaded so far.
                    override fun onDownloading(progress: Int, downloadedSize: Long, total: Long, timestamp: String) {
                        val downloadData = AuboArcsBridgeData.DownloadStatus().apply {
                            status = AuboArcsBridgeData.DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING
                            this.total = total
                            download = downloadedSize
                            this.timestamp = timestamp
                        }
                        JsBridgeManager.sendEventARCS(
                            mWebView, downloadInfo.callbackName, downloadData
                        )
                    }

                    // On success, the downloaded byte count is reported as sum. The saved file
                    // path is not sent to the front end.
                    override fun onDownloadSuccess(sum: Long, total: Long, timestamp: String, downloadFilePath: String) {
                        val downloadData = AuboArcsBridgeData.DownloadStatus().apply {
                            status = AuboArcsBridgeData.DownloadStatus.DOWNLOAD_STATUS_SUCCESS
                            this.total = total
                            download = sum
                            this.timestamp = timestamp
                        }
                        JsBridgeManager.sendEventARCS(
                            mWebView, downloadInfo.callbackName, downloadData
                        )
                    }

                    // A failure reports only the status and the timestamp. The throwable is not
                    // passed on.
                    override fun onDownloadFailed(timestamp: String, throwable: Throwable) {
                        val downloadData = AuboArcsBridgeData.DownloadStatus().apply {
                            status = AuboArcsBridgeData.DownloadStatus.DOWNLOAD_STATUS_FAILED
                            this.timestamp = timestamp
                        }
                        JsBridgeManager.sendEventARCS(
                            mWebView, downloadInfo.callbackName, downloadData
                        )
                    }
                })
        }
    }
    /**
     * Teardown order: first invalidate pending generation checks, then stop callers and pollers,
     * then disconnect SDK, socket and network, then strip and destroy the WebView, and finally
     * reset the flags before super.
     */
    override fun onDestroyView() {


        // 递增代次，使旧视图与旧 RTDE 状态提交失效
        viewGeneration++
        rtdeLifecycleGeneration++

        connectionsStarted = false
        // The check avoids unregistering a subscriber that was never registered, for example when
        // initView threw before register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Releases speech resources. The next speech request builds a new controller.
        systemTextToSpeechController?.release()
        systemTextToSpeechController = null
        // Stops the once-per-second state loop before the connections it reports on are closed.
        connectStateJob?.cancel()
        connectStateJob = null
        pageInForeground = false
        pendingLatestConnectState = null
        // The RTDE stream is disabled synchronously, and all RTDE callbacks are cleared before the
        // SDK disconnects.
        AuboSdkBridgeManager.getInstance().setRtdeJsBridgeEnabled(false)
        AuboSdkBridgeManager.getInstance().setSdkConnectStateCallback(null)
        AuboSdkBridgeManager.getInstance().clearAllRtdeCallbacks()
        AuboSdkBridgeManager.getInstance().disconnectSdk()
        // The state callback is removed before close, so the close does not go through the
        // callback held for this fragment.
        WebScopeBackendSocket.setWebScopeConnectStateCallback(null)
        WebScopeBackendSocket.close()
        ConnectionStateCoordinator.reset()
        // The process is released from the robot network binding made in startConnectionsIfNeeded.
        RobotNetworkBinder.unbind(requireContext())
        // The WebView is detached, stopped, cleared and marked destroyed before its interfaces are
        // removed.
        if (this::mWebView.isInitialized) {
            (mWebView.parent as? ViewGroup)?.removeView(mWebView)
            mWebView.stopLoading()
            // 清除WebView缓存
            mWebView.clearHistory()
            mWebView.clearCache(true) // 清除文件缓存
            WebViewProfileManager.markDestroyed(mWebView)
            // Loading about:blank and pausing leaves the view idle before destroy.
            mWebView.loadUrl("about:blank")
            mWebView.onPause()
            mWebView.removeAllViews()
            // 移除JavaScript接口
            try {
                mWebView.removeJavascriptInterface("auboJsBridge")
                mWebView.removeJavascriptInterface("steeringJsBridge")
            } catch (t: Throwable) {
                // 忽略移除异常
            }
            // The SDK manager lets go of this WebView, so it no longer holds a reference to it.
            AuboSdkBridgeManager.getInstance().clearWebView(mWebView)

        }
        if (this::mWebChromeClient.isInitialized) {
            // Cancels the file request still pending in the chrome client, if any.
            mWebChromeClient.cancelPending()
        }

        if (this::mWebView.isInitialized) {
            // destroy runs last, after the view has been removed from its parent.
            mWebView.destroy()
        }
        // Resetting these fields makes the next initView and initWeb start from a clean state,
        // with any stored route discarded.
        auboWeb = null
        addJsBridge = false
        webReady = false
        pendingRoute = null
        pendingSubName = null

        // super is called last, after all view-bound work has been undone.
        super.onDestroyView()
    }

    /**
     * Clears foreground before sending STOPPED, so state published afterwards is held until the
     * next resume.
     */
    override fun onStop() {
        pageInForeground = false
        if (this::mWebView.isInitialized) {
            JsBridgeManager.sendEventARCS(
                mWebView,
                BridgeArcsMethod.WEB_ACTIVITY_STATE.methodName,
                AuboArcsBridgeData.WebActivityLifecycleState(state = "STOPPED"))
        }
        // Pauses the WebView's lifecycle through AuboWeb.
        auboWeb?.webLifeCycle?.onPause()
        super.onStop()
    }

    /**
     * Each call takes a new generation, and only the coroutine whose generation is still current
     * commits. For example, onPause takes generation 5 and a quick onResume takes 6; the pause
     * coroutine sees 5≠6 and skips, so the stream ends up enabled. The mutex keeps two commits
     * from interleaving.
     */
    private fun setRtdeBridgeEnabledAsync(enabled: Boolean) {
        rtdeLifecycleGeneration++
        val expectedGeneration = rtdeLifecycleGeneration
        // Runs on the Default dispatcher inside the view lifecycle scope, so a switch still
        // pending when the view is destroyed is cancelled with it.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            rtdeLifecycleMutex.withLock {
                // 只提交最后一次生命周期状态，避免后台/恢复竞态下旧状态覆盖新状态。
                if (expectedGeneration == rtdeLifecycleGeneration) {
                    AuboSdkBridgeManager.getInstance().setRtdeJsBridgeEnabled(enabled)
                }
            }
        }
    }

    private val rtdeLifecycleMutex = Mutex()

    /**
     * Clears foreground first, so a state published during the pause is held rather than sent.
     */
    override fun onPause() {
        pageInForeground = false
        setRtdeBridgeEnabledAsync(false)
        super.onPause()
    }

    /**
     * Order: mark foreground, resume the WebView, enable RTDE, send the held connection state,
     * then tell the page RESUMED.
     */
    override fun onResume() {
        super.onResume()
        pageInForeground = true
        auboWeb?.webLifeCycle?.onResume()
        setRtdeBridgeEnabledAsync(true)
        // Sent after pageInForeground is true, because the flush checks it.
        flushPendingConnectState()
        //通知web已获取activity 可以真正和native交互了
        if (this::mWebView.isInitialized) {
            JsBridgeManager.sendEventARCS(
                mWebView,
                BridgeArcsMethod.WEB_ACTIVITY_STATE.methodName,
                AuboArcsBridgeData.WebActivityLifecycleState(state = "RESUMED"))
        }
    }

    // ========== 路由导航 ==========

    /**
     * 前端就绪时直接跳转，否则暂存路由
     */
    private fun navigateWebTo(route: String, subName: String?) {
        // Only the latest stored route is kept. Two routes requested before the page is ready mean
        // only the second is delivered.
        if (webReady) {
            realNavigateByJS(route, subName)
        } else {
            pendingRoute = route
            pendingSubName = subName
        }
    }

    /**
     * Called when the app's configuration changes (e.g. language/locale, orientation)
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The first locale in the new configuration decides the language. For example, zh-TW
        // becomes zh_CN and fr becomes en.
        val lang = newConfig.locales.get(0)
        // WebView 可能尚未初始化
        if (this::mWebView.isInitialized) {
            // Before initWeb has assigned the WebView, the change is not sent. The page later gets
            // the default locale through CLOSE_SPLASH_VIEW.
            JsBridgeManager.sendEventARCS(
                mWebView, BridgeArcsMethod.SET_LANGUAGE.methodName,
                LanguageData(toFrontendLang(lang))
            )
        }
    }

    /**
     * 将系统 Locale 转换为前端约定的语言标识：zh 为 zh_CN，ja 为 ja，其余为 en。
     */
    fun toFrontendLang(locale: Locale?): String = when (locale?.language?.lowercase()) {
        "zh" -> "zh_CN"
        "ja" -> "ja"
        "en" -> "en"
        else -> "en"
    }

}
