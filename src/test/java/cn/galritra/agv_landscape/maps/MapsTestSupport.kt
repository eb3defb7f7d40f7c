package cn.galritra.agv_landscape.maps

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import org.robolectric.Shadows.shadowOf
import standin.robot.StandInRobot

/** The shared stand-in robot, with the app pointed at it and its request log emptied. */
fun connectedRobot(): StandInRobot = StandInRobot.shared().also {
    RobotConnectionStore.save("127.0.0.1", "stand-in")
    it.clearRecords()
}

/** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
fun waitUntil(message: String, timeoutMs: Long = 8000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $message")
        Thread.sleep(20)
    }
}

/** Every view under [root] (itself included), depth first. */
fun allViews(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** The last shown view of the window with [id] (a popup over the screen comes after the screen). */
fun Activity.lastView(id: Int): View =
    allViews(window.decorView).last { it.id == id && it.isShown }

/** The shown text view reading exactly [text]. */
fun Activity.textView(text: String): TextView =
    allViews(window.decorView).filterIsInstance<TextView>().last { it.text.toString() == text && it.isShown }

/** The list row (the RecyclerView's child) that shows [text]. */
fun Activity.row(text: String): View {
    var v: View = textView(text)
    while ((v.parent as View) !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
    return v
}

/** Waits for a shown view with [id] (e.g. in a popup that is opening) and clicks it. */
fun Activity.click(id: Int) {
    waitUntil("view ${resources.getResourceEntryName(id)}") { runCatching { lastView(id) }.isSuccess }
    lastView(id).performClick()
}

/** Waits until the latest toast reads [text]. */
fun waitForToast(text: String) =
    waitUntil("toast \"$text\"") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == text }

/**
 * EventBus hands MAIN-thread events to one Handler and sends it a new message only while it is idle.
 * Robolectric clears the main looper between tests; a message cleared that way leaves the handler
 * marked busy, and no later robot frame reaches an activity. Marking it idle lets the next post send.
 */
fun freeEventBusMainPoster() {
    val bus = org.greenrobot.eventbus.EventBus.getDefault()
    val poster = bus.javaClass.getDeclaredField("mainThreadPoster").apply { isAccessible = true }.get(bus)
    poster.javaClass.getDeclaredField("handlerActive").apply { isAccessible = true }.setBoolean(poster, false)
}
