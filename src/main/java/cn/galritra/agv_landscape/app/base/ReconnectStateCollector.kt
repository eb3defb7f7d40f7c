/*
 * Passes each connection state to the activity twice: first to update the reconnect UI for it,
 * then to schedule a later recheck of the reconnect popup.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.connect.ConnectionStateCoordinator
import kotlinx.coroutines.flow.FlowCollector

internal class ReconnectStateCollector(
    private val activity: BaseActivity<*, *>,
) : FlowCollector<ConnectionStateCoordinator.State> {
    override suspend fun emit(value: ConnectionStateCoordinator.State) {
        activity.handleReconnectUiForConnectionState(value)
        activity.scheduleReconnectPopupRecheck(value)
    }
}
