package cn.galritra.agv_landscape.home

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (its clock too) until [condition] holds, failing after [timeoutMs]. */
internal fun waitUntil(message: String, timeoutMs: Long = 8000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $message")
        Thread.sleep(20)
    }
}

/** The popup shown last, over the activity. */
internal fun Activity.topPopup(): BasePopupView? =
    (window.decorView as ViewGroup).children.filterIsInstance<BasePopupView>().lastOrNull()

/** The title of the common popup shown last. */
internal fun Activity.topPopupTitle(): String? =
    topPopup()?.takeIf { it.isShow }?.findViewById<TextView>(R.id.tv_center_input_title)?.text?.toString()

/** Whether the licence reminder (its button "activate") is the popup shown last. */
internal fun Activity.licenceReminderShown(): Boolean =
    topPopup()?.findViewById<TextView>(R.id.tv_center_input_confirm)?.text?.toString() == getString(R.string.license_activate)

/**
 * EventBus's main-thread poster waits for its own message on the main looper. Robolectric drops queued
 * messages between tests, so one dropped there by any earlier test leaves every later MAIN event
 * undelivered: a message sent to the poster drains its queue and lets it post again.
 */
internal fun restartEventBusMainPoster() {
    val poster = EventBus::class.java.getDeclaredField("mainThreadPoster")
        .apply { isAccessible = true }.get(EventBus.getDefault()) as Handler
    poster.sendMessage(poster.obtainMessage())
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Ends the activities an earlier test in this JVM left started (they are still EventBus subscribers,
 * which BaseActivity leaves in onStop). Their collectors would otherwise take the one-shot popup
 * edges of PopupGate, whose keys are global, and show the popup on a screen no one looks at.
 */
internal fun endActivitiesLeftStarted() {
    val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber")
        .apply { isAccessible = true }.get(EventBus.getDefault()) as Map<*, *>
    subscribers.keys.filterIsInstance<ComponentActivity>().forEach {
        (it.lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The robot connection outlives the activity. Closes it and runs what it left on the main looper:
 * Robolectric drops queued messages between tests, which would leave EventBus's main-thread poster
 * waiting forever on one of them.
 */
internal fun closeRobotConnection() {
    DeviceConnectManager.stopPingPang()
    Thread.sleep(200)
    shadowOf(Looper.getMainLooper()).idle()
}
