/*
 * Opens the robot's WebSocket link and routes what it carries. startConnect needs a restored,
 * non-blank robot IP, starts a coordinator session and installs one callback on WebSocketPingPong.
 * That callback forwards message data to DeviceConnectRobot, laser data to LaserCalibrationBus and
 * ARCS data to DeviceConnectArcs. Open, failure and close update the STEERING source and post
 * EventBus events, so connection results arrive only asynchronously. stopPingPang undoes this by
 * clearing emergency-stop, serial, parsed and coordinator state before closing the socket.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.app.bridge.AuboSdkBridgeManager
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.app.util.EventBusThrottleInterval
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketClosedEvent
import cn.galritra.agv_landscape.data.WebSocketFailureEvent
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.WebSocketOpenEvent
import cn.galritra.baseframe.util.Logger

import com.google.gson.JsonElement

import okhttp3.WebSocket

import org.greenrobot.eventbus.EventBus

/**
 * 设备长连接管理器。
 *
 * - 负责调用 `WebSocketPingPong.initialize()/start()` 建立连接；
 * - 收到的业务数据分发给 `DeviceConnectRobot/DeviceConnectArcs/LaserCalibrationBus`；
 * - 连接成功/失败/断开时发出 EventBus 事件，让订阅者统一处理 UI 和业务收尾动作。
 */
object DeviceConnectManager {
    private const val TAG = "DeviceConnectManager"

    /**
     * 启动自动驾驶长连接。
     *
     * 连接地址由 `AMRSingle` 中恢复的机器人 IP 拼成 `ws://ip:8186`。
     */
    fun startConnect() {
        // Returns false when no robot address can be restored, and nothing is started.
        if (!RobotConnectionStore.restoreIfNeeded()) {
            Logger.e(TAG, "startConnect skipped: robot ip is empty")
            return
        }

        // Trimmed so surrounding spaces in the stored address do not end up in the URL.
        val ip = AMRSingle.amrIPAddress.trim()
        if (ip.isBlank()) {
            Logger.e(TAG, "startConnect skipped: restored robot ip is still empty")
            return
        }

        val wsUrl = "ws://$ip:8186"
        // Only when beginSession reports a fresh session are the SDK and backend connections that
        // are already up pushed into the coordinator. This way a new session does not start with
        // them marked down.
        val isFreshSession = ConnectionStateCoordinator.beginSession(ip)
        if (isFreshSession) {
            if (AuboSdkBridgeManager.getInstance().isSdkConnected()) {
                ConnectionStateCoordinator.update(ConnectionStateCoordinator.Source.SDK, true)
            }
            if (WebScopeBackendSocket.isBackendConnected) {
                ConnectionStateCoordinator.update(ConnectionStateCoordinator.Source.AUBO_STUDIO, true)
            }
        }

        // The callback is installed before setIsClosed and start, so the first frames and events
        // already reach these handlers.
        WebSocketPingPong.initialize(
            WS_URL = wsUrl,
            callback = object : PingPongCallback {
                override fun onWS(webSocket: WebSocket) {
                    // 这里不发新的 EventBus 事件，避免订阅方拿到 WebSocket 实例。
                }

                // The raw frame goes out through the throttled bus, while DeviceConnectRobot
                // parses every frame.
                override fun onMessageData(data: JsonElement) {
                    // 1) messageData 是“主快照”，同时发出 EventBus 事件和状态更新。
                    EventBusThrottleInterval.post(WebSocketMessageDataEvent(data))
                    DeviceConnectRobot.updateFromJson(data)
                }

                override fun onCalibrationData(data: JsonElement) {
                    // laserData 在这里只做透传，交给 LaserCalibrationBus 分发。
                    LaserCalibrationBus.emit(data)
                }

                override fun onARCSStatusData(data: JsonElement) {
                    // 2) ARCS 数据走独立解析器，它可能是 JSON 对象或 {"data": {...}} 包装。
                    DeviceConnectArcs.updateFromJson(data)
                }

                // Only these three lifecycle callbacks change the STEERING source, true on open
                // and false on failure or close.
                override fun onOpen(webSocket: WebSocket) {
                    // 更新协调器状态
                    ConnectionStateCoordinator.update(ConnectionStateCoordinator.Source.STEERING, true)
                    // 3) 连接成功事件交给订阅方统一处理 UI/业务收尾动作。
                    EventBus.getDefault().post(WebSocketOpenEvent(webSocket))
                }

                override fun onFailure(webSocket: WebSocket) {
                    ConnectionStateCoordinator.update(ConnectionStateCoordinator.Source.STEERING, false)
                    // 4) 连接异常时只上报事件，不在这里直接持有 UI 或导航逻辑。
                    EventBus.getDefault().post(WebSocketFailureEvent(webSocket))
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    ConnectionStateCoordinator.update(ConnectionStateCoordinator.Source.STEERING, false)
                    // 5) 所有断开情况最终都归一到一个关闭事件。
                    EventBus.getDefault().post(WebSocketClosedEvent(code, reason))
                }

                override fun onUnknownType(type: String, data: JsonElement) {
                    // unknown type 不做处理。
                }
            }
        )
        // Clears the closed flag that stopPingPang's close path may have left, before the client
        // starts again.
        WebSocketPingPong.setIsClosed(false)

        WebSocketPingPong.start()
        // 6) 是否连接成功不在此处直接返回，统一通过 onOpen/onFailure/onClosed 异步回传。
    }

    /**
     * Clears emergency stop, the last serial, both parsed statuses and the connection state first,
     * and closes the socket last.
     */
    fun stopPingPang(){
        // 断开时清空软件急停状态，
        // 避免下一次连接后继承上一轮会话里的急停状态。
        SoftwareEmergencyStopState.clearOnDisconnect()
        // 清除最后连接的机器人序列号
        AMRSingle.lastRobotSn = ""
        
        // 清理设备连接状态
        DeviceConnectRobot.clear()
        DeviceConnectArcs.clear()
        
        //  清除状态中心中的连接状态
        RobotStatusCenter.clearConnectionState()
        // Resetting the coordinator lets the next startConnect be treated as a fresh session by
        // beginSession.
        ConnectionStateCoordinator.reset()
        WebSocketPingPong.close()
    }
}
