// Plain stand-in for the arm controller's SDK ports, a device that can't be had here: JSON-RPC over
// WebSocket plus POST /aubo_script on 9012, RTDE topics on 9013, scripts on 30003. It lets the
// app's SDK client (cn.galritra.aubo_sdk) connect, ping, log in and call; each answer comes from
// the robot's state, or is the plain value of the type the app's SDK wrapper declares.
package standin.robot

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket

/** JSON-RPC error answer. */
internal class RpcError(val code: Int, message: String) : RuntimeException(message)

internal class ArmSdk(private val robot: StandInRobot) : AutoCloseable {
    private val rpc = RpcServer()
    private val rtde = RtdeServer()
    internal val script = object : TextServer(StandInRobot.SCRIPT_PORT) {
        override fun text(conn: WebSocket, message: String) = robot.armScripts.add(message.removeSuffix("\r\n\r\n"))
    }
    private val front = ServerSocket()
    private val pool = ThreadPoolExecutor(0, 32, 30, TimeUnit.SECONDS, SynchronousQueue(), daemonThreads("standin-9012"))

    fun open() {
        rpc.open()
        rtde.open()
        script.open()
        front.reuseAddress = true
        front.bind(InetSocketAddress(StandInRobot.LOOPBACK, StandInRobot.RPC_PORT))
        Thread(::accept, "standin-9012-accept").apply { isDaemon = true; start() }
    }

    fun tick() = rtde.tick()

    override fun close() {
        front.close()
        pool.shutdownNow()
        listOf(rpc, rtde, script).forEach { runCatching { it.close() } }
    }

    // ---------------- 9012: WebSocket upgrades go to the RPC server, plain HTTP is the script POST ----------------

    private fun accept() {
        while (!front.isClosed) {
            val client = try { front.accept() } catch (_: IOException) { break }
            try { pool.execute { serve(client) } } catch (_: RejectedExecutionException) { client.close() }
        }
    }

    private fun serve(client: Socket) = client.use {
        runCatching {
            client.soTimeout = 10_000
            val input = client.getInputStream()
            val head = readHead(input) ?: return@runCatching
            if ("upgrade: websocket" in head.lowercase()) return@runCatching proxy(client, head)
            val length = Regex("(?im)^content-length:\\s*(\\d+)").find(head)?.groupValues?.get(1)?.toIntOrNull() ?: 0
            val status = when {
                length > 1 shl 20 -> "413 Payload Too Large"
                head.startsWith("POST /aubo_script ") -> {
                    robot.armScripts.add(String(input.readNBytes(length), Charsets.UTF_8)); "200 OK"
                }
                else -> "404 Not Found"
            }
            client.getOutputStream().write("HTTP/1.1 $status\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
        }
    }

    /** The request head up to the blank line, or null when the peer only probed the port. */
    private fun readHead(input: InputStream): String? {
        val out = StringBuilder()
        while (out.length < 16_384 && !out.endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b < 0) return null
            out.append(b.toChar())
        }
        return out.toString()
    }

    private fun proxy(client: Socket, head: String) = Socket(StandInRobot.LOOPBACK, rpc.port).use { up ->
        client.soTimeout = 0
        up.getOutputStream().write(head.toByteArray(Charsets.ISO_8859_1))
        val back = Thread({
            runCatching { up.getInputStream().transferTo(client.getOutputStream()) }
            runCatching { client.shutdownOutput() }
        }, "standin-9012-pump").apply { isDaemon = true; start() }
        runCatching { client.getInputStream().transferTo(up.getOutputStream()) }
        runCatching { up.shutdownOutput() }
        back.join(2000)
    }

    // ---------------- JSON-RPC ----------------

    private inner class RpcServer : TextServer(0) {
        override fun text(conn: WebSocket, message: String) {
            val req = runCatching { json(message).asJsonObject }.getOrNull() ?: return
            val id = req.get("id") ?: return
            val method = req.str("method").orEmpty()
            val params = req.get("params") as? JsonArray ?: JsonArray()
            robot.armCalls.add(method)
            val reply = try {
                obj("jsonrpc" to "2.0", "id" to id, "result" to robot.update { call(it, method, params) })
            } catch (e: RpcError) {
                obj("jsonrpc" to "2.0", "id" to id, "error" to obj("code" to e.code, "message" to e.message))
            }
            conn.send(gson.toJson(reply))
        }
    }

