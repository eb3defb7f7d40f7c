/*
 * Hosts a web assistant page in a WebView built through WebViewProfileManager and connects it to
 * app features: a JavaScript bridge, microphone permission, file picking and system
 * text-to-speech. initView waits for the feature flag's LiveData to report availability, and only
 * then does initWebView build, configure and load the WebView. A session id that arrives as a
 * fragment result is held in pendingSessionId until onPageFinished marks the page ready, and then
 * it is pushed to the page. Page requests reach AiAssistantJsBridge, are dispatched by method name
 * and answered on the WebView that was current when they arrived. A crashed renderer tears the
 * WebView down and may rebuild it from its old profile; onDestroyView releases audio, speech, any
 * pending picker and the WebView.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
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

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.config.AppFeatureConfig
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.app.util.SystemTextToSpeechController
import cn.galritra.agv_landscape.app.util.WebFileChooserUtils
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.databinding.FragmentRobotAiAssistantBinding
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.auboweb.AuboWebConfig
import cn.galritra.auboweb.WebViewProfileManager
import cn.galritra.baseframe.util.Logger
import cn.galritra.voicewake.WebAudioPermissionDelegate

import org.json.JSONObject

/**
 * AI 助手页面容器。
 *
 * 使用独立 WebView profile 加载 AI 助手页面，Fragment 只负责 App 侧能力接线与注入。
 */
class RobotAiAssistantFragment : BaseFragment<TestViewModel, FragmentRobotAiAssistantBinding>() {

    companion object {
        private const val TAG = "RobotAiAssistant"

        // 地图数据源
        private const val AI_ASSISTANT_SOURCE = 14

        /**
         * These keys are public so another fragment can send a session id: it sets a result under
         * SESSION_RESULT_KEY on the same parent FragmentManager, with the id stored under
         * SESSION_ID_KEY.
         */
        const val SESSION_ID_KEY = "sessionId"
        const val SESSION_RESULT_KEY = "robotAiAssistant.session"

        fun newInstance() = RobotAiAssistantFragment()
    }

