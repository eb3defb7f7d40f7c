/*
 * Drives jogging of the arm, its external axes and the chassis, and renders the live arm status.
 * Press handlers either send one relative step (step mode) or send a start command and set a
 * MutableStateFlow; collectors started under repeatOnLifecycle(STARTED) resend the command every
 * 300 ms while that state stays pressed, and a release marks it unpressed and sends a stop.
 * stopAllMoves is the shared exit, called on pause, on a tab change, on a step-mode toggle and on
 * chassis release. A sampled status flow fills the steppers, the speed bar and the TCP fields, and
 * keeps the latest frame so the external-axis panel, built when its config arrives, can be filled
 * at once. The map preview is a web view fed with robot poses through a JS bridge.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.connect.DeviceConnectArcs
import cn.galritra.agv_landscape.app.connect.DeviceConnectRobot
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDto
import cn.galritra.agv_landscape.data.enum_.CartesianDirection
import cn.galritra.agv_landscape.data.enum_.ClientToServerMsgType
import cn.galritra.agv_landscape.data.repository.AxisData
import cn.galritra.agv_landscape.data.repository.JointMoveArgsDto
import cn.galritra.agv_landscape.data.repository.JonitMoveEvent
import cn.galritra.agv_landscape.data.repository.LineMoveArgsDto
import cn.galritra.agv_landscape.data.repository.MoveEvent
import cn.galritra.agv_landscape.data.repository.MoveHeartbeatDto
import cn.galritra.agv_landscape.data.repository.MoveMsgType
import cn.galritra.agv_landscape.data.repository.MoveType
import cn.galritra.agv_landscape.data.repository.TimeVerifyStartRobotMoveDto
import cn.galritra.agv_landscape.data.response.CoordinateConfigDataItem
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.SetCoordinateConfigData
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.databinding.FragmentRobotMoveBinding
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.viewmodel.RobotMoveViewModel
import cn.galritra.agv_landscape.ui.widget.AngleStepperView
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.toStartActivity
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 移动页（主界面 PAGE_MOVE）：
 * - 机械臂点动：J1–J6 关节、TCP X/Y/Z/Rx/Ry/Rz 直线、外部轴；按住连续运动，步进模式下每按一次相对移动一步；
 * - 坐标系选择、机械臂速度百分比；
 * - 底盘方向键与地图预览。
 *
 * 点动指令经 8186 长连接（[WebSocketPingPong]）发出：按下发 TIME_VERIFY_START_MOVE_MSG（带控制器时间戳的短暂移动，
 * 500 ms 后自动停止），按住期间每 300 ms 重发，松开发 MOVE_HEARTBEAT_MSG/STOP。
 */
class RobotMoveFragment : BaseFragment<RobotMoveViewModel, FragmentRobotMoveBinding>() {

    /** 状态面板的一帧：关节角（度）、外部轴原始值、TCP 文本（mm / rad）、速度 */
    data class RobotStatusUi(
        val jointValues: List<Double>,
        val axisActualPositions: List<Double>,
        val tcpX: String,
        val tcpY: String,
        val tcpZ: String,
        val rx: String,
        val ry: String,
        val rz: String,
        val speedFraction: Int,
        val actualSpeedMmText: String,
    )

    /** 坐标系下拉列表；打开期间不刷新状态面板 */
    var coordinatePopup: ListPopupWindow? = null

    /** 最近一次渲染的状态，切换页签或外部轴配置到达时用它重绘 */
    var robotStatusUiTempData: RobotStatusUi? = null

    /** 拖动速度条期间不让状态回写进度 */
    var isMoveSpeedBarDragging = false

    /** 直线点动的按键状态，command 为 [CartesianDirection.value] */
    private val _lineMoveState = MutableStateFlow<MoveEvent?>(null)
    /**
     * Public and read-only so the file-level collectLineMoveState extension, which cannot see
     * private members, can read it; only the fragment writes _lineMoveState.
     */
    val lineMoveState: StateFlow<MoveEvent?> = _lineMoveState

    /** 关节 / 外部轴点动的按键状态 */
    private val jointMoveState = MutableStateFlow<JonitMoveEvent?>(null)

