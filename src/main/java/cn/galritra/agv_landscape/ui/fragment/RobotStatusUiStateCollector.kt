/*
 * Renders each robot status state on the home fragment and sets the return-to-charging button
 * state from the fragment's pending flag.
 */
package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import kotlinx.coroutines.flow.FlowCollector

internal class RobotStatusUiStateCollector(
    private val fragment: RobotHomeFragment
) : FlowCollector<RobotStatusUiState> {
    override suspend fun emit(value: RobotStatusUiState) {
        fragment.renderRobotHomeStatus(value)
        // While a return is pending, non-terminal states pass false to the button update. The
        // first terminal state clears the flag and passes true. With no return pending, true is
        // always passed.
        if (fragment.isReturnChargingPending) {
            if (value.isReturnChargingTerminalState()) {
                // Once the flag is cleared, later states pass true without checking for a terminal
                // state.
                fragment.isReturnChargingPending = false
                fragment.updateReturnToChargingButtonState(true)
            } else {
                fragment.updateReturnToChargingButtonState(false)
            }
        } else {
            fragment.updateReturnToChargingButtonState(true)
        }
    }
}
