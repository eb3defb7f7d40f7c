/*
 * Drives the protective-stop popup from the mapped safety mode: a ProtectiveStop edge let through
 * by PopupGate shows it, and any other mode dismisses it.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.data.response.SafetyModeType
import kotlinx.coroutines.flow.FlowCollector

internal class SafetyModeCollector(
    private val activity: BaseActivity<*, *>,
) : FlowCollector<SafetyModeType?> {
    override suspend fun emit(value: SafetyModeType?) {
        val protectiveStopActive = value == SafetyModeType.ProtectiveStop
        if (PopupGate.edgeOnce("ProtectiveStop", protectiveStopActive, 1500L)) {
            activity.showProtectiveStopPopup()
        }
        // Dismissal is not gated, so it runs for every value other than ProtectiveStop, null
        // included.
        if (!protectiveStopActive) {
            activity.dismissProtectiveStopPopup()
        }
    }
}
