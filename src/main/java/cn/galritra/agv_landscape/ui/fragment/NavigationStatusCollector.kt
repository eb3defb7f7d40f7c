/*
 * Turns each robot info update into a navigation status for the home fragment, then asks the
 * fragment to redraw its navigation task.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.data.enum_.AGVNavigationStatus
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationStatusCollector(
    private val fragment: RobotHomeFragment
) : FlowCollector<WSRobotInfo?> {
    override suspend fun emit(value: WSRobotInfo?) {
        // A null info, navInfo or status passes null to fromName.
        val status = value?.navInfo?.status
        fragment.updateHomeNavigationStatus(AGVNavigationStatus.fromName(status))
        fragment.renderNavigationTask()
    }
}
