package cn.galritra.agv_landscape.tabs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Keeps every script the app evaluates in a WebView (the stock shadow keeps only the last). */
@Implements(WebView::class)
class RecordingWebViewShadow : ShadowWebView() {
    @Implementation
    public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }

    companion object {
        val scripts = CopyOnWriteArrayList<String>()

        /** The messages the app handed to the page's `bridgeFunction` (e.g. nativeToWebRpcBridge), oldest first. */
        fun sentToPage(bridgeFunction: String = "nativeToWebRpcBridge"): List<JSONObject> = scripts.flatMap { script ->
            Regex("\\.$bridgeFunction\\(").findAll(script).mapNotNull { m ->
                val arg = runCatching { JSONTokener(script.substring(m.range.last + 1)).nextValue() }.getOrNull()
                when (arg) {
                    is String -> runCatching { JSONObject(arg) }.getOrNull()
                    is JSONObject -> arg
                    else -> null
                }
            }.toList()
        }

        /** The messages sent to the page with `"method": method`. */
        fun sentToPage(method: String, bridgeFunction: String): List<JSONObject> =
            sentToPage(bridgeFunction).filter { it.optString("method") == method }
    }
}

/** Runs the main looper, moving its clock on, until [condition] holds or [timeoutMs] of real time passes. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (condition()) return true
        Thread.sleep(30)
    }
    return condition()
}

@Suppress("UNCHECKED_CAST")
fun <T : Fragment> FragmentActivity.page(type: Class<T>): T =
    supportFragmentManager.fragments.first { type.isInstance(it) } as T

/** The first view of [type] in the activity's window (popups included). */
fun <T : View> FragmentActivity.findView(type: Class<T>): T? = find(window.decorView, type)

@Suppress("UNCHECKED_CAST")
private fun <T : View> find(view: View, type: Class<T>): T? {
    if (type.isInstance(view) && view.isShown) return view as T
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
    return null
}

/**
 * The bridge managers refill their 50-message token buckets from a looper task started once per
 * process; Robolectric clears the main looper between tests, which ends that task. A full bucket
 * keeps later tests' messages from waiting for a refill that no longer comes.
 */
fun openBridgeTokenBuckets() {
    listOf(
        cn.galritra.agv_landscape.app.bridge.JsBridgeManager,
        cn.galritra.agv_landscape.app.bridge.WebScopeJsBridgeManager,
    ).forEach { manager ->
        manager.javaClass.getDeclaredField("tokens").apply { isAccessible = true }.setInt(manager, Int.MAX_VALUE / 2)
    }
}
