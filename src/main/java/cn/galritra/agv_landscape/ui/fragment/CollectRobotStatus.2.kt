package cn.galritra.agv_landscape.ui.fragment

import cn.galritra.agv_landscape.app.connect.DeviceConnectArcs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlin.math.roundToInt

private suspend inline fun RobotMoveFragment.collectRobotStatus() {
    DeviceConnectArcs.status
        .filterNotNull()
        .sample(120)
        .map { state ->
            val jointValues = buildList(6) {
                for (i in 0 until 6) {
                    // A missing joint reads as 0 radians, so the list always holds six entries.
                    val deg = Math.toDegrees(state.jointPosition.getOrNull(i) ?: 0.0)
                    add(deg)
                }
            }
            // 单位为米，转换为毫米显示
            val tcpX = (state.tcpPose.getOrNull(0) ?: 0.0) * 1000.0
            val tcpY = (state.tcpPose.getOrNull(1) ?: 0.0) * 1000.0
            val tcpZ = (state.tcpPose.getOrNull(2) ?: 0.0) * 1000.0
            val displaySpeedMms = state.actualSpeed.roundToInt()
            RobotMoveFragment.RobotStatusUi(
                jointValues = jointValues,
                axisActualPositions = state.axisActualPositions,
                tcpX = format2(tcpX),
                tcpY = format2(tcpY),
                tcpZ = format2(tcpZ),
                rx = format3(state.tcpPose.getOrNull(3) ?: 0.0),
                ry = format3(state.tcpPose.getOrNull(4) ?: 0.0),
                rz = format3(state.tcpPose.getOrNull(5) ?: 0.0),
                speedFraction = state.speedFraction,
                actualSpeedMmText = displaySpeedMms.toString()
            )
        }
        .flowOn(Dispatchers.Default)
        .distinctUntilChanged()
        .collectLatest { ui ->
            coordinatePopup?.let { mPopup ->
                if (mPopup.isShowing) {
                    // While the coordinate popup is open, the whole update is dropped, including
                    // the cached status. The next sampled status tries again.
                    return@collectLatest
                }
            }
            robotStatusUiTempData = ui
            updateExternalAxisRawValueMap(ui.axisActualPositions)
            renderJointPanel(ui)

            // Leaves the speed readout alone while the user drags the bar, so it does not jump
            // under the finger.
            if (!isMoveSpeedBarDragging) {
                renderMoveSpeed(ui.speedFraction, ui.actualSpeedMmText)
            }

            // The pose fields stay untouched while the selected TCP coordinate pose ID is this
            // fixed value.
            if (mViewModel.tcpCoordinatePoseID != "580fb366-abc6-3ed9-a7e0-ded231adc7ba") {
                mBind.tietTcpPoseX.setTextIfChanged(ui.tcpX)
                mBind.tietTcpPoseY.setTextIfChanged(ui.tcpY)
                mBind.tietTcpPoseZ.setTextIfChanged(ui.tcpZ)
                mBind.tietTcpPoseRx.setTextIfChanged(ui.rx)
                mBind.tietTcpPoseRy.setTextIfChanged(ui.ry)
                mBind.tietTcpPoseRz.setTextIfChanged(ui.rz)
            }
        }
}
