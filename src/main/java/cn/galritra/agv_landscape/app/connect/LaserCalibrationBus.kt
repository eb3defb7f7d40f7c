/*
 * Carries laser calibration JSON from producers to one consumer and exposes the latest parsed
 * WSLaserCollectData as state. emit() sends each element into a buffered channel from its own
 * coroutine. A single IO coroutine reads the channel, parses each element, and logs and skips
 * elements that fail to parse. shutdown() closes the channel and cancels the scope, after which
 * emit delivers nothing.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.data.response.WSLaserCollectData
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 雷达传递
 */
object LaserCalibrationBus {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal val channel = Channel<JsonElement>(Channel.BUFFERED)  // 2. 生产/消费

    private val _state = MutableStateFlow<WSLaserCollectData?>(null)      //  3.状态流
    val state = _state.asStateFlow()

    private val gson by lazy { Gson() }

    init {
        scope.launch {                                                  // 4. 单一消费者
            for (json in channel) {
                runCatching {                                           // ③ 捕获解析异常
                    gson.fromJson(json, WSLaserCollectData::class.java)
                }.onSuccess {
                    // 更新状态流
                    _state.value = it
                }.onFailure {
                    Logger.e("LaserBus parse error: ${it.message}")
                }

            }
        }
    }
    /* 投递一条雷达数据 */
    fun emit(json: JsonElement) {
        // emit returns at once; if the buffer is full the launched send suspends rather than
        // dropping the element.
        scope.launch { channel.send(json) }
    }

    fun shutdown() {                                                      // 生命周期结束
        channel.close()
        // Cancelling the scope also stops the consumer loop, so anything still buffered is never
        // parsed.
        scope.cancel()
    }

    fun clear() {
        // Only resets state; elements already queued can still set it again afterwards.
        _state.value = null
    }

}
