package cn.galritra.agv_landscape.mapother

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.tabs.openBridgeTokenBuckets
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import standin.robot.StandInRobot

/**
 * The shared stand-in robot, with the app pointed at it and its records emptied. The bridge's token
 * buckets are refilled: their refill tick lives on a main looper that Robolectric clears between tests.
 */
fun connectedRobot(): StandInRobot = StandInRobot.shared().also {
    RobotConnectionStore.save("127.0.0.1", "stand-in")
    it.clearRecords()
    PageInbox.scripts.clear()
    openBridgeTokenBuckets()
}

/** Opens the robot WebSocket (8186) the way the app does after connecting, and waits until it is up. */
fun openRobotSocket() {
    DeviceConnectManager.startConnect()
    waitUntil("the robot WebSocket") { WebSocketPingPong.sendMessage("{\"type\":7}") }
}

/** Runs the main looper (and its clock) until [condition] holds, failing after [timeoutMs]. */
fun waitUntil(message: String, timeoutMs: Long = 8000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $message")
        Thread.sleep(20)
    }
}

/** Runs the main looper for a frame, so views just shown or hidden are laid out. */
fun laidOut() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

/** Every view under [root] (itself included), depth first. */
fun allViews(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** The last shown view with [id] (a popup over the screen comes after the screen). */
fun Activity.shownView(id: Int): View = allViews(window.decorView).last { it.id == id && it.isShown }

/** Whether a shown text view reads exactly [text]. */
fun Activity.shows(text: String): Boolean =
    allViews(window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

/** The shown text view reading exactly [text]. */
fun Activity.textView(text: String): TextView =
    allViews(window.decorView).filterIsInstance<TextView>().last { it.isShown && it.text.toString() == text }

/** Presses [view] (ACTION_DOWN) or releases it (ACTION_UP), as a finger does. */
fun touch(view: View, down: Boolean) {
    val now = SystemClock.uptimeMillis()
    val event = MotionEvent.obtain(now, now, if (down) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP, 1f, 1f, 0)
    view.dispatchTouchEvent(event)
    event.recycle()
}

/** The activity that [activity] (or the app) asked to start last. */
fun startedIntent(activity: Activity): Intent? =
    shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * Plays the map page's part of the older bridge: the page calls `steeringJsBridge.postMessage` with
 * `{action, code, id, response, data}`, where data is the JSON text of its payload.
 */
fun pageMessage(action: String, data: Any? = null): String = JSONObject().apply {
    put("action", action)
    put("code", 0)
    put("id", "1")
    put("response", "")
    put("data", when (data) { null -> ""; is String -> data; else -> com.google.gson.Gson().toJson(data) })
}.toString()

/**
 * Records every script native code runs in a WebView: what the app sends the map page. Robolectric
 * runs no JavaScript, so the tests read the page's inbox from here.
 */
@Implements(WebView::class)
class PageInbox : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
        script?.let { scripts += it }
        super.evaluateJavascript(script, callback)
    }

    companion object {
        val scripts = CopyOnWriteArrayList<String>()

        /** The params of every event [method] sent to the page so far, oldest first (JSON text is parsed). */
        fun events(method: String): List<JsonElement> = scripts.mapNotNull { script ->
            val literal = script.substringAfter("nativeToWebRpcBridge(", "").substringBefore(");}catch")
            if (literal.isEmpty()) return@mapNotNull null
            val call = JsonParser.parseString(JSONTokener(literal).nextValue() as String).asJsonObject
            if (call.get("method")?.asString != method) return@mapNotNull null
            val params = call.get("params") ?: return@mapNotNull JsonObject()
            if (params.isJsonPrimitive && params.asJsonPrimitive.isString) {
                runCatching { JsonParser.parseString(params.asString) }.getOrDefault(params)
            } else params
        }

        /** Waits for the event [method] and returns the params of its latest copy. */
        fun await(method: String): JsonElement {
            waitUntil("the page event $method") { events(method).isNotEmpty() }
            return events(method).last()
        }
    }
}
