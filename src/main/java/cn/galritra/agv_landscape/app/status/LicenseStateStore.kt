/*
 * Keeps the license status of the currently connected host in a StateFlow snapshot, loading it
 * through the injected loadStatus function. One mutex serializes refresh and activate. refresh
 * reuses a result younger than 30 seconds for the same host unless forced. Both methods drop their
 * outcome when the connection key changes mid-call.
 */
package cn.galritra.agv_landscape.app.status

import cn.galritra.agv_landscape.data.response.LicenseStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LicenseStateStore(
    private val currentHost: () -> String,
    private val connectionKey: () -> String,
    private val elapsedRealtime: () -> Long,
    private val loadStatus: suspend () -> LicenseStatus,
) {
    data class Snapshot(
        val host: String = "",
        val license: LicenseStatus? = null,
        val error: String? = null,
        val available: Boolean = false,
    )

    private val mutableState = MutableStateFlow(Snapshot())
    val state: StateFlow<Snapshot> = mutableState.asStateFlow()
    private val mutex = Mutex()

    private var lastRefresh: Long? = null

    /**
     * True only when the snapshot came from a successful load or activation for the host reported
     * right now, so a snapshot from another host never counts.
     */
    val isAvailable: Boolean
        get() = mutableState.value.let { it.available && it.host == currentHost() }

    fun reset() {
        lastRefresh = null
        mutableState.value = Snapshot()
    }

    /**
     * Returns null for a blank host, a changed connection or a failed load. A failure still stores
     * an error snapshot and timestamp, so calls within 30 seconds return its null license without
     * reloading.
     */
    suspend fun refresh(force: Boolean = false): LicenseStatus? = mutex.withLock {
        val host = currentHost()
        val connection = connectionKey()
        if (host.isBlank()) return@withLock null
        val old = mutableState.value
        val current = lastRefresh
        // Reuse the cached status for the same host if it was refreshed less than 30 seconds ago
        if (!force && old.host == host && current != null && elapsedRealtime() - current < 30_000L) {
            return@withLock old.license
        }
        try {
            val status = loadStatus()
            require(status.status.isNotBlank()) { "授权状态响应格式异常" }
            // Drop the result if the device connection changed while loading
            if (connection != connectionKey()) return@withLock null
            lastRefresh = elapsedRealtime()
            mutableState.value = Snapshot(host, status, available = true)
            status
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            if (connection == connectionKey()) {
                lastRefresh = elapsedRealtime()
                mutableState.value = Snapshot(host, error = cause.message ?: "授权状态获取失败")
            }
            null
        }
    }

    suspend fun activate(expectedConnection: String? = null, request: suspend () -> LicenseStatus): LicenseStatus = mutex.withLock {
        val host = currentHost()
        val connection = connectionKey()
        if (expectedConnection != null && expectedConnection != connection) error("设备连接已变更，请刷新授权文件列表")
        require(host.isNotBlank()) { "请先连接机器人" }
        // Checked while holding the mutex, so activation needs an earlier successful refresh for
        // this same host.
        if (!isAvailable) error("当前设备授权与激活功能未开放")
        val result = request()
        if (connection != connectionKey()) error("设备连接已变更，请重新查询授权状态")
        mutableState.value = Snapshot(host, result, available = true)
        // Clearing the timestamp makes the next refresh load again even without force.
        lastRefresh = null
        result
    }
}
