/*
 * Skips null ARCS statuses, maps each remaining status to a safety mode and drops repeated modes
 * with distinctUntilChanged, so SafetyModeCollector only sees changes of mode.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.connect.DeviceConnectArcs
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

internal class SafetyModeObserver(
    private val activity: BaseActivity<*, *>,
) {
    suspend fun observe() {
        SafetyModeFlow(
            DeviceConnectArcs.status.filterNotNull(),
        ).distinctUntilChanged().collect(
            SafetyModeCollector(activity),
        )
    }
}
