// Plain stand-in for the robot's WebSocket and UDP discovery endpoints, a device that can't be had
// here: the status/teleop socket (8186), the arm web backend socket (8091), and the discovery
// answers, sent by multicast over the loopback interface only.
package standin.robot

import com.google.gson.JsonObject
import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketAddress
import java.net.SocketTimeoutException
import java.net.StandardSocketOptions
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/** WebSocket server on 127.0.0.1 that answers the SDK's `__ping${key}__` text pings and passes other text on. */
internal open class TextServer(port: Int) : WebSocketServer(InetSocketAddress(StandInRobot.LOOPBACK, port)), AutoCloseable {
    private val ready = CountDownLatch(1)

    @Volatile
    private var failure: Exception? = null

    init {
        isReuseAddr = true
        isDaemon = true
        connectionLostTimeout = 30
    }

    open fun opened(conn: WebSocket) {}

    open fun text(conn: WebSocket, message: String) {}

    final override fun onOpen(conn: WebSocket, handshake: ClientHandshake) = opened(conn)

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}

    final override fun onMessage(conn: WebSocket, message: String) {
        if (message.startsWith("__ping\${")) conn.send("__pong" + message.removePrefix("__ping")) else text(conn, message)
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        if (conn == null) {
            failure = ex
            ready.countDown()
        }
    }

    override fun onStart() = ready.countDown()

    /** Starts and waits until the port is bound. */
    fun open() {
        start()
        check(ready.await(5, TimeUnit.SECONDS)) { "port $port did not open" }
        failure?.let { throw it }
    }

    override fun close() = stop(500)
}

/**
 * 8186: pushes `{"type":"messageData","data":WSRobotInfo}` every 200 ms, `{"type":"arcsStatus",
 * "data":{…}}` every 500 ms and `{"type":"laserData","data":{status,collected_data_count}}` while
 * laser data is collected. It applies jog frames (`{"data":{"v","w"},"source","speedOptimization"}`)
 * to the pose, arm jog frames (`{"type":11|13,"data":{…}}`, see [RobotState.armJog]) to the arm,
 * starts laser collection on `{"type":7}`, and answers `ping` / `{"type":"ping"}`.
 */
internal class SteeringSocket(private val robot: StandInRobot) : TextServer(StandInRobot.STEERING_PORT) {
    private var lastLaser = "NONE"

    override fun text(conn: WebSocket, message: String) {
        robot.steeringFrames.add(message)
        val t = message.trim()
        if (t.equals("ping", ignoreCase = true)) return conn.send("pong")
        val o = runCatching { json(t).asJsonObject }.getOrNull() ?: return
        val type = o.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        when {
            type.equals("ping", true) || type.equals("heartbeat", true) ->
                conn.send(gson.toJson(o.deepCopy().apply { addProperty("type", "pong") }))
            type == "7" -> robot.update { it.laserStreaming = true; it.laserStatus = "RUNNING" }
            (type == "11" || type == "13") && o.get("data")?.isJsonObject == true ->
                robot.update { it.armJog(type.toInt(), o.getAsJsonObject("data")) }
            o.get("data")?.isJsonObject == true -> robot.update { it.jog(o) }
        }
    }

    fun push(tick: Long) {
        if (connections.isEmpty()) return
        val info = robot.update { it.robotInfo() }
        if (tick % 2 == 0L) broadcast(frame(StandInRobot.WS_TYPE_ROBOT, info))
        if (tick % 5 == 0L) broadcast(frame(StandInRobot.WS_TYPE_ARCS, robot.update { it.arcsStatus() }))
        val laser = robot.update { obj("status" to it.laserStatus, "collected_data_count" to it.laserCount) }
        if (tick % 2 == 0L && (laser.str("status") == "RUNNING" || laser.str("status") != lastLaser)) {
            lastLaser = laser.str("status")!!
            broadcast(frame(StandInRobot.WS_TYPE_LASER, laser))
        }
    }

    private fun frame(type: String, data: JsonObject) = gson.toJson(obj("type" to type, "data" to data))
}

