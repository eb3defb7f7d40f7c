/*
 * Builds and maintains the draft payload for adding a route during map data sync with the AGV, and
 * filters incoming syncs that mirror the last command sent. buildInitialDraft creates a draft
 * whose route ids come from the start station and a placeholder end station. After the stations
 * change, alignRouteIds copies their ids, plus the map and session, into the route, and
 * withDrawingData fills in a missing drawing map. recordSent stores a snapshot and timestamp in
 * the instance each time a command goes out. isEcho compares incoming data against that stored
 * state, so the two calls must share one instance.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import android.os.SystemClock
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.SyncAddStationData

/**
 * 添加线路同步策略，收敛“命令同步地图数据”阶段的状态流转与去抖逻辑。
 *
 * 参数说明：
 * @property echoWindowMs 回声过滤窗口（毫秒），在窗口内若收到“相同结构数据”则判定为上一次请求的回显，避免重复刷新；
 * @property nowMillis 时间源（默认 [SystemClock.uptimeMillis]），可替换成可控时钟。
 *
 * 约定：
 * - `drawingData` 默认使用空 Map（非 null）；
 * - UI 文案显示兜底到 `nickname -> name -> id`。
 */
class AddRouteSyncPolicy(
    private val echoWindowMs: Long = DEFAULT_ECHO_WINDOW_MS,
    private val nowMillis: () -> Long = SystemClock::uptimeMillis
) {
    /** 最近一次向 AGV 下发命令的时间戳（毫秒，基准由 [nowMillis] 提供）。 */
    private var lastSentAt: Long = 0L

    /** 最近一次向 AGV 下发的命令快照，用于回声过滤比较。 */
    private var lastSentSnapshot: SyncAddStationData? = null

    /**
     * 构造初始草稿（本地编辑态）。
     *
     * - 初始草稿以 LINE + direction=0 启动；
     * - drawingData 初值为空 Map；
     * - route.id 保持为空字符串。
     */
    fun buildInitialDraft(
        selectedStation: StationInfoData?,
        mapId: String,
        sessionUuid: String
    ): SyncAddStationData {
        // With no selection, the draft starts from a placeholder station on the same map, so
        // startStationId comes from the placeholder's id.
        val startStation = selectedStation ?: emptyStation(mapId)
        val route = EditRouteData(
            id = "",
            nickname = "",
            direction = 0,
            shape = PathType.LINE.type,
            controlPoints = emptyList(),
            startStationId = startStation.id,
            endStationId = "",
            mapId = mapId,
            sessionUuid = sessionUuid
        )
        // The end station is always a placeholder here, so endStationId keeps the placeholder's id
        // until the station is replaced and alignRouteIds runs.
        return SyncAddStationData(
            startStation = startStation,
            endStation = emptyStation(mapId),
            route = route,
            drawingData = LinkedHashMap<String, Any>(),
            operationType = OPERATION_TYPE_DRAG
        )
    }

    /**
     * 对齐 route 的 start/end/mapId/sessionUuid 与 startStation/endStation 保持一致。
     *
     * 不改变 route 的 direction/shape。
     */
    fun alignRouteIds(
        sync: SyncAddStationData,
        mapId: String,
        sessionUuid: String
    ): SyncAddStationData {
        // Null stations become an empty id through orEmpty, so calling this before an end station
        // is chosen still gives a route with a blank endStationId.
        val alignedRoute = sync.route.copy(
            startStationId = sync.startStation?.id.orEmpty(),
            endStationId = sync.endStation?.id.orEmpty(),
            mapId = mapId,
            sessionUuid = sessionUuid
        )
        return sync.copy(route = alignedRoute)
    }

    /** 兜底补齐 drawingData：为 null 时替换为空 Map。 */
    fun withDrawingData(sync: SyncAddStationData): SyncAddStationData {
        // The same instance is returned when drawingData is already set, so callers can reassign
        // the result unconditionally.
        return if (sync.drawingData == null) {
            sync.copy(drawingData = LinkedHashMap<String, Any>())
        } else {
            sync
        }
    }

    /**
     * 记录一次向 AGV 下发命令的快照，供后续 [isEcho] 比较使用。
     */
    fun recordSent(sync: SyncAddStationData) {
        // The timestamp comes from the injected clock, the same one isEcho reads, so the echo
        // window is measured on one time base.
        lastSentAt = nowMillis()
        lastSentSnapshot = sync
    }

    /**
     * 判断来自服务器的同步是否为“上一次请求的镜像回显”。
     *
     * 判定规则：
     * - 必须存在最近一次发送快照；
     * - 必须在回声窗口内；
     * - 主/目标站点 id 必须一致；
     * - route.direction/shape 必须一致；
     * - operationType 必须一致。
     */
    fun isEcho(incoming: SyncAddStationData): Boolean {
        val lastAction = lastSentSnapshot ?: return false
        // The window is inclusive: a command sent at 1000 with the default 150 still qualifies
        // when checked at 1150, and fails at 1151.
        if (nowMillis() - lastSentAt > echoWindowMs) return false

        // A null station compares equal to a station with an empty id. The snapshot is not cleared
        // on a match, so every matching sync inside the window counts as an echo.
        val same =
            incoming.startStation?.id.orEmpty() == lastAction.startStation?.id.orEmpty() &&
                incoming.endStation?.id.orEmpty() == lastAction.endStation?.id.orEmpty() &&
                incoming.route.direction == lastAction.route.direction &&
                incoming.route.shape == lastAction.route.shape &&
                incoming.operationType == lastAction.operationType
        return same
    }

    /**
     * 站点展示文案兜底：`nickname -> name -> id`；id 为空白时返回空字符串。
     */
    fun stationLabel(station: StationInfoData?): String {
        val target = station ?: return ""
        return when {
            // A blank id wins over any nickname or name, so a placeholder from emptyStation always
            // gets an empty label.
            target.id.isBlank() -> ""
            target.nickname.isNotBlank() -> target.nickname
            target.name.isNotBlank() -> target.name
            else -> target.id
        }
    }

    /** 构造空站点（占位）。 */
    fun emptyStation(mapId: String): StationInfoData {
        // Only mapId comes from the caller and every other field is fixed. The empty id makes
        // stationLabel return an empty label for this station.
        return StationInfoData(
            id = "",
            mapId = mapId,
            nickname = "",
            name = "",
            pose = Pose(x = 0.0, y = 0.0, yaw = 0.0),
            stamp = 0L,
            type = "ST",
            sessionUuid = ""
        )
    }

    private companion object {
        /** 路线操作：拖拽同步。 */
        const val OPERATION_TYPE_DRAG: Int = 0

        const val DEFAULT_ECHO_WINDOW_MS: Long = 150L
    }
}
