/*
 * Routes RobotStatusCenter.uiState through RobotSnFlow into a NetworkSnCollector, so a change of
 * trimmed SN shows the network-change popup.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.status.RobotStatusCenter

internal class RobotSnObserver(
    private val activity: BaseActivity<*, *>,
) {
    suspend fun observe() {
        RobotSnFlow(
            RobotStatusCenter.uiState,
        ).collect(
            NetworkSnCollector(activity),
        )
    }
}
