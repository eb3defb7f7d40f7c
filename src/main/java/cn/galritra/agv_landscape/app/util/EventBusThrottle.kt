/*
 * Posts an event to the default EventBus only if over 100 ms have passed since the last one it
 * posted; all callers share one timer.
 */
package cn.galritra.agv_landscape.app.util

import org.greenrobot.eventbus.EventBus

/**
 * 以每 100毫秒最多一次发送EventBus事件，用于降低控件刷新频率，通讯照样进行
 */
object EventBusThrottle {

    private var lastEventTime: Long = 0
    private const val THROTTLE_INTERVAL = 100L // 100毫秒

    fun post(event: Any) {

        val currentTime = System.currentTimeMillis()
        // Strict comparison: an event exactly 100 ms later is dropped, and dropped events are
        // discarded, not queued.
        if (currentTime - lastEventTime > THROTTLE_INTERVAL) {
            EventBus.getDefault().post(event)
            lastEventTime = currentTime
        }
    }

}
