// Plain stand-in for the robot, a device that can't be had here (not the robot's own software).
// This file holds what the stand-in remembers: everything it answers comes from this state,
// and the state changes only through what the app sends (or what a test sets on purpose).
package standin.robot

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/** Refusal the HTTP layer turns into `{"code":code,"message":message,"success":false}`. */
class RobotError(val code: Int, message: String) : RuntimeException(message)

internal fun fail(message: String, code: Int = 500): Nothing = throw RobotError(code, message)

internal fun json(text: String): JsonElement = JsonParser.parseString(text)

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (k, v) -> add(k, toJson(v)) }
}

internal fun toJson(v: Any?): JsonElement = when (v) {
    null -> com.google.gson.JsonNull.INSTANCE
    is JsonElement -> v
    is Boolean -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is String -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(toJson(it)) } }
    is Map<*, *> -> JsonObject().apply { v.forEach { (k, e) -> add(k.toString(), toJson(e)) } }
    else -> JsonPrimitive(v.toString())
}

internal fun JsonObject.str(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.num(key: String): Double? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()

internal fun JsonObject.bool(key: String): Boolean? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toBooleanStrictOrNull()

/** One map the robot holds, with its stations, paths and virtual areas. */
class RobotMap(val id: String, val name: String, var nickname: String) {
    var description = ""
    val floorId = 1
    val stamp = System.currentTimeMillis()
    val createdAt = RobotState.time(stamp)
    var updatedAt = createdAt
    val width = 400
    val height = 300
    val resolution = 0.05
    var originX = 0
    var originY = 0
    var originYaw = 0
    var data = ""
    val stations = LinkedHashMap<String, JsonObject>()
    val paths = LinkedHashMap<String, JsonObject>()
    var areas = JsonArray()
}

/** Edit session of one map: the changes made in it, so they can be undone and redone. */
class EditSession(val uuid: String, val mapId: String) {
    val actions = mutableListOf<JsonObject>()
}

/** One settings parameter of the three-level tree behind /api/settings/config. */
class Param(
    val group1: String, val group1Name: String, val group2: String, val group2Name: String,
    val key: String, val name: String, val type: String, val unit: String,
    val range: List<Double>, var value: Any, val sort: Int,
)

/**
 * Everything the stand-in robot keeps. Callers lock on this object (see [StandInRobot.update]);
 * the ticker moves the chassis, runs navigation and laser collection every 100 ms.
 */
class RobotState {
    // ---- identity and settings ----
    var name = "Stand-in AMR"
    var sn = "SI-AMR-0001"
    var language = "zh_CN"
    val startedAt = System.currentTimeMillis()
    var softwareVersion = "2.3.0"
    val softwareVersions = mutableListOf("2.2.0", "2.3.0")
    var dashboardSource: String? = null
    var voiceWakeEnabled = false
    var floatingBallEnabled = false
    var volume = 50
    var aiVoiceAssistantAvailable = true
    var rising = false
    var poweroffDetection = true
    var lastRebootCommand: String? = null
    var soundLightPrompts = 0
    var usbDiskPresent = false
    val params = defaultParams()

    /** Licence status the robot reports; never ACTIVE (the stand-in activates nothing). */
    var licenseStatus = "UNACTIVATED"
        set(value) {
            require(value != "ACTIVE") { "the stand-in robot never reports an active licence" }
            field = value
        }

    /** Passwords by type; the safety password starts set. */
    val passwords = mutableMapOf(SAFETY_PWD_TYPE to StandInRobot.SAFETY_PASSWORD)

    // ---- chassis ----
    var x = 0.0
    var y = 0.0
    var yaw = 0.0
    var v = 0.0
    var w = 0.0
    var lastJogAt = 0L
    var capacity = 80.0
    var batteryStatus = 1
    var locationScore = 95.0
    var deviceStatus = 100
    var errorCode = 0
    var showLocalizationLossDialog = false
    var softEmergencyStop = false
    var odometer = 0.0
    var finishedNavigations = 0

    // ---- navigation ----
    var navId = ""
    var navGoal = ""
    var navStatus = "NONE"
    var navType = ""
    val navRoute = ArrayDeque<String>()
    private var charging = false

    // ---- maps ----
    val maps = LinkedHashMap<String, RobotMap>()
    var appliedMapId: String? = null
    var buildingMap: RobotMap? = null
    val reservedNames = mutableSetOf<String>()
    val sessions = mutableMapOf<String, EditSession>()

    // ---- arm ----
    var robotMode = "PowerOff"
    var safetyMode = "Normal"
    var runtimeState = "Stopped"
    var operationalMode = "Manual"
    var operationModeChangedAt = startedAt
    /** While set, IO inputs hold the operation mode and setting it is refused with code 567. */
    var operationModeByIo = false
    var simulation = false
    var speedFraction = 50
    var collisionLevel = 6
    var joints = listOf(0.0, -0.26, 1.74, 0.43, 1.57, 0.0)
    var tcpPose = listOf(-0.55, -0.12, 0.45, 3.14, 0.0, 1.57)
    /** Positions of the external axes of /move/axis/config, in its order. */
    var axisPositions = listOf(0.0)
    private var armJog: ArmJog? = null
    var payload: JsonObject = defaultPayload()
    var selectedCoordinate: JsonElement = JsonArray()
    /** How far the robot's clock runs ahead of this machine's (GET get-system-time, jog timestamps). */
    var clockOffsetMs = 0L
    /** Values the app set through the arm SDK's setters, by "Service.Name". */
    val armValues = mutableMapOf<String, JsonElement>()
    val coordinates = JsonArray().apply {
        add(obj("hasDefined" to true, "id" to "base", "joint" to List(6) { 0.0 }, "name" to "Base",
            "pose" to List(6) { 0.0 }, "tcpOffset" to List(6) { 0 }, "type" to "BASE"))
        // the controller's fixed id of the tool frame, which the app jogs in tool-axis mode
        add(obj("hasDefined" to true, "id" to "580fb366-abc6-3ed9-a7e0-ded231adc7ba", "joint" to List(6) { 0.0 }, "name" to "Tool",
            "pose" to listOf(0.0, 0.0, 0.1, 0.0, 0.0, 0.0), "tcpOffset" to List(6) { 0 }, "type" to "TOOL"))
    }

    // ---- laser and camera calibration ----
    var laserFront = obj("px" to 0, "py" to 0, "pz" to 0, "x" to 0.32, "y" to 0.0, "z" to 0)
    var laserBack = obj("px" to 0, "py" to 0, "pz" to 180, "x" to -0.32, "y" to 0.0, "z" to 0)
    var laserStatus = "NONE"
    var laserCount = 0
    var laserStreaming = false
    var handEyePolls = -1

    // ---- logs and progress of long jobs ----
    val logs = ArrayDeque<JsonObject>()
    private var logSeq = 0
    val progress = mutableMapOf<String, Int>()

    init {
        val first = RobotMap("map-0001", "map-0001", "Floor 1")
        addStation(first, "ST_1", "ST1", 0.0, 0.0, 0.0, "ST")
        addStation(first, "ST_2", "ST2", 2.0, 0.0, 0.0, "ST")
        addStation(first, "CP_1", "CP1", -1.0, 1.0, 3.14, "CP")
        maps[first.id] = first
        maps["map-0002"] = RobotMap("map-0002", "map-0002", "Floor 2")
        appliedMapId = first.id
        log(1, "stand-in robot started")
    }

    // ======================= queries =======================

    val appliedMap: RobotMap? get() = appliedMapId?.let { maps[it] }

    fun map(id: String?): RobotMap =
        (if (id.isNullOrBlank()) appliedMap else maps[id]) ?: fail("map not found: ${id ?: ""}", 404)

    fun station(map: RobotMap, idOrName: String): JsonObject? =
        map.stations[idOrName] ?: map.stations.values.firstOrNull { it.str("name") == idOrName }

    val armPowered: Boolean get() = robotMode == "Idle" || robotMode == "Running"

    fun robotInfo(): JsonObject = obj(
        "mapId" to (appliedMapId ?: ""), "name" to name, "mapName" to (appliedMap?.nickname ?: ""),
        "navInfo" to obj("goalStationId" to navGoal, "id" to navId, "status" to navStatus, "type" to navType),
        "pose" to obj("x" to x, "y" to y, "yaw" to yaw),
        "runningInfo" to obj(
            "capacity" to capacity, "runningMode" to if (navStatus == "RUNNING") "AUTO" else "MANUAL",
            "batteryStatus" to batteryStatus, "current" to if (charging) 4.0 else -1.5,
            "locationScore" to locationScore, "v" to v, "voltage" to 48.0 + capacity / 25, "w" to w,
            "safetyEdgeStatus" to 0,
        ),
        "sn" to sn, "deviceStatus" to deviceStatus, "errorcode" to errorCode,
        "showLocalizationLossDialog" to showLocalizationLossDialog,
    )

    fun arcsStatus(): JsonObject = obj(
        "robotMode" to robotMode, "safetyMode" to safetyMode, "runtimeState" to runtimeState,
        "mode" to if (simulation) "Simulation" else "Real", "operationalMode" to operationalMode,
        "linkModeEnable" to (operationalMode == "Link"), "isSimulationEnabled" to simulation,
        "operationModeChangedAt" to operationModeChangedAt, "jointPosition" to joints, "tcpPose" to tcpPose,
        "axisActualPositions" to axisPositions, "speedFraction" to speedFraction,
        "actualSpeed" to if (runtimeState == "Running") 0.1 * speedFraction / 100 else 0.0,
    )

    /** Discovery record in the shape UDPDeviceManager and DiscoverRobotsViewModel read. */
    fun discoveryRecord(): JsonObject = obj(
        "serverId" to "standin-$sn",
        "commonInfo" to obj(
            "id" to sn, "name" to name, "mode" to "AMR", "status" to statusWord(), "version" to softwareVersion,
            "mapName" to (appliedMap?.nickname ?: ""), "batteryLevel" to capacity.toInt(), "batteryStatus" to batteryStatus,
        ),
        "customInfo" to obj("enableWeld" to false),
    )

    /** Arm-controller announcement in the shape UDPArcsDeviceManager reads. */
    fun arcsRecord(): JsonObject = obj(
        "serverId" to "standin-arcs-$sn",
        "commonInfo" to obj(
            "id" to "$sn-ARM", "interfaceVersion" to "2.3.4", "name" to "$name arm", "runStatus" to runtimeState,
            "status" to if (armPowered) 1 else 0, "occupiedIp" to "", "lastRobotIndex" to 0,
            "serverId" to "standin-arcs-$sn", "primaryHmiType" to "native",
        ),
        "customInfo" to obj("enableWeld" to false),
    )

    private fun statusWord() = when {
        charging -> "CHARGING"
        navStatus == "RUNNING" || runtimeState == "Running" -> "WORKING"
        else -> "IDLE"
    }

    // ======================= logs =======================

    /** Appends one robot log entry (level 1 info, 2 warning, 3 error). */
    fun log(level: Int, msg: String, source: Int = 1) {
        logs.addLast(obj("createdAt" to time(System.currentTimeMillis()), "exception" to "", "id" to ++logSeq,
            "level" to level, "msg" to msg, "remark" to "", "source" to source))
        while (logs.size > 500) logs.removeFirst()
    }

    // ======================= chassis and navigation =======================

    /** A jog frame from the 8186 socket: `data.v`/`data.w` (or linear/angular_velocity). */
    fun jog(frame: JsonObject) {
        val data = frame.getAsJsonObject("data") ?: return
        val v = data.num("v") ?: data.num("linear_velocity") ?: return
        val w = data.num("w") ?: data.num("angular_velocity") ?: 0.0
        if (softEmergencyStop || navStatus == "RUNNING") return
        this.v = v
        this.w = w
        lastJogAt = if (v == 0.0 && w == 0.0) 0L else System.currentTimeMillis()
        if (buildingMap == null) deviceStatus = if (lastJogAt == 0L) 100 else 305
    }

    /** A held arm jog: [index] of joints, TCP or external axes, moving in [sign] until [until]. */
    private class ArmJog(val moveType: String, val index: Int, val sign: Double, val until: Long)

    /**
     * An arm jog frame from the 8186 socket. Type 11 `{moveType,args,timestamp,validityPeriod,autoStopTime}`
     * starts a move that stops by itself after autoStopTime (a step move applies `args.distance` at once);
     * it is ignored when its robot-clock timestamp is older than validityPeriod or the arm is not powered.
     * Type 13 `{moveType,msgType}` with msgType 2 stops the move.
     */
    fun armJog(type: Int, data: JsonObject) {
        val now = System.currentTimeMillis()
        if (type == 13) {
            if (data.num("msgType")?.toInt() == 2) armJog = null
            return
        }
        val moveType = data.str("moveType") ?: return
        val stamp = data.num("timestamp") ?: return
        if (kotlin.math.abs(now + clockOffsetMs - stamp) > (data.num("validityPeriod") ?: 500.0) || !armPowered || softEmergencyStop) return
        val args = data.getAsJsonObject("args") ?: return
        val (index, sign) = if (moveType.startsWith("Line")) {
            val axes = args.getAsJsonArray("coordinate")?.map { it.asDouble } ?: return
            val i = axes.indexOfFirst { it != 0.0 }.takeIf { it >= 0 } ?: return
            i to Math.signum(axes[i])
        } else {
            (args.num("jointIndex")?.toInt() ?: return) to (args.num("direction") ?: return)
        }
        if ("Step" in moveType) moveArm(moveType, index, sign * (args.num("distance") ?: 0.0))
        else armJog = ArmJog(moveType, index, sign, now + (data.num("autoStopTime") ?: 500.0).toLong())
    }

    private fun moveArm(moveType: String, index: Int, delta: Double) {
        fun List<Double>.plusAt(i: Int) = mapIndexed { k, v -> if (k == i) v + delta else v }
        when {
            moveType.startsWith("Joint") -> joints = joints.plusAt(index)
            moveType.startsWith("Line") -> tcpPose = tcpPose.plusAt(index)
            else -> axisPositions = axisPositions.plusAt(index)
        }
    }

    fun startNavigation(target: String, via: List<String>, type: String) {
        val map = appliedMap ?: fail("no map applied")
        if (softEmergencyStop) fail("software emergency stop is active")
        if (showLocalizationLossDialog) fail("robot is not localized")
        (via + target).forEach { station(map, it) ?: fail("station not found: $it", 404) }
        navRoute.clear()
        navRoute.addAll(via + target)
        navId = UUID.randomUUID().toString()
        navGoal = target
        navType = type
        navStatus = "RUNNING"
        deviceStatus = 253
        charging = false
        batteryStatus = 1
        log(1, "navigation to ${station(map, target)?.str("nickname")} started")
    }

    fun pauseNavigation() {
        if (navStatus != "RUNNING") fail("no running navigation")
        navStatus = "PAUSED"; deviceStatus = 259; v = 0.0; w = 0.0
    }

    fun resumeNavigation() {
        if (navStatus != "PAUSED") fail("navigation is not paused")
        navStatus = "RUNNING"; deviceStatus = 253
    }

    fun cancelNavigation(): Boolean {
        if (navStatus != "RUNNING" && navStatus != "PAUSED") return false
        navStatus = "CANCELED"; deviceStatus = 100; v = 0.0; w = 0.0; navRoute.clear()
        log(1, "navigation canceled")
        return true
    }

    fun recharge() {
        val cp = appliedMap?.stations?.values?.firstOrNull { it.str("type") == "CP" }
            ?: fail("no charging station on the current map")
        startNavigation(cp.str("id")!!, emptyList(), "RECHARGE")
    }

    /** Advances time by [dt] seconds. */
    fun tick(dt: Double) {
        val now = System.currentTimeMillis()
        if (navStatus == "RUNNING") drive(dt) else if (lastJogAt != 0L) {
            if (now - lastJogAt > 700) {
                v = 0.0; w = 0.0; lastJogAt = 0L
                if (buildingMap == null && deviceStatus == 305) deviceStatus = 100
            }
            yaw = norm(yaw + w * dt)
            x += v * cos(yaw) * dt
            y += v * sin(yaw) * dt
            odometer += kotlin.math.abs(v) * dt
        }
        armJog?.let { jog ->
            // 0.5 rad/s for joints and orientations, 0.1 m/s for positions and external axes, at full speed
            val rate = if (jog.moveType.startsWith("Joint") || (jog.moveType.startsWith("Line") && jog.index >= 3)) 0.5 else 0.1
            if (now > jog.until) armJog = null else moveArm(jog.moveType, jog.index, jog.sign * rate * speedFraction / 100 * dt)
        }
        if (charging && capacity < 100.0) capacity = minOf(100.0, capacity + dt * 0.5)
        if (charging && capacity >= 100.0) batteryStatus = 3
        if (laserStreaming && laserCount < 2000) laserCount = minOf(2000, laserCount + (dt * 1000).toInt())
    }

    private fun drive(dt: Double) {
        val map = appliedMap ?: return
        val next = navRoute.firstOrNull()?.let { station(map, it) } ?: return
        val pose = next.getAsJsonObject("pose")
        val tx = pose.num("x") ?: 0.0
        val ty = pose.num("y") ?: 0.0
        val d = hypot(tx - x, ty - y)
        val step = 0.5 * dt
        if (d <= step) {
            x = tx; y = ty; yaw = pose.num("yaw") ?: yaw
            navRoute.removeFirst()
            if (navRoute.isEmpty()) {
                navStatus = "FINISHED"; v = 0.0; w = 0.0; finishedNavigations++
                charging = next.str("type") == "CP"
                deviceStatus = if (charging) 255 else 100
                if (charging) batteryStatus = 2
                log(1, "navigation to ${next.str("nickname")} finished")
            }
        } else {
            yaw = atan2(ty - y, tx - x)
            x += (tx - x) / d * step
            y += (ty - y) / d * step
            v = 0.5; w = 0.0; odometer += step
            capacity = maxOf(5.0, capacity - dt * 0.01)
        }
    }

    // ======================= arm =======================

    fun armPowerOn(payload: JsonObject?) {
        if (safetyMode != "Normal") fail("arm safety mode is $safetyMode")
        softEmergencyStop = false
        if (deviceStatus == 415) deviceStatus = 100
        if (payload != null && payload.size() > 0) this.payload = payload
        if (!armPowered) robotMode = "Idle"
        log(1, "arm powered on")
    }

    fun armStartUp() {
        if (!armPowered) fail("arm is not powered on")
        robotMode = "Running"
    }

    fun armPowerOff() {
        robotMode = "PowerOff"; runtimeState = "Stopped"
        log(1, "arm powered off")
    }

    /** Program state change; [target] is RUN, PAUSE, STOP or STEP. */
    fun changeProgram(target: String) {
        val next = when (target.uppercase()) {
            "RUN" -> if (runtimeState in setOf("Stopped", "Idle", "Paused")) "Running" else null
            "PAUSE" -> if (runtimeState == "Running") "Paused" else null
            "STOP" -> if (runtimeState == "Running" || runtimeState == "Paused") "Stopped" else null
            "STEP" -> if (runtimeState == "Paused") "Paused" else null
            else -> fail("unknown program state: $target", 400)
        } ?: fail("cannot $target while the program is $runtimeState")
        if (next == "Running" && robotMode != "Running") fail("arm is not started")
        if (next == "Running" && softEmergencyStop) fail("software emergency stop is active")
        runtimeState = next
        log(1, "program ${target.lowercase()}")
    }

    fun softStop() {
        softEmergencyStop = true
        cancelNavigation()
        v = 0.0; w = 0.0; lastJogAt = 0L
        if (runtimeState == "Running" || runtimeState == "Paused") runtimeState = "Stopped"
        deviceStatus = 415
        log(2, "software emergency stop")
    }

    // ======================= maps =======================

    fun addStation(map: RobotMap, name: String, nickname: String, x: Double, y: Double, yaw: Double, type: String): JsonObject {
        if (map.stations.values.any { it.str("nickname") == nickname && nickname.isNotBlank() }) {
            fail("station name already exists: $nickname", 409)
        }
        val id = UUID.randomUUID().toString()
        val (newName, newNick) = if (name.isBlank()) newStationName(map, type) else name to name
        val station = obj("id" to id, "mapId" to map.id, "name" to newName,
            "nickname" to nickname.ifBlank { newNick }, "pose" to obj("x" to x, "y" to y, "yaw" to yaw),
            "stamp" to System.currentTimeMillis(), "type" to type.ifBlank { "ST" }, "sessionUuid" to "")
        map.stations[id] = station
        reservedNames.remove(station.str("name"))
        return station
    }

    /** Next free name (`ST_3`, `CP_2`…) and its nickname; the name stays reserved until used or freed. */
    fun newStationName(map: RobotMap, type: String): Pair<String, String> {
        val prefix = type.ifBlank { "ST" }
        var n = 1
        val taken = map.stations.values.mapNotNull { it.str("name") }.toSet() + reservedNames
        while ("${prefix}_$n" in taken) n++
        reservedNames += "${prefix}_$n"
        return "${prefix}_$n" to "$prefix$n"
    }

    fun addPath(map: RobotMap, body: JsonObject): JsonObject {
        val start = body.str("startStationId").orEmpty()
        val end = body.str("endStationId").orEmpty()
        if (start !in map.stations || end !in map.stations) fail("path end station not found", 404)
        val id = body.str("id")?.takeIf { it.isNotBlank() && it !in map.paths } ?: UUID.randomUUID().toString()
        val path = obj("controlPoints" to (body.get("controlPoints") ?: JsonArray()),
            "direction" to (body.num("direction")?.toInt() ?: 0), "endStationId" to end, "id" to id, "mapId" to map.id,
            "maxSpeed" to (body.num("maxSpeed") ?: 1.0), "name" to "PATH_${map.paths.size + 1}",
            "nickname" to (body.str("nickname")?.ifBlank { null } ?: "P${map.paths.size + 1}"),
            "shape" to (body.str("shape") ?: "LINE"), "stamp" to System.currentTimeMillis(),
            "startStationId" to start, "useDirection" to (body.bool("useDirection") ?: false), "sessionUuid" to "")
        map.paths[id] = path
        return path
    }

    /** Records one change in the edit session given by the request, for undo/redo. */
    fun record(sessionUuid: String?, type: String, targetType: String, id: String, before: JsonObject?, after: JsonObject?) {
        val session = sessionUuid?.let { sessions[it] } ?: return
        session.actions.removeAll { it.get("undone").asBoolean }
        session.actions += obj("actionType" to type, "afterState" to after?.deepCopy(), "beforeState" to before?.deepCopy(),
            "createdAt" to time(System.currentTimeMillis()), "id" to session.actions.size + 1,
            "metadata" to null, "seqNo" to session.actions.size + 1, "sessionUuid" to session.uuid, "targetId" to id,
            "targetType" to targetType, "undone" to false, "undoneAt" to null)
    }

    /** Undoes (or redoes) the last change of a session and returns `{action}`. */
    fun undo(sessionUuid: String, redo: Boolean): JsonObject {
        val session = sessions[sessionUuid] ?: fail("edit session not found", 404)
        val action = if (redo) session.actions.firstOrNull { it.get("undone").asBoolean }
        else session.actions.lastOrNull { !it.get("undone").asBoolean }
        action ?: return obj("action" to null)
        val map = map(session.mapId)
        val store = if (action.str("targetType") == "PATH") map.paths else map.stations
        val state = action.get(if (redo) "afterState" else "beforeState")
        val id = action.str("targetId")!!
        if (state == null || state.isJsonNull) store.remove(id) else store[id] = state.asJsonObject.deepCopy()
        action.addProperty("undone", !redo)
        action.add("undoneAt", toJson(if (redo) null else time(System.currentTimeMillis())))
        return obj("action" to action)
    }

    companion object {
        const val SAFETY_PWD_TYPE = "SettingPwd_SafetyPwd"

        fun time(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date(ms))

        fun norm(a: Double): Double = atan2(sin(a), cos(a))

        fun defaultPayload() = obj("cog" to listOf(0.0, 0.0, 0.0), "inertiaMatrix" to List(6) { 0.0 },
            "isDefault" to true, "mass" to 0.0, "name" to "default", "aom" to listOf(0.0, 0.0, 0.0))

        fun defaultParams() = mutableListOf(
            Param("chassis", "Chassis", "motion", "Motion", "maxLinearSpeed", "Max linear speed", "float", "m/s", listOf(0.1, 1.5), 1.0, 1),
            Param("chassis", "Chassis", "motion", "Motion", "maxAngularSpeed", "Max angular speed", "float", "rad/s", listOf(0.1, 1.5), 0.8, 2),
            Param("chassis", "Chassis", "safety", "Safety", "obstacleStopDistance", "Obstacle stop distance", "float", "m", listOf(0.1, 1.0), 0.3, 1),
            Param("navigation", "Navigation", "goal", "Goal", "goalTolerance", "Goal tolerance", "float", "m", listOf(0.01, 0.2), 0.05, 1),
            Param("navigation", "Navigation", "goal", "Goal", "retryCount", "Retry count", "int", "", listOf(0.0, 10.0), 3, 2),
        )
    }
}
