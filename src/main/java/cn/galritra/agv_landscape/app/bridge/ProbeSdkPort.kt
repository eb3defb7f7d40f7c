/*
 * Pairs the reachability answer with its port, so results gathered concurrently stay tied to the
 * right port.
 */
package cn.galritra.agv_landscape.app.bridge

internal suspend fun probeSdkPort(
    manager: AuboSdkBridgeManager,
    host: String,
    port: Int
): Pair<Int, Boolean> = port to manager.isTcpPortReachable(host, port)
