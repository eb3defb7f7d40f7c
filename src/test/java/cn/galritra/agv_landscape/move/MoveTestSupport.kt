package cn.galritra.agv_landscape.move

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import standin.robot.RecordedRequest
import standin.robot.StandInRobot

/** Runs the main looper, moving its clock on, until [condition] holds or [timeoutMs] of real time passes. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return true
        Thread.sleep(50)
    }
    return condition()
}

/** The first request the robot received at [path], running the main looper while it waits. */
fun StandInRobot.request(path: String, timeoutMs: Long = 10_000): RecordedRequest? {
    waitUntil(timeoutMs) { requests(path).any { it.path == path } }
    return requests(path).firstOrNull { it.path == path }
}

/** A finger put down on (true) or lifted from (false) the view. */
fun View.touch(down: Boolean) {
    val t = SystemClock.uptimeMillis()
    val e = MotionEvent.obtain(t, t, if (down) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP, 1f, 1f, 0)
    dispatchTouchEvent(e)
    e.recycle()
}

/** The first shown view of [type] in the activity's window (popups included). */
fun <T : View> FragmentActivity.findShown(type: Class<T>): T? = find(window.decorView, type)

@Suppress("UNCHECKED_CAST")
private fun <T : View> find(view: View, type: Class<T>): T? {
    if (type.isInstance(view) && view.isShown) return view as T
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
    return null
}
