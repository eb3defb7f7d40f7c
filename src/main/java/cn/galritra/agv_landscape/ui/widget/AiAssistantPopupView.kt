/*
 * Shows a full-screen popup that embeds a WebView for the assistant page and answers the page's
 * JavaScript RPC calls. onCreate binds the layout and calls initWebView, which builds the WebView,
 * installs the bridge and both clients, attaches it to linRobotWeb and loads the page. If the
 * renderer process dies, the same method rebuilds the WebView from the previous profile, or the
 * popup is dismissed. Bridge calls arrive off the UI thread, are routed by method name, and hand
 * UI work to runOnUiThread or to the WebView's post. onDismiss and onDestroy release audio capture
 * only once, and onDestroy then tears down the file chooser, speech controller and WebView.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.app.util.SystemTextToSpeechController
import cn.galritra.agv_landscape.app.util.WebFileChooserUtils
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.databinding.PopupCenterAudioWebViewBinding
import cn.galritra.auboweb.AuboWebConfig
import cn.galritra.auboweb.WebViewProfileManager
import cn.galritra.baseframe.util.Logger
import cn.galritra.voicewake.WebAudioPermissionDelegate

import com.lxj.xpopup.impl.FullScreenPopupView

import org.json.JSONObject

/**
 * AI 助手弹窗视图。
 */
