/*
 * A full-screen popup that shows live robot status and lets the operator disconnect, power on,
 * toggle simulation, change the operation mode and jog the base with a direction pad. onCreate
 * binds the view, wires the click handlers and starts collecting state, and render repaints the
 * labels, switch and battery views whenever the robot status or the license state emits. While a
 * direction is held, the jog pad drops the collision level to 0 and resends a move message every
 * 300 ms. On release it restores the level read earlier from the robot and sends one zero-speed
 * stop. The operation-mode observer lives from onCreate to onDestroy, and the collection job is
 * cancelled when the view detaches.
 */
package cn.galritra.agv_landscape.ui.widget

import android.app.Activity
import android.content.Context
import android.widget.CompoundButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.control.ProgramControlViewModel
import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.app.util.AppNav
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.enum_.AGVStatus
import cn.galritra.agv_landscape.data.response.ArmOperationMode
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.data.response.SetSimulationModeData
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.operationModeLabelRes
import cn.galritra.agv_landscape.data.response.robotModeLabelRes
import cn.galritra.agv_landscape.data.response.safetyModeTypeRes
import cn.galritra.agv_landscape.databinding.PopupRobotInfoStatusViewBinding
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 机器人信息弹窗视图。
 *
 * 在 [onCreate] 中绑定视图，并初始化状态缓存与数据采集。
 * 数据采集在 [startCollect] 统一触发。
 *
 */