    /**
     * A single Gson instance serialises every outgoing WebSocket message of this page.
     */
    private val gson = Gson()
    /**
     * Filled by the coordinateConfigDataList observer; while it is empty, tapping the coordinate
     * field asks for the list again instead of opening a popup.
     */
    private var coordinateList: List<CoordinateConfigDataItem> = emptyList()
    /**
     * The index in this list is the external stepper index, the jointIndex sent for that axis and
     * the index into axisActualPositions.
     */
    private var axisConfigList: List<AxisData> = emptyList()
    /**
     * Keyed by axisName and kept in the raw unit (radian or metre); conversion for display happens
     * only in renderJointPanel.
     */
    private val externalAxisRawValueMap = mutableMapOf<String, Double>()
    private val externalAxisSteppers = mutableListOf<AngleStepperView>()
    /**
     * Created by the first buildExternalAxisPanel and reused after that; set to null in
     * onDestroyView so a new view gets a new container.
     */
    private var externalAxisContainer: LinearLayout? = null
    private var isExternalAxisTab = false
    /**
     * Non-null exactly while a chassis direction is held; stopAllMoves uses that to decide whether
     * a chassis stop is needed.
     */
    private var chassisJob: Job? = null
    private var mWebView: WebView? = null
    /**
     * The last pose pushed to the map preview, used to skip sending the same pose again.
     */
    private var mapPoseTemp: Pose? = null

    /**
     * Read from mBind on every access, so it always points at the current view's steppers.
     */
    private val jointSteppers: List<AngleStepperView>
        get() = with(mBind) { listOf(asvJ1, asvJ2, asvJ3, asvJ4, asvJ5, asvJ6) }

