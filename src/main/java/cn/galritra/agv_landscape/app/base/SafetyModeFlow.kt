/*
 * A cold flow that maps each ARCSStatus to an optional SafetyModeType by collecting the upstream
 * into a SafetyModeMapCollector that forwards to the given collector.
 */
package cn.galritra.agv_landscape.app.base

import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.SafetyModeType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SafetyModeFlow(
    private val upstream: Flow<ARCSStatus>,
) : Flow<SafetyModeType?> {
    override suspend fun collect(collector: FlowCollector<SafetyModeType?>) {
        upstream.collect(SafetyModeMapCollector(collector))
    }
}