class RobotInfoStatusPopupView(
    context: Context,
    private val programControlVM: ProgramControlViewModel,
) : FullScreenPopupView(context) {
    /**
     * The binding is set in onCreate and cleared in onDestroy, so the binding getter throws if it
     * is used outside that window.
     */
    private var _binding: PopupRobotInfoStatusViewBinding? = null
    private val binding get() = _binding!!

    /**
     * Holds the coroutine started by startCollect. It is cancelled before a relaunch, so only one
     * collection runs, and again on detach.
     */
    private var collectJob: Job? = null

    /**
     * Kept in a field so safeSetSimulationChecked can detach the listener and then reattach this
     * same instance.
     */
    private var simListener: CompoundButton.OnCheckedChangeListener? = null

    override fun getImplLayoutId() = R.layout.popup_robot_info_status_view

    override fun onCreate() {
        super.onCreate()
        // Any exception during setup is only logged, and every step after the failing one is left
        // unwired.
        try {
            _binding = PopupRobotInfoStatusViewBinding.bind(popupImplView)
            // RobotStatusCenter is started here, before startCollect reads its uiState.
            RobotStatusCenter.ensureStarted()

            binding.clRobotInfoStatusRootView.setOnClickListener { dismiss() }

            binding.tvDisconnectRobot.setOnClickListener {
                val centerCommonPopupView = CenterCommonPopupView(
                    context = currentActivity!!,
                    title = getStringExt(R.string.disconnect_connection),
                    tips = getStringExt(R.string.disconnect_tip),
                    leftStr = getStringExt(R.string.cancel),
                    rightStr = getStringExt(R.string.disconnect),
                    rightBtnBg = R.drawable.shape_bg_ff3b30_8
                )
                centerCommonPopupView.setOnPopupActionListener(
                    object : CenterCommonPopupView.OnPopupActionListener {
                        override fun onCancel() = centerCommonPopupView.dismiss()
                        override fun onConfirm() {
                            centerCommonPopupView.dismiss()
                            // Confirming the disconnect clears the activity stack and restarts at
                            // APPMainActivity.
                            AppNav.clearAllAndStart(
                                context = currentActivity!!,
                                target = APPMainActivity::class.java
                            )
                        }
                    }
                )
                // The confirmation dialog ignores back presses and outside touches, so only its
                // two buttons close it.
                XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asCustom(centerCommonPopupView)
                    .show()
            }

            binding.linRobotStatusPowerOn.setOnClickListener {
                // A software emergency stop blocks power-on with a toast before the license check
                // runs.
                if (SoftwareEmergencyStopState.isSoftEmergencyStopped) {
                    ToastUtils.show(context.getString(R.string.software_emergency_stop_power_on_blocked))
                    return@setOnClickListener
                }
                (currentActivity as? BaseActivity<*, *>)?.checkLicenseBeforePowerOn(
                    onBlocked = { this@RobotInfoStatusPopupView.dismiss() },
                    onAllowed = {
                        if (this@RobotInfoStatusPopupView.isShow) {
                            // The power-on popup is shown only after this popup has finished
                            // dismissing. If this popup closed while the license check ran,
                            // nothing is shown.
                            dismissWith { showCenterPowerOnPopup() }
                        }
                    }
                )
            }
            // The switch listener must exist before startCollect, because every render reattaches
            // simListener to the switch. If simListener were still null, the switch would lose its
            // listener.
            setupSimulationSwitch()
            setupOperationMode()


            startCollect()
            initCarController()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    private fun showCenterPowerOnPopup() {
        XPopup.Builder(context)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
            .hasNavigationBar(false)
            .asCustom(CenterPowerOnPopupView(context, programControlVM))
            .show()
    }

    private fun initCarController() {
        // The level that restoreCollisionLevel puts back is read from the robot first.
        programControlVM.getCollisionLevelLiveData.observe(this) { AMRSingle.collisionLevel = it }
        // Requests the current level. The observer above stores the reply in
        // AMRSingle.collisionLevel for restoreCollisionLevel to use.
        programControlVM.getCollisionLevel()
        // Applies the stored open-loop speeds to the pad.
        OpenLoopSpeedStore.applyTo(binding.dirRihgt)
        binding.dirRihgt.setOnDirectionListener(object :
            DirectionControllerRightView.OnDirectionListener {
            private var job: Job? = null
            // Set from OpenLoopSpeedStore for the pressed direction, not from the pad's data
            // argument. Every resend uses that stored speed.
            private var lockedData: Data = Data(0.0, 0.0)
            override fun onDirectionDown(direction: DirectionControllerRightView.Direction, data: Data) {
                closeCollisionLevel()
                lockedData = OpenLoopSpeedStore.dataFor(direction)
                // Cancels any earlier sender, so a second press never runs two loops.
                job?.cancel()
                // Runs in this popup's lifecycleScope, so the loop also ends when the popup's
                // lifecycle is destroyed.
                job = lifecycleScope.launch {
                    while (isActive) {
                        WebSocketPingPong.sendMessage(
                            Gson().toJson(
                                WSMoveData(
                                    data = lockedData,
                                    source = 1,
                                    speedOptimization = 2
                                )
                            )
                        )
                        // Resends every 300 ms. For example, a 1 s hold sends about four messages,
                        // at 0, 300, 600 and 900 ms.
                        delay(300)
                    }
                }
            }

            // On release the collision level is restored, the resend loop is cancelled, and one
            // zero-speed message is sent with source 2.
            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                restoreCollisionLevel()
                job?.cancel()
                WebSocketPingPong.sendMessage(
                    Gson().toJson(
                        WSMoveData(
                            data = Data(0.0, 0.0),
                            source = 2,
                            speedOptimization = 2
                        )
                    )
                )
            }
        })
    }

    fun closeCollisionLevel() {
        programControlVM.setCollisionLevel(setCollisionLevelData = SetCollisionLevelData(0))
    }

    /**
     * Restores whatever AMRSingle.collisionLevel holds. If getCollisionLevel has not replied yet,
     * that is the value it held before.
     */
    fun restoreCollisionLevel() {
        programControlVM.setCollisionLevel(setCollisionLevelData =
            SetCollisionLevelData(AMRSingle.collisionLevel))
    }
    private fun setupSimulationSwitch() {
        // Each user toggle sends the new simulation mode. Turning simulation on also powers ArCS
        // off.
        simListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            programControlVM.setSimulationMode(
                SetSimulationModeData(simulationMode = isChecked)
            )
            if (isChecked) {
                programControlVM.controlArcsPowerOff()
            }
        }
        binding.switchInfoStatusButton.setOnCheckedChangeListener(simListener)
    }

    /**
     * Updated by render from the robot state. It preselects the mode in the picker and lets
     * unchanged choices be skipped.
     */
    private var currentOperationMode: ArmOperationMode? = null

    private companion object {
        /** 错误码：ArCS 处于 IO 控制模式，无法切换操作模式。 */
        const val OPERATION_MODE_IO_CONTROLLED_CODE = 567
    }

    /**
     * Successful results are ignored. Code 567 shows the IO-controlled message. Any other failure
     * shows the server message if it is non-blank, otherwise a generic failure text.
     */
    private val operationModeResultObserver =
        Observer<ProgramControlViewModel.SetOperationModeResult> { result ->
            if (result.success) return@Observer

            val message = when (result.errorCode) {
                OPERATION_MODE_IO_CONTROLLED_CODE ->
                    context.getString(R.string.operation_mode_io_controlled)
                else ->
                    result.errorMessage?.takeIf(String::isNotBlank)
                        ?: context.getString(R.string.operation_mode_set_failed)
            }
            ToastUtils.show(message)
        }

    private fun setupOperationMode() {
        binding.linRobotOperationMode.setOnClickListener {
            showOperationModePopup()
        }
        // Observer 在 onDestroy 时移除。
        programControlVM.setOperationModeResult.observeForever(operationModeResultObserver)
    }

    private fun showOperationModePopup() {
        val popup = CenterOperationModePopupView(context, currentOperationMode)
        popup.setOnPopupActionListener(object : CenterOperationModePopupView.OnPopupActionListener {
            override fun onCancel() { popup.dismiss() }
            override fun onConfirm(mode: ArmOperationMode) {
                popup.dismiss()
                // Choosing the mode that is already active sends no request.
                if (mode != currentOperationMode) {
                    programControlVM.setOperationMode(mode.name)
                }
            }
        })
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * The listener is detached around the assignment, so a programmatic update from render does
     * not echo setSimulationMode back to the robot.
     */
    private fun safeSetSimulationChecked(value: Boolean) {
        binding.switchInfoStatusButton.setOnCheckedChangeListener(null)
        binding.switchInfoStatusButton.isChecked = value
        binding.switchInfoStatusButton.setOnCheckedChangeListener(simListener)
    }

    private fun startCollect() {
        // Uses the view-tree owner, then the context. If neither is a LifecycleOwner, nothing is
        // collected and the popup keeps its layout defaults.
        val owner: LifecycleOwner = findViewTreeLifecycleOwner() ?: (context as? LifecycleOwner) ?: return
        collectJob?.cancel()
        collectJob = owner.lifecycleScope.launch {
            // Collection stops when the owner drops below STARTED and restarts with fresh state
            // when it returns.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    RobotStatusCenter.uiState.collect { state ->
                        render(state)
                    }
                }
                // License changes re-render using the current uiState value, so the
                // expired-license text updates without waiting for a new robot status.
                launch {
                    LicenseCenter.state.collect {
                        render(RobotStatusCenter.uiState.value)
                    }
                }
            }
        }
    }

    private fun render(state: RobotStatusUiState) {
        binding.tvRobotMainName.text = state.robotName
        binding.tvAgvLocationScore.text = "${state.locationScore}%"
        safeSetSimulationChecked(state.isSimulationEnabled)
        // A null raw mode shows "--", and so does a raw value whose lookup throws.
        binding.tvRoboticsRobotMode.text = kotlin.runCatching { state.arcsRobotModeRaw?.let { context.getString(robotModeLabelRes(it)) } }.getOrNull() ?: "--"
        binding.tvRoboticsSafetyMode.text = kotlin.runCatching { state.arcsSafetyModeRaw?.let { context.getString(safetyModeTypeRes(it)) } }.getOrNull() ?: "--"
        currentOperationMode = ArmOperationMode.fromRaw(state.arcsOperationModeRaw)
        // Unlike the neighbouring labels, this lookup is not wrapped in runCatching, and it
        // receives the raw value even when that value is null.
        binding.tvRobotOperationMode.text = context.getString(operationModeLabelRes(state.arcsOperationModeRaw))
        binding.tvAgvNavStatus.text = kotlin.runCatching { state.deviceStatus?.let { AGVStatus.text(context, it) } }.getOrNull() ?: "--"
        val license = LicenseCenter.state.value.license
        // An expired license overrides the navigation status text that was just set.
        if (license?.isExpired == true) {
            binding.tvAgvNavStatus.text = context.getString(R.string.license_expired)
        }

        BatteryUiRenderer.render(
            batteryIcon = binding.ivBatteryLevel,
            chargeIcon = binding.ivBatteryCharge,
            percentText = binding.tvRobotMainBatteryLevel,
            capacity = state.batteryPercent,
            isCharging = state.isCharging
        )
    }

    override fun onDetachedFromWindow() {
        // Stops collection when the view leaves the window, so render no longer runs against a
        // detached view.
        collectJob?.cancel()
        collectJob = null
        super.onDetachedFromWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the forever observer, then drops the binding and the listener reference.
        programControlVM.setOperationModeResult.removeObserver(operationModeResultObserver)
        _binding = null
        simListener = null
    }
}
