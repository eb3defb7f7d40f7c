package cn.galritra.agv_landscape.app.bridge

import java.util.concurrent.atomic.AtomicLong

/**
 * WebView RPC 调用 ID 生成工具。
 *
 * 这里统一用 method + 时间戳 + 自增序号生成 id。
 */
internal object RpcIdGenerator {
    private val seq = AtomicLong(0)

    /**
     * 为指定 method 生成一次性 RPC id。
     *
     * @param method 方法名。
     * @return 唯一的 RPC id。
     */
    fun next(method: String): String {
        val safeMethod = method.ifBlank { "unknown" }
        val ts = System.currentTimeMillis()
        // For example, "move_<ms>_0". The sequence keeps ids apart within one millisecond. After
        // reset, ids may repeat.
        val n = seq.getAndIncrement()
        return "${safeMethod}_${ts}_$n"
    }

    /**
     * 重置序列号。
     */
    fun reset() {
        seq.set(0)
    }
}
