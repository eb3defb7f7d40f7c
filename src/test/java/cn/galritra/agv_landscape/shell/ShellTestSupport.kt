package cn.galritra.agv_landscape.shell

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 8000, message: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $message")
        Thread.sleep(20)
    }
}

/** The popup of type [T] shown over [activity], if any. */
inline fun <reified T : android.view.View> popupOver(activity: android.app.Activity): T? =
    (activity.window.decorView as android.view.ViewGroup).let { decor ->
        (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<T>().firstOrNull()
    }
