package cn.galritra.agv_landscape.app.bridge

import java.util.concurrent.atomic.AtomicLong

/**
 * 生成 RPC 调用使用的 `rpcId`，模板为 **`{method}_{timestamp}_{seq}`**。
 *
 * - `method` 为空白时使用 `unknown`。
 * - `timestamp` 为 **`System.currentTimeMillis()`**（毫秒），`seq` 为 `AtomicLong` 递增序号，保证同一毫秒内仍唯一。
 *
 * 形如：`setMapType_1747831200123_0`。
 */
object WebScopeRpcIdGenerator {
    private val seq = AtomicLong(0)

    /** 生成本次 RPC 的 **`rpcId`** 字符串；不为空。 */
    fun next(method: String): String {
        val m = method.ifBlank { "unknown" }
        return "${m}_${System.currentTimeMillis()}_${seq.getAndIncrement()}"
    }

    /** **清零序号**，之后的 [next] 从 0 重新计数。 */
    fun reset() {
        seq.set(0)
    }
}
