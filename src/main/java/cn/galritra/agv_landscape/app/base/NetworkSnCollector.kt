package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.data.AMRSingle
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkSnCollector(
    private val activity: BaseActivity<*, *>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Empty SNs are ignored, so they never overwrite the stored one.
        if (value.isEmpty()) return
        val current = AMRSingle.lastRobotSn
        // The first SN (no previous one stored) is only recorded, without a popup.
        if (current.isEmpty()) {
            AMRSingle.lastRobotSn = value
            return
        }
        // Only a changed SN is stored and raises the network change popup.
        if (value != current) {
            AMRSingle.lastRobotSn = value
            activity.showNetworkChangPopupView()
        }
    }
}