    /**
     * At most one WebView is attached at a time. The field is null before the feature becomes
     * available, after a renderer crash tear-down and after onDestroyView, and initWebView uses it
     * as a guard against building a second one.
     */
    private var webView: WebView? = null
    /**
     * Set only by onPageFinished and cleared whenever the WebView is destroyed, so a session id
     * waits for the next completed load.
     */
    private var isPageReady = false
    /**
     * Keeps the latest undelivered session id; a newer id overwrites an older one that has not
     * been sent, and the field is cleared only after sendEvent.
     */
    private var pendingSessionId: String? = null
    /**
     * Starts true because no capture is active yet, so onDestroyView reports false to the activity
     * only if the last reported state was active.
     */
    private var webAudioCaptureReleased = true
    /**
     * Callers waiting on the same system permission dialog; every one of them receives that
     * dialog's result.
     */
    private val recordAudioPermissionCallbacks = mutableListOf<(Boolean) -> Unit>()
    private var systemTextToSpeechController: SystemTextToSpeechController? = null
    private val recordAudioPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val callbacks = recordAudioPermissionCallbacks.toList()
            // The list is copied and cleared before the callbacks run, so a callback that asks
            // again starts with an empty list and opens a new dialog.
            recordAudioPermissionCallbacks.clear()
            callbacks.forEach { callback ->
                callback(granted)
            }
        }
    /**
     * Hands the picker's result to completeFileChooser, which answers the callback stored by
     * showFileChooser.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            completeFileChooser(result.resultCode, result.data)
        }

    // 文件选择器回调
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Lazy because requireActivity would throw during construction; the first permission request
     * or the first releaseAudioCapture call, in onPause for example, creates the delegate.
     */
    private val audioPermissionDelegate by lazy {
        // WebView 的麦克风权限请求转交给本 Fragment 的运行时权限申请。
        WebAudioPermissionDelegate(
            requireActivity(),
            ::requestRecordAudioPermission,
            { active ->
                Logger.d(TAG, "AI 助手 WebView 录音状态: $active")
                // Each capture change from the delegate is recorded and forwarded to the main
                // activity.
                updateMainVoiceWakeCaptureState(active)
            },
        )
    }

    /**
     * Creates the controller on the first text-to-speech request and caches it; onDestroyView
     * releases it and sets it to null, so a new view gets a new controller.
     */
    private fun getSystemTextToSpeechController(): SystemTextToSpeechController {
        return systemTextToSpeechController
            ?: SystemTextToSpeechController(requireContext(), TAG).also {
                systemTextToSpeechController = it
            }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The listener is tied to viewLifecycleOwner, so it stops when the view is destroyed; ids
        // that are null or blank are ignored.
        parentFragmentManager.setFragmentResultListener(SESSION_RESULT_KEY, viewLifecycleOwner) { _, result ->
            val sessionId = result.getString(SESSION_ID_KEY).orEmpty()
            if (sessionId.isBlank()) return@setFragmentResultListener
            pendingSessionId = sessionId
            // If the page is not loaded yet, the dispatch returns early and the id stays pending
            // until onPageFinished.
            dispatchPendingSessionId()
        }
        // AI 助手功能可用后才初始化 WebView。
        AppFeatureConfig.aiAssistantAvailableLiveData.observe(viewLifecycleOwner) { available ->
            if (available == true) {
                // The LiveData can report true more than once, and the null check on webView
                // inside initWebView makes every repeat a no-op.
                initWebView()
            }
        }
    }

    /**
     * After a renderer crash, previous is the profile of the WebView that died, and the new one is
     * recreated from it; if recreate returns null, a fresh "ai_page" profile is used instead.
     */
    private fun initWebView(previous: WebViewProfileManager.Instance? = null) {
        if (!AppFeatureConfig.isAiAssistantAvailable || webView != null) return
        val context = requireContext()
        val webView = if (previous != null) {
            WebViewProfileManager.recreate(context, previous) ?: WebViewProfileManager.create(context, "ai_page")
        } else {
            WebViewProfileManager.create(context, "ai_page")
        }
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        // 禁用越界滚动效果
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        // JavaScript is required for the page to call the steeringJsBridge interface.
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        with(webView.settings) {
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            // 允许页面在非用户手势下播放媒体。
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // The interface is added before loadUrl so it already exists when the assistant page's
        // scripts run.
        addJsBridge(webView)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                AuboWebConfig.dispatchConsoleMessage(consoleMessage)
                // Returning true marks the message as handled, so WebView's default console
                // logging is skipped.
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest) {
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
                // showFileChooser always returns true; it answers the callback with null itself
                // when the picker cannot be started.
                return showFileChooser(filePathCallback, fileChooserParams)
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The ready flag has to be set before the dispatch, or a pending session id would
                // stay queued.
                isPageReady = true
                WebViewProfileManager.markReady(view, url)
                dispatchPendingSessionId()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Failures of subresources are ignored; only a failure of the page itself is
                // logged.
                if (request.isForMainFrame) {
                    Logger.e(TAG, "AI 助手页面加载失败: ${error.description}")
                }
            }

            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail
            ): Boolean {
                // The profile is read before the WebView is marked broken and destroyed, because
                // it is needed to decide on a rebuild and to perform it.
                val profile = WebViewProfileManager.get(view)
                WebViewProfileManager.markBroken(view, "renderer_gone")
                Logger.e(TAG, "AI 助手 WebView 渲染进程退出")
                audioPermissionDelegate.releaseAudioCapture()
                mBind.linRobotAiWeb.removeView(view)
                view.removeJavascriptInterface("steeringJsBridge")
                view.stopLoading()
                view.removeAllViews()
                WebViewProfileManager.markDestroyed(view)
                view.destroy()
                // Clearing the field lets the webView == null guard in initWebView pass for the
                // rebuild.
                this@RobotAiAssistantFragment.webView = null
                isPageReady = false
                // If no profile is found or shouldRecreate refuses, no new WebView is built until
                // initWebView runs again. Returning true tells the system the crash was handled,
                // so the app process is not killed.
                if (profile?.let { WebViewProfileManager.shouldRecreate(it, "renderer_gone") } == true) {
                    initWebView(profile)
                } else {
                    Logger.e(TAG, "AI 助手 Renderer 重建次数超限，停止自动重建")
                }
                return true
            }
        }

        this.webView = webView
        mBind.linRobotAiWeb.addView(webView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // The profile is marked as loading before the navigation starts, and onPageFinished later
        // marks it ready.
        WebViewProfileManager.markLoading(webView, WebUrlProvider.ASSISTANT)
        webView.loadUrl(WebUrlProvider.ASSISTANT)
    }

    /**
     * Only one picker callback is kept. Any older one still waiting is answered with null first,
     * so the page that asked earlier is never left blocked.
     */
    private fun showFileChooser(
        callback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams,
    ): Boolean {
        // 先取消尚未完成的旧回调。
        cancelPendingFileChooser()
        filePathCallback = callback

        Logger.i(
            TAG,
            "打开文件选择器: acceptTypes=${params.acceptTypes.contentToString()}, mode=${params.mode}",
        )
        try {
            fileChooserLauncher.launch(WebFileChooserUtils.createOpenDocumentIntent(params))
        } catch (exception: ActivityNotFoundException) {
            Logger.e(TAG, "系统中没有可用的文件选择器: ${exception.message}")
            // Any launch failure also answers the callback with null, so the page's file input
            // ends as if the user had cancelled.
            cancelPendingFileChooser()
        } catch (exception: RuntimeException) {
            Logger.e(TAG, "启动文件选择器失败: ${exception.message}")
            cancelPendingFileChooser()
        }
        return true
    }

    private fun completeFileChooser(
        resultCode: Int,
        data: Intent?,
    ) {
        // If the fragment is detached, context is null and the page receives null, which counts as
        // a cancel, and the log shows fileCount=0.
        val uris = context?.let { WebFileChooserUtils.parseResult(it, resultCode, data) }
        Logger.i(TAG, "文件选择完成: resultCode=$resultCode, fileCount=${uris?.size ?: 0}")
        filePathCallback?.onReceiveValue(uris)
        // The callback is answered once and then dropped, so a later cancel cannot answer it a
        // second time.
        filePathCallback = null
    }

    private fun cancelPendingFileChooser() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    private fun addJsBridge(webView: WebView) {
        // The name must match the one removed in onRenderProcessGone and onDestroyView.
        webView.addJavascriptInterface(AiAssistantJsBridge(), "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
    }

    private inner class AiAssistantJsBridge {

        /**
         * Called by page JavaScript on a WebView background thread. The message is a JSON object
         * with id, method (or action when method is blank) and an optional params object.
         */
        @JavascriptInterface
        fun webToNativeRpcBridge(queryAction: String) {
            Logger.d("webToNativeRpcBridge, queryAction: ${queryAction}")
            runCatching {
                val queryJson = JSONObject(queryAction)
                val eventId = queryJson.optString("id", "")
                val method = queryJson.optString("method", "")
                    .ifBlank { queryJson.optString("action", "") }
                val params = queryJson.optJSONObject("params")
                // runCatching is inline, so this return leaves the whole method without a reply
                // when no WebView is attached.
                val currentWebView = webView ?: return

                when (method) {
                    BridgeMethod.GET_DEVICE_IP.methodName -> {
                        // Replies at once with the stored AMR address, echoing the request's id
                        // and method so the page can match the reply.
                        JsBridgeManager.sendResponse(
                            webView = currentWebView,
                            id = eventId,
                            method = method,
                            params = AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
                        )
                    }

                    BridgeMethod.GET_MAP_SOURCE.methodName -> {
                        // Always replies with the fixed AI_ASSISTANT_SOURCE value.
                        JsBridgeManager.sendResponse(
                            webView = currentWebView,
                            id = eventId,
                            method = method,
                            params = AuboBridgeData.MapSourceData(AI_ASSISTANT_SOURCE)
                        )
                    }

                    BridgeMethod.SET_WEB_AUDIO_RECORDING_ENABLED.methodName -> {
                        // Only a JSON boolean is accepted: {"enabled":"true"} or {"enabled":1}
                        // fails the cast, is logged and changes nothing.
                        val enabled = params?.opt("enabled") as? Boolean
                        if (enabled == null) {
                            Logger.e(TAG, "Web 录音状态缺少合法的 params.enabled 参数")
                            return
                        }
                        // Enabling only reports the capture as active; disabling goes through the
                        // delegate's release, which also covers a stream it opened.
                        activity?.runOnUiThread {
                            Logger.i(TAG, "Web 录音状态更新: enabled=$enabled")
                            if (enabled) {
                                updateMainVoiceWakeCaptureState(true)
                            } else {
                                audioPermissionDelegate.releaseAudioCapture()
                            }
                        }
                    }

                    BridgeMethod.TEXT_TO_SPEECH.methodName -> {
                        // params is turned back into a JSON string and parsed into the
                        // controller's request type; when params is missing, null is passed to the
                        // parser.
                        val request = GsonUtil.fromJson(
                            params?.toString(),
                            SystemTextToSpeechController.Request::class.java,
                        )
                        // The controller is only touched on the UI thread, and only while this
                        // WebView is still the attached one.
                        activity?.runOnUiThread {
                            if (webView !== currentWebView) return@runOnUiThread
                            // The reply is posted to the same WebView that received the request,
                            // echoing its id and method.
                            getSystemTextToSpeechController().speak(request) { response ->
                                currentWebView.post {
                                    JsBridgeManager.sendResponse(
                                        webView = currentWebView,
                                        id = eventId,
                                        method = method,
                                        params = response,
                                    )
                                }
                            }
                        }
                    }

                    else -> {
                        // Unknown methods are only logged, and the page gets no reply for that id.
                        Logger.w(TAG, "未处理的 AI 助手 JsBridge 方法: $method")
                    }
                }
            }.onFailure { throwable ->
                Logger.e(TAG, "AI 助手 JsBridge 消息处理失败: ${throwable.message}")
            }
        }
    }

    /**
     * Delivery needs a pending id, an attached WebView and a finished page load. Both the result
     * listener and onPageFinished call this, so whichever of them happens last sends the id.
     */
    private fun dispatchPendingSessionId() {
        val sessionId = pendingSessionId ?: return
        val currentWebView = webView ?: return
        if (!isPageReady) return
        JsBridgeManager.sendEvent(
            webView = currentWebView,
            eventName = BridgeMethod.UPDATE_AI_ASSISTANT_SESSION_ID.methodName,
            data = AuboBridgeData.AiAssistantSessionData(sessionId),
        )
        pendingSessionId = null
    }

    /**
     * The field is updated even when the host is not RobotMainActivity, in which case nobody else
     * is told.
     */
    private fun updateMainVoiceWakeCaptureState(active: Boolean) {
        webAudioCaptureReleased = !active
        (activity as? RobotMainActivity)?.setAiAssistantWebAudioCaptureActive(active)
    }

    /**
     * Also serves as the delegate's permission requester. With no context it answers false, and
     * with permission already granted it answers true at once. Otherwise the callback is queued
     * and only the first one queued opens the dialog: two requests made before the user answers
     * share one dialog, and both get its result.
     */
    fun requestRecordAudioPermission(callback: (Boolean) -> Unit) {
        val context = context ?: run {
            callback(false)
            return
        }
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callback(true)
            return
        }
        recordAudioPermissionCallbacks.add(callback)
        if (recordAudioPermissionCallbacks.size == 1) {
            recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    override fun onResume() {
        super.onResume()
        // Without the feature there is no WebView, so nothing is resumed.
        if (!AppFeatureConfig.isAiAssistantAvailable) return
        webView?.onResume()
    }

    override fun onPause() {
        // 页面暂停时释放录音流。
        webView?.onPause()
        // Releasing capture on pause means the microphone is never held while the fragment is in
        // the background.
        audioPermissionDelegate.releaseAudioCapture()
        super.onPause()
    }

    override fun onDestroyView() {
        // Clearing the waiters first means a permission result that arrives after the view is gone
        // calls no callback.
        recordAudioPermissionCallbacks.clear()
        cancelPendingFileChooser()
        isPageReady = false
        audioPermissionDelegate.releaseAudioCapture()
        systemTextToSpeechController?.release()
        systemTextToSpeechController = null
        // The activity is told capture ended only if the last state reported to it was active.
        if (!webAudioCaptureReleased) {
            updateMainVoiceWakeCaptureState(false)
        }
        val oldWebView = webView
        if (oldWebView != null) {
            // Marked destroyed before tear-down, the same way as in onRenderProcessGone.
            WebViewProfileManager.markDestroyed(oldWebView)
            // 移除并销毁 WebView，避免页面生命周期结束后残留回调。
            mBind.linRobotAiWeb.removeView(oldWebView)
            oldWebView.removeJavascriptInterface("steeringJsBridge")
            oldWebView.stopLoading()
            oldWebView.loadUrl("about:blank")
            oldWebView.removeAllViews()
            oldWebView.destroy()
        }
        // Cleared so that a new view can build a fresh WebView through initWebView's guard.
        webView = null
        super.onDestroyView()
    }
}
