package cn.galritra.agv_landscape.ui.fragment

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

private suspend inline fun RobotMoveFragment.collectLineMoveState() {
    lineMoveState.collectLatest { state ->
        if (state == null || !state.isPressed) return@collectLatest
        // A press shorter than 300 ms sends no continue command. collectLatest cancels this on any
        // new state.
        delay(300)
        while (lineMoveState.value?.isPressed == true) {
            sendLineMoveContinueCommand(state.command)
            delay(300)
        }
    }
}
