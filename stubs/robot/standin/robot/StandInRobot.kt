// Plain stand-in for the robot (a mobile base with an arm), a device that can't be had here.
// It is no copy of the robot's software: it speaks the app's side of each protocol on 127.0.0.1
// only, keeps in memory what the app sends, and lets tests read what it received.
package standin.robot

import java.net.InetAddress
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

/** A list of what the robot received, which tests can read and wait on. */
class Journal<T> {
    private val items = ArrayList<T>()
    private val lock = Object()

    fun add(item: T) = synchronized(lock) {
        items += item
        if (items.size > 5000) items.removeAt(0)
        lock.notifyAll()
    }

    fun all(): List<T> = synchronized(lock) { items.toList() }

    fun clear() = synchronized(lock) { items.clear() }

    /** The first item matching [match], waiting up to [timeoutMs] for one to arrive. */
    fun await(timeoutMs: Long, match: (T) -> Boolean): T? = synchronized(lock) {
        val end = System.currentTimeMillis() + timeoutMs
        var found = items.firstOrNull(match)
        while (found == null) {
            val left = end - System.currentTimeMillis()
            if (left <= 0) break
            lock.wait(left)
            found = items.firstOrNull(match)
        }
        found
    }
}

internal fun daemonThreads(name: String) = ThreadFactory { r -> Thread(r, name).apply { isDaemon = true } }

/** Runs [block] on a daemon thread, so threads it creates (e.g. HttpServer's dispatcher) are daemons too. */
internal fun inDaemonThread(block: () -> Unit) {
    var failure: Throwable? = null
    Thread({ try { block() } catch (t: Throwable) { failure = t } }, "standin-start").apply { isDaemon = true; start(); join() }
    failure?.let { throw it }
}

/**
 * The stand-in robot: HTTP on 8180 and 8185, the status/teleop WebSocket on 8186, the arm web
 * backend WebSocket on 8091, the arm SDK ports 9012 (JSON-RPC + POST /aubo_script), 9013 (RTDE)
 * and 30003 (script), and UDP discovery on multicast over the loopback interface.
 * Everything binds 127.0.0.1; every thread is a daemon; [stop] frees the ports.
 */
class StandInRobot {
    /** What the robot knows; change it only inside [update]. */
    val state = RobotState()
    internal val routes = robotRoutes(this)

    /** HTTP requests received, oldest first. */
    val requestLog = Journal<RecordedRequest>()
    internal val steeringFrames = Journal<String>()
    internal val webScopeFrames = Journal<String>()
    internal val armCalls = Journal<String>()
    internal val armScripts = Journal<String>()

    private var parts: List<AutoCloseable> = emptyList()
    private var ticker: ScheduledExecutorService? = null
    private var steering: SteeringSocket? = null
    private var webScope: WebScopeSocket? = null
    private var armSdk: ArmSdk? = null

    @Synchronized
    fun start(): StandInRobot {
        if (ticker != null) return this
        val started = ArrayList<AutoCloseable>()
        try {
            listOf(STATUS_PORT, NAV_PORT).forEach { p -> RobotHttp(this, p).also { it.start(); started += AutoCloseable(it::stop) } }
            steering = SteeringSocket(this).also { it.open(); started += it }
            webScope = WebScopeSocket(this).also { it.open(); started += it }
            armSdk = ArmSdk(this).also { it.open(); started += it }
            started += Discovery(this).also { it.open() }
        } catch (e: Exception) {
            started.reversed().forEach { runCatching { it.close() } }
            throw IllegalStateException("stand-in robot could not start: ${e.message}", e)
        }
        parts = started
        ticker = Executors.newSingleThreadScheduledExecutor(daemonThreads("standin-tick")).also { t ->
            var n = 0L
            t.scheduleAtFixedRate({
                runCatching {
                    update { it.tick(0.1) }
                    steering?.push(n)
                    webScope?.tick(n)
                    armSdk?.tick()
                    n++
                }.onFailure { System.err.println("stand-in robot tick: $it") }
            }, 100, 100, TimeUnit.MILLISECONDS)
        }
        return this
    }

    @Synchronized
    fun stop() {
        ticker?.shutdownNow()
        ticker = null
        parts.reversed().forEach { runCatching { it.close() } }
        parts = emptyList()
        steering = null
        webScope = null
        armSdk = null
    }

    /** Reads or changes the robot's state under its lock, e.g. `update { it.safetyMode = "ProtectiveStop" }`. */
    fun <T> update(block: (RobotState) -> T): T = synchronized(state) { block(state) }

