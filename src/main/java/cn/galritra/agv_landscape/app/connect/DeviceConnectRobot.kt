/*
 * Turns robot status JSON into WSRobotInfo and publishes it through the status StateFlow at about
 * 10 Hz. updateFromJson tags each parsed model with the current clear generation and pushes it
 * into a non-suspending buffer. A background collector samples that buffer every 100 ms, skips
 * consecutive repeats and anything tagged with an older generation, and writes the rest to status.
 * clear() bumps the generation and nulls status, so models parsed before the clear cannot bring
 * old data back.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

/**
 * 实时数据缓存（限流 ~10Hz）+ 状态流
 */
object DeviceConnectRobot {
    private val gson = Gson()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private data class VersionedRobotInfo(val version: Long, val info: WSRobotInfo)
    /**
     * Generation counter: clear() increments it and every queued item carries the value read when
     * it was parsed.
     */
    private val clearVersion = AtomicLong(0)
    /**
     * With 64 extra slots and DROP_OLDEST, tryEmit never suspends or fails; in a burst only the
     * newest items survive until sample picks the latest.
     */
    private val incoming = MutableSharedFlow<VersionedRobotInfo>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _status = MutableStateFlow<WSRobotInfo?>(null)
    val status = _status.asStateFlow()

    private const val SAMPLE_INTERVAL_MS = 100L

    init {
        scope.launch {
            incoming
                .sample(SAMPLE_INTERVAL_MS.toDuration(DurationUnit.MILLISECONDS))
                .distinctUntilChanged()
                .collect { latest ->
                    // 丢弃 clear() 之前解析出的数据
                    if (latest.version != clearVersion.get()) return@collect
                    if (_status.value != latest.info) {
                        _status.value = latest.info
                    }
                }
        }
    }

    fun updateFromJson(root: JsonElement) {
        try {
            // Accepts a wrapper whose "data" field is an object, or the bare object;
            // {"data":{...}} yields the inner object, {"data":5} yields the whole root, and a
            // non-object root is logged and ignored.
            val target = when {
                root.isJsonObject -> {
                    val obj = root.asJsonObject
                    if (obj.has("data") && obj["data"].isJsonObject) obj.getAsJsonObject("data") else obj
                }
                else -> null
            }
            if (target == null) {
                Logger.w("WSRobot", "Invalid WSRobotInfo payload: $root")
                return
            }
            val model = gson.fromJson(target, WSRobotInfo::class.java)
            // Example: the item is tagged 0, then clear() makes the counter 1 before sampling, so
            // the collector sees 0 != 1 and drops it.
            incoming.tryEmit(VersionedRobotInfo(clearVersion.get(), model))
        } catch (t: Throwable) {
            // Any parse failure is only logged; status keeps its previous value.
            Logger.e("WSRobot", "Parse WSRobotInfo failed: ${t.message}")
        }

    }

    fun clear() {
        clearVersion.incrementAndGet()
        // Set directly rather than through the sampled path, so observers see null at once.
        _status.value = null
    }
}
