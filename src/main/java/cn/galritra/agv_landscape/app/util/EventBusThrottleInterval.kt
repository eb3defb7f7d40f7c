/*
 * Forwards events to the default EventBus at most once per 100 ms across all event types. Events
 * posted sooner, or with no subscriber, are dropped and do not reset the timer.
 */
package cn.galritra.agv_landscape.app.util

import org.greenrobot.eventbus.EventBus

/**
 * 事件总线发送节流间隔，在这段时间内，即使有事件发送，也不会被处理（事件被丢弃）。
 */
object EventBusThrottleInterval {
    private const val THROTTLE_INTERVAL = 100L
    private var lastEventTime = 0L

    fun post(event: Any) {
        val currentTime = System.currentTimeMillis()
        // 超过节流间隔且有注册的订阅者时，发送事件并更新上次事件时间
        if (currentTime - lastEventTime > THROTTLE_INTERVAL && EventBus.getDefault().hasSubscriberForEvent(event::class.java)) {
            EventBus.getDefault().post(event)
            lastEventTime = currentTime
        }
    }
}
