/*
 * Retries the SDK connection until it succeeds, the scope is cancelled, a manual disconnect is set
 * or the saved host is cleared. Each round probes the saved RPC, RTDE and script ports and tries
 * to connect only once all three answer.
 */
package cn.galritra.agv_landscape.app.bridge

import cn.galritra.baseframe.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive

private suspend fun CoroutineScope.scheduleReconnectLoop(
    manager: AuboSdkBridgeManager,
    immediate: Boolean
) {
    // Null until the first probe, so the first failing round always logs; it is set to empty once
    // every port answers.
    var lastUnavailablePorts: List<Int>? = null
    val delayMs = if (immediate) 0L else 1000L
    if (delayMs > 0L) {
        Logger.i("AuboSdkBridgeManager", "Prepare SDK reconnect, delay=${delayMs}ms")
        delay(delayMs)
    }
    while (isActive && !manager.manualDisconnect && manager.savedHost != null && !manager.sdkConnected) {
        val host = manager.savedHost ?: return
        val sdkPorts = listOf(
            manager.savedRpcPort,
            manager.savedRtdePort,
            manager.savedScriptPort
        )
        val probeStartedAtNanos = System.nanoTime()

        val unavailablePorts = manager.findUnavailableSdkPorts(host, sdkPorts)
        // Stops here if the scope was cancelled during probing, before any wait or connect
        // attempt.
        ensureActive()

        if (unavailablePorts.isNotEmpty()) {
            // List equality compares contents in order, so [3] followed by [3] stays quiet, while
            // [3] followed by [2, 3] logs.
            if (unavailablePorts != lastUnavailablePorts) {
                Logger.i(
                    "AuboSdkBridgeManager",
                    "SDK ports not ready, host=$host, unavailablePorts=$unavailablePorts"
                )
            }
            manager.waitForNextPortCheck(probeStartedAtNanos)
            lastUnavailablePorts = unavailablePorts
            continue
        }

        if (lastUnavailablePorts?.isNotEmpty() == true) {
            Logger.i("AuboSdkBridgeManager", "All SDK ports are ready, start reconnecting, host=$host")
        }
        lastUnavailablePorts = emptyList()
        Logger.i("AuboSdkBridgeManager", "Execute SDK reconnect")
        manager.executeConnectSdk()
        // If the connect attempt fails, the loop probes again at once, with no wait before the
        // next round.
        if (manager.sdkConnected) {
            Logger.i("AuboSdkBridgeManager", "SDK reconnected successfully, stop reconnect job")
            return
        }
    }
}