class AiAssistantPopupView(
    private val activity: ComponentActivity,
    private val requestRecordAudioPermission: ((Boolean) -> Unit) -> Unit,
    private val onWebAudioCaptureChanged: (Boolean) -> Unit,
    private val onSessionIdUpdated: (String) -> Unit,
    private val onPopupDestroyed: () -> Unit
) : FullScreenPopupView(activity) {

    /**
     * Set only between onCreate and onDestroy, so the binding getter throws if it is read outside
     * that window.
     */
    private var _binding: PopupCenterAudioWebViewBinding? = null
    private val binding get() = _binding!!
    /**
     * Set to null when the renderer dies and again in onDestroy; bridge handlers check it, so a
     * reply that comes after teardown is dropped.
     */
    private var webView: WebView? = null

    /**
     * Held as a Lazy object so onDestroy can call isInitialized and avoid creating a controller
     * just to release it.
     */
    private val systemTextToSpeechControllerDelegate = lazy {
        SystemTextToSpeechController(activity, TAG)
    }

    private val systemTextToSpeechController: SystemTextToSpeechController by systemTextToSpeechControllerDelegate

    private val fileChooserLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds at most one pending web file request; each callback stored here is answered once, with
     * URIs or null, and then cleared.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Makes the release in releaseWebAudioCaptureIfNeeded run once for onDismiss and onDestroy
     * together; it is reset when capture is enabled again.
     */
    private var webAudioCleanupCompleted: Boolean = false
    /**
     * Overwritten just before each dismiss path and logged by onDismiss and onDestroy; it stays
     * "unknown" when no path set it.
     */
    private var dismissReason: String = "unknown"

    init {
        // Registered straight on the registry, so onDestroy must call unregister; the
        // identityHashCode suffix keeps the keys of two popup instances apart.
        fileChooserLauncher = activity.activityResultRegistry.register(
            "ai_assistant_popup_file_chooser_${System.identityHashCode(this)}",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            completeFileChooser(result.resultCode, result.data)
        }
    }

    /**
     * Created on first use, either by a web permission request, a bridge call or the release done
     * when the popup is dismissed.
     */
    private val audioPermissionDelegate by lazy {
        WebAudioPermissionDelegate(
            activity = activity,
            requestRecordAudioPermission = requestRecordAudioPermission,
            captureStateListener = ::updateWebAudioCaptureState
        )
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_audio_web_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCenterAudioWebViewBinding.bind(popupImplView)
        // The reason is set before dismiss so that the close log shows user_click.
        binding.tvCenterCancel.setOnClickListener {
            dismissReason = "user_click"
            dismiss()
        }
        // Must run after the binding exists, because initWebView adds the WebView to
        // binding.linRobotWeb.
        initWebView()
    }

    override fun onShow() {
        super.onShow()
        Logger.i(TAG, "AI 助手弹窗已显示")
    }

    /**
     * 初始化 AI 助手 WebView。
     *
     * WebChromeClient 负责网页权限请求与文件选择，WebViewClient 负责加载状态与 Renderer 退出处理。
     */
    private fun initWebView(previousProfile: WebViewProfileManager.Instance? = null) {
        // On a rebuild after renderer loss, the previous profile is recreated; if recreate returns
        // null, a fresh "ai_popup" profile is used, as on first creation.
        val aiWebView = if (previousProfile != null) {
            WebViewProfileManager.recreate(activity, previousProfile) ?: WebViewProfileManager.create(activity, "ai_popup")
        } else {
            WebViewProfileManager.create(activity, "ai_popup")
        }
        aiWebView.setBackgroundColor(Color.TRANSPARENT)
        aiWebView.isFocusable = true
        aiWebView.isFocusableInTouchMode = true
        aiWebView.overScrollMode = WebView.OVER_SCROLL_NEVER

        aiWebView.settings.javaScriptEnabled = true
        aiWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        aiWebView.settings.apply {
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
            // Lets page media start playing without a tap inside the WebView.
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // Added before loadUrl at the end of this method, because an added JavaScript interface
        // only becomes visible to the page on the next load.
        addJsBridge(aiWebView)

        aiWebView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                // Returning true marks the message as handled, so the WebView does not log it
                // again by default.
                AuboWebConfig.dispatchConsoleMessage(consoleMessage)
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                // The delegate handles the page's permission requests, asks for the runtime
                // permission through requestRecordAudioPermission, and reports capture changes to
                // updateWebAudioCaptureState.
                audioPermissionDelegate.onPermissionRequest(request)
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest) {
                audioPermissionDelegate.onPermissionRequestCanceled(request)
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // showFileChooser always returns true, which tells the WebView that the app owns
                // the callback and will answer it.
                return showFileChooser(filePathCallback, fileChooserParams)
            }
        }

        aiWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Paired with markLoading in initWebView; the profile manager records the page as
                // ready once loading finishes.
                WebViewProfileManager.markReady(view, url)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures are logged; errors from subresources are ignored.
                if (request.isForMainFrame) {
                    Logger.e(TAG, "AI 助手页面加载失败: ${error.description}")
                }
            }

            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail
            ): Boolean {
                // The profile is read before markBroken and markDestroyed so it can still seed the
                // rebuild.
                val previousProfile = WebViewProfileManager.get(view)
                WebViewProfileManager.markBroken(view, "renderer_gone")
                dismissReason = "webview_render_process_gone"
                Logger.e(
                    TAG,
                    "AI 助手 WebView 渲染进程退出，didCrash=${detail.didCrash()}"
                )
                // 先摘除并销毁坏掉的 WebView，再决定重建还是关闭弹窗。
                binding.linRobotWeb.removeView(view)
                // The dead WebView is fully torn down and webView is cleared before any rebuild,
                // so later bridge calls never reach it.
                view.removeJavascriptInterface("steeringJsBridge")
                view.stopLoading()
                view.removeAllViews()
                WebViewProfileManager.markDestroyed(view)
                view.destroy()
                webView = null
                // If no profile is found or shouldRecreate refuses, for example after too many
                // rebuilds, the popup closes instead.
                if (previousProfile != null &&
                    WebViewProfileManager.shouldRecreate(previousProfile, "renderer_gone")
                ) {
                    initWebView(previousProfile)
                } else {
                    Logger.e(TAG, "AI 助手 Renderer 重建次数超限，降级关闭弹窗")
                    dismiss()
                }
                // Returning true tells the system the app handled the renderer loss; otherwise the
                // app process would be killed.
                return true
            }
        }

        // The field is set before loading, so bridge calls from the new page find this WebView.
        webView = aiWebView
        binding.linRobotWeb.addView(
            aiWebView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        WebViewProfileManager.markLoading(aiWebView, WebUrlProvider.ASSISTANT)
        aiWebView.loadUrl(WebUrlProvider.ASSISTANT)
    }

    private fun showFileChooser(
        callback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams
    ): Boolean {
        // Any older request is answered with null first, so a callback from an earlier request is
        // not left waiting.
        cancelPendingFileChooser()
        filePathCallback = callback
        Logger.i(TAG, "打开文件选择器: acceptTypes=${params.acceptTypes.contentToString()}, mode=${params.mode}")
        // If the launch fails, the callback is answered with null so the page sees a cancel; true
        // is still returned because the callback was answered.
        try {
            fileChooserLauncher.launch(WebFileChooserUtils.createOpenDocumentIntent(params))
        } catch (exception: ActivityNotFoundException) {
            Logger.e(TAG, "系统中没有可用的文件选择器: ${exception.message}")
            cancelPendingFileChooser()
        } catch (exception: RuntimeException) {
            Logger.e(TAG, "启动文件选择器失败: ${exception.message}")
            cancelPendingFileChooser()
        }
        return true
    }

    private fun completeFileChooser(resultCode: Int, data: Intent?) {
        // parseResult may give null, for example on cancel; null is passed on to the page as is
        // and logged as fileCount=0.
        val uriArray = WebFileChooserUtils.parseResult(activity, resultCode, data)
        Logger.i(TAG, "文件选择完成: resultCode=$resultCode, fileCount=${uriArray?.size ?: 0}")
        // If onDestroy already cancelled the request, no callback is waiting and the result is
        // dropped.
        val pendingCallback = filePathCallback
        pendingCallback?.onReceiveValue(uriArray)
        filePathCallback = null
    }

    private fun cancelPendingFileChooser() {
        val pendingCallback = filePathCallback
        pendingCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    /**
     * 注册 AI 助手 WebView 使用的 JsBridge。
     */
    private fun addJsBridge(targetWebView: WebView) {
        targetWebView.addJavascriptInterface(AiAssistantJsBridge(), "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
    }

    private inner class AiAssistantJsBridge {
        @JavascriptInterface
        fun webToNativeRpcBridge(queryAction: String) {
            Logger.d("webToNativeRpcBridge, queryAction: $queryAction")
            try {
                // Expects JSON such as {"id":"7","method":"...","params":{...}}; optString turns
                // missing keys into "", and for {"id":"7","action":"x"} the method becomes "x".
                val json = JSONObject(queryAction)
                val id: String = json.optString("id", "")

                val methodValue: CharSequence = json.optString("method", "")
                val method: String = if (methodValue.isBlank()) json.optString("action", "") else methodValue.toString()

                val params = json.optJSONObject("params")
                Logger.d(TAG, "收到 AI 助手 JsBridge: method=$method")

                when (method) {
                    BridgeMethod.GET_DEVICE_IP.methodName -> {
                        // If the WebView is gone, no response is sent and the page's request gets
                        // no reply.
                        webView?.let { rpcWebView ->
                            val deviceIPResp = AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
                            JsBridgeManager.sendResponse(
                                rpcWebView,
                                id,
                                method,
                                deviceIPResp
                            )
                        }
                    }

                    BridgeMethod.GET_MAP_SOURCE.methodName -> {
                        webView?.let { rpcWebView ->
                            JsBridgeManager.sendResponse(
                                rpcWebView,
                                id,
                                method,
                                AuboBridgeData.MapSourceData(AI_ASSISTANT_SOURCE)
                            )
                        }
                    }

                    BridgeMethod.CLOSE_AI_ASSISTANT_POPUP_VIEW.methodName -> {
                        dismissReason = "jsbridge_close"
                        // dismiss touches views, so it is sent to the UI thread.
                        activity.runOnUiThread { dismiss() }
                    }

                    BridgeMethod.UPDATE_AI_ASSISTANT_SESSION_ID.methodName -> {
                        val sessionIdString: String = getSessionId(json)
                        // A blank id, found in none of the places getSessionId checks, is logged
                        // and skipped, and the owner is not told.
                        if (sessionIdString.isBlank()) {
                            Logger.e(TAG, "AI 助手 sessionId 为空，忽略页面跳转")
                            return
                        }
                        activity.runOnUiThread { onSessionIdUpdated(sessionIdString) }
                    }

                    BridgeMethod.SET_WEB_AUDIO_RECORDING_ENABLED.methodName -> {
                        // Only a real JSON boolean passes the cast; a string "true" or the number
                        // 1 gives null and the call is ignored.
                        val enabled = params?.opt("enabled") as? Boolean
                        if (enabled == null) {
                            Logger.e(TAG, "Web 录音状态缺少合法的 params.enabled 参数")
                            return
                        }
                        activity.runOnUiThread {
                            Logger.i(TAG, "Web 录音状态更新: enabled=$enabled")
                            // Enabling only reports the new state; disabling goes through the
                            // delegate so the capture it holds is released.
                            if (enabled) {
                                updateWebAudioCaptureState(true)
                            } else {
                                audioPermissionDelegate.releaseAudioCapture()
                            }
                        }
                    }

                    BridgeMethod.TEXT_TO_SPEECH.methodName -> {
                        // With no live WebView the call ends here and nothing is spoken.
                        val targetWebView = webView ?: return
                        val request = GsonUtil.fromJson(
                            params?.toString(),
                            SystemTextToSpeechController.Request::class.java
                        )
                        // The reply is posted to the captured WebView, so it goes back on that
                        // view's thread to the page that asked.
                        systemTextToSpeechController.speak(request) { response ->
                            targetWebView.post {
                                JsBridgeManager.sendResponse(
                                    targetWebView,
                                    id,
                                    method,
                                    response
                                )
                            }
                        }
                    }

                    else -> {
                        Logger.w(TAG, "未处理的 AI 助手 JsBridge 方法: $method")
                    }
                }
            } catch (e: Throwable) {
                // Every error, including malformed JSON, is logged and swallowed, so nothing is
                // thrown back into the bridge thread.
                Logger.e(TAG, "AI 助手 JsBridge 消息处理失败: ${e.message}")
            }
        }

        /**
         * 统一解析 AI 助手页面上报的 sessionId。
         *
         * 依次从 params、data 和根节点读取 sessionId。
         */
        private fun getSessionId(json: JSONObject): String {
            // The first non-blank value wins, checked in this order: params, then data, then the
            // root; for example, params.sessionId "" and data.sessionId "abc" gives "abc", and if
            // all three are blank the result is "".
            val sessionIdStringFromParams: String? = json.optJSONObject("params")?.optString("sessionId", "")
            if (!sessionIdStringFromParams.isNullOrBlank()) return sessionIdStringFromParams
            val sessionIdStringFromData: String? = json.optJSONObject("data")?.optString("sessionId", "")
            return (sessionIdStringFromData ?: "").ifBlank { json.optString("sessionId", "") }
        }
    }

    /**
     * Called by the delegate and by the bridge; enabling clears the cleanup flag, so the next
     * dismiss or destroy releases capture again.
     */
    private fun updateWebAudioCaptureState(enabled: Boolean) {
        if (enabled) {
            webAudioCleanupCompleted = false
        }
        onWebAudioCaptureChanged(enabled)
    }

    private fun releaseWebAudioCaptureIfNeeded() {
        // The first call releases capture; later calls return at once until capture is enabled
        // again.
        if (webAudioCleanupCompleted) return
        webAudioCleanupCompleted = true
        audioPermissionDelegate.releaseAudioCapture()
    }

    /**
     * Public close path for owners that open the assistant page; it sets its own reason before
     * dismissing.
     */
    fun dismissForPageNavigation() {
        dismissReason = "navigate_to_ai_assistant_page"
        dismiss()
    }

    override fun onDismiss() {
        Logger.i(TAG, "AI 助手弹窗关闭，reason=$dismissReason")
        // Audio is released before the base class finishes dismissing; onDestroy calls this again,
        // but the flag makes that second call do nothing.
        releaseWebAudioCaptureIfNeeded()
        super.onDismiss()
    }

    override fun onDestroy() {
        Logger.i(TAG, "AI 助手弹窗销毁，reason=$dismissReason")
        releaseWebAudioCaptureIfNeeded()
        // The pending callback is answered before the launcher is unregistered, since no result
        // can reach completeFileChooser after that.
        cancelPendingFileChooser()
        fileChooserLauncher.unregister()
        // The controller is released only if it was ever created, so no controller is built just
        // to be destroyed.
        if (systemTextToSpeechControllerDelegate.isInitialized()) {
            systemTextToSpeechController.release()
        }
        webView?.let { assistantWebView ->
            WebViewProfileManager.markDestroyed(assistantWebView)
            binding.linRobotWeb.removeView(assistantWebView)
            assistantWebView.removeJavascriptInterface("steeringJsBridge")
            assistantWebView.stopLoading()
            assistantWebView.loadUrl("about:blank")
            assistantWebView.removeAllViews()
            assistantWebView.destroy()
        }
        webView = null
        _binding = null
        // The owner is told last, after the WebView and binding are cleared, and before the base
        // class destroys the popup.
        onPopupDestroyed()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "AiAssistantPopup"
        private const val AI_ASSISTANT_SOURCE = 13
    }
}
