/*
 * Emits each status's robot SN downstream with whitespace trimmed, so " SN1 " arrives as "SN1" and
 * a blank SN arrives as an empty string, which NetworkSnCollector ignores.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import kotlinx.coroutines.flow.FlowCollector

internal class RobotSnMapCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<RobotStatusUiState> {
    override suspend fun emit(value: RobotStatusUiState) {
        downstream.emit(value.robotSn.trim())
    }
}