/**
 * 8091, the arm web backend: on open it sends `{"type":0,"data":clientId}` and `{"type":3,
 * "data":serverId}`, then `{"type":1,"data":time}` heartbeats every 3 s (the app echoes them).
 * Everything received is recorded.
 */
internal class WebScopeSocket(private val robot: StandInRobot) : TextServer(StandInRobot.WEBSCOPE_PORT) {
    override fun opened(conn: WebSocket) {
        conn.send(gson.toJson(obj("type" to 0, "data" to UUID.randomUUID().toString())))
        conn.send(gson.toJson(obj("type" to 3, "data" to robot.update { it.arcsRecord().str("serverId") })))
    }

    override fun text(conn: WebSocket, message: String) = robot.webScopeFrames.add(message)

    fun tick(tick: Long) {
        if (tick % 30 == 0L && connections.isNotEmpty()) broadcast(gson.toJson(obj("type" to 1, "data" to System.currentTimeMillis())))
    }
}

/**
 * UDP discovery over the loopback interface only: listens for `{"msgType":"Query_Server"}` on
 * 239.1.2.8:8181 and answers, and re-announces every 2 s, with the robot record to 239.1.2.6:8181
 * and the arm-controller record to 239.1.1.6:8092 (TTL 0, multicast interface lo, source 127.0.0.1).
 */
internal class Discovery(private val robot: StandInRobot) : AutoCloseable {
    private var listen: MulticastSocket? = null
    private var send: MulticastSocket? = null

    @Volatile
    private var running = false

    fun open() {
        val lo = NetworkInterface.getByName("lo")?.takeIf { it.isUp && it.isLoopback }
            ?: return System.err.println("stand-in robot: no loopback interface, UDP discovery off")
        try {
            send = MulticastSocket(InetSocketAddress(StandInRobot.LOOPBACK, 0)).apply {
                setOption(StandardSocketOptions.IP_MULTICAST_IF, lo)
                setOption(StandardSocketOptions.IP_MULTICAST_TTL, 0)
                setOption(StandardSocketOptions.IP_MULTICAST_LOOP, true)
            }
            listen = MulticastSocket(null as SocketAddress?).apply {
                reuseAddress = true
                bind(InetSocketAddress(QUERY_GROUP, PORT))
                joinGroup(InetSocketAddress(QUERY_GROUP, PORT), lo)
                soTimeout = 500
            }
        } catch (e: IOException) {
            close()
            return System.err.println("stand-in robot: UDP discovery off (${e.message})")
        }
        running = true
        Thread(::loop, "standin-discovery").apply { isDaemon = true; start() }
    }

    private fun loop() {
        val buf = ByteArray(2048)
        var next = 0L
        while (running) {
            try {
                if (System.currentTimeMillis() >= next) {
                    announce()
                    next = System.currentTimeMillis() + 2000
                }
                val packet = DatagramPacket(buf, buf.size)
                listen!!.receive(packet)
                if ("Query_Server" in String(packet.data, 0, packet.length, Charsets.UTF_8)) announce()
            } catch (_: SocketTimeoutException) {
            } catch (e: IOException) {
                if (running) System.err.println("stand-in robot discovery: ${e.message}")
                Thread.sleep(500)
            }
        }
    }

    private fun announce() {
        val (agv, arcs) = robot.update { it.discoveryRecord() to it.arcsRecord() }
        sendTo(agv, ANSWER_GROUP, PORT)
        sendTo(arcs, ARCS_GROUP, ARCS_PORT)
    }

    private fun sendTo(record: JsonObject, group: InetAddress, port: Int) {
        check(group.isMulticastAddress)
        val bytes = gson.toJson(record).toByteArray()
        send?.send(DatagramPacket(bytes, bytes.size, group, port))
    }

    override fun close() {
        running = false
        listen?.close()
        send?.close()
    }

    companion object {
        const val PORT = 8181
        const val ARCS_PORT = 8092
        val QUERY_GROUP: InetAddress = InetAddress.getByName("239.1.2.8")
        val ANSWER_GROUP: InetAddress = InetAddress.getByName("239.1.2.6")
        val ARCS_GROUP: InetAddress = InetAddress.getByName("239.1.1.6")
    }
}
