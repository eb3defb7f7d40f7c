/*
 * Shows a centered popup where the operator sets the arm payload mass and powers the robot on,
 * then unlocks it or powers it off, with the controls driven by the robot's current mode. On
 * creation it binds the view, locks the UI in a default state, makes sure the robot status center
 * is started and asks the view model for the default payload and the robot configuration. After
 * the first layout pass it subscribes to the view model results and starts collecting status
 * updates, each of which goes to applyUiByStatus. The power-on button's enabled state is shared by
 * three parts: the payload text validation, the status handler and the power-on request. A
 * successful power-on cancels collection and dismisses the popup, dismissing also cancels
 * collection, and destroy releases the binding.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.control.ProgramControlViewModel
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.RobotModeType
import cn.galritra.agv_landscape.data.response.SetRoboticsPlaylData
import cn.galritra.agv_landscape.data.response.robotModePowerLabelRes
import cn.galritra.agv_landscape.databinding.PopupCenterPowerOnViewBinding
import cn.galritra.baseframe.ext.getCurrentActivity
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every robot request goes through programControlVM, and its LiveData results come back through
 * the observers bound in bindViewModelObservers.
 */
class CenterPowerOnPopupView(
    context: Context,
    val programControlVM: ProgramControlViewModel,
) : CenterPopupView(context) {

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    private var _binding: PopupCenterPowerOnViewBinding? = null
    /**
     * Throws if read before onCreate binds the view or after onDestroy clears it, which is why the
     * license callbacks check _binding first.
     */
    private val binding get() = _binding!!

    /** 机器人状态采集任务 */
    private var collectJob: Job? = null

    /** 是否已绑定 ViewModel 观察者（避免 post 后重复订阅） */
    private var observersBound = false

    override fun getImplLayoutId(): Int = R.layout.popup_center_power_on_view

    override fun onCreate() {
        super.onCreate()
        try {
            // 1. 绑定根 view
            _binding = PopupCenterPowerOnViewBinding.bind(popupImplView)

            // Power-on starts disabled and the payload field locked until a status update reports
            // the robot as off.
            initDefaultUi()
            RobotStatusCenter.ensureStarted()
            // Both answers arrive through LiveData. LiveData delivers its latest value to a newly
            // active observer, so a result that is already there is still applied when the
            // observers are bound later.
            programControlVM.getRoboticsDefaultPayload()
            programControlVM.getCurrentRobotConfiguratin()

            // 2. 延迟订阅与采集：先完成首次布局
            post {
                // post queues this on the view's message queue, so it runs after the current
                // layout pass and not inside onCreate.
                bindViewModelObservers()
                startCollect()
            }

            binding.btnPowerOn.setOnClickListener {
                doPowerOn()
            }
            binding.btnRoboticsPowerOff.setOnClickListener { programControlVM.controlArcsPowerOff() }
            // The license check may call back after the popup was dismissed or destroyed.
            // onAllowed therefore checks the binding and isShow again before starting up.
            binding.btnRoboticsUnlock.setOnClickListener {
                (getCurrentActivity() as? BaseActivity<*, *>)?.checkLicenseBeforePowerOn(
                    onBlocked = { dismiss() },
                    onAllowed = {
                        if (_binding != null && isShow) {
                            programControlVM.controlArcsStartUp()
                        }
                    }
                )
            }
        } catch (e: Exception) {
            // A failure anywhere in setup is only logged. The popup stays open with whatever state
            // was set up before the exception.
            Logger.e(e.message.toString())
        }

    }

    /**
     * 在 [onCreate] 中通过 [post] 延迟订阅，只绑定一次。
     */
    private fun bindViewModelObservers() {
        // The flag is never reset, so a second call cannot add duplicate observers. The observers
        // use the popup as their lifecycle owner.
        if (observersBound) return
        observersBound = true

        programControlVM.defaultRoboticsPlaylData.observe(this) { _ ->
            initPayload()
        }
        programControlVM.robotConfiguratinLiveData.observe(this) { _ ->
            initMaxPayload()
        }
        // Only success closes the popup. On failure the button stays as the status updates leave
        // it.
        programControlVM.controlArcsStartUpData.observe(this) { success ->
            if (success) {
                ToastUtils.show(getStringExt(R.string.arm_power_on_success))
                dismissAfterPowerOnSuccess()
            } else {
                ToastUtils.show(getStringExt(R.string.arm_power_on_failed))
            }
        }
    }

    /** 上电成功后取消采集、关闭弹窗。 */
    private fun dismissAfterPowerOnSuccess() {
        // Collection is cancelled first so no status update touches the views while the posted
        // dismiss is pending.
        collectJob?.cancel()
        collectJob = null
        post {
            Logger.d("CenterPowerOnPopupView: dismiss after power on success, isShow=$isShow")
            dismiss()
        }
    }

    private fun initPayload() {
        // A missing payload or mass leaves the field empty. Once the watcher exists, an empty
        // field counts as invalid.
        val mass = programControlVM.defaultRoboticsPlaylData.value?.mass
        binding.itPayloadValue.setText(mass?.toString() ?: "")
    }

    private fun initMaxPayload() {
        // The limit is 1.2 times the configured mass. For example, a configured mass of 5.0 gives
        // 6.0. With no configuration the limit is 0.0, so only 0 passes.
        val max = (programControlVM.robotConfiguratinLiveData.value?.Payload?.mass?.toDouble() ?: 0.0) * 1.2
        binding.itPayloadValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text is valid only if it parses as a double within 0 to max inclusive. With max
                // 6.0, "6" passes, while "7", "" and "abc" fail and show the error with "（0 ~
                // 6.0）".
                val valid = s?.toString()?.toDoubleOrNull()?.let { it in 0.0..max } == true
                if (valid) {
                    binding.tiPayload.error = null
                    binding.btnPowerOn.isEnabled = true
                } else {
                    binding.tiPayload.error = getStringExt(R.string.input_invalid_value) + "（0 ~ $max）"
                    binding.btnPowerOn.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        // Setting the same text again makes the watcher check it against the new limit. The
        // earlier enabled state is ANDed in, so this pass cannot enable a button that a status
        // such as Booting had disabled.
        if (!binding.itPayloadValue.text.isNullOrEmpty()) {
            val enabled = binding.btnPowerOn.isEnabled
            binding.itPayloadValue.setText(binding.itPayloadValue.text.toString())
            binding.btnPowerOn.isEnabled = enabled && binding.tiPayload.error == null
        }
    }

    private fun startCollect() {
        collectJob?.cancel()
        // repeatOnLifecycle only collects while the popup's lifecycle is at least STARTED, and it
        // restarts collection when the popup returns to that state.
        collectJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                RobotStatusCenter.uiState.collect { ui ->
                    val s = ui.lastArcsStatus ?: return@collect
                    val modeText = context.getString(robotModePowerLabelRes(s.robotMode))
                    binding.tvRoboticStatus.text = context.getString(R.string.robot_status_text, modeText)
                    applyUiByStatus(s)
                }
            }
        }
    }

    private fun doPowerOn() {
        // Blank or non-numeric input puts an error on the field and returns without a request. The
        // range is enforced only by the watcher disabling the button.
        val newPayload = binding.itPayloadValue.text?.toString()?.trim().orEmpty()
            .toDoubleOrNull()
            ?: run {
                binding.itPayloadValue.error = getStringExt(R.string.input_invalid_value)
                return
            }
        val default = programControlVM.defaultRoboticsPlaylData.value
        // The default payload is required because cog, inertia matrix and name are copied from it.
        if (default == null) {
            Logger.e("默认负载为空，请先调用 getRoboticsDefaultPayload() 获取")
            ToastUtils.show(getStringExt(R.string.get_default_current_load_failed))
            return
        }
        // Only the mass comes from the input. The other fields are copied from the default
        // payload, and the payload orientation (aom) is fixed at zero.
        val body = SetRoboticsPlaylData(
            cog = default.cog,
            inertiaMatrix = default.inertiaMatrix,
            mass = newPayload,
            name = default.name,
            aom = listOf(0.0, 0.0, 0.0),
        )
        (getCurrentActivity() as? BaseActivity<*, *>)?.checkLicenseBeforePowerOn(
            onBlocked = { dismiss() },
            onAllowed = {
                if (_binding != null && isShow) {
                    programControlVM.controlArcsPowerOn(body)
                    // Disabled to block repeat requests. It is enabled again when a status update
                    // reports power off with a valid payload, or when the text watcher sees a valid value.
                    binding.btnPowerOn.isEnabled = false
                }
            }
        )
    }

    /** 取走焦点并隐藏键盘，避免弹窗出现时输入框获焦弹出键盘。 */
    private fun stealFocusAndHideIme() {
        // The focus guard takes focus so that the payload field does not keep it and bring up the
        // keyboard.
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        binding.focusGuard.isFocusable = true
        binding.focusGuard.isFocusableInTouchMode = true
        binding.focusGuard.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.itPayloadValue.windowToken, 0)
    }

    internal fun applyUiByStatus(s: ARCSStatus) {
        // A blank or unknown mode name gives null, which falls through to the final else branch.
        val mode = enumOrNull<RobotModeType>(s.robotMode)
        val isPowerOff = mode == RobotModeType.PowerOff || mode == RobotModeType.PowerOffing// 机器人断电 /断电中
        val isPowering = mode == RobotModeType.Booting // 上电中
        val isBrakeReleasing = mode == RobotModeType.BrakeReleasing // 解锁中
        val isIdle = mode == RobotModeType.Idle // 锁住(上电成功)
        val isRunning = mode == RobotModeType.Running// 运行模式
        // Only the branches for power off, idle, brake releasing and running set the tips text.
        // The other branches keep the previous text, and only the last three branches set the
        // unlock and power-off buttons.
        if (isPowerOff) {
            binding.btnPowerOn.visibility = View.VISIBLE
            // Enabled as the payload check left it (the text watcher marks an out-of-range value).
            binding.btnPowerOn.isEnabled = binding.tiPayload.error == null
            binding.btnRoboticsStatusIdle.visibility = View.GONE
            setPayloadEditable(true)
            binding.tvRoboticsTips.text = buildSpannedString {
                append(getStringExt(R.string.arm_power_off_description_part1))
                val propertyName = ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_40))
                inSpans(propertyName) { append(getStringExt(R.string.arm_power_off_description_part2)) }
                append(getStringExt(R.string.arm_power_off_description_part3))
            }
            // Posted so that focus is removed after the field has just been made editable, which
            // keeps the keyboard from opening on its own.
            binding.itPayloadValue.post {
                binding.itPayloadValue.clearFocus()
                stealFocusAndHideIme()
            }
        } else if (isPowering) {
            binding.btnPowerOn.visibility = View.VISIBLE
            binding.btnPowerOn.isEnabled = false
            binding.btnRoboticsStatusIdle.visibility = View.GONE
            binding.tvRoboticsTips.text = getStringExt(R.string.arm_powering_on)
            setPayloadEditable(false)
        } else if (isIdle) {
            binding.btnPowerOn.visibility = View.GONE
            binding.btnRoboticsStatusIdle.visibility = View.VISIBLE
            binding.btnRoboticsUnlock.visibility = View.VISIBLE
            binding.btnRoboticsPowerOff.visibility = View.VISIBLE
            setPayloadEditable(false)
            binding.tvRoboticsTips.text = getStringExt(R.string.arm_powered_locked)
        } else if (isBrakeReleasing) { // 解锁中
            binding.btnPowerOn.visibility = View.GONE
            binding.btnRoboticsStatusIdle.visibility = View.VISIBLE
            binding.btnRoboticsUnlock.visibility = View.VISIBLE
            binding.btnRoboticsPowerOff.visibility = View.VISIBLE
            setPayloadEditable(false)
        } else if (isRunning) {
            binding.btnPowerOn.visibility = View.GONE
            binding.btnRoboticsStatusIdle.visibility = View.VISIBLE
            binding.btnRoboticsUnlock.visibility = View.GONE
            binding.btnRoboticsPowerOff.visibility = View.VISIBLE
            setPayloadEditable(false)
            binding.tvRoboticsTips.text = getStringExt(R.string.arm_active)
        } else {
            binding.btnPowerOn.visibility = View.VISIBLE
            binding.btnPowerOn.isEnabled = false
            binding.btnRoboticsStatusIdle.visibility = View.GONE
            setPayloadEditable(false)
        }
    }

    private fun initDefaultUi() {
        // Locked starting state until the first status update arrives.
        binding.itPayloadValue.clearFocus()
        setPayloadEditable(false)
        binding.btnPowerOn.visibility = View.VISIBLE
        binding.btnPowerOn.isEnabled = false
        binding.btnRoboticsStatusIdle.visibility = View.GONE
        stealFocusAndHideIme()
    }

    /**
     * 设置负载输入框是否可编辑。
     */
    private fun setPayloadEditable(editable: Boolean) {
        // The field and its layout are switched together, so the layout's error and enabled look
        // match the field.
        binding.itPayloadValue.isEnabled = editable
        binding.itPayloadValue.isFocusable = editable
        binding.itPayloadValue.isFocusableInTouchMode = editable
        binding.tiPayload.isEnabled = editable
        if (!editable) {
            // Dropping focus here keeps a locked field from holding the cursor or the keyboard.
            binding.itPayloadValue.clearFocus()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        Logger.d("CenterPowerOnPopupView: onDismiss")
        // startCollect runs only from the post in onCreate, so no further status updates reach the
        // views after this.
        collectJob?.cancel()
        collectJob = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("CenterPowerOnPopupView: onDestroy")

        // After this line any binding access throws. Callbacks that can arrive late check _binding
        // before using it.
        _binding = null
    }

    /** 名称为空或无法匹配时返回 null。 */
    private inline fun <reified T : Enum<T>> enumOrNull(name: String?): T? =
        try {
            // enumValueOf matches the exact, case-sensitive constant name and throws for anything
            // else. That exception is caught here and becomes null.
            if (name.isNullOrBlank()) null else enumValueOf<T>(name)
        } catch (e: Exception) {
            null
        }
}