    // ---------------- hooks for tests ----------------

    /** HTTP requests whose path starts with [pathPrefix] (trailing spaces of the app's paths trimmed). */
    fun requests(pathPrefix: String = ""): List<RecordedRequest> = requestLog.all().filter { it.path.startsWith(pathPrefix) }

    /** The first request to exactly [path] (optionally [method]), waiting up to [timeoutMs]. */
    fun awaitRequest(path: String, timeoutMs: Long = 5000, method: String? = null): RecordedRequest? =
        requestLog.await(timeoutMs) { it.path == path && (method == null || it.method == method) }

    /** Forgets the recorded requests and frames. */
    fun clearRecords() {
        requestLog.clear(); steeringFrames.clear(); webScopeFrames.clear(); armCalls.clear(); armScripts.clear()
    }

    /** Pushes [json] to every client of the 8186 socket (alerts, custom frames). */
    fun sendWs(json: String) = steering?.broadcast(json)

    /** Pushes a frame in the 8186 envelope: `{"type":type,"data":data}` (see [WS_TYPE_ROBOT]…). */
    fun sendWs(type: String, data: Any) = sendWs(gson.toJson(obj("type" to type, "data" to toJson(data))))

    /** Text frames the app sent on 8186 (jog frames, the stop frame, `{"type":7}`…). */
    fun wsFrames(): List<String> = steeringFrames.all()

    /** The first 8186 frame containing [text], waiting up to [timeoutMs]. */
    fun awaitWsFrame(text: String, timeoutMs: Long = 5000): String? = steeringFrames.await(timeoutMs) { text in it }

    /** Pushes [json] to every client of the 8091 arm web backend socket. */
    fun sendWebScope(json: String) = webScope?.broadcast(json)

    /** Closes every client of the 8091 socket with [code], as the backend does when it drops a page. */
    fun closeWebScope(code: Int, reason: String) = webScope?.connections?.forEach { it.close(code, reason) }

    /** Text frames received on 8091. */
    fun webScopeFrames(): List<String> = webScopeFrames.all()

    /** JSON-RPC methods called on 9012, in order (e.g. "getRobotNames", "rob1.RobotManage.poweron"). */
    fun armCalls(): List<String> = armCalls.all()

    /** Pushes [text] to every client of the 30003 script socket (`{"event":"updateVariable"|"error",…}`). */
    fun sendArmScript(text: String) = armSdk?.script?.broadcast(text)

    /** Scripts received on 30003 or by POST :9012/aubo_script. */
    fun armScripts(): List<String> = armScripts.all()

    companion object {
        /** The safety password the robot starts with (arm safety pages). */
        const val SAFETY_PASSWORD = "123456"
        const val STATUS_PORT = 8180
        const val NAV_PORT = 8185
        const val STEERING_PORT = 8186
        const val WEBSCOPE_PORT = 8091
        const val RPC_PORT = 9012
        const val RTDE_PORT = 9013
        const val SCRIPT_PORT = 30003

        /** 8186 frame types: robot snapshot, arm status, laser calibration. */
        const val WS_TYPE_ROBOT = "messageData"
        const val WS_TYPE_ARCS = "ARCSStatus"
        const val WS_TYPE_LASER = "laserData"

        /** The arm's name in the SDK (RPC getRobotNames). */
        const val ARM_NAME = "rob1"

        val LOOPBACK: InetAddress = InetAddress.getByName("127.0.0.1")

        private var shared: StandInRobot? = null

        /**
         * One started robot per JVM, for tests. Each Robolectric sandbox loads its own copy of this class,
         * so a robot started in another sandbox is stopped first (through a JVM-wide property) to free the ports.
         */
        @JvmStatic
        @Synchronized
        fun shared(): StandInRobot = shared ?: synchronized(System.getProperties()) {
            (System.getProperties()["standin.robot.stop"] as? Runnable)?.run()
            StandInRobot().start().also { r ->
                shared = r
                System.getProperties()["standin.robot.stop"] = Runnable { r.stop(); shared = null }
            }
        }

        /** Runs the robot until the process is killed (used by the start command). */
        @JvmStatic
        fun main(args: Array<String>) {
            StandInRobot().start()
            println("stand-in robot listening on 127.0.0.1 (HTTP $STATUS_PORT/$NAV_PORT, WS $STEERING_PORT/$WEBSCOPE_PORT, arm SDK $RPC_PORT/$RTDE_PORT/$SCRIPT_PORT)")
            Thread.sleep(Long.MAX_VALUE)
        }
    }
}
