/*
 * Turns each ARCS status frame into an ARCSStatus and publishes it through a StateFlow that holds
 * null until the first good frame and again after clear(). updateFromJson accepts either a bare
 * object or one wrapped in a "data" object. It reads every field through the private helpers at
 * the end of the file, which fall back to defaults instead of throwing. Any exception that still
 * escapes is caught, so a bad frame is logged and dropped while the last published status stays in
 * place.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.baseframe.util.Logger

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ARCS 状态解析器：
 * - 负责把 ARCSStatus 的 JsonElement 解析为统一的 [ARCSStatus]；
 * - 统一做数组长度对齐、字符串数字转换、默认值兜底；
 * - 解析结果通过 [status] 下发给订阅方。
 */
object DeviceConnectArcs {

    // ARCS（机器人系统状态）最新值：对外暴露为 StateFlow
    private val _status = MutableStateFlow<ARCSStatus?>(null)
    val status = _status.asStateFlow()

    /**
     * 入口：接受 `JsonObject` 或 `{"data": {...}}` 包装。
     * 失败不抛出（避免因为字段缺失导致整个 WS 链路崩溃），只记录日志。
     */
    fun updateFromJson(root: JsonElement) {
        // The whole parse sits in one try, so a getter that throws on a present but wrong-typed
        // field (for example a JSON null read with asString) drops only this frame.
        try {
            // Anything that is not a JsonObject, such as an array or primitive, becomes null here
            // and is rejected below.
            val obj: JsonObject? = when {
                // 最常见：整包是 JsonObject
                root.isJsonObject -> root.asJsonObject
                else -> null
            }

            // 兼容把真正 payload 套在 data 字段里的情况
            val payload = obj?.takeIf { it.has("data") && it["data"].isJsonObject }?.getAsJsonObject("data") ?: obj

            // Reached only when root itself was not an object; a wrapper whose "data" is not an
            // object falls back to the outer object instead.
            if (payload == null) {
                Logger.w("ARCS", "Invalid ARCS payload: not a JsonObject -> $root")
                return
            }

            // 这些字段本身就是 String；缺失时给 "Unknown" 便于 UI 直接显示。
            val robotMode = payload.get("robotMode")?.asString ?: "Unknown"
            val safetyMode = payload.get("safetyMode")?.asString ?: "Unknown"
            val runtimeState = payload.get("runtimeState")?.asString ?: "Unknown"
            val mode = payload.get("mode")?.asString ?: "Unknown"
            val operationalMode = payload.get("operationalMode")?.asString ?: "Unknown"

            // 字段缺失时按 false 处理
            val linkModeEnabled = payload.get("linkModeEnable")?.asBoolean ?: false
            // 使用扩展函数安全解析数字（兼容 String 类型）
            val operationModeChangedAt = payload.get("operationModeChangedAt").asLongOrDefault()
            val isSimulationEnabled = payload.get("isSimulationEnabled")?.asBoolean ?: false

            // 关节/姿态/轴角数组长度可能不一致；这里统一在解析阶段对齐，
            // 避免 UI 层或算法层每次都要写一遍长度兜底。
            val jointPosition = payload.get("jointPosition").asDoubleList(expectedSize = 6)
            val tcpPose = payload.get("tcpPose").asDoubleList(expectedSize = 6)
            // Without expectedSize the list keeps whatever length arrived, possibly empty.
            val axisActualPositions = payload.get("axisActualPositions").asDoubleList()

            // 该数字也可能以 String 下发（例如 "10"），因此使用 asIntOrDefault() 做兼容解析。
            val speedFraction = payload.get("speedFraction").asIntOrDefault()
            val actualSpeed = payload.get("actualSpeed").asDoubleOrDefault()

            val newStatus = ARCSStatus(
                robotMode = robotMode,
                safetyMode = safetyMode,
                runtimeState = runtimeState,
                mode = mode,
                operationalMode = operationalMode,
                linkModeEnable = linkModeEnabled,
                operationModeChangedAt = operationModeChangedAt,
                isSimulationEnabled = isSimulationEnabled,
                tcpPose = tcpPose,
                jointPosition = jointPosition,
                axisActualPositions = axisActualPositions,
                speedFraction = speedFraction,
                actualSpeed = actualSpeed
            )
            
            // 数据变化时才更新状态，避免冗余的 StateFlow 发射
            if (_status.value != newStatus) {
                // Assigning only on inequality leaves the current value in place when nothing
                // changed.
                _status.value = newStatus
            }
        } catch (t: Throwable) {
            // 不向上抛出异常：解析失败只丢弃这一帧。
            Logger.e("ARCS", "Parse ARCSStatus failed: ${t.message}")
        }
    }

    /**
     * Publishes null so collectors can tell "no connection" apart from a parsed status.
     */
    fun clear() {
        _status.value = null
    }
}

