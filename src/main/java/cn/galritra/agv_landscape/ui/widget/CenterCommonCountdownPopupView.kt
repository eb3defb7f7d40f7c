/*
 * Shows a centred confirm/cancel popup whose confirm button can be held disabled while a
 * per-second countdown runs. onCreate binds and styles the buttons, then either starts the
 * countdown or enables confirm at once. The countdown runs as a coroutine on a main-thread scope.
 * It lowers the shared `remain` field each second and rewrites the label as "rightStr（n）". At zero
 * it restores the plain label and enables the button. Any exception during setup is logged and
 * swallowed, and onDestroy cancels both the job and the scope.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCenterCommonViewBinding
import cn.galritra.baseframe.base.getAppContext
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 倒计时仅控制“确认按钮”的可点击性，并且在倒计时期间：
 * 1) 文案：确认（5）
 * 2) 可点击性：不可点击
 * 3) 颜色：禁用态颜色
 *
 * 说明：
 * - countdownSeconds 不大于 0 表示不倒计时，直接启用确认
 * - 支持外部调用 startCountdown()/stopCountdown() 控制
 */
class CenterCommonCountdownPopupView(
    context: Context,
    val title: String = "",
    val tips: String = "",
    val leftStr: String = getStringExt(R.string.cancel),
    val rightStr: String = getStringExt(R.string.confirm),
    val leftStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.neutral_50),
    val rightStrColor: Int = ContextCompat.getColor(getAppContext(), R.color.neutral_100),
    val rightStrColorDisabled: Int = ContextCompat.getColor(getAppContext(), R.color.neutral_100),
    val leftBtnBg: Int = R.drawable.shape_bg_f3f3f4_8,
    val rightBtnBgEnabled: Int = R.drawable.shape_bg_ff3b30_8,
    val rightBtnBgDisabled: Int = R.drawable.shape_bg_ffa8aa_8,
    val countdownSeconds: Int = 0
) : CenterPopupView(context) {

    private var _binding: PopupCenterCommonViewBinding? = null
    /**
     * Throws outside the onCreate–onDestroy window, so startCountdown and stopCountdown must only
     * be called while the popup is created.
     */
    private val binding: PopupCenterCommonViewBinding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    // 倒计时相关
    private val uiScope = MainScope()
    private var countdownJob: Job? = null
    /**
     * This value is shared by the countdown loop and setConfirmEnabled, which renders the disabled
     * label from it.
     */
    private var remain = 0

    override fun getImplLayoutId(): Int = R.layout.popup_center_common_view

    override fun onCreate() {
        super.onCreate()
        try {
            _binding = PopupCenterCommonViewBinding.bind(popupImplView)

            binding.tvCenterInputTitle.text = title
            binding.tvCenterInputTips.text = tips

            // 左右按钮基础样式
            binding.tvCenterInputCancel.apply {
                text = leftStr
                setTextColor(leftStrColor)
                setBackgroundResource(leftBtnBg)
                // Like confirm, this only notifies the listener and never dismisses the popup.
                setOnClickListener { actionListener?.onCancel() }
            }

            binding.tvCenterInputConfirm.apply {
                setOnClickListener {
                    // 禁用态直接忽略点击
                    if (!binding.tvCenterInputConfirm.isEnabled) return@setOnClickListener
                    actionListener?.onConfirm()
                }
            }

            // 初始化确认按钮状态：
            // - 无倒计时：直接启用
            // - 有倒计时：初始禁用并显示 “确认（n）”
            if (countdownSeconds > 0) {
                startCountdown(countdownSeconds)
            } else {
                setConfirmEnabled(true)
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    /**
     * 开始倒计时：倒计时期间“确认按钮”禁用；文案显示 “确认（seconds）”
     * - seconds：倒计时秒数
     */
    fun startCountdown(seconds: Int) {
        // Cancelling the previous job first stops two loops from decrementing remain at the same
        // time when the countdown is restarted.
        countdownJob?.cancel()
        remain = seconds
        // Because remain is already set, the disabled label shows the full count before the
        // coroutine runs.
        setConfirmEnabled(false)
        countdownJob = uiScope.launch {
            // 第一次立即刷新为 “确认（seconds）”
            updateConfirmTextWithRemain()
            // For seconds = 3 the label reads (3), then (2), then (1), and after the third delay
            // it is enabled with plain text. If the view detaches, the loop ends early and confirm
            // is enabled regardless of remain.
            while (remain > 0 && isAttachedToWindow) {
                delay(1000)
                remain -= 1
                if (remain > 0) {
                    updateConfirmTextWithRemain()
                }
            }
            // 归零后移除后缀并启用
            setConfirmEnabled(true)
        }
    }

    /**
     * 取消/停止倒计时并按需设置按钮状态
     * - enableConfirm：停止后是否启用确认按钮（默认启用）
     */
    fun stopCountdown(enableConfirm: Boolean = true) {
        countdownJob?.cancel()
        // With enableConfirm = false, the disabled label then reads "rightStr（0）", because
        // setConfirmEnabled formats from remain.
        remain = 0
        setConfirmEnabled(enableConfirm)
    }

    private fun updateConfirmTextWithRemain() {
        binding.tvCenterInputConfirm.text = "$rightStr（${remain}）"
    }

    /**
     * 更新确认按钮的可点击性、文本与颜色
     */
    private fun setConfirmEnabled(enabled: Boolean) {
        val btn = binding.tvCenterInputConfirm
        btn.isEnabled = enabled
        btn.isClickable = enabled
        btn.text = if (enabled) rightStr else "$rightStr（${remain}）"
        // 背景（禁用态使用禁用背景）
        btn.setBackgroundResource(if (enabled) rightBtnBgEnabled else rightBtnBgDisabled)
        // 文本颜色（禁用态使用禁用颜色）
        btn.setTextColor(if (enabled) rightStrColor else rightStrColorDisabled)
        // 透明度辅助提示
        btn.alpha = if (enabled) 1f else 0.6f
    }



    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
        // Once the scope is cancelled, later launches in it never run, so the countdown cannot
        // restart after destruction.
        uiScope.cancel()
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
