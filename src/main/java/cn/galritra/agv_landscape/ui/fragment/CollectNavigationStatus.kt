/*
 * Feeds each DeviceConnectRobot status emission into the home fragment via
 * NavigationStatusCollector.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.connect.DeviceConnectRobot

internal suspend fun RobotHomeFragment.collectNavigationStatus() {
    DeviceConnectRobot.status.collect(NavigationStatusCollector(this))
}
