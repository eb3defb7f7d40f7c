package cn.galritra.agv_landscape.app.base

import android.os.SystemClock

/**
 * 重连 UI 闸门：置位后的窗口期内 [isSuppressed] 返回 true。
 */
object ReconnectUiGate {
    @Volatile
    private var until: Long = 0L

    /** 默认 5 秒。 */
    fun suppress(ms: Long = 5_000L) {
        // Later calls replace the deadline, even shortening it; uptime ignores wall-clock changes.
        until = SystemClock.uptimeMillis() + ms
    }

    fun isSuppressed(): Boolean = SystemClock.uptimeMillis() < until
}
