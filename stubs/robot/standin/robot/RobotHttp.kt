// Plain stand-in for the robot's HTTP API (ports 8180 and 8185), a device that can't be had here.
// One routing table: adding an endpoint is one line "METHOD /path" to { call -> answer }.
package standin.robot

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** One HTTP request as the robot received it. */
class RecordedRequest(
    val port: Int, val method: String, val path: String, val query: Map<String, String>, val body: String,
) {
    /** The body parsed as JSON (JsonNull when it is not JSON, e.g. multipart). */
    val json: JsonElement get() = runCatching { json(body) }.getOrNull() ?: JsonNull.INSTANCE

    override fun toString() = "$method :$port$path $query $body"
}

/** A request being answered. */
internal class Call(val port: Int, val method: String, val path: String, val query: Map<String, String>,
                    private val bytes: ByteArray, private val contentType: String) {
    val text: String get() = String(bytes, Charsets.UTF_8)
    val body: JsonElement by lazy { runCatching { json(text) }.getOrNull() ?: JsonNull.INSTANCE }
    val obj: JsonObject get() = body as? JsonObject ?: JsonObject()
    fun str(key: String) = obj.str(key)
    fun num(key: String) = obj.num(key)

    /** The id of a DeleteId-style body: `id`, else `mapId`, else its only string field. */
    fun id(): String = str("id") ?: str("mapId")
        ?: obj.entrySet().firstOrNull { it.value.isJsonPrimitive }?.value?.asString ?: fail("id is missing", 400)

    /** Files of a multipart body: (file name, bytes). */
    fun files(): List<Pair<String, ByteArray>> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return emptyList()
        val all = String(bytes, Charsets.ISO_8859_1)
        return all.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }
}

/** An answer written as the whole body, with no envelope (the app reads these with toAwait). */
internal class Raw(val body: JsonElement)

/** A file download. */
internal class Bytes(val bytes: ByteArray, val fileName: String)

internal val gson = GsonBuilder().serializeNulls().create()

/** HTTP server on one port; /api/agv/ paths answer on 8185 only, all others on 8180 only. */
internal class RobotHttp(private val robot: StandInRobot, private val port: Int) {
    private val server = HttpServer.create(InetSocketAddress(StandInRobot.LOOPBACK, port), 32)

    init {
        server.executor = Executors.newFixedThreadPool(4, daemonThreads("standin-http-$port"))
        server.createContext("/") { handle(it) }
    }

    fun start() = inDaemonThread { server.start() }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) = ex.use {
        val path = URLDecoder.decode(ex.requestURI.rawPath, Charsets.UTF_8).trim()
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
        }
        val bytes = ex.requestBody.readNBytes(MAX_BODY + 1)
        val call = Call(port, ex.requestMethod, path, query, bytes, ex.requestHeaders.getFirst("Content-Type").orEmpty())
        val route = robot.routes["${call.method} $path"]
        val answer: Any? = try {
            when {
                bytes.size > MAX_BODY -> fail("request body too large", 413)
                route == null || (port == StandInRobot.NAV_PORT) != path.startsWith("/api/agv/") ->
                    fail("no such endpoint: ${call.method} $path", 404)
                else -> synchronized(robot.state) { route(call) }
            }
        } catch (e: RuntimeException) {
            // A refusal, or a body the handler could not read (wrong field types and the like).
            val msg = if (e is RobotError) e.message else "bad request: $e"
            Raw(obj("code" to ((e as? RobotError)?.code ?: 400), "message" to msg, "message_en" to msg, "success" to false, "data" to null))
        }
        // Recorded once handled, so a test that awaits a request sees the state it changed.
        robot.requestLog.add(RecordedRequest(port, call.method, path, query, call.text))
        val out: ByteArray = when (answer) {
            is Bytes -> {
                ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"${answer.fileName}\"")
                ex.responseHeaders.add("Content-Type", "application/octet-stream")
                answer.bytes
            }
            is Raw -> gson.toJson(answer.body).toByteArray()
            else -> gson.toJson(obj("code" to 200, "message" to "ok", "message_en" to "ok", "success" to true,
                "data" to (answer as? JsonElement ?: toJson(answer)))).toByteArray()
        }
        if (answer !is Bytes) ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        if (call.method == "HEAD") return@use ex.sendResponseHeaders(200, -1)
        ex.sendResponseHeaders(200, out.size.toLong())
        ex.responseBody.write(out)
    }

    companion object {
        const val MAX_BODY = 32 shl 20
    }
}

