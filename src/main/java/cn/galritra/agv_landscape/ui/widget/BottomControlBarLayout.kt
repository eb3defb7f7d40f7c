/*
 * Combines a robot status bar, play/step/stop buttons and a speed control into one bar, and turns
 * each status update into button enablement and play-button appearance. The status bar's
 * state-change callback stores the latest state and then re-renders the program controls and the
 * speed. Button clicks read that stored state to choose a ProgramControlAction, then pass the
 * action and the state to the registered callback. A lock flag overrides everything and disables
 * all three buttons. All controls start disabled until the first state arrives.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.app.util.GlobalMoveSpeedStore
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.RobotModeType
import cn.galritra.agv_landscape.data.response.RuntimeState
import cn.galritra.agv_landscape.data.response.SafetyModeType

import com.google.android.material.button.MaterialButton

/**
 * Reusable bottom control bar for status + controls.
 */
class BottomControlBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val robotInfoStatusBar: RobotInfoStatusBarView
    private val playButton: MaterialButton
    private val stepButton: MaterialButton
    private val stopButton: MaterialButton
    private val speedSettingView: RunSpeedSettingView
    /**
     * Receives the chosen action together with the state snapshot that was current when the click
     * was accepted.
     */
    private var onProgramControlAction: ((ProgramControlAction, RobotStatusUiState) -> Unit)? = null

    /**
     * When true, renderProgramControls disables every button and each click handler returns before
     * invoking the callback.
     */
    private var programControlsLocked: Boolean = false
    /**
     * Holds a default-constructed state until the status bar reports its first change; clicks and
     * lock toggles read from this.
     */
    private var latestState: RobotStatusUiState = RobotStatusUiState()

    init {
        setBackgroundResource(R.drawable.bg_bottom_control_bar)
        LayoutInflater.from(context).inflate(R.layout.view_bottom_control_bar, this, true)

        robotInfoStatusBar = findViewById(R.id.robotInfoStatusBar)
        playButton = findViewById(R.id.btnPlay)
        stepButton = findViewById(R.id.btnNext)
        stopButton = findViewById(R.id.btnStop)
        speedSettingView = findViewById(R.id.runSpeedSettingView)
        // This seed value is replaced by state.moveSpeedPercent on every status update through
        // renderMoveSpeed.
        speedSettingView.speedPercent = GlobalMoveSpeedStore.get()
        setProgramControlsEnabled(enabledPlay = false, enabledStep = false, enabledStop = false)
        speedSettingView.setControlsEnabled(false)
        initControlClicks()

        robotInfoStatusBar.setOnStateChangedListener { state ->
            latestState = state
            renderProgramControls(state)
            renderMoveSpeed(state)
        }
    }

    fun setOnStatusClickListener(listener: OnClickListener?) {
        robotInfoStatusBar.setOnClickListener(listener)
    }

    fun setOnProgramControlActionListener(listener: ((ProgramControlAction, RobotStatusUiState) -> Unit)?) {
        onProgramControlAction = listener
    }

    fun currentState(): RobotStatusUiState = latestState

    /**
     * Re-renders from the stored state so unlocking restores the correct enablement immediately
     * instead of waiting for the next status update.
     */
    fun setProgramControlsLocked(locked: Boolean) {
        if (programControlsLocked == locked) return
        programControlsLocked = locked
        renderProgramControls(latestState)
    }

    fun setRobotName(name: String?) {
        robotInfoStatusBar.setRobotName(name)
    }

    fun setRunSpeedPercent(percent: Int) {
        // Clamps out-of-range input, for example 150 becomes 100 and -5 becomes 0.
        speedSettingView.speedPercent = percent.coerceIn(0, 100)
    }

    /**
     * Returns the new value, or null when clamping leaves it unchanged; at 98 with +5 it returns
     * 100, but at 100 with +5 it returns null. It sets the value directly and does not call the
     * speed-adjust listener.
     */
    fun adjustRunSpeedPercent(deltaPercent: Int): Int? {
        val next = (speedSettingView.speedPercent + deltaPercent).coerceIn(0, 100)
        if (next == speedSettingView.speedPercent) return null
        speedSettingView.speedPercent = next
        return next
    }

    fun setOnSpeedAdjustListener(listener: ((Int) -> Unit)?) {
        speedSettingView.setOnSpeedAdjustListener(listener)
    }

    fun setOnSpeedDecreaseClickListener(listener: OnClickListener?) {
        speedSettingView.setOnDecreaseClickListener(listener)
    }

    fun setOnSpeedIncreaseClickListener(listener: OnClickListener?) {
        speedSettingView.setOnIncreaseClickListener(listener)
    }

    private fun renderMoveSpeed(state: RobotStatusUiState) {
        speedSettingView.speedPercent = state.moveSpeedPercent
        // The speed buttons become usable only once the state carries a non-null lastArcsStatus.
        speedSettingView.setControlsEnabled(state.lastArcsStatus != null)
    }

    private fun initControlClicks() {
        playButton.setDebouncedClickListener {
            if (programControlsLocked) return@setDebouncedClickListener
            // Play toggles by runtime: Running sends Pause, Paused sends Resume, and Idle or
            // Stopped sends Play. Any other or unparsable runtime yields null, and the click is
            // dropped.
            val runtime = enumOrNull<RuntimeState>(latestState.runtimeStateRaw)
            val action = when (runtime) {
                RuntimeState.Running -> ProgramControlAction.Pause
                RuntimeState.Paused -> ProgramControlAction.Resume
                RuntimeState.Idle, RuntimeState.Stopped -> ProgramControlAction.Play
                else -> null
            } ?: return@setDebouncedClickListener
            onProgramControlAction?.invoke(action, latestState)
        }

        stepButton.setDebouncedClickListener {
            if (programControlsLocked) return@setDebouncedClickListener
            onProgramControlAction?.invoke(ProgramControlAction.Step, latestState)
        }

        stopButton.setDebouncedClickListener {
            if (programControlsLocked) return@setDebouncedClickListener
            onProgramControlAction?.invoke(ProgramControlAction.Stop, latestState)
        }
    }

    private fun renderProgramControls(state: RobotStatusUiState) {
        if (programControlsLocked) {
            setProgramControlsEnabled(enabledPlay = false, enabledStep = false, enabledStop = false)
            return
        }
        // Blank or unrecognised names all parse to null, and any one null disables all three
        // buttons.
        val robotMode = state.arcsRobotModeRaw?.takeIf { it.isNotBlank() }?.let { enumOrNull<RobotModeType>(it) }
        val safetyMode = state.arcsSafetyModeRaw?.takeIf { it.isNotBlank() }?.let { enumOrNull<SafetyModeType>(it) }
        val runtime = state.runtimeStateRaw?.takeIf { it.isNotBlank() }?.let { enumOrNull<RuntimeState>(it) }
        if (robotMode == null || safetyMode == null || runtime == null) {
            setProgramControlsEnabled(enabledPlay = false, enabledStep = false, enabledStop = false)
            return
        }

        // Step, Stop and Pause need both an allowed robot mode and an allowed safety mode, while
        // Play or Resume needs only the safety mode and a startable runtime.
        val modeOperational = robotModeAllows(robotMode) &&
            safetyModeAllows(safetyMode, state.isSimulationEnabled)
        val canTryPlay = safetyModeAllows(safetyMode, state.isSimulationEnabled) && runtime in setOf(
            RuntimeState.Idle,
            RuntimeState.Paused,
            RuntimeState.Stopped
        )
        val isRunning = runtime == RuntimeState.Running
        playButton.setIconResource(if (isRunning) R.mipmap.ic_pause_wght400 else R.mipmap.ic_play_arrow_wght400)
        playButton.setText(if (isRunning) R.string.pause else R.string.program_run)
        playButton.contentDescription = getContext().getString(if (isRunning) R.string.pause else R.string.start_continue)
        // With runtime Running, robot mode PowerOn and safety Normal, play shows pause and is
        // enabled, step is off because Running is excluded, and stop is on. With runtime Paused,
        // safety Normal and an unlisted robot mode, only play is enabled.
        val enabledPlay = if (isRunning) modeOperational else canTryPlay
        val enabledStep = modeOperational && runtime !in setOf(
            RuntimeState.Stopped,
            RuntimeState.Stopping,
            RuntimeState.Aborting,
            RuntimeState.Running
        )
        val enabledStop = modeOperational && runtime !in setOf(RuntimeState.Stopped, RuntimeState.Stopping)
        setProgramControlsEnabled(
            enabledPlay = enabledPlay,
            enabledStep = enabledStep,
            enabledStop = enabledStop
        )
    }

    private fun setProgramControlsEnabled(
        enabledPlay: Boolean,
        enabledStep: Boolean,
        enabledStop: Boolean
    ) {
        updateEnabledCompat(playButton, enabledPlay)
        updateEnabledCompat(stepButton, enabledStep)
        updateEnabledCompat(stopButton, enabledStop)
    }

    private fun robotModeAllows(mode: RobotModeType): Boolean =
        when (mode) {
            RobotModeType.PowerOn,
            RobotModeType.PowerOff,
            RobotModeType.Idle,
            RobotModeType.BackDrive,
            RobotModeType.Running,
            RobotModeType.BrakeReleasing -> true
            else -> false
        }

    private fun safetyModeAllows(mode: SafetyModeType, isSimulation: Boolean): Boolean =
        isSimulation || mode == SafetyModeType.Normal || mode == SafetyModeType.ReducedMode

    private inline fun <reified T : Enum<T>> enumOrNull(name: String?): T? =
        runCatching { name?.takeIf { it.isNotBlank() }?.let { enumValueOf<T>(it) } }.getOrNull()

    private fun updateEnabledCompat(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Disabled buttons are drawn at 0.4 alpha as well as being made non-clickable.
        view.alpha = if (enabled) 1.0f else DISABLED_ALPHA
    }

    private fun View.setDebouncedClickListener(
        interval: Long = CLICK_DEBOUNCE_INTERVAL,
        onClick: (View) -> Unit
    ) {
        // Each listener captures its own timestamp, so buttons debounce independently. A click at
        // t=0 fires, one at 600 ms is dropped without resetting the timer, and one at 1000 ms
        // fires.
        var lastClickTime = 0L
        setOnClickListener { view ->
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= interval) {
                lastClickTime = now
                onClick(view)
            }
        }
    }

    private companion object {
        private const val CLICK_DEBOUNCE_INTERVAL = 1_000L
        private const val DISABLED_ALPHA = 0.4f
    }
}
