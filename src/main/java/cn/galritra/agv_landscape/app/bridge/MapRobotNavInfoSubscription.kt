/*
 * Collects robot status while started and passes each non-null NavInfo to the send callback; start
 * and stop switch a single collecting job on and off, and syncLatest reads the current value
 * without one.
 */
package cn.galritra.agv_landscape.app.bridge

import cn.galritra.agv_landscape.data.response.NavInfo
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 地图页导航数据订阅。
 *
 * 只负责把 [WSRobotInfo] 中的 [NavInfo] 转发给 WebView。
 */
internal class MapRobotNavInfoSubscription(
    private val scope: CoroutineScope,
    private val status: StateFlow<WSRobotInfo?>,
    private val send: (NavInfo) -> Unit,
) {
    private var job: Job? = null

    /**
     * 启动订阅并在可获得导航信息对象时立即下发。
     */
    fun start() {
        if (job?.isActive == true) {
            return
        }

        // A StateFlow hands its current value to a new collector, so the latest NavInfo is sent at
        // once.
        job = scope.launch {
            status.collect { robotInfo ->
                // 只转发 navInfo，没有 navInfo 时跳过。
                val navInfo = robotInfo?.navInfo ?: return@collect

                send(navInfo)
            }
        }
    }

    /**
     * 停止订阅。
     */
    fun stop() {
        job?.cancel()
        job = null
    }

    /**
     * 同步最近一次缓存状态。
     */
    fun syncLatest() {
        // Also sends while stopped.
        status.value?.navInfo?.let(send)
    }
}
