/*
 * Suspends for as long as ConnectionStateCoordinator.state is collected, feeding every state into
 * a ReconnectStateCollector bound to the activity.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.connect.ConnectionStateCoordinator

internal class ReconnectStateObserver(
    private val activity: BaseActivity<*, *>,
) {
    suspend fun observe() {
        ConnectionStateCoordinator.state.collect(ReconnectStateCollector(activity))
    }
}
