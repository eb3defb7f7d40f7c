/*
 * Collects RobotStatusCenter's UI state, handing each value to a RobotStatusUiCollector for this
 * activity.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.status.RobotStatusCenter

suspend fun BaseActivity<*, *>.observeRobotStatus() {
    RobotStatusCenter.uiState.collect(RobotStatusUiCollector(this))
}
