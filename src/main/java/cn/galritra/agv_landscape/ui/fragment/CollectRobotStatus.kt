/*
 * Feeds each RobotStatusCenter UI state into the home fragment via RobotStatusUiStateCollector.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.status.RobotStatusCenter

internal suspend fun RobotHomeFragment.collectRobotStatus() {
    RobotStatusCenter.uiState.collect(RobotStatusUiStateCollector(this))
}