    override fun initView(savedInstanceState: Bundle?) {
        initTabs()
        initJointPanel()
        initLinePanel()
        initStepMode()
        initCoordinate()
        initMoveSpeed()
        initChassis()
        initMap()
        observeViewModel()

        // The four collectors are cancelled when the view drops below STARTED and started again on
        // return, so nothing repeats or renders while the page is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectRobotStatus() }
                launch { collectLineMoveState() }
                launch { collectJointMoveState() }
                launch { collectMapStatus() }
            }
        }
        // Both lists are requested once per view; the results reach the observers that
        // observeViewModel set up above.
        mViewModel.getCoordinateConfigList()
        mViewModel.getAxisConfigList()
    }

    override fun onResume() {
        super.onResume()
        // Jog timestamps are checked by the controller, so the clock offset is taken again on
        // every visit.
        mViewModel.syncControlTimeDifference()
    }

    override fun onPause() {
        // A key held while the page leaves would otherwise keep the arm or chassis moving.
        stopAllMoves()
        // The coordinate popup is closed so it does not stay over the next screen.
        coordinatePopup?.dismiss()
        super.onPause()
    }

    override fun onDestroyView() {
        coordinatePopup?.dismiss()
        coordinatePopup = null
        // These steppers belong to the old view; clearing them keeps renderJointPanel away from
        // detached views until the panel is rebuilt.
        externalAxisSteppers.clear()
        externalAxisContainer = null
        mWebView = null
        super.onDestroyView()
    }

    // ======================= 页签 =======================

    private fun initTabs() {
        mBind.tvRobotTab.setOnClickListener { selectTab(external = false) }
        mBind.llExternalAxisTab.setOnClickListener { selectTab(external = true) }
        // Shown once the axis config lists at least one axis.
        mBind.llExternalAxisTab.isVisible = false
        // isExternalAxisTab starts false, so this first call skips stopAllMoves and only sets
        // colours and visibility.
        selectTab(external = false)
    }

    private fun selectTab(external: Boolean) {
        // A held jog is stopped before the flag changes, because jointMoveType reads the flag;
        // after the switch the stop would carry the other tab's move type.
        if (isExternalAxisTab != external) stopAllMoves()
        isExternalAxisTab = external
        val selected = ContextCompat.getColor(requireContext(), R.color.colorFF165DFF)
        val normal = ContextCompat.getColor(requireContext(), R.color.text_primary)
        mBind.tvRobotTab.setTextColor(if (external) normal else selected)
        mBind.tvExternalAxisTab.setTextColor(if (external) selected else normal)
        mBind.viewRobotTabIndicator.visibility = if (external) View.INVISIBLE else View.VISIBLE
        mBind.viewExternalAxisTabIndicator.visibility = if (external) View.VISIBLE else View.INVISIBLE
        // The joint steppers, the coordinate field and the TCP block show only on the robot tab.
        robotPanelViews().forEach { it.isVisible = !external }
        externalAxisContainer?.isVisible = external
        // The robot tab shows the joint and line step fields, and the external tab shows the
        // single step field read by sendJointStep.
        mBind.tilJointDistance.isVisible = !external
        mBind.tilLineXYZDistance.isVisible = !external
        mBind.tilLineRXYZDistance.isVisible = !external
        mBind.tilStepField.isVisible = external
    }

    /** Views of the robot page: the joint steppers and the TCP block. */
    private fun robotPanelViews(): List<View> =
        jointSteppers + listOf(mBind.tilCoordinate, tcpBlock())

    /**
     * Relies on the layout nesting: the grandparent of the X field is the block that holds all six
     * TCP fields.
     */
    private fun tcpBlock(): View = mBind.tietTcpPoseX.parent.parent as View

    // ======================= 关节 / 外部轴 =======================

    private fun initJointPanel() {
        // The list index 0..5 is the jointIndex sent for that stepper.
        jointSteppers.forEachIndexed { index, stepper ->
            stepper.setOnPressChangedListener { direction, isDown -> onJointPress(index, direction, isDown) }
        }
    }

    private fun onJointPress(index: Int, direction: Int, isDown: Boolean) {
        // In step mode only the press sends, as one relative step; the release sends nothing and
        // no repeat state is set.
        if (mBind.cbStepMode.isChecked) {
            if (isDown) sendJointStep(index, direction)
            return
        }
        val command = JointMoveArgsDto(index, direction)
        if (isDown) {
            // The first command goes out at once on press; setting the state afterwards starts the
            // 300 ms repeat in collectJointMoveState.
            sendJointMoveContinueCommand(command)
            jointMoveState.value = JonitMoveEvent(command, true)
        } else {
            jointMoveState.value = JonitMoveEvent(command, false)
            // The state is marked unpressed before the stop is sent, so the repeat loop exits at
            // its next check.
            sendMoveStop(jointMoveType())
        }
    }

    /**
     * The current tab picks the move type for both the start and the stop of a hold.
     */
    private fun jointMoveType(): MoveType = if (isExternalAxisTab) MoveType.SpeedExtJoint else MoveType.JointMove

    /** Joint and external-axis holds use the same 300 ms repeat as the line hold. */
    private suspend fun collectJointMoveState() {
        // collectLatest cancels a pending delay on any new state, so a joint press released after
        // 200 ms sends only its first command and then the stop.
        jointMoveState.collectLatest { state ->
            if (state == null || !state.isPressed) return@collectLatest
            delay(300)
            // The loop checks the current state rather than the captured one, but resends the
            // captured command, i.e. the joint and direction that were pressed.
            while (jointMoveState.value?.isPressed == true) {
                sendJointMoveContinueCommand(state.command)
                delay(300)
            }
        }
    }

    private fun sendJointMoveContinueCommand(command: JointMoveArgsDto) {
        // On the external tab the index is an axis index, and nothing is sent when no axis config
        // exists at that index; robot joints send an empty axis name.
        val axisName = if (isExternalAxisTab) axisConfigList.getOrNull(command.jointIndex)?.axisName ?: return else ""
        sendStartMove(jointMoveType(), command, axisName)
    }

    private fun sendJointStep(index: Int, direction: Int) {
        if (isExternalAxisTab) {
            val axis = axisConfigList.getOrNull(index) ?: return
            // An invalid step marks the field in readStep and sends nothing.
            val step = readStep(mBind.tilStepField) ?: return
            // Rotary axes take degrees on screen and radians on the wire; linear ones mm and m.
            val distance = if (axis.type == 0) Math.toRadians(step) else step / 1000.0
            sendStartMove(MoveType.SpeedExtJointStep, JointMoveArgsDto(index, direction, distance), axis.axisName)
        } else {
            val step = readStep(mBind.tilJointDistance) ?: return
            // The joint step is typed in degrees, e.g. 5 becomes about 0.0873 rad.
            sendStartMove(MoveType.JointStepMove, JointMoveArgsDto(index, direction, Math.toRadians(step)))
        }
    }

    /** Keeps the last raw position of each configured axis by name (axes are in config order). */
    fun updateExternalAxisRawValueMap(axisActualPositions: List<Double>) {
        // Positions beyond the configured axes are ignored, and an axis with no position in this
        // frame keeps its earlier value.
        axisConfigList.forEachIndexed { i, axis ->
            axisActualPositions.getOrNull(i)?.let { externalAxisRawValueMap[axis.axisName] = it }
        }
    }

    fun renderJointPanel(ui: RobotStatusUi) {
        // Joint values arrive in degrees from RobotStatusUi; a joint missing from the list keeps
        // its shown value.
        jointSteppers.forEachIndexed { i, stepper -> ui.jointValues.getOrNull(i)?.let(stepper::setValueFromExternal) }
        externalAxisSteppers.forEachIndexed { i, stepper ->
            val axis = axisConfigList.getOrNull(i) ?: return@forEachIndexed
            // An axis with no stored raw value keeps what its stepper already shows.
            externalAxisRawValueMap[axis.axisName]?.let { stepper.setValueFromExternal(axis.toDisplay(it)) }
        }
    }

    /**
     * Type 0 converts radians to degrees (π/2 gives 90); any other type converts metres to
     * millimetres (0.25 gives 250).
     */
    private fun AxisData.toDisplay(raw: Double): Double = if (type == 0) Math.toDegrees(raw) else raw * 1000.0

    private fun buildExternalAxisPanel(axes: List<AxisData>) {
        axisConfigList = axes
        externalAxisSteppers.clear()
        // The first call appends a new vertical container as the last child of the scroll view's
        // content; later calls reuse that container.
        val container = externalAxisContainer ?: LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            (mBind.scrollView.getChildAt(0) as ViewGroup).addView(this)
            externalAxisContainer = this
        }
        // Old steppers are removed here after externalAxisSteppers was cleared above, so the view
        // and the list stay in step.
        container.removeAllViews()
        axes.forEachIndexed { index, axis ->
            val stepper = AngleStepperView(requireContext()).apply {
                setLabel(axis.axisName)
                setUnit(if (axis.type == 0) "°" else "mm")
                // Limits are converted like the values, e.g. a rotary range of -π..π shows as
                // -180..180.
                setRange(axis.toDisplay(axis.minDistance), axis.toDisplay(axis.maxDistance))
                setOnPressChangedListener { direction, isDown -> onJointPress(index, direction, isDown) }
            }
            container.addView(stepper, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            externalAxisSteppers.add(stepper)
        }
        mBind.llExternalAxisTab.isVisible = axes.isNotEmpty()
        // If the axes vanish while the external tab is open, the page goes back to the robot tab,
        // which also stops any hold; otherwise the container follows the current tab.
        if (axes.isEmpty() && isExternalAxisTab) selectTab(external = false) else container.isVisible = isExternalAxisTab
        // The cached frame fills the new steppers at once instead of waiting for the next status
        // sample.
        robotStatusUiTempData?.let {
            updateExternalAxisRawValueMap(it.axisActualPositions)
            renderJointPanel(it)
        }
    }

    // ======================= TCP 直线 =======================

    @SuppressLint("ClickableViewAccessibility")
    private fun initLinePanel() {
        val buttons: List<Pair<ImageView, CartesianDirection>> = with(mBind) {
            listOf(
                btnXPlus to CartesianDirection.X_ADD, btnXMinus to CartesianDirection.X_SUP,
                btnYPlus to CartesianDirection.Y_ADD, btnYMinus to CartesianDirection.Y_SUP,
                btnZPlus to CartesianDirection.Z_ADD, btnZMinus to CartesianDirection.Z_SUP,
                btnRxAdd to CartesianDirection.RX_ADD, btnRxSup to CartesianDirection.RX_SUP,
                btnRyPlus to CartesianDirection.RY_ADD, btnRyMinus to CartesianDirection.RY_SUP,
                btnRzPlus to CartesianDirection.RZ_ADD, btnRzMinus to CartesianDirection.RZ_SUP,
            )
        }
        buttons.forEach { (button, dir) ->
            button.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    // The pressed look is set by hand because this listener consumes the touch.
                    MotionEvent.ACTION_DOWN -> {
                        v.isPressed = true
                        // Stops the scroll parent from taking over the gesture, so a slight finger
                        // drift does not turn a hold into a scroll.
                        v.parent?.requestDisallowInterceptTouchEvent(true)
                        onLinePress(dir.value, true)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        v.isPressed = false
                        onLinePress(dir.value, false)
                    }
                }
                // Every event is consumed, so UP and CANCEL always reach this listener and no
                // click is performed.
                true
            }
        }
        // The TCP fields are display-only: no key input and no focus.
        listOf(mBind.tietTcpPoseX, mBind.tietTcpPoseY, mBind.tietTcpPoseZ, mBind.tietTcpPoseRx, mBind.tietTcpPoseRy, mBind.tietTcpPoseRz)
            .forEach { it.keyListener = null; it.isFocusable = false }
    }

    private fun onLinePress(command: Int, isDown: Boolean) {
        if (mBind.cbStepMode.isChecked) {
            if (isDown) sendLineStep(command)
            return
        }
        if (isDown) {
            sendLineMoveContinueCommand(command)
            _lineMoveState.value = MoveEvent(command, true)
        } else {
            _lineMoveState.value = MoveEvent(command, false)
            // As with joints, the state goes unpressed before the stop so the repeat loop in
            // collectLineMoveState ends.
            sendMoveStop(MoveType.LineMove)
        }
    }

    fun sendLineMoveContinueCommand(command: Int) {
        sendStartMove(MoveType.LineMove, lineArgs(command))
    }

    private fun sendLineStep(command: Int) {
        // Positions step in mm, orientations in degrees; the controller takes m and rad.
        val distance = if (kotlin.math.abs(command) <= 3) {
            (readStep(mBind.tilLineXYZDistance) ?: return) / 1000.0
        } else {
            Math.toRadians(readStep(mBind.tilLineRXYZDistance) ?: return)
        }
        sendStartMove(MoveType.LineStepMove, lineArgs(command, distance))
    }

    /**
     * The axis vector carries the sign at the axis index (0 x … 5 rz). The mode is 1 (tool axes)
     * for the tool coordinate and 2 (base) for any other.
     */
    private fun lineArgs(command: Int, distance: Double = 0.0): LineMoveArgsDto {
        // Example: command -5 gives axis 4 and the vector [0, 0, 0, 0, -1, 0].
        val axis = kotlin.math.abs(command) - 1
        val vector = List(6) { i -> if (i == axis) Math.signum(command.toDouble()) else 0.0 }
        // The mode is read at send time, so a coordinate changed during a hold applies to the
        // following repeats.
        val mode = if (mViewModel.tcpCoordinatePoseID == TOOL_COORDINATE_ID) 1 else 2
        return LineMoveArgsDto(mode, vector, distance)
    }

    // ======================= 指令发送 =======================

    private fun sendStartMove(moveType: MoveType, args: Any, axisName: String = "") {
        // Controller time = local time - offset (see RobotMoveViewModel.syncControlTimeDifference).
        val timestamp = System.currentTimeMillis() - AMRSingle.CONTROL_TIME_DIFFERENCE
        val dto = TimeVerifyStartRobotMoveDto(moveType.type, args, timestamp, axisName = axisName)
        // Every arm start command goes over WebSocketPingPong; the result of sendMessage is not
        // checked.
        WebSocketPingPong.sendMessage(gson.toJson(WebSocketMessageDto(ClientToServerMsgType.TIME_VERIFY_START_MOVE_MSG.code, dto)))
    }

    private fun sendMoveStop(moveType: MoveType) {
        // A stop is a heartbeat message with the STOP code, carrying the move type of the hold it
        // ends.
        val dto = MoveHeartbeatDto(moveType.type, MoveMsgType.STOP.code)
        WebSocketPingPong.sendMessage(gson.toJson(WebSocketMessageDto(ClientToServerMsgType.MOVE_HEARTBEAT_MSG.code, dto)))
    }

    private fun stopAllMoves() {
        // Only a pressed state sends a stop, so calling stopAllMoves again sends nothing more.
        _lineMoveState.value?.takeIf { it.isPressed }?.let {
            _lineMoveState.value = it.copy(isPressed = false)
            sendMoveStop(MoveType.LineMove)
        }
        jointMoveState.value?.takeIf { it.isPressed }?.let {
            jointMoveState.value = it.copy(isPressed = false)
            // jointMoveType reads the current tab, which is why selectTab calls this before
            // changing isExternalAxisTab.
            sendMoveStop(jointMoveType())
        }
        if (chassisJob != null) {
            // The repeat job is cancelled before the zero message is sent, so no moving message
            // follows the stop.
            chassisJob?.cancel()
            chassisJob = null
            WebSocketPingPong.sendMessage(gson.toJson(WSMoveData(Data(0.0, 0.0), 2, 2)))
            // Restored only when a chassis hold was active, pairing with the closeCollisionLevel
            // on its first press.
            restoreCollisionLevel()
        }
    }

    // ======================= 步进模式 =======================

    private fun initStepMode() {
        // The step bar's first visibility follows the checkbox's current state.
        mBind.llStepModeBar.isVisible = mBind.cbStepMode.isChecked
        // Toggling step mode stops any hold first, since a release in step mode sends nothing and
        // would leave a continuous jog running.
        mBind.cbStepMode.setOnCheckedChangeListener { _, checked ->
            stopAllMoves()
            mBind.llStepModeBar.isVisible = checked
        }
    }

    /** The step typed in [til], or null (with the field marked) when it is not a positive number. */
    private fun readStep(til: com.google.android.material.textfield.TextInputLayout): Double? {
        // Examples: "0", "-1", "abc" and an empty field give null; " 2.5 " gives 2.5.
        val value = til.editText?.text?.toString()?.trim()?.toDoubleOrNull()?.takeIf { it > 0 }
        // A valid value clears any earlier error on the field.
        til.error = if (value == null) R.string.arm_move_step_invalid.getStringExt() else null
        return value
    }

    // ======================= 坐标系 =======================

    private fun initCoordinate() {
        // The field only opens the popup; typing and focus are disabled.
        mBind.actCoordinate.keyListener = null
        mBind.actCoordinate.isFocusable = false
        mBind.actCoordinate.setOnClickListener { showCoordinatePopup() }
    }

    private fun showCoordinatePopup() {
        // With no list yet, the tap only requests it; the user taps again once it arrives.
        if (coordinateList.isEmpty()) {
            mViewModel.getCoordinateConfigList()
            return
        }
        // The list is captured so the clicked position matches the names shown even if
        // coordinateList is replaced while the popup is open.
        val items = coordinateList
        val popup = ListPopupWindow(requireContext()).apply {
            anchorView = mBind.tilCoordinate
            width = mBind.tilCoordinate.width
            setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items.map { it.name }))
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                selectCoordinate(items[position])
                dismiss()
            }
        }
        // Kept so onPause and onDestroyView can close it and the status collector can wait while
        // it is showing.
        coordinatePopup = popup
        popup.show()
    }

    private fun selectCoordinate(item: CoordinateConfigDataItem) {
        mBind.actCoordinate.setText(item.name)
        // The ID is set before the request, so lineArgs and the TCP readout follow the new
        // coordinate at once, whether or not the apply succeeds.
        mViewModel.tcpCoordinatePoseID = item.id
        mViewModel.setCoordinateConfig(SetCoordinateConfigData(item.pose))
    }

    // ======================= 速度 =======================

    private fun initMoveSpeed() {
        // Progress is a percentage from 0 to 100.
        mBind.seekRobotMoveSpeed.max = 100
        mBind.seekRobotMoveSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags update the label here; renderMoveSpeed writes its own text when
                // it sets the progress.
                if (fromUser) mBind.tvRobotMoveSpeed.text = getString(R.string.arm_move_speed_percent, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isMoveSpeedBarDragging = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isMoveSpeedBarDragging = false
                // The speed is sent once, on release, not on every step of the drag.
                mViewModel.setMoveSpeedFraction(seekBar.progress)
            }
        })
    }

    fun renderMoveSpeed(speedFraction: Int, actualSpeedMmText: String) {
        // The bar value is clamped to 0..100, while the label shows the raw speedFraction.
        mBind.seekRobotMoveSpeed.progress = speedFraction.coerceIn(0, 100)
        mBind.tvRobotMoveSpeed.text = getString(R.string.arm_move_speed_format, speedFraction, actualSpeedMmText)
    }

    // ======================= 底盘 =======================

    private fun initChassis() {
        mBind.tvSetSpeed.bindDirectionController(mBind.dirRihgt)
        // The level restored on release is the robot's own, read as the other chassis pads read it.
        commonViewModel.getCollisionLevelLiveData.observe(viewLifecycleOwner) { level -> level?.let { AMRSingle.collisionLevel = it } }
        // Asks for the current level; the observer above stores it in AMRSingle.collisionLevel.
        commonViewModel.getCollisionLevel()
        mBind.dirRihgt.setOnDirectionListener(object : DirectionControllerRightView.OnDirectionListener {
            override fun onDirectionDown(direction: DirectionControllerRightView.Direction, data: Data) {
                // Paired with restoreCollisionLevel on release, as on the other chassis pads.
                if (chassisJob == null) closeCollisionLevel()
                // A direction change without a release cancels the old loop, and the new loop
                // sends the new data.
                chassisJob?.cancel()
                chassisJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Sends the data from the press every 300 ms until the job is cancelled.
                    while (isActive) {
                        WebSocketPingPong.sendMessage(gson.toJson(WSMoveData(data, 1, 2)))
                        delay(300)
                    }
                }
            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                // A chassis release goes through stopAllMoves, which also ends any arm hold still
                // active.
                stopAllMoves()
            }
        })
    }

    // ======================= 地图预览 =======================

    private fun initMap() {
        mBind.tvRobotMoveGoMap.setOnClickListener { toStartActivity(RobotMapViewActivity::class.java) }
        mBind.ivRobotMoveLocationCar.setOnClickListener {
            // The centring event is sent only once the web view exists.
            mWebView?.let { JsBridgeManager.sendEvent(it, BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName, null) }
        }
        val preAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .closeIndicator()
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(activity as Activity?))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
        // Without a web view no bridge is set up and mWebView stays null, so every later map event
        // is skipped.
        val webView = preAuboWeb.get().webCreator.webView ?: return
        mWebView = webView
        MapRobotNavInfoBridge.bind(webView)
        // JavaScript is turned on before the bridge is added and the page is loaded.
        webView.settings.javaScriptEnabled = true
        // Same bridge object and map source (3, the preview) as the home page's map.
        webView.addJavascriptInterface(AuboBridge(webView, requireActivity(), 3), "steeringJsBridge")
        // The page is loaded only after the bridges are in place.
        preAuboWeb.go(WebUrlProvider.MAP)
    }

    /** Map name on the "go to map" button and the robot pose on the preview. */
    private suspend fun collectMapStatus() {
        // Nothing happens until the first non-null status; the map name is updated on every
        // status, even when the pose is unchanged.
        DeviceConnectRobot.status.filterNotNull().collect { info ->
            mBind.tvRobotMoveGoMap.text = info.mapName
            val pose = info.pose ?: return@collect
            // Equal poses are skipped, so the map receives a pose only when it changes.
            if (pose == mapPoseTemp) return@collect
            mapPoseTemp = pose
            mWebView?.let { JsBridgeManager.sendEvent(it, BridgeMethod.GET_WS_ROBOT_POSE.methodName, pose, false) }
        }
    }

    // ======================= ViewModel =======================

    private fun observeViewModel() {
        mViewModel.coordinateConfigDataList.observe(viewLifecycleOwner) { list ->
            coordinateList = list
            // The selected coordinate keeps its name when the list is reloaded.
            coordinateList.firstOrNull { it.id == mViewModel.tcpCoordinatePoseID }?.let { mBind.actCoordinate.setText(it.name) }
        }
        // Each new axis list rebuilds the whole external-axis panel.
        mViewModel.axisConfigDataList.observe(viewLifecycleOwner) { buildExternalAxisPanel(it) }
        mViewModel.setCoordinateConfigLiveData.observe(viewLifecycleOwner) { ok ->
            ToastUtils.show((if (ok) R.string.apply_success else R.string.apply_failure).getStringExt())
        }
        mViewModel.setMoveSpeedFractionLiveData.observe(viewLifecycleOwner) { ok ->
            if (!ok) ToastUtils.show(R.string.apply_failure.getStringExt())
        }
    }

    companion object {
        /** The coordinate whose TCP readout is not refreshed: the tool frame, jogged in tool-axis mode. */
        const val TOOL_COORDINATE_ID = "580fb366-abc6-3ed9-a7e0-ded231adc7ba"

        /**
         * The Bundle is empty; no argument is read back.
         */
        fun newInstance(): RobotMoveFragment = RobotMoveFragment().apply { arguments = Bundle() }
    }
}

