/*
 * A cold flow that turns robot status UI states into robot SN strings, wrapping the collector in a
 * RobotSnMapCollector each time collection starts.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RobotSnFlow(
    private val upstream: Flow<RobotStatusUiState>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(RobotSnMapCollector(collector))
    }
}