    private fun call(s: RobotState, method: String, params: JsonArray): JsonElement {
        if (method == "getRobotNames") return toJson(listOf(StandInRobot.ARM_NAME))
        if (method == "getAxisNames") return JsonArray()
        val parts = method.split('.')
        if (parts.size !in 2..3) throw RpcError(-32601, "Method not found: $method")
        if (parts.size == 3 && parts[0] != StandInRobot.ARM_NAME) throw RpcError(-32602, "unknown robot or axis: ${parts[0]}")
        val service = parts[parts.size - 2]
        val name = parts.last()
        stateful(s, "$service.$name", params)?.let { return toJson(it) }
        val type = declaredType(service, name, params.size()) ?: throw RpcError(-32601, "Method not found: $method")
        // A set call here only stores its last argument under the service and the name without its
        // set prefix, so a later get of the same name returns it when its JSON kind fits the
        // declared type; on an arm controller a setter acts on the arm itself.
        if (name.startsWith("set") && params.size() > 0) {
            s.armValues["$service.${name.removePrefix("set")}"] = params.last()
        } else if (name.startsWith("get")) {
            s.armValues["$service.${name.removePrefix("get")}"]?.takeIf { fits(it, type) }?.let { return it }
        }
        // All other calls answer the zero, false, empty or first-constant value of the declared
        // return type, not a value read from an arm.
        return plainValue(type)
    }

    /** Calls whose answer or effect is part of the robot's state; null for the others. */
    private fun stateful(s: RobotState, key: String, params: JsonArray): Any? {
        fun code(block: () -> Unit): Int = try { block(); 0 } catch (_: RobotError) { -1 }
        // The control software version codes here are fixed numbers, whereas a controller reports
        // those of its own installed software.
        return when (key) {
            "RobotManage.poweron" -> code { s.armPowerOn(null) }
            "RobotManage.startup", "RobotManage.releaseRobotBrake" -> code { s.armStartUp() }
            "RobotManage.poweroff" -> code { s.armPowerOff() }
            "RobotManage.lockRobotBrake" -> code { if (s.robotMode == "Running") s.robotMode = "Idle" }
            "RuntimeMachine.start", "RuntimeMachine.runProgram", "RuntimeMachine.resume" -> code { s.changeProgram("RUN") }
            "RuntimeMachine.pause" -> code { s.changeProgram("PAUSE") }
            "RuntimeMachine.stop", "RuntimeMachine.abort" -> code { s.changeProgram("STOP") }
            "RuntimeMachine.step" -> code { s.changeProgram("STEP") }
            "RuntimeMachine.getStatus", "RuntimeMachine.getRuntimeState" -> s.runtimeState
            "RobotState.getRobotModeType" -> s.robotMode
            "RobotState.getSafetyModeType" -> s.safetyMode
            "RobotState.getJointPositions" -> s.joints
            "RobotState.getTcpPose" -> s.tcpPose
            "RobotState.isPowerOn" -> s.armPowered
            "RobotConfig.getName" -> StandInRobot.ARM_NAME
            "RobotConfig.getDof" -> 6
            "RobotManage.setOperationalMode" -> code { s.operationalMode = params.firstOrNull()?.asString ?: s.operationalMode }
            "RobotManage.getOperationalMode" -> s.operationalMode
            "SystemInfo.getControlSoftwareFullVersion" -> "stand-in-${s.softwareVersion}"
            "SystemInfo.getControlSoftwareVersionCode", "SystemInfo.getInterfaceVersionCode" -> 2003004
            "SystemInfo.getControlSystemTime" -> System.currentTimeMillis()
            else -> null
        }
    }

    /** Return type of the app's SDK wrapper method `service.name`, or null when the app has no such call. */
    private fun declaredType(service: String, name: String, argc: Int): Class<*>? {
        val cls = SDK_PACKAGES.firstNotNullOfOrNull { runCatching { Class.forName(it + service) }.getOrNull() } ?: return null
        val methods = cls.methods.filter { it.name == name }
        return (methods.firstOrNull { it.parameterCount == argc } ?: methods.firstOrNull())?.returnType
    }

    private fun fits(v: JsonElement, type: Class<*>) = when {
        type.isArray || Collection::class.java.isAssignableFrom(type) -> v.isJsonArray
        isBool(type) -> v.isJsonPrimitive && v.asJsonPrimitive.isBoolean
        isNumber(type) -> v.isJsonPrimitive && v.asJsonPrimitive.isNumber
        type == String::class.java || type.isEnum -> v.isJsonPrimitive && v.asJsonPrimitive.isString
        else -> v.isJsonObject
    }

