package cn.galritra.agv_landscape.mapedit

import android.webkit.ValueCallback
import android.webkit.WebView
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Keeps every script the app evaluates, with its WebView (the robot screen's home map gets the
 * robot's pose too, so the editor's messages are told apart by their WebView).
 */
@Implements(WebView::class)
class EditorWebViewShadow : ShadowWebView() {
    @RealObject
    private lateinit var real: WebView

    @Implementation
    public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += real to script
        super.evaluateJavascript(script, callback)
    }

    companion object {
        val scripts = CopyOnWriteArrayList<Pair<WebView, String>>()

        /** The messages the app handed to [webView]'s page through nativeToWebRpcBridge, oldest first. */
        fun sentTo(webView: WebView): List<JSONObject> = scripts.filter { it.first === webView }.mapNotNull { (_, script) ->
            val at = script.indexOf(".nativeToWebRpcBridge(")
            if (at < 0) null else runCatching {
                JSONObject(JSONTokener(script.substring(at + ".nativeToWebRpcBridge(".length)).nextValue() as String)
            }.getOrNull()
        }
    }
}