/**
 * Locale.US keeps a dot as the decimal mark on any device, e.g. 1234.5 gives "1234.50".
 */
private fun format2(value: Double): String = String.format(Locale.US, "%.2f", value)

private fun format3(value: Double): String = String.format(Locale.US, "%.3f", value)

/** Skips setText when the text is the same, so the cursor and IME state are left alone. */
private fun TextView.setTextIfChanged(value: String) {
    // The comparison is on the string form, so an equal value is never written again.
    if (text?.toString() != value) setText(value)
}

/**
 * A file-level extension, so it reaches only the fragment's public members.
 */
private suspend inline fun RobotMoveFragment.collectRobotStatus() {
    // sample(120) passes at most the newest status every 120 ms, the mapping runs on
    // Dispatchers.Default, and distinctUntilChanged drops frames equal to the previous one.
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
            // Example: an actual speed of 12.6 is shown as "13".
            val displaySpeedMms = state.actualSpeed.roundToInt()
            // RobotStatusUi is a data class, so equal field values count as an unchanged frame.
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
                    // While the coordinate popup is open, the update waits until it closes. A newer
                    // sampled status replaces the waiting one.
                    while (mPopup.isShowing) delay(120)
                }
            }
            // Cached before rendering so a later panel rebuild or tab change can redraw from it.
            robotStatusUiTempData = ui
            updateExternalAxisRawValueMap(ui.axisActualPositions)
            renderJointPanel(ui)

            // Leaves the speed readout alone while the user drags the bar, so it does not jump
            // under the finger.
            if (!isMoveSpeedBarDragging) {
                // The bar and label take the new speed only when no drag is in progress.
                renderMoveSpeed(ui.speedFraction, ui.actualSpeedMmText)
            }

            // The pose fields stay untouched while the selected TCP coordinate pose ID is this
            // fixed value.
            if (mViewModel.tcpCoordinatePoseID != RobotMoveFragment.TOOL_COORDINATE_ID) {
                // setTextIfChanged leaves fields whose text already matches untouched.
                mBind.tietTcpPoseX.setTextIfChanged(ui.tcpX)
                mBind.tietTcpPoseY.setTextIfChanged(ui.tcpY)
                mBind.tietTcpPoseZ.setTextIfChanged(ui.tcpZ)
                mBind.tietTcpPoseRx.setTextIfChanged(ui.rx)
                mBind.tietTcpPoseRy.setTextIfChanged(ui.ry)
                mBind.tietTcpPoseRz.setTextIfChanged(ui.rz)
            }
        }
}

/**
 * The same hold-repeat pattern as collectJointMoveState, applied to TCP line jogging.
 */
private suspend inline fun RobotMoveFragment.collectLineMoveState() {
    lineMoveState.collectLatest { state ->
        if (state == null || !state.isPressed) return@collectLatest
        // A press shorter than 300 ms sends no continue command. collectLatest cancels this on any
        // new state.
        delay(300)
        while (lineMoveState.value?.isPressed == true) {
            // Resends the command captured at press time, with a fresh timestamp from
            // sendStartMove.
            sendLineMoveContinueCommand(state.command)
            delay(300)
        }
    }
}