    private fun plainValue(type: Class<*>): JsonElement = when {
        type.isArray || Collection::class.java.isAssignableFrom(type) -> JsonArray()
        isBool(type) -> JsonPrimitive(false)
        isNumber(type) -> JsonPrimitive(0)
        type == String::class.java -> JsonPrimitive("")
        type.isEnum -> JsonPrimitive((type.enumConstants.first() as Enum<*>).name)
        else -> JsonObject()
    }

    private fun isBool(t: Class<*>) = t == Boolean::class.javaObjectType || t == Boolean::class.javaPrimitiveType

    private fun isNumber(t: Class<*>) = Number::class.java.isAssignableFrom(t) || (t.isPrimitive && !isBool(t) && t != Void.TYPE)

    // ---------------- RTDE ----------------

    private class Subscription(val segments: List<String>, val periodMs: Long) {
        var next = 0L
    }

    /** Answers `["set_recipe",{chanel,frequency,segments}]` by pushing `[chanel, v1, v2…]` at that rate (≤ 10 Hz). */
    private inner class RtdeServer : TextServer(StandInRobot.RTDE_PORT) {
        private val subs = ConcurrentHashMap<WebSocket, ConcurrentHashMap<Int, Subscription>>()

        override fun text(conn: WebSocket, message: String) {
            val arr = runCatching { json(message).asJsonArray }.getOrNull() ?: return
            if (arr.size() < 2 || arr[0].asString != "set_recipe" || !arr[1].isJsonObject) return
            val recipe = arr[1].asJsonObject
            if (recipe.bool("to_server") == true) return
            val channel = recipe.num("chanel")?.toInt() ?: return
            val frequency = recipe.num("frequency") ?: 0.0
            val segments = recipe.getAsJsonArray("segments")?.map { it.asString }.orEmpty()
            val mine = subs.getOrPut(conn) { ConcurrentHashMap() }
            if (frequency <= 0 || segments.isEmpty()) mine.remove(channel)
            else mine[channel] = Subscription(segments, maxOf(100L, (1000 / frequency).toLong()))
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
            subs.remove(conn)
        }

        fun tick() {
            val now = System.currentTimeMillis()
            subs.forEach { (conn, channels) ->
                channels.forEach { (channel, sub) ->
                    if (now >= sub.next && conn.isOpen) {
                        sub.next = now + sub.periodMs
                        val values = robot.update { s -> sub.segments.map { topicValue(s, it) } }
                        runCatching { conn.send(gson.toJson(toJson(listOf(channel) + values))) }
                    }
                }
            }
        }
    }

    /**
     * After an R<digits>_ prefix is dropped, topics this state does not model are pushed as six
     * zeros or a single 0, not as measured values.
     */
    private fun topicValue(s: RobotState, topic: String): JsonElement = when (val t = topic.replace(Regex("^R\\d+_"), "")) {
        "runtime_state" -> JsonPrimitive(s.runtimeState)
        "robot_mode" -> JsonPrimitive(s.robotMode)
        "safety_mode" -> JsonPrimitive(s.safetyMode)
        "actual_q", "target_q" -> toJson(s.joints)
        "actual_TCP_pose", "target_TCP_pose", "actual_tool_pose" -> toJson(s.tcpPose)
        "is_simulation_enabled" -> JsonPrimitive(s.simulation)
        "target_speed_fraction", "speed_scaling" -> JsonPrimitive(s.speedFraction / 100.0)
        "actual_payload" -> JsonPrimitive(s.payload.num("mass") ?: 0.0)
        "modbus_signals", "modbus_signals_errors" -> JsonArray()
        else -> if (t in SIX_VALUE_TOPICS) toJson(List(6) { 0.0 }) else JsonPrimitive(0)
    }

    companion object {
        private val SDK_PACKAGES = listOf("cn.galritra.aubo_sdk.aubo.robot.", "cn.galritra.aubo_sdk.aubo.")
        private val SIX_VALUE_TOPICS = setOf("actual_qd", "target_qd", "target_qdd", "actual_current", "target_current",
            "actual_TCP_speed", "target_TCP_speed", "actual_TCP_force", "joint_temperatures", "actual_joint_voltage")
    }
}
