/*
 * Waits until six seconds have passed since the snapshot's first connection failure. It then
 * applies reconnect UI to the coordinator's state at that later moment, not to the snapshot.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.connect.ConnectionStateCoordinator
import kotlinx.coroutines.delay

internal suspend fun BaseActivity<*, *>.recheckReconnectPopup(
    snapshot: ConnectionStateCoordinator.State,
) {
    val firstFailureAt = snapshot.firstFailureAt
    val elapsed = if (firstFailureAt != null) System.currentTimeMillis() - firstFailureAt else 0L
    // A failure 2500 ms ago waits 3500 ms. No failure time waits the full 6000 ms, and anything
    // over six seconds waits zero.
    val remaining = (6000L - elapsed).coerceAtLeast(0)
    delay(remaining)
    handleReconnectUiForConnectionState(ConnectionStateCoordinator.state.value)
}
