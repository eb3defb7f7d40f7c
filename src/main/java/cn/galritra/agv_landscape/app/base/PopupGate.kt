/*
 * Throttles popup triggers by string key using two concurrent maps. One map records the uptime of
 * each key's last consume, and the other the last active state seen, for rising-edge detection.
 */
package cn.galritra.agv_landscape.app.base

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * 统一的弹窗/提示触发节流器，避免多来源重复弹出。
 *
 * - [consumeOnce]：用于“一次性事件”避免短时间重复消费
 * - [edgeOnce]：用于“状态轮询 + 自动触发”，只在 false->true 的上升沿触发
 */
internal object PopupGate {
    private val consumedAt = ConcurrentHashMap<String, Long>()
    private val lastActive = ConcurrentHashMap<String, Boolean>()

    fun consumeOnce(key: String, cooldownMs: Long = 0): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = consumedAt[key] ?: 0L
        if (cooldownMs > 0 && now - last < cooldownMs) return false
        val previous = consumedAt.put(key, now)
        // 有冷却时间时，冷却结束后允许再次消费；否则仅首次消费
        return cooldownMs > 0 || previous == null
    }

    fun edgeOnce(key: String, active: Boolean, cooldownMs: Long = 0): Boolean {
        val prev = lastActive[key] ?: false
        // The new state is stored before the checks, so a false reading re-arms the edge even
        // though it returns false.
        lastActive[key] = active
        if (!active) return false
        if (prev) return false
        // The edge cooldown is kept under "edge:"+key, a separate entry from a consumeOnce on the
        // plain key.
        return if (cooldownMs <= 0) true else consumeOnce("edge:$key", cooldownMs)
    }

    fun reset(key: String) {
        consumedAt.remove(key)
        lastActive.remove(key)
    }

    fun resetAll() {
        consumedAt.clear()
        lastActive.clear()
    }
}
