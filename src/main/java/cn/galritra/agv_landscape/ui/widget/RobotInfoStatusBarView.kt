/*
 * A horizontal status bar that inflates its own layout and reads optional name, guide-status text
 * and color XML attributes. While attached to a window, it collects the shared robot status flow
 * and the license flow, and redraws the name, guide status, safety label and battery views.
 * Collection is tied to the view tree's lifecycle owner and is cancelled on detach. Every redraw
 * goes through render, which then passes the state to an optional listener.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.data.response.safetyModeTypeRes

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RobotInfoStatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val root: LinearLayout
    private val tvName: TextView
    private val tvGuideStatus: TextView
    private val ivSafety: ImageView
    private val tvSafetyLabel: TextView
    private val ivBatteryCharge: ImageView
    private val ivBatteryLevel: ImageView
    private val tvBatteryLevel: TextView

    /**
     * Called at the end of every render, and once right away when it is set.
     */
    private var onStateChanged: ((RobotStatusUiState) -> Unit)? = null
    /**
     * Kept so that a second attach, or a detach, cancels the earlier collector instead of running
     * two side by side.
     */
    private var collectJob: Job? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_robot_info_status_bar, this, true)
        root = findViewById(R.id.lin_robot_info_status)
        tvName = findViewById(R.id.tv_robot_main_name)
        tvGuideStatus = findViewById(R.id.tv_robot_guide_status)
        ivSafety = findViewById(R.id.iv_safety)
        tvSafetyLabel = findViewById(R.id.tv_safety_label)
        ivBatteryCharge = findViewById(R.id.iv_battery_charge)
        ivBatteryLevel = findViewById(R.id.iv_battery_level)
        tvBatteryLevel = findViewById(R.id.tv_robot_main_batteryLevel)

        val a = context.obtainStyledAttributes(attrs, R.styleable.RobotInfoStatusBarView, 0, 0)
        try {
            a.getString(R.styleable.RobotInfoStatusBarView_robotName)?.let { setRobotName(it) }
            a.getString(R.styleable.RobotInfoStatusBarView_guideStatusText)?.let { setGuideStatus(it) }
            // Guarded by hasValue so that an absent attribute keeps the layout's own text color
            // rather than applying the fallback.
            if (a.hasValue(R.styleable.RobotInfoStatusBarView_guideStatusColor)) {
                tvGuideStatus.setTextColor(
                    a.getColor(
                        R.styleable.RobotInfoStatusBarView_guideStatusColor,
                        a.resources.getColor(android.R.color.holo_blue_dark)
                    )
                )
            }
        } finally {
            a.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCollect()
    }

    override fun onDetachedFromWindow() {
        collectJob?.cancel()
        collectJob = null
        super.onDetachedFromWindow()
    }

    private fun startCollect() {
        RobotStatusCenter.ensureStarted()
        // If the view tree has no lifecycle owner, nothing is collected and the views keep their
        // last rendered values.
        val owner = findViewTreeLifecycleOwner() ?: return
        collectJob?.cancel()
        collectJob = owner.lifecycleScope.launch {
            // Both collectors run only while the owner is at least STARTED, and they are
            // relaunched each time it returns to STARTED.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    RobotStatusCenter.uiState.collect { state ->
                        render(state)
                    }
                }
                launch {
                    // The license value itself is ignored here: any license change re-renders the
                    // latest robot state, because an expired license replaces the guide text.
                    LicenseCenter.state.collect {
                        render(RobotStatusCenter.uiState.value)
                    }
                }
            }
        }
    }

    internal fun render(state: RobotStatusUiState) {
        setRobotName(state.robotName)
        // A null status, or any exception thrown during text lookup, shows "--".
        val statusText = state.deviceStatus?.let { ds ->
            runCatching { cn.galritra.agv_landscape.data.enum_.AGVStatus.text(context, ds) }.getOrNull()
        } ?: "--"
        val license = cn.galritra.agv_landscape.app.status.LicenseCenter.state.value.license
        // A null license counts as not expired.
        val expired = license?.isExpired == true
        // Example: with an expired license and a known device status, the license-expired string
        // is shown in the error color and the device status is hidden.
        val guideText = if (expired) context.getString(cn.galritra.agv_landscape.R.string.license_expired) else statusText
        val guideColor = if (expired) androidx.core.content.ContextCompat.getColor(context, cn.galritra.agv_landscape.R.color.error_50) else android.graphics.Color.parseColor("#0052D9")
        setGuideStatus(guideText, guideColor)
        // A null safety mode, or a failed resource lookup, falls back to "--" in the same way as
        // the status text.
        val safetyText = state.arcsSafetyModeRaw?.let { mode ->
            runCatching { context.getString(safetyModeTypeRes(mode)) }.getOrNull()
        } ?: "--"
        setSafetyLabel(safetyText)

        BatteryUiRenderer.render(
            ivBatteryLevel,
            ivBatteryCharge,
            tvBatteryLevel,
            state.batteryPercent,
            state.isCharging
        )

        // Runs after the views are updated, so the listener is only told about a state that is
        // already on screen.
        onStateChanged?.invoke(state)
    }

    fun currentState(): RobotStatusUiState {
        RobotStatusCenter.ensureStarted()
        return RobotStatusCenter.uiState.value
    }

    /**
     * Makes sure the status center has started before its flow is handed out.
     */
    fun stateFlow() = run {
        RobotStatusCenter.ensureStarted()
        RobotStatusCenter.uiState
    }

    fun setOnStateChangedListener(listener: ((RobotStatusUiState) -> Unit)?) {
        onStateChanged = listener
        // Called once right away with the current value, so the new listener does not have to wait
        // for the next emission.
        listener?.invoke(currentState())
    }

    fun setRobotName(name: String?) {
        tvName.text = name ?: ""
    }

    fun setSafetyLabel(text: String?) {
        tvSafetyLabel.text = text ?: ""
    }

    fun setGuideStatus(text: String?, color: Int? = null) {
        tvGuideStatus.text = text ?: ""
        color?.let { tvGuideStatus.setTextColor(it) }
    }

    /**
     * Returns the inner container from the inflated layout, not this view itself.
     */
    fun container(): LinearLayout = root
}
