/*
 * Checks all ports concurrently on the IO dispatcher and returns the ones that could not be
 * reached, keeping their input order.
 */
package cn.galritra.agv_landscape.app.bridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private suspend fun CoroutineScope.findUnavailableSdkPorts(
    manager: AuboSdkBridgeManager,
    host: String,
    ports: List<Int>
): List<Int> {
    val results = ports.map { port ->
        async(Dispatchers.IO) {
            probeSdkPort(manager, host, port)
        }
    }.awaitAll()

    // For ports [1, 2, 3] with reachability true, false, false, this returns [2, 3].
    return results
        .filterNot { (_, isReachable) -> isReachable }
        .map { it.first }
}