/** Solid grey PNG of the given size with the map's stations as dark dots (base64). */
internal fun pngBase64(width: Int, height: Int, map: RobotMap? = null): String {
    val w = width.coerceIn(1, 1024)
    val h = height.coerceIn(1, 1024)
    val px = Array(h) { ByteArray(w) { 205.toByte() } }
    map?.stations?.values?.forEach { st ->
        val p = st.getAsJsonObject("pose")
        val cx = (((p.num("x") ?: 0.0) / (map.width * map.resolution) + 0.5) * w).toInt()
        val cy = ((0.5 - (p.num("y") ?: 0.0) / (map.height * map.resolution)) * h).toInt()
        for (yy in cy - 2..cy + 2) for (xx in cx - 2..cx + 2) if (yy in 0 until h && xx in 0 until w) px[yy][xx] = 0
    }
    val raw = ByteArrayOutputStream()
    DeflaterOutputStream(raw).use { z -> px.forEach { z.write(0); z.write(it) } }
    val png = ByteArrayOutputStream()
    png.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    fun chunk(type: String, data: ByteArray) {
        val crc = CRC32().apply { update(type.toByteArray()); update(data) }
        png.write(int32(data.size)); png.write(type.toByteArray()); png.write(data); png.write(int32(crc.value.toInt()))
    }
    chunk("IHDR", int32(w) + int32(h) + byteArrayOf(8, 0, 0, 0, 0))
    chunk("IDAT", raw.toByteArray())
    chunk("IEND", ByteArray(0))
    return Base64.getEncoder().encodeToString(png.toByteArray())
}