/**
 * ARCS JSON 解析的“安全取值”工具函数集合：
 * - ARCS 数据可能缺字段、给错类型（number/string）、给错数组长度；
 * - 这里把所有兼容逻辑收敛在一起，避免每个字段都写一大段 try/catch + 类型判断。
 *
 * 说明：这些扩展都以 `private` 声明，仅供本文件内的 [DeviceConnectArcs] 调用。
 */
private fun JsonElement?.asIntOrDefault(defaultValue: Int = 0): Int {
    // 1) 允许为 null：调用方传可空更省事（例如 payload.get("xxx")）
    //    2) JsonNull 也当作“无值”，统一走默认值
    if (this == null || isJsonNull) return defaultValue
    // Arrays and objects are not convertible, so they yield the default rather than throwing.
    if (!isJsonPrimitive) return defaultValue

    val p = asJsonPrimitive
    return when {
        // runCatching turns a conversion exception from Gson into the default.
        p.isNumber -> runCatching { p.asInt }.getOrElse { defaultValue }

        // 数值被包在字符串里（"10"），这里做兼容解析。
        p.isString -> p.asString.toIntOrNull()?.let { it } ?: defaultValue

        // boolean 等类型不应出现在数值字段；直接兜底默认值。
        else -> defaultValue
    }
}

/**
 * Same rules as asIntOrDefault but with Long range, so "1234567890123" parses while it would fail
 * as Int.
 */
private fun JsonElement?.asLongOrDefault(defaultValue: Long = 0): Long {
    if (this == null || isJsonNull) return defaultValue
    if (!isJsonPrimitive) return defaultValue
    val p = asJsonPrimitive
    return when {
        p.isNumber -> runCatching { p.asLong }.getOrElse { defaultValue }
        p.isString -> p.asString.toLongOrNull()?.let { it } ?: defaultValue
        else -> defaultValue
    }
}

/**
 * Strings such as "0.25" parse; "abc" gives 0.0.
 */
private fun JsonElement?.asDoubleOrDefault(defaultValue: Double = 0.0): Double {
    if (this == null || isJsonNull) return defaultValue
    if (!isJsonPrimitive) return defaultValue
    val p = asJsonPrimitive
    return when {
        p.isNumber -> runCatching { p.asDouble }.getOrElse { defaultValue }
        p.isString -> p.asString.toDoubleOrNull()?.let { it } ?: defaultValue
        else -> defaultValue
    }
}

private fun JsonElement?.asDoubleList(expectedSize: Int? = null, default: List<Double> = emptyList()): List<Double> {
    // This early return skips the length alignment below, so a missing field gives the default
    // even when expectedSize is set.
    if (this == null || isJsonNull) return default // 如果为 null ，返回默认列表

    // 兼容两种数组传法：
    // 1) 原生 JsonArray（推荐）
    // 2) String 形式的 JSON（例如 "[0, 0.1, -0.2]"）
    //
    // 这样做是为了避免因一个字段类型不一致把整包 ARCS 丢弃。
    val arr: JsonArray? = when {
        isJsonArray -> asJsonArray
        // Handles a number array sent as text, e.g. "[0, 0.1]".
        isJsonPrimitive && asJsonPrimitive.isString -> {
            val s = asString // 可能是非 JSON 字符串，parseString 会抛异常
            // parseString 可能抛异常，因此包 runCatching 保证解析失败不影响整体状态上报。
            val parsed = runCatching { JsonParser.parseString(s) }.getOrNull()
            // Text that parses to a non-array such as "5" is treated like unparseable text. The
            // default list is then still padded to expectedSize.
            if (parsed != null && parsed.isJsonArray) parsed.asJsonArray else null
        }
        else -> null
    }

    // Invalid elements are dropped, which shifts later ones left: [1, null, "2.5", "x", true]
    // gives [1.0, 2.5].
    var list = arr?.mapNotNull { e ->
        when {
            // mapNotNull + 显式跳过：数组里出现 null / 类型不匹配的元素时，直接丢弃而不是导致整体解析失败。
            e.isJsonNull -> null
            e.isJsonPrimitive && e.asJsonPrimitive.isNumber -> e.asDouble
            // 兼容数组元素使用字符串表示数字（例如 ["0.1", "0.2"]）。
            e.isJsonPrimitive && e.asJsonPrimitive.isString ->
                e.asString.toDoubleOrNull()?.let { it }
            else -> null
        }
    } ?: default

    // 统一长度：
    // 1) 数组不足 size 时补齐，避免下标越界；
    // 2) 数组超出 size 时截断。
    if (expectedSize != null && list.size != expectedSize) {
        list = when {
            // Extra trailing values are discarded: seven values with expectedSize 6 keep the first
            // six.
            list.size > expectedSize -> list.take(expectedSize)
            // 不足则补 0.0
            else -> list + List(expectedSize - list.size) { 0.0 }
        }
    }
    return list
}
