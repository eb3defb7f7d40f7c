/*
 * Shared base activity that turns robot and connection state into UI. It wires the optional bottom
 * control bar to program run, pause and stop requests, shows reconnect, protective-stop,
 * localization-loss, business-error and return-charging popups, and hosts the software
 * emergency-stop overlay. The safety-mode, robot-status, serial-number and reconnect-state
 * observers are launched from onCreate under repeatOnLifecycle(STARTED), so they run only while
 * the page is visible; EventBus websocket and toast events are received between onStart and
 * onStop. A bar action passes through an optional license check, then the pre-run checks, then
 * buildChangeProgramStatusFor, and finally commonViewModel.setProgramStatus. The popup fields are
 * shared across these paths so one popup can close the others, and onDestroy dismisses and clears
 * them.
 */
package cn.galritra.agv_landscape.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.ConnectionStateCoordinator
import cn.galritra.agv_landscape.app.control.ProgramControlViewModel
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.app.widget.CustomToolBar
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.data.WebSocketClosedEvent
import cn.galritra.agv_landscape.data.WebSocketFailureEvent
import cn.galritra.agv_landscape.data.WebSocketOpenEvent
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.RobotModeType
import cn.galritra.agv_landscape.data.response.RuntimeState
import cn.galritra.agv_landscape.data.response.SafetyModeType
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.errorview.ProtectiveStopPopupView
import cn.galritra.agv_landscape.ui.viewmodel.CommonViewModel
import cn.galritra.agv_landscape.ui.widget.BottomControlBarLayout
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterPowerOnPopupView
import cn.galritra.agv_landscape.ui.widget.CenterReturnChargingPopupView
import cn.galritra.agv_landscape.ui.widget.CustomLoadingPopupView
import cn.galritra.agv_landscape.ui.widget.EmergencyStopOverlayController
import cn.galritra.agv_landscape.ui.widget.LicenseUiController
import cn.galritra.agv_landscape.ui.widget.PromptCenterPopupView
import cn.galritra.agv_landscape.ui.widget.ReconnectRobotPopupView
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusPopupView
import cn.galritra.baseframe.base.BaseVBActivity
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.toStartActivity
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 项目内基础 Activity：
 * - 在前台时处理重连弹窗与错误弹窗；
 * - 子类可通过重写开关禁用相关 UI。
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : BaseVBActivity<VM, VB>() {

    /**
     * Activity-scoped view model handed to the status and power-on popups.
     */
    val programControlVM: ProgramControlViewModel by viewModels()
    /**
     * Assigned through ViewModelProvider before super.onCreate, so the lateinit is already set if
     * anything reached from the base onCreate reads it. Program, collision, protective-stop, speed
     * and soft-stop commands all go through it.
     */
    internal lateinit var commonViewModel: CommonViewModel

    /** 页面公共 Toolbar */
    lateinit var mToolbar: CustomToolBar

    // 全局提示弹窗
    var reconnectPopup: ReconnectRobotPopupView? = null
    /**
     * Confirmation popup opened from the reconnect popup's close option; created once in onCreate
     * and cleared in onDestroy.
     */
    var promptPopupView: PromptCenterPopupView? = null
    /**
     * Created lazily on the first protective stop and reused afterwards, so the same instance can
     * be checked with isShow and dismissed.
     */
    private var protectiveStopPopupView: ProtectiveStopPopupView? = null
    /**
     * Replaced on every showBusinessErrorPopup call; only the latest instance is tracked.
     */
    private var businessErrorPopupView: CenterCommonPopupView? = null

    var customLoadingPopupView: CustomLoadingPopupView? = null
    /**
     * When false, onCreate skips the status collectors, the license controller and the
     * emergency-stop overlay.
     */
    open val enableRobotStatusCenter: Boolean = true
    /**
     * Set only when the bottom bar exists and enableRobotStatusCenter is true. While it is null,
     * bar actions skip the license check and checkLicenseBeforePowerOn runs neither callback.
     */
    private var licenseUiController: LicenseUiController? = null
    /**
     * Kept so showLocalizationLossPopup can refuse to open a second copy while one is showing.
     */
    internal var localizationLossPopupView: CenterCommonPopupView? = null
    /**
     * Created on first use and reused, with its type reset on each show request.
     */
    private var returnChargingPopupView: CenterReturnChargingPopupView? = null

    /**
     * Window in milliseconds within which a repeated identical web toast is dropped.
     */
    private val suppressDuration = 2000L
    private var lastMessage: String? = null
    /**
     * Updated only when a message is accepted, so a run of repeats does not extend the window.
     */
    private var lastMessageTime = 0L

    /** 软急停图标 Overlay 控制器 */
    private var emergencyStopOverlayController: EmergencyStopOverlayController? = null

    /** EventBus 注册状态（用于 onStop 清理） */
    private var eventRegistered: Boolean = false

    /** 软急停图标呼吸灯效果（默认开启） */
    open var enableEmergencyStopBreathingEffect: Boolean = true
        set(value) {
            // Stored first so that, before the overlay exists, setupSoftwareEmergencyStopOverlay
            // picks the value up when it builds the controller.
            field = value
            // 如果 overlay 已经初始化，则立即更新
            emergencyStopOverlayController?.setBreathingEffectEnabled(value)
        }

    /**
     * Kept so enableBackGesture and disableBackGesture can toggle whether this callback intercepts
     * back presses.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Null until the first insets pass, so the first pass never counts as the keyboard closing.
     */
    private var lastImeVisible: Boolean? = null

    /**
     * 是否在当前页面响应 WebSocket 连接失败弹窗
     */
    open val enableReconnectUI: Boolean = true

    /**
     * 是否启用定位丢失弹窗，默认跟随 enableRobotStatusCenter。
     */
    open val enableLocalizationLossDialog: Boolean
        get() = enableRobotStatusCenter

    override fun onCreate(savedInstanceState: Bundle?) {
        RobotConnectionStore.restoreIfNeeded()
        commonViewModel = ViewModelProvider(this).get(CommonViewModel::class.java)
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate because it looks the bar up with findViewById, which only
        // finds views once the content view is in place.
        bindUnifiedBottomControlBar()

        /* EventBus 在 onStart 注册，在 onStop 解注册，保证仅在页面可感知期间接收连接事件。 */

        // 初始化自定义弹窗实例
        promptPopupView = PromptCenterPopupView(
            context = this,
            leftText = getString(R.string.stop_connection),
            rightText = getString(R.string.continue_connection),
            contentText = getString(R.string.terminate_auto_reconnect),
            titleText = getString(R.string.tip)
        )
        // 重连弹窗内的 X 按钮：点击后展示确认弹窗（独立部件 PromptCenterPopupView）
        val reconnectPopupActivity = this
        // The close option hides the reconnect popup and opens promptPopupView with a fresh
        // PromptPopupActionListener. Both popups ignore back and outside taps, so the user must
        // choose by button.
        reconnectPopup = ReconnectRobotPopupView(this)
            .setOptions(
                message = getString(R.string.reconnecting),
                showClose = true,
                onCancel = {
                    promptPopupView?.setOnPopupActionListener(PromptPopupActionListener(reconnectPopupActivity))
                    XPopup.Builder(reconnectPopupActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .hasNavigationBar(false)
                        .asCustom(promptPopupView)
                        .show()
                    reconnectPopup?.dismiss()
                },
            )

        customLoadingPopupView = CustomLoadingPopupView(this)

        // Registered with this activity as lifecycle owner, so the dispatcher removes it on
        // destroy. The enableBackGesture call right after leaves it disabled, so back presses take
        // the default path until disableBackGesture is called.
        val callback = BackPressCallback()
        backPressedCallback = callback
        onBackPressedDispatcher.addCallback(this, callback)

        enableBackGesture()

        /* 使用 STARTED 生命周期，保证离屏期间停止采集。 */
        lifecycleScope.launch {
            // The block is cancelled on STOP and rerun on each return to STARTED, so a new
            // observer instance is created each time the page comes back to the foreground.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                SafetyModeObserver(this@BaseActivity).observe()
            }
        }

        // ensureStarted is called on every activity creation; the two collectors below belong to
        // this activity and follow its STARTED state.
        if (enableRobotStatusCenter) {
            // 启动机器人状态采集器并集中采集（随 STARTED 生命周期自动收起，在 STOPPED 起不再运行）
            RobotStatusCenter.ensureStarted()
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    observeRobotStatus()
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    RobotSnObserver(this@BaseActivity).observe()
                }
            }
        }

        val root = findViewById<View>(android.R.id.content)
        // Tracks keyboard visibility across insets passes and clears focus only on a
        // visible-to-hidden change. For example, true then false clears focus, while null then
        // false or false then false does not. The insets are returned unchanged, so they still
        // reach the views below.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val last = lastImeVisible
            lastImeVisible = imeVisible
            if (last == true && !imeVisible) {
                // 键盘隐藏时清空焦点
                clearAllInputFocus(root)
            }
            insets
        }

        // 设置软急停图标 Overlay
        setupSoftwareEmergencyStopOverlay()
        observeReconnectConnectionState()
    }

    private fun bindUnifiedBottomControlBar() {
        // Layouts without R.id.lin_main_bottom get no bar listeners and no license controller.
        val bottomBar = findViewById<BottomControlBarLayout?>(R.id.lin_main_bottom) ?: return
        // A new status popup is built on each click.
        bottomBar.setOnStatusClickListener {
            RobotInfoStatusPopupView(this, programControlVM).let { popupView ->
                XPopup.Builder(this)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                    .hasNavigationBar(false)
                    .asCustom(popupView)
                    .show()
            }
        }
        if (enableRobotStatusCenter) {
            licenseUiController = LicenseUiController(this, bottomBar)
        }
        // With a license controller, Play, Resume and Step run only if the controller allows them.
        // They then use RobotStatusCenter's state read at that moment, not the state the bar
        // passed. Every other action, and any action when there is no controller, goes straight
        // through with the bar's state.
        bottomBar.setOnProgramControlActionListener { action, state ->
            val controller = licenseUiController
            if (controller != null && action in setOf(
                    ProgramControlAction.Play,
                    ProgramControlAction.Resume,
                    ProgramControlAction.Step,
                )
            ) {
                controller.beforeOperation(onAllowed = {
                    onBottomProgramControlAction(action, RobotStatusCenter.uiState.value)
                })
            } else {
                onBottomProgramControlAction(action, state)
            }
        }
        // A null result from adjustRunSpeedPercent sends nothing; a non-null fraction is forwarded
        // as the move speed.
        bottomBar.setOnSpeedAdjustListener { deltaPercent ->
            bottomBar.adjustRunSpeedPercent(deltaPercent)?.let(commonViewModel::setMoveSpeedFraction)
        }
    }

    /**
     * Passes true as the first argument of beforeOperation. When no controller exists, neither
     * onBlocked nor onAllowed runs.
     */
    fun checkLicenseBeforePowerOn(onBlocked: () -> Unit = {}, onAllowed: () -> Unit) {
        licenseUiController?.beforeOperation(true, onBlocked, onAllowed)
    }

    /**
     * Play, Resume and Step must first pass the pre-run checks. The raw runtime string is then
     * matched to RuntimeState ignoring case, so Pause with "running" maps to Running and sends
     * run-to-pause. A blank or unknown string, or a state the action cannot leave, gives null data
     * and a toast. For example, Play while "Paused" falls to the else branch and shows the
     * not-yet-obtained message.
     */
    protected open fun onBottomProgramControlAction(action: ProgramControlAction, state: RobotStatusUiState) {
        val shouldValidatePreRun = action == ProgramControlAction.Play || action == ProgramControlAction.Resume || action == ProgramControlAction.Step
        if (shouldValidatePreRun) {
            // A non-null reason is shown as a toast and no request is sent.
            bottomProgramPreRunBlockingReason(state)?.let {
                ToastUtils.show(it)
                return
            }
        }
        val runtime = state.runtimeStateRaw?.takeIf(String::isNotBlank)?.let { raw ->
            RuntimeState.values().firstOrNull { it.name.equals(raw, ignoreCase = true) }
        }
        val data = buildChangeProgramStatusFor(action, runtime)
        if (data == null) {
            val msg = when (action) {
                ProgramControlAction.Pause -> R.string.only_in_running_can_pause
                ProgramControlAction.Step -> R.string.only_in_paused_can_step
                ProgramControlAction.Stop -> R.string.current_state_cannot_stop
                else -> R.string.robot_status_not_yet_obtained
            }
            ToastUtils.show(getString(msg))
            return
        }
        commonViewModel.setProgramStatus(data)
    }

    /**
     * Returns null when running is allowed, otherwise the message to show. A missing arcs status
     * blocks first, then BackDrive mode. With simulation enabled nothing else is checked.
     * Otherwise a robot mode other than Running, including a blank or unrecognised one, opens the
     * power-on popup as a side effect and blocks. A Running robot then passes only in Normal or
     * ReducedMode safety, and an unknown safety mode gets its own message.
     */
    protected fun bottomProgramPreRunBlockingReason(state: RobotStatusUiState): String? {
        val arcs = state.lastArcsStatus ?: return getString(R.string.robot_status_not_yet_obtained)
        val mode = arcs.robotMode?.takeIf(String::isNotBlank)?.let { raw ->
            RobotModeType.values().firstOrNull { it.name.equals(raw, ignoreCase = true) }
        }
        val safetyMode = arcs.safetyMode?.takeIf(String::isNotBlank)?.let { raw ->
            SafetyModeType.values().firstOrNull { it.name.equals(raw, ignoreCase = true) }
        }
        if (mode == RobotModeType.BackDrive) return getString(R.string.drag_teach_mode_cannot_run)

        if (!arcs.isSimulationEnabled) {
            if (mode != RobotModeType.Running) {
                CenterPowerOnPopupView(this, programControlVM).let { popupView ->
                    XPopup.Builder(this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .autoOpenSoftInput(false)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromRightBottom)
                        .hasNavigationBar(false)
                        .asCustom(popupView)
                        .show()
                }
                return getString(R.string.arm_not_powered_on)
            }
            return when (safetyMode) {
                null -> getString(R.string.safety_status_unknown)
                SafetyModeType.Normal, SafetyModeType.ReducedMode -> null
                else -> getString(R.string.current_safety_mode_not_allow_run, safetyModeDisplayName(safetyMode))
            }
        }
        return null
    }

    /**
     * Chinese display names inserted into the "safety mode does not allow running" message. The
     * when is exhaustive over SafetyModeType, so a new enum value fails to compile until it is
     * added here.
     */
    private fun safetyModeDisplayName(mode: SafetyModeType): String = when (mode) {
        SafetyModeType.Undefined -> "未定义"
        SafetyModeType.Normal -> "正常"
        SafetyModeType.ReducedMode -> "缩减模式"
        SafetyModeType.Recovery -> "恢复模式"
        SafetyModeType.Violation -> "违规"
        SafetyModeType.ProtectiveStop -> "保护停机"
        SafetyModeType.SafeguardStop -> "防护停机"
        SafetyModeType.SystemEmergencyStop -> "系统急停"
        SafetyModeType.RobotEmergencyStop -> "机器人急停"
        SafetyModeType.Fault -> "安全故障"
    }

    // ==================== 软急停 Overlay ====================

    /**
     * 设置软急停图标 Overlay
     */
    private fun setupSoftwareEmergencyStopOverlay() {
        // Pages that disable the status center get no overlay and no soft-stop callback.
        if (!enableRobotStatusCenter) return
        val activity = this
        // The controller reports the icon state: true calls
        // SoftwareEmergencyStopState.resetForPowerOn, and false sends the soft emergency-stop
        // command through commonViewModel. Its visibility is then driven by onResume and onPause.
        emergencyStopOverlayController = EmergencyStopOverlayController(
            activity = activity,
            scope = lifecycleScope,
            breathingEffectEnabled = enableEmergencyStopBreathingEffect,
            onEmergencyStopStateChanged = { isStopped ->
                if (isStopped) {
                    // 复位软急停状态
                    SoftwareEmergencyStopState.resetForPowerOn()
                } else {
                    // 发送软急停命令
                    commonViewModel.softEmergencyStop()
                }
            }
        )
    }


    /**
     * 网络切换提示弹窗
     */
    internal fun showNetworkChangPopupView() {
        // Built fresh on each call. Back and outside taps are ignored, so the user must pick a
        // button, which NetworkChangePopupListener handles.
        CenterCommonPopupView(
            context = this,
            title = getString(R.string.network_connection_switched),
            tips = getString(R.string.network_switched_tip),
            leftStr = getString(R.string.return_to_connection_list),
            rightStr = getString(R.string.continue_using),
        ).apply {
            setOnPopupActionListener(NetworkChangePopupListener(this))
            XPopup.Builder(this@BaseActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(this)
                .show()
        }
    }

    /**
     * 主动清除所有输入框焦点，并将焦点移至根布局。
     */
    private fun clearAllInputFocus(root: View) {
        currentFocus?.clearFocus()
        // In touch mode, requestFocus only succeeds on a view that is focusable in touch mode, so
        // the root is made focusable first.
        root.isFocusableInTouchMode = true
        root.requestFocus()
    }

    /**
     * 保护停机弹窗
     */
    internal fun showProtectiveStopPopup() {
        // Ignored once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return

        if (protectiveStopPopupView == null) {
            protectiveStopPopupView = ProtectiveStopPopupView(this).also { view ->
                view.setOnPopupActionListener(object : ProtectiveStopPopupView.OnPopupActionListener {
                    // Cancel only dismisses. Confirm asks the view model to release the protective
                    // stop and leaves the popup open.
                    override fun onCancel() {
                        dismissProtectiveStopPopup()
                    }

                    override fun onConfirm() {
                        commonViewModel.setReleaseProtectiveStop()
                    }
                })
            }
        }



        protectiveStopPopupView?.apply {
            // 避免重复弹出
            if (isShow()) return

            // Reconnect, prompt, loading, business-error and return-charging popups are closed
            // first, so none of them sits alongside the protective-stop popup.
            if (reconnectPopup?.isShow() == true) {
                reconnectPopup?.dismiss()
            }
            if (promptPopupView?.isShow() == true) {
                promptPopupView?.dismiss()
            }
            if (customLoadingPopupView?.isShow() == true) {
                customLoadingPopupView?.dismiss()
            }
            if (businessErrorPopupView?.isShow() == true) {
                businessErrorPopupView?.dismiss()
            }
            if (returnChargingPopupView?.isShow() == true) {
                returnChargingPopupView?.dismiss()
            }

            XPopup.Builder(this@BaseActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(this)
                .show()
        }
    }

    internal fun dismissProtectiveStopPopup() {
        protectiveStopPopupView?.let {
            if (it.isShow()) it.dismiss()
        }
    }

    /**
     * Any previous business-error popup is closed and replaced, so only one is tracked. Confirm
     * dismisses the popup before running onConfirm.
     */
    private fun showBusinessErrorPopup(title: String, tips: String, rightText: String, onConfirm: () -> Unit) {
        if (isFinishing || isDestroyed) return
        if (businessErrorPopupView?.isShow() == true) {
            businessErrorPopupView?.dismiss()
        }
        businessErrorPopupView = CenterCommonPopupView(
            context = this,
            title = title,
            tips = tips,
            leftStr = getString(R.string.cancel),
            rightStr = rightText,
        )
        businessErrorPopupView?.setOnPopupActionListener(object :
            CenterCommonPopupView.OnPopupActionListener {
            override fun onCancel() {
                businessErrorPopupView?.dismiss()
            }

            override fun onConfirm() {
                businessErrorPopupView?.dismiss()
                onConfirm.invoke()
            }
        })
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(businessErrorPopupView)
            .show()
    }

    internal fun showChargingPileRecognitionFailedPopup() {
        showBusinessErrorPopup(
            title = getString(R.string.charging_pile_recognition_failed_title),
            tips = getString(R.string.charging_pile_recognition_failed_tip),
            rightText = getString(R.string.retry_recognition),
        ) {
            // Confirm asks the view model to retry returning to the charging pile.
            commonViewModel.retryReturnToCharging()
        }
    }

    internal fun showUnableToStartPatrolTaskPopup() {
        showBusinessErrorPopup(
            title = getString(R.string.unable_to_start_patrol_task_title),
            tips = getString(R.string.unable_to_start_patrol_task_tip),
            rightText = getString(R.string.go_to_navigation),
        ) {
            // Confirm opens the map view activity.
            toStartActivity(RobotMapViewActivity::class.java)
        }
    }

    /**
     * Only the foreground activity may show this popup, only one copy at a time here, and only
     * when LocalizationLossPopupGate.tryAcquire succeeds. The gate is released in onDestroy.
     */
    internal fun showLocalizationLossPopup() {
        if (isFinishing || isDestroyed) return
        if (currentActivity !== this) return
        if (localizationLossPopupView?.isShow() == true) return
        if (!LocalizationLossPopupGate.tryAcquire()) return
        // The stop is sent before the popup appears, so the program halts even if the user then
        // cancels.
        stopProgramForLocalizationLoss()
        val popup = CenterCommonPopupView(
            context = this,
            title = getString(R.string.localization_confidence_low_title),
            tips = getString(R.string.localization_confidence_low_tip),
            titleIconRes = R.mipmap.amr_ic_error_ff9500,
            leftStr = getString(R.string.cancel),
            rightStr = getString(R.string.go_to_relocation),
            rightBtnBg = R.drawable.shape_bg_f5a505_8,
        )
        localizationLossPopupView = popup
        popup.setOnPopupActionListener(
            LocalizationLossPopupListener(popup, this)
        )
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popup)
            .show()
    }

    /**
     * Sends a stop only when the current runtime is Running or Paused. In any other state, or when
     * the string is blank or unknown, nothing is sent.
     */
    private fun stopProgramForLocalizationLoss() {
        val runtime = RobotStatusCenter.uiState.value.runtimeStateRaw?.takeIf(String::isNotBlank)?.let { raw ->
            RuntimeState.values().firstOrNull { it.name.equals(raw, ignoreCase = true) }
        }
        val data = buildChangeProgramStatusFor(ProgramControlAction.Stop, runtime) ?: return
        commonViewModel.setProgramStatus(data)
    }

    /**
     * Maps an action and the current runtime to a transition request, or to null when the
     * transition is not allowed from that state. Play is allowed from Idle or Stopped, Pause from
     * Running, Stop from Running or Paused, and Resume and Step from Paused. A null runtime always
     * yields null.
     */
    private fun buildChangeProgramStatusFor(
        action: ProgramControlAction,
        runtime: RuntimeState?,
    ): ChangeProgramStatusData? = when (action) {
        ProgramControlAction.Play -> {
            if (runtime == RuntimeState.Idle || runtime == RuntimeState.Stopped) {
                ChangeProgramStatusData(ProgramTransitions.STOP_TO_RUN, "RUN")
            } else {
                null
            }
        }

        ProgramControlAction.Pause -> {
            if (runtime == RuntimeState.Running) {
                ChangeProgramStatusData(ProgramTransitions.RUN_TO_PAUSE, "PAUSE")
            } else {
                null
            }
        }

        ProgramControlAction.Stop -> when (runtime) {
            RuntimeState.Running -> ChangeProgramStatusData(ProgramTransitions.RUN_TO_STOP, "STOP")
            RuntimeState.Paused -> ChangeProgramStatusData(ProgramTransitions.PAUSE_TO_STOP, "STOP")
            else -> null
        }

        ProgramControlAction.Resume -> {
            if (runtime == RuntimeState.Paused) {
                ChangeProgramStatusData(ProgramTransitions.PAUSE_RESUME_RUN, "RUN")
            } else {
                null
            }
        }

        ProgramControlAction.Step -> {
            if (runtime == RuntimeState.Paused) {
                ChangeProgramStatusData(ProgramTransitions.PAUSE_TO_STEP, "STEP")
            } else {
                null
            }
        }
    }

    /**
     * Transition keys sent as the first field of ChangeProgramStatusData; the second field is the
     * target state string.
     */
    private object ProgramTransitions {
        const val RUN_TO_PAUSE = "run-to-pause"
        const val PAUSE_TO_STOP = "pause-to-stop"
        const val RUN_TO_STOP = "run-to-stop"
        const val STOP_TO_RUN = "stop-to-run"
        const val PAUSE_RESUME_RUN = "pause-resume-run"
        const val PAUSE_TO_STEP = "pause-to-step"
    }

    internal fun showReturnChargingPathPopup() {
        if (isFinishing || isDestroyed) return
        if (returnChargingPopupView == null) {
            returnChargingPopupView = CenterReturnChargingPopupView(this)
            returnChargingPopupView?.setOnPopupActionListener(ReturnChargingPathPopupListener())
        }
        // The type is set on every call, including when the popup is already showing and the
        // method returns just after.
        returnChargingPopupView?.setPopupType(CenterReturnChargingPopupView.PopupType.PATH_UNREACHABLE)
        if (returnChargingPopupView?.isShow() == true) return
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(returnChargingPopupView)
            .show()
    }

    /**
     * 获取碰撞等级数据
     */
    fun getCollisionLevelData() {
        // Each call requests the level and adds another observer tied to this activity. Every
        // non-null response overwrites AMRSingle.collisionLevel, which restoreCollisionLevel later
        // sends back.
        commonViewModel.getCollisionLevel()
        commonViewModel.getCollisionLevelLiveData.observe(this) { response ->
            response?.let{
                AMRSingle.collisionLevel = response
            }
        }
    }

    /**
     * 关闭碰撞等级
     */
    fun closeCollisionLevel() {
        // Sends level 0. The earlier level survives only in AMRSingle.collisionLevel, filled by
        // getCollisionLevelData.
        commonViewModel.setCollisionLevel(SetCollisionLevelData(level = 0))
    }

    /**
     * 恢复碰撞等级
     */
    fun restoreCollisionLevel() {
        commonViewModel.setCollisionLevel(SetCollisionLevelData(level = AMRSingle.collisionLevel))
    }

    /**
     * True only when the page enables reconnect UI, is at least STARTED, is neither finishing nor
     * destroyed, and ReconnectUiGate reports no suppression.
     */
    private fun shouldHandleReconnectUI(): Boolean {
        return enableReconnectUI &&
                lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                !isFinishing &&
                !isDestroyed &&
                !ReconnectUiGate.isSuppressed()
    }

    // 默认不显示 Toolbar，继承时可重写
    override fun showToolBar(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowToastFromWebEvent(event: ShowToastFromWebEvent) {
        // Events without message text are dropped.
        val msg = event.data.message ?: return
        val now = System.currentTimeMillis()

        // For example, "A" at 0 ms is shown and "A" at 1500 ms is dropped. "A" at 2100 ms is shown
        // because lastMessageTime stayed at 0, and a different message is shown at once.
        if (msg == lastMessage && now - lastMessageTime < suppressDuration) return
        lastMessage = msg
        lastMessageTime = now
        // Cancelling the previous job leaves only the latest delayed toast running.
        toastJob?.cancel()
        toastJob = lifecycleScope.launch {
            showDelayedToast(msg)
        }
    }

    private var toastJob: Job? = null
    private var reconnectPopupDelayJob: Job? = null

    /**
     * 仅处理重连弹窗展示与自动消失。
     */
    internal fun handleReconnectUiForConnectionState(state: ConnectionStateCoordinator.State) {
        // Any non-null per-link entry counts as reconnect activity. With none, the popups are
        // closed even on pages that ignore reconnect UI.
        val reconnectInProgress = state.steering != null || state.auboStudio != null || state.sdk != null
        if (!reconnectInProgress) {
            dismissReconnectPopups()
            return
        }

        if (!shouldHandleReconnectUI()) {
            return
        }

        when {
            // Showing is checked before dismissing. When neither case holds, the popups are left
            // as they are.
            state.shouldShowReconnectPopup() -> showReconnectPopup()
            state.allConnected -> dismissReconnectPopups()
        }
    }

    /**
     * Any pending recheck is cancelled first; a new one is launched only while there is a failure
     * and not every link is connected.
     */
    internal fun scheduleReconnectPopupRecheck(state: ConnectionStateCoordinator.State) {
        reconnectPopupDelayJob?.cancel()
        if (!state.hasFailure || state.allConnected) {
            return
        }
        reconnectPopupDelayJob = lifecycleScope.launch {
            recheckReconnectPopup(state)
        }
    }

    private fun dismissReconnectPopups() {
        reconnectPopup?.dismiss()
        promptPopupView?.dismiss()
    }

    /**
     * The websocket event handlers ignore the payload and re-evaluate the coordinator's current
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketOpenEvent(event: WebSocketOpenEvent) {
        handleReconnectUiForConnectionState(ConnectionStateCoordinator.state.value)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketClosedEvent(event: WebSocketClosedEvent) {
        handleReconnectUiForConnectionState(ConnectionStateCoordinator.state.value)
    }

    fun showReconnectPopup() {
        // Nothing is shown while the reconnect popup or its confirmation prompt is up, so the
        // close-button flow is not interrupted.
        if (!shouldHandleReconnectUI() || reconnectPopup?.isShow() == true || promptPopupView?.isShow() == true || isFinishing || isDestroyed) {
            return
        }
        reconnectPopup?.let { popup ->
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(popup)
                .show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketFailureEvent(event: WebSocketFailureEvent) {
        handleReconnectUiForConnectionState(ConnectionStateCoordinator.state.value)
    }

    private fun observeReconnectConnectionState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ReconnectStateObserver(this@BaseActivity).observe()
            }
        }
    }

    /**
     * 加载统一的标题栏布局，并初始化 mToolbar
     *
     * @return 标题栏布局 View
     */
    override fun getTitleBarView(): View {
        // 使用统一的标题栏布局文件
        val rootView =
            LayoutInflater.from(this).inflate(R.layout.layout_titlebar_view, null)
        // mToolbar is assigned only here, so code outside this method should touch it only when
        // the title bar view is in use.
        mToolbar = rootView.findViewById(R.id.customToolBar)
        return rootView
    }

    override fun initImmersionBar() {
        // With the default showToolBar of false, mToolbar is left untouched here.
        if (showToolBar()) {
            mToolbar.setBackgroundResource(R.color.neutral_100)
            immersive(this, mToolbar, showToolBarDark())
        }
    }

    override fun onResume() {
        super.onResume()
        // Activity 恢复时显示图标
        emergencyStopOverlayController?.show()
    }

    override fun onPause() {
        // Activity 暂停时隐藏图标
        emergencyStopOverlayController?.dismiss()
        super.onPause()
    }

    /**
     * The overlay and popups are dismissed before super.onDestroy. Afterwards the jobs are
     * cancelled, the popup fields cleared and the localization gate released.
     */
    override fun onDestroy() {
        // Activity 销毁时移除 overlay
        emergencyStopOverlayController?.dismiss()
        emergencyStopOverlayController = null
        dismissProtectiveStopPopup()
        dismissReconnectPopups()
        super.onDestroy()
        // EventBus is unregistered again here, and any exception from that call is swallowed.
        try {
            EventBus.getDefault().unregister(this)
        } catch (_: Exception) {
            /* 忽略解绑异常 */
        }
        toastJob?.cancel()
        toastJob = null
        reconnectPopupDelayJob?.cancel()
        reconnectPopupDelayJob = null
        if (protectiveStopPopupView?.isShow() == true) {
            protectiveStopPopupView?.dismiss()
        }
        protectiveStopPopupView = null

        // 清理自定义弹窗资源
        if (customLoadingPopupView?.isShow() == true) {
            customLoadingPopupView?.dismiss()
        }
        if (localizationLossPopupView?.isShow() == true) {
            localizationLossPopupView?.dismiss()
        }
        reconnectPopup = null
        promptPopupView = null
        customLoadingPopupView = null
        businessErrorPopupView = null
        localizationLossPopupView = null
        LocalizationLossPopupGate.release()
    }

    /**
     * 禁用返回手势
     */
    fun disableBackGesture() {
        // An enabled callback makes the dispatcher send back presses to it instead of the default
        // handling.
        backPressedCallback?.isEnabled = true
    }

    /**
     * 启用返回手势
     */
    fun enableBackGesture() {
        // A disabled callback lets back presses reach the default handling.
        backPressedCallback?.isEnabled = false
    }

    override fun onStart() {
        super.onStart()
        // The flag keeps register and unregister paired across repeated start and stop cycles.
        if (!eventRegistered) {
            EventBus.getDefault().register(this)
            eventRegistered = true
        }
    }

    override fun onStop() {
        // Any pending reconnect recheck is cancelled so it cannot run while the page is stopped.
        reconnectPopupDelayJob?.cancel()
        reconnectPopupDelayJob = null
        // 在页面不可见时解除 EventBus 绑定，返回到前台会重新注册
        if (eventRegistered) {
            try {
                EventBus.getDefault().unregister(this)
            } catch (_: Exception) { /* no-op */ }
            eventRegistered = false
        }
        super.onStop()
    }
}