private fun int32(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

/** The robot's endpoints. Each answer is the envelope's `data`, unless it is a [Raw] or [Bytes]. */
internal fun robotRoutes(robot: StandInRobot): Map<String, (Call) -> Any?> {
    val s = robot.state
    fun licence() = Raw(obj("status" to s.licenseStatus, "licenseId" to null, "issuedAt" to null,
        "expireAt" to if (s.licenseStatus == "EXPIRED") s.startedAt - 86_400_000L else null,
        "daysLeft" to if (s.licenseStatus == "EXPIRED") 0 else null,
        "message" to if (s.licenseStatus == "EXPIRED") "licence expired" else "no licence activated"))
    fun refuseLicence() = Raw(obj("status" to s.licenseStatus, "licenseId" to null, "issuedAt" to null,
        "expireAt" to null, "daysLeft" to null, "message" to "licence rejected: the key is not valid for this robot"))
    fun mapInfo(m: RobotMap) = obj("apply" to (m.id == s.appliedMapId), "createdAt" to m.createdAt, "data" to m.data,
        "floorId" to m.floorId, "format" to "png", "height" to m.height, "id" to m.id, "name" to m.name,
        "nickname" to m.nickname, "origin" to obj("x" to m.originX, "y" to m.originY, "yaw" to m.originYaw),
        "resolution" to m.resolution, "stamp" to m.stamp, "updatedAt" to m.updatedAt, "width" to m.width)
    fun mapBrief(m: RobotMap) = obj("apply" to (m.id == s.appliedMapId), "floorId" to m.floorId, "id" to m.id,
        "name" to m.name, "nickname" to m.nickname, "stamp" to m.stamp)
    fun page(c: Call): List<RobotMap> {
        val limit = (c.num("limit") ?: 20.0).toInt().coerceAtLeast(1)
        val page = (c.num("page") ?: 1.0).toInt().coerceAtLeast(1)
        return s.maps.values.drop((page - 1) * limit).take(limit)
    }
    fun newMapId(): String {
        var n = s.maps.size + 1
        while ("map-%04d".format(n) in s.maps || s.buildingMap?.id == "map-%04d".format(n)) n++
        return "map-%04d".format(n)
    }
    fun deleteMaps(ids: List<String>): Boolean {
        ids.forEach { if (it !in s.maps) fail("map not found: $it", 404) }
        if (s.appliedMapId in ids) fail("the map in use cannot be deleted")
        ids.forEach { s.maps.remove(it) }
        return true
    }
    fun owner(id: String, paths: Boolean) =
        s.maps.values.firstOrNull { id in (if (paths) it.paths else it.stations) } ?: fail("not found: $id", 404)
    fun pose(o: JsonObject?) = Triple(o?.num("x") ?: 0.0, o?.num("y") ?: 0.0, o?.num("yaw") ?: 0.0)
    fun params(group1: String?, group2: String?) = s.params.filter { (group1 == null || it.group1 == group1) && (group2 == null || it.group2 == group2) }
    fun setParam(key: String, value: JsonElement) {
        val p = s.params.firstOrNull { it.key == key } ?: fail("unknown parameter: $key", 400)
        val n = value.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull() ?: fail("$key must be a number", 400)
        if (n < p.range[0] || n > p.range[1]) fail("$key must be within ${p.range[0]}..${p.range[1]}", 400)
        p.value = if (p.type == "int") n.toInt() else n
    }
    fun usbFiles() = if (!s.usbDiskPresent) JsonArray() else toJson(listOf(
        obj("name" to "agv-2.4.0.tar.gz", "path" to "/media/usb0/agv-2.4.0.tar.gz", "size" to "120 MB", "version" to "2.4.0"))) as JsonArray
    fun progress(key: String, start: Boolean = false): Int {
        if (start) s.progress[key] = 0 else s.progress[key] = minOf(100, (s.progress[key] ?: fail("nothing in progress: $key", 404)) + 50)
        return s.progress[key]!!
    }

    return mapOf(
        // ---------- discovery, dashboard ----------
        "GET /api/udp/info" to { _ -> s.discoveryRecord() },
        "GET /api/settings/soundLightPrompt" to { _ -> s.soundLightPrompts++; s.log(1, "sound and light prompt"); true },
        "POST /api/dashboard/connect" to { c -> s.dashboardSource = c.str("source") ?: "unknown"; s.log(1, "dashboard connected: ${s.dashboardSource}"); true },
        "GET /api/dashboard/disconnect" to { _ -> s.dashboardSource = null; s.log(1, "dashboard disconnected"); true },

        // ---------- navigation (8185) ----------
        "POST /api/agv/nav-goal" to { c ->
            val via = c.obj.getAsJsonArray("stations")?.map { it.asString }.orEmpty()
            s.startNavigation(c.str("targetStationId") ?: fail("targetStationId is missing", 400), via, c.str("navType") ?: "FREE_TO_STATION")
            s.navId
        },
        "GET /api/agv/pause-nav" to { _ -> s.pauseNavigation(); "ok" },
        "GET /api/agv/resume-nav" to { _ -> s.resumeNavigation(); "ok" },
        "GET /api/agv/cancel-nav" to { _ -> s.cancelNavigation() },
        "POST /api/agv/relocation" to { c ->
            s.appliedMap ?: fail("no map applied")
            val (x, y, yaw) = pose(c.obj)
            s.x = x; s.y = y; s.yaw = yaw; s.locationScore = 95.0; s.showLocalizationLossDialog = false
            if (s.deviceStatus == 311) s.deviceStatus = 100
            s.log(1, "relocated to (%.2f, %.2f, %.2f)".format(x, y, yaw)); true
        },
        "POST /api/agv/recharge" to { _ -> s.recharge(); true },
        "POST /api/agv/localization-loss/ack" to { _ -> s.showLocalizationLossDialog = false; true },

        // ---------- settings ----------
        "GET /api/settings/robot-info" to { _ ->
            val secs = (System.currentTimeMillis() - s.startedAt) / 1000
            obj("batteryVersion" to "BMS-1.2.0", "communicationVersion" to "1.0.4", "hardwareAbstractionVersion" to "1.3.0",
                "leftMotorFirmwareVersion" to "M-2.1.0", "loopTimes" to s.finishedNavigations, "manufactureDate" to "2024-01-01",
                "masterBoardFirmwareVersion" to "MB-3.0.1", "maxSpeed" to s.params.first { it.key == "maxLinearSpeed" }.value.toString(),
                "mileage" to s.odometer, "name" to s.name, "rightMotorFirmwareVersion" to "M-2.1.0", "runningTime" to secs,
                "serialNo" to s.sn, "surplusCapacity" to s.capacity.toInt().toString(), "totalMileage" to s.odometer + 1200.0,
                "totalRunningTime" to secs + 360_000, "version" to s.softwareVersion)
        },
        "POST /api/settings/config" to { c ->
            val g1 = c.str("group1"); val g2 = c.str("group2")
            when {
                g1 == null -> s.params.distinctBy { it.group1 }.map { obj("hasGroup2" to true, "key" to it.group1, "name" to it.group1Name) }
                g2 == null -> params(g1, null).distinctBy { it.group2 }.map {
                    obj("group1" to it.group1, "group1Name" to it.group1Name, "key" to it.group2, "name" to it.group2Name) }
                else -> params(g1, g2).map {
                    obj("desc" to it.name, "group1" to it.group1, "group1Name" to it.group1Name, "group2" to it.group2,
                        "group2Name" to it.group2Name, "key" to it.key, "name" to it.name, "node" to "/${it.group1}/${it.group2}",
                        "range" to it.range, "type" to it.type, "unit" to it.unit, "value" to it.value, "sort" to it.sort.toString()) }
            }.let(::toJson)
        },
        "POST /api/settings/config/edit" to { c ->
            c.obj.getAsJsonArray("items")?.forEach { setParam(it.asJsonObject.str("key").orEmpty(), it.asJsonObject.get("value")) }
                ?: fail("items are missing", 400)
            true
        },
        "POST /api/settings/refresh-agv-controller-params" to { _ -> true },
        "GET /api/settings/config/export" to { _ ->
            Bytes(gson.toJson(obj(*s.params.map { it.key to it.value }.toTypedArray())).toByteArray(), "params.json")
        },
        "POST /api/settings/config/import" to { c ->
            val file = c.files().firstOrNull() ?: fail("file is missing", 400)
            val o = runCatching { json(String(file.second, Charsets.UTF_8)).asJsonObject }.getOrNull() ?: fail("not a parameter file", 400)
            o.entrySet().forEach { setParam(it.key, it.value) }
            true
        },
        "GET /api/settings/laser-config" to { _ -> obj("laserFront" to s.laserFront, "laserBack" to s.laserBack) },
        "POST /api/settings/start-collect-calibration-data" to { _ -> s.laserStatus = "RUNNING"; s.laserCount = 0; true },
        "POST /api/settings/cancel-collect-calibration-data" to { _ -> s.laserStatus = "CANCELED"; s.laserStreaming = false; true },
        "POST /api/settings/start-calibration" to { _ ->
            if (s.laserCount < 1500) fail("not enough laser data: ${s.laserCount}/2000")
            s.laserStatus = "FINISHED"; s.laserStreaming = false
            s.laserFront.addProperty("x", 0.321); s.laserBack.addProperty("x", -0.319); true
        },
        "POST /api/settings/sn-code" to { c -> s.sn = c.str("snCode")?.takeIf { it.isNotBlank() } ?: fail("snCode is empty", 400); true },
        "POST /api/settings/agv-name" to { c -> s.name = c.str("name")?.takeIf { it.isNotBlank() } ?: fail("name is empty", 400); true },
        "POST /api/settings/language" to { c -> s.language = c.str("language") ?: fail("language is missing", 400); true },
        "POST /api/settings/reboot" to { c ->
            s.lastRebootCommand = c.str("command")?.takeIf { it == "reboot" || it == "poweroff" } ?: fail("unknown command", 400)
            s.log(2, "system ${s.lastRebootCommand} requested"); true
        },
        "POST /api/settings/factory-reset" to { _ ->
            s.params.clear(); s.params += RobotState.defaultParams()
            s.voiceWakeEnabled = false; s.floatingBallEnabled = false; s.volume = 50; s.log(2, "factory reset"); true
        },
        "GET /api/settings/cleanRuntimeData" to { _ ->
            s.payload = RobotState.defaultPayload(); s.selectedCoordinate = JsonArray(); s.collisionLevel = 6; s.speedFraction = 50; true
        },
        "POST /api/settings/execute-rising" to { c -> s.rising = c.obj.bool("enable") ?: fail("enable is missing", 400); true },
        "GET /api/settings/rising-status" to { _ -> s.rising },
        "GET /api/settings/get-system-time" to { _ -> System.currentTimeMillis() + s.clockOffsetMs },
        "GET /api/settings/preferences/status" to { _ -> obj("voiceWakeEnabled" to s.voiceWakeEnabled, "floatingBallEnabled" to s.floatingBallEnabled) },
        "POST /api/settings/preferences/status" to { c ->
            c.obj.bool("voiceWakeEnabled")?.let { s.voiceWakeEnabled = it }
            c.obj.bool("floatingBallEnabled")?.let { s.floatingBallEnabled = it }; true
        },
        "GET /api/settings/preferences/volume" to { _ -> obj("volume" to s.volume) },
        "POST /api/settings/preferences/volume" to { c ->
            s.volume = c.num("volume")?.toInt()?.takeIf { it in 0..100 } ?: fail("volume must be 0..100", 400); true
        },
        "GET /api/settings/preferences/ai-voice-assistant/available" to { _ -> s.aiVoiceAssistantAvailable },
        "POST /api/settings/getImageWithBoundingBox" to { c ->
            obj("imageData" to "data:image/png;base64," + pngBase64(c.num("width")?.toInt() ?: 640, c.num("height")?.toInt() ?: 480))
        },
        "POST /api/settings/getMultiCameraImage" to { c ->
            // camera pictures travel as data URIs: the app hands them to Glide as they come
            val img = "data:image/png;base64," + pngBase64(c.num("width")?.toInt() ?: 640, c.num("height")?.toInt() ?: 480)
            obj("frontImageData" to img, "backImageData" to img, "endImageData" to img)
        },
        "GET /api/settings/runHandEyeCalibScript" to { _ -> if (!s.armPowered) fail("arm is not powered on"); s.handEyePolls = 2; true },
        "GET /api/settings/getHandEyeCalibStatus" to { _ ->
            obj("status" to when { s.handEyePolls > 0 -> { s.handEyePolls--; 1 }; s.handEyePolls == 0 -> 0; else -> -1 })
        },

        // ---------- licence: never active, every activation refused ----------
        "GET /api/settings/license/status" to { _ -> licence() },
        "POST /api/settings/license/activate" to { _ -> s.log(2, "licence activation refused"); refuseLicence() },
        "GET /api/settings/license/usb/files" to { _ ->
            Raw(obj("hasUDisk" to s.usbDiskPresent, "files" to if (!s.usbDiskPresent) JsonArray() else
                toJson(listOf(obj("name" to "robot.lic", "path" to "/media/usb0/robot.lic", "size" to "2 KB")))))
        },
        "POST /api/settings/license/usb/activate" to { _ -> s.log(2, "licence activation refused"); refuseLicence() },
        "GET /api/settings/license/mac" to { _ -> "02:53:49:00:00:01" },
        "POST /api/settings/license/upload" to { _ -> fail("licence file rejected", 403) },

        // ---------- maps ----------
        "POST /api/map/build/start" to { _ ->
            if (s.buildingMap != null) fail("a map is already being built")
            val m = newMapId().let { RobotMap(it, it, it) }
            s.buildingMap = m; s.deviceStatus = 320
            obj("id" to m.id, "mapId" to m.id, "name" to m.name, "stamp" to m.stamp)
        },
        "POST /api/map/v2/build/end" to { c ->
            val m = s.buildingMap ?: fail("no map is being built")
            s.buildingMap = null; s.deviceStatus = 100
            if (c.num("type")?.toInt() == 1) s.maps[m.id] = m
            obj("mapId" to m.id, "mapName" to m.nickname, "success" to true)
        },
        "POST /api/map/build/save" to { c ->
            val m = s.buildingMap?.takeIf { it.id == c.str("mapId") } ?: fail("map is not being built: ${c.str("mapId")}", 404)
            s.maps[m.id] = m; true
        },
        "POST /api/map/embellish" to { c ->
            val m = s.map(c.str("mapId")); m.data = c.str("data") ?: fail("data is missing", 400)
            m.updatedAt = RobotState.time(System.currentTimeMillis()); true
        },
        "POST /api/map/save-as" to { c ->
            val m = newMapId().let { RobotMap(it, it, it) }
            m.data = c.str("data") ?: fail("data is missing", 400)
            s.maps[m.id] = m; obj("name" to m.name, "success" to true)
        },
        "POST /api/map/virtual-area/batch-edit" to { c ->
            s.map(c.str("mapId")).areas = c.obj.getAsJsonArray("virtualArea") ?: fail("virtualArea is missing", 400); true
        },
        "POST /api/map/station/generate" to { c ->
            val (name, nick) = s.newStationName(s.map(c.str("mapId")), c.str("type") ?: "ST")
            obj("name" to name, "nickname" to nick)
        },
        "POST /api/map/station/delete-name" to { c -> s.reservedNames.remove(c.str("name")); true },
        "POST /api/map/station/add" to { c ->
            val m = s.map(c.str("mapId")); val (x, y, yaw) = pose(c.obj.getAsJsonObject("pose"))
            val st = s.addStation(m, c.str("name").orEmpty(), c.str("nickname").orEmpty(), x, y, yaw, c.str("type").orEmpty())
            s.record(c.str("sessionUuid"), "ADD", "STATION", st.str("id")!!, null, st); true
        },
        "POST /api/map/stations" to { c -> toJson(s.map(c.str("mapId")).stations.values.toList()) },
        "POST /api/map/path/add" to { c ->
            val p = s.addPath(s.map(c.str("mapId")), c.obj); s.record(c.str("sessionUuid"), "ADD", "PATH", p.str("id")!!, null, p); true
        },
        "POST /api/map/path/connect-by-order" to { c ->
            val m = s.map(c.str("mapId"))
            val ids = c.obj.getAsJsonArray("stations")?.map { it.asJsonObject }.orEmpty().map { st ->
                if (st.bool("createNew") == true) {
                    val (x, y, yaw) = pose(st.getAsJsonObject("pose"))
                    s.addStation(m, st.str("name").orEmpty(), "", x, y, yaw, st.str("type").orEmpty()).str("id")!!
                } else s.station(m, st.str("name").orEmpty())?.str("id") ?: fail("station not found: ${st.str("name")}", 404)
            }
            if (ids.size < 2) fail("at least two stations are needed", 400)
            ids.zipWithNext().forEach { (a, b) -> s.addPath(m, obj("startStationId" to a, "endStationId" to b)) }
            true
        },
        "POST /api/map/path/delete" to { c ->
            val id = c.id(); val m = owner(id, true); val old = m.paths.remove(id)
            s.record(c.str("sessionUuid"), "DELETE", "PATH", id, old, null); true
        },
        "POST /api/map/station/delete" to { c ->
            val id = c.id(); val m = owner(id, false); val old = m.stations.remove(id)
            m.paths.values.removeIf { it.str("startStationId") == id || it.str("endStationId") == id }
            s.record(c.str("sessionUuid"), "DELETE", "STATION", id, old, null); true
        },
        "POST /api/map/station/edit" to { c ->
            val id = c.id(); val m = owner(id, false); val st = m.stations[id]!!; val before = st.deepCopy()
            c.str("nickname")?.takeIf { it.isNotBlank() }?.let { st.addProperty("nickname", it) }
            c.obj.getAsJsonObject("pose")?.let { st.add("pose", it) }
            c.str("type")?.takeIf { it.isNotBlank() }?.let { st.addProperty("type", it) }
            s.record(c.str("sessionUuid"), "EDIT", "STATION", id, before, st); true
        },
        "POST /api/map/path/edit" to { c ->
            val id = c.id(); val m = owner(id, true); val p = m.paths[id]!!; val before = p.deepCopy()
            listOf("nickname", "direction", "shape", "controlPoints", "startStationId", "endStationId").forEach { k ->
                c.obj.get(k)?.takeIf { !it.isJsonNull && !(it.isJsonPrimitive && it.asString.isEmpty()) }?.let { p.add(k, it) }
            }
            s.record(c.str("sessionUuid"), "EDIT", "PATH", id, before, p); true
        },
        "POST /api/map/path/batch-add" to { c ->
            (c.body as? JsonArray ?: fail("an array is expected", 400)).forEach { e ->
                val o = e.asJsonObject; val m = s.map(o.str("mapId")); val p = s.addPath(m, o)
                s.record(o.str("sessionUuid"), "ADD", "PATH", p.str("id")!!, null, p)
            }
            true
        },
        "POST /api/map/list" to { c -> toJson(page(c).map(::mapInfo)) },
        "POST /api/map/list-all" to { c -> toJson(page(c).map(::mapBrief)) },
        "POST /api/map/thumbnail" to { c ->
            val m = s.map(c.str("mapId") ?: fail("mapId is missing", 400))
            pngBase64(c.num("width")?.toInt() ?: m.width, c.num("height")?.toInt() ?: m.height, m)
        },
        "POST /api/map/delete" to { c -> deleteMaps(listOf(c.id())) },
        "POST /api/map/batch-delete" to { c -> deleteMaps(c.obj.getAsJsonArray("mapIds")?.map { it.asString } ?: fail("mapIds is missing", 400)) },
        "POST /api/map/apply" to { c ->
            val m = s.map(c.id()); s.appliedMapId = m.id; s.cancelNavigation(); s.log(1, "map ${m.nickname} applied"); true
        },
        "POST /api/map/update" to { c ->
            val m = s.map(c.id())
            val nick = c.str("nickname")?.trim()?.takeIf { it.isNotEmpty() } ?: fail("map name is empty", 400)
            if (s.maps.values.any { it !== m && it.nickname == nick }) fail("map name already exists: $nick", 409)
            m.nickname = nick; c.str("description")?.let { m.description = it }
            m.updatedAt = RobotState.time(System.currentTimeMillis()); true
        },
        "POST /api/map/origin/update" to { c ->
            val m = s.map(c.str("mapId")); m.originX = (c.num("x") ?: 0.0).toInt(); m.originY = (c.num("y") ?: 0.0).toInt(); true
        },
        "POST /api/map/origin/rotate" to { c -> s.map(null).originYaw = (c.num("yaw") ?: fail("yaw is missing", 400)).toInt(); true },
        "POST /api/map/import" to { c ->
            val (name, bytes) = c.files().firstOrNull() ?: fail("file is missing", 400)
            if (bytes.isEmpty()) fail("map file is empty", 400)
            val m = newMapId().let { RobotMap(it, it, name.substringBeforeLast('.')) }
            s.maps[m.id] = m; true
        },
        "POST /api/map/session/start" to { c ->
            val m = s.map(c.str("mapId")); val uuid = UUID.randomUUID().toString()
            s.sessions[uuid] = EditSession(uuid, m.id); obj("sessionUuid" to uuid)
        },
        "POST /api/map/undo" to { c -> s.undo(c.str("sessionUuid") ?: fail("sessionUuid is missing", 400), false) },
        "POST /api/map/redo" to { c -> s.undo(c.str("sessionUuid") ?: fail("sessionUuid is missing", 400), true) },
        "POST /api/map/station/add-cp" to { c ->
            // The charger station goes where the robot stands. A body naming a station (or none at
            // all) comes from the map editor, which reads the station back; the route deployment
            // screen sends only a generated name and reads a Boolean.
            val m = s.map(c.str("mapId")); val id = c.str("id").orEmpty()
            // Map editor: the robot finds a charger's board only within disStationBoard of it, and the boards stand at the map's CP stations.
            val boards = m.stations.values.filter { it.str("type") == "CP" }.map { pose(it.getAsJsonObject("pose")) }
            if (boards.isNotEmpty() && boards.none { (bx, by) -> Math.hypot(bx - s.x, by - s.y) <= (c.num("disStationBoard") ?: 1.5) }) fail("the robot is too far from the charging station", 10220104)
            val st = if (id.isNotEmpty()) (m.stations[id] ?: fail("station not found: $id", 404)).also {
                it.add("pose", obj("x" to s.x, "y" to s.y, "yaw" to s.yaw)) }
            else s.addStation(m, c.str("name").orEmpty(), c.str("nickname").orEmpty(), s.x, s.y, s.yaw, "CP")
            s.record(c.str("sessionUuid"), "ADD", "STATION", st.str("id")!!, null, st)
            if (id.isEmpty() && c.str("name").orEmpty().isNotEmpty()) true else st
        },
        "POST /api/map/download" to { c ->
            val m = s.map(c.id()); val zip = ByteArrayOutputStream()
            ZipOutputStream(zip).use { z ->
                z.putNextEntry(ZipEntry("${m.name}/map.json"))
                z.write(gson.toJson(mapInfo(m).apply { add("stations", toJson(m.stations.values.toList())); add("paths", toJson(m.paths.values.toList())) }).toByteArray())
            }
            Bytes(zip.toByteArray(), "${m.name}.zip")
        },

        // ---------- update ----------
        "GET /api/update/current-version" to { _ ->
            obj("softwareVersion" to s.softwareVersion, "leftMotorFirewareVersion" to "M-2.1.0", "rightMotorFirewareVersion" to "M-2.1.0",
                "masterBoardFirewareVersion" to "MB-3.0.1", "appId" to "agv-controller")
        },
        "GET /api/update/software-version-list" to { _ -> toJson(s.softwareVersions) },
        "POST /api/update/switch-software-version" to { c ->
            s.softwareVersion = c.str("version")?.takeIf { it in s.softwareVersions } ?: fail("version not installed: ${c.str("version")}", 404); true
        },
        "POST /api/update/uninstall-software-version" to { c ->
            val v = c.str("version")?.takeIf { it in s.softwareVersions } ?: fail("version not installed: ${c.str("version")}", 404)
            if (v == s.softwareVersion) fail("the running version cannot be uninstalled")
            s.softwareVersions.remove(v)
        },
        "GET /api/update/disk/list" to { _ -> obj("files" to usbFiles(), "hasUDisk" to s.usbDiskPresent) },
        "POST /api/update/disk/install" to { c ->
            val path = c.str("path") ?: c.str("filePath")
            usbFiles().map { it.asJsonObject }.firstOrNull { it.str("path") == path } ?: fail("file not found on the USB disk: $path", 404)
            progress("install:$path", start = true); true
        },
        "POST /api/update/disk/install-process" to { c ->
            val path = c.str("path") ?: c.str("filePath"); val p = progress("install:$path")
            if (p == 100 && "2.4.0" !in s.softwareVersions) s.softwareVersions += "2.4.0"
            obj("endStatus" to (p == 100), "installStatus" to true, "msg" to if (p == 100) "installed" else "installing",
                "name" to (c.str("name") ?: c.str("fileName")).orEmpty(), "process" to p)
        },
        // the update server offers 2.4.0 until it is installed (online or from the USB disk)
        "GET /api/update/online/latest" to { _ ->
            val update = "2.4.0" !in s.softwareVersions
            obj("hasUpdate" to update, "currentVersion" to s.softwareVersion,
                "latest" to obj("changelog" to if (update) "Controller 2.4.0" else "", "version" to if (update) "2.4.0" else s.softwareVersion))
        },
        "POST /api/update/online/install" to { _ ->
            if ("2.4.0" in s.softwareVersions) fail("already the latest version")
            progress("online:2.4.0", start = true); obj("started" to true, "taskId" to "online-2.4.0")
        },
        "POST /api/update/online/install-process" to { c ->
            if (c.str("taskId") != "online-2.4.0") fail("no such install task: ${c.str("taskId")}", 404)
            val p = progress("online:2.4.0")
            if (p == 100 && "2.4.0" !in s.softwareVersions) s.softwareVersions += "2.4.0"
            obj("endStatus" to (p == 100), "installStatus" to true, "msg" to if (p == 100) "installed" else "installing", "name" to "2.4.0", "process" to p)
        },

        // ---------- logs ----------
        "POST /api/log/recent" to { c ->
            val limit = (c.num("limit") ?: 8.0).toInt().coerceIn(0, 500)
            toJson(s.logs.toList().takeLast(limit).reversed())
        },
        "GET /api/log/disk-info" to { _ ->
            obj("disks" to if (s.usbDiskPresent) listOf(obj("freeSize" to 8_000_000_000L, "name" to "USB", "path" to "/media/usb0",
                "totalSize" to 16_000_000_000L)) else JsonArray())
        },
        "POST /api/log/export-app-log" to { c ->
            if (!s.usbDiskPresent) fail("no USB disk")
            if (c.files().isEmpty()) fail("no log file", 400)
            progress("export:app", start = true); obj("data" to true)
        },
        "POST /api/log/export-arcs-agvc-log" to { c ->
            if (!s.usbDiskPresent) fail("no USB disk")
            c.str("path") ?: fail("path is missing", 400)
            progress("export:arcs_agvc", start = true); obj("data" to true)
        },
        "GET /api/log/export-process" to { c ->
            val type = c.query["type"].orEmpty(); val p = progress("export:$type")
            obj("endTag" to (p == 100), "process" to p, "status" to s.usbDiskPresent, "type" to type)
        },

        // ---------- arm ----------
        "GET /api/arcs/charge/default-payload" to { _ -> RobotState.defaultPayload() },
        "GET /api/arcs/charge/current-robot-config" to { _ -> obj("Payload" to obj("mass" to (s.payload.num("mass") ?: 0.0).toInt())) },
        "POST /api/arcs/charge/power-on" to { c -> s.armPowerOn(c.obj); true },
        "GET /api/arcs/charge/power-off" to { _ -> s.armPowerOff(); true },
        "GET /api/arcs/charge/start-up" to { _ -> s.armStartUp(); true },
        "POST /api/arcs/charge/set-simulation-mode" to { c -> s.simulation = c.obj.bool("simulationMode") ?: fail("simulationMode is missing", 400); true },
        "POST /api/arcs/setting/operation-mode/set" to { c ->
            if (s.operationModeByIo) fail("operation mode is controlled by IO", 567)
            val mode = listOf("Manual", "Automatic", "Link").firstOrNull { it.equals(c.str("mode"), true) } ?: fail("unknown mode: ${c.str("mode")}", 400)
            s.operationalMode = mode; s.operationModeChangedAt = System.currentTimeMillis(); true
        },
        "POST /api/arcs/setting/password/info" to { c ->
            val type = c.str("type").orEmpty()
            obj("hasPwd" to !s.passwords[type].isNullOrEmpty(), "id" to 1, "type" to if (type == RobotState.SAFETY_PWD_TYPE) 1 else 0)
        },
        "POST /api/arcs/setting/password/verify" to { c -> s.passwords[c.str("type").orEmpty()].let { it != null && it == c.str("pwd") } },
        "POST /api/arcs/setting/password/save" to { c ->
            val type = c.str("type") ?: fail("type is missing", 400)
            val new = c.str("newPwd")?.takeIf { it.isNotEmpty() } ?: fail("new password is empty", 400)
            if (s.passwords[type].orEmpty() != c.str("oldPwd").orEmpty()) false else { s.passwords[type] = new; true }
        },
        "POST /api/arcs/setting/runtime/status" to { c ->
            val target = c.str("targetRunningStatus") ?: c.str("type")?.takeIf { it.uppercase() in setOf("RUN", "PAUSE", "STOP", "STEP") }
                ?: (c.str("stateTransition") ?: c.str("changeStatus"))?.substringAfterLast('-')?.let {
                    mapOf("run" to "RUN", "pause" to "PAUSE", "stop" to "STOP", "step" to "STEP")[it] }
                ?: fail("target running status is missing", 400)
            s.changeProgram(target); true
        },
        "POST /api/arcs/setting/collision-level/set" to { c ->
            s.collisionLevel = c.num("level")?.toInt()?.takeIf { it in 0..10 } ?: fail("level must be 0..10 (0: off)", 400); true
        },
        "GET /api/arcs/setting/collision-level/info" to { _ -> s.collisionLevel },
        "GET /api/arcs/setting/set-unlock-protective-stop" to { _ ->
            if (s.safetyMode == "ProtectiveStop" || s.safetyMode == "SafeguardStop") s.safetyMode = "Normal"; true
        },
        "POST /api/arcs/setting/soft-emergency-stop" to { _ -> s.softStop(); true },
        "GET /api/arcs/setting/disable-poweroff-detection" to { _ -> s.poweroffDetection = false; true },
        "GET /api/arcs/move/coordinate/config" to { _ -> s.coordinates },
        "POST /api/arcs/move/setting" to { c -> s.selectedCoordinate = c.obj.get("coordinate") ?: fail("coordinate is missing", 400); true },
        "POST /api/arcs/move/speed/fraction" to { c ->
            s.speedFraction = c.num("speedCount")?.toInt()?.takeIf { it in 0..100 } ?: fail("speedCount must be 0..100", 400); true
        },
        "GET /api/arcs/move/axis/config" to { _ -> toJson(listOf(obj("axisName" to "lift", "type" to 1, "minDistance" to 0.0, "maxDistance" to 0.5))) },
    )
}
