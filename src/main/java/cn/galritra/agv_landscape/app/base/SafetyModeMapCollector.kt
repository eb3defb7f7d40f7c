/*
 * Translates the raw safety-mode string of each ARCSStatus into a SafetyModeType and emits every
 * result downstream, including null.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.SafetyModeType
import kotlinx.coroutines.flow.FlowCollector

internal class SafetyModeMapCollector(
    private val downstream: FlowCollector<SafetyModeType?>,
) : FlowCollector<ARCSStatus> {
    override suspend fun emit(value: ARCSStatus) {
        // A null or blank string maps to null; otherwise the first entry whose name matches
        // ignoring case wins, so "protectivestop" becomes ProtectiveStop and an unknown name
        // becomes null.
        val mappedSafetyMode = value.safetyMode
            ?.takeIf { it.isNotBlank() }
            ?.let { safetyMode ->
                SafetyModeType.entries.firstOrNull { item -> 
                    item.name.equals(safetyMode, ignoreCase = true) 
                }
            }
        downstream.emit(mappedSafetyMode)
    }
}
