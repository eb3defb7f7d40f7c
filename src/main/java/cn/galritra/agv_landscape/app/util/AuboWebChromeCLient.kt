/*
 * Hands a WebView file chooser request to the activity: the page's callback is stored,
 * WebFileChooserUtils builds the Intent, and deliver answers the callback on the UI thread only
 * while it is still the pending request.
 */
package cn.galritra.agv_landscape.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import cn.galritra.auboweb.WebChromeClient

/**
 * 任务页 WebView 的 ChromeClient：网页请求选择文件时，把选择 Intent 交给 [onFileChooser] 启动，
 * 选择结果通过 deliver 回调交回网页。同一时间只保留一个待回复的选择请求。
 */
class AuboWebChromeCLient(
    private val onFileChooser: (intent: Intent, deliver: (Array<Uri>?) -> Unit) -> Unit,
    private val activity: Activity,
) : WebChromeClient() {

    private var pendingCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        // An older request still waiting is answered with null before this one replaces it.
        cancelPending()
        pendingCallback = filePathCallback
        val intent = WebFileChooserUtils.createOpenDocumentIntent(fileChooserParams)
        try {
            onFileChooser(intent) { uris ->
                activity.runOnUiThread {
                    // 只回复仍在等待的那一次请求
                    if (pendingCallback === filePathCallback) {
                        pendingCallback = null
                        filePathCallback.onReceiveValue(uris)
                    }
                }
            }
        } catch (e: RuntimeException) {
            // If launching throws, the page is answered with null at once instead of waiting.
            cancelPending()
        }
        // true claims the request, so the page waits for filePathCallback.
        return true
    }

    /** 以“未选择”回复尚未完成的选择请求，网页才能再次打开选择器。 */
    fun cancelPending() {
        pendingCallback?.onReceiveValue(null)
        pendingCallback = null
    }
}
