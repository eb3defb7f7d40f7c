/*
 * A modal popup that shows install progress for the upgrade task identified by taskId. On creation
 * it resets the view model's progress LiveData and its own UI, subscribes with observeForever, and
 * starts a coroutine that requests progress every 500 ms. Each non-null value goes to
 * handleInstallProcess. Success stops polling, reports onSuccess and dismisses. Failure stops
 * polling and switches to a fail panel whose button reports onFail. Polling and the subscription
 * are torn down by shared cleanup on dismiss, detach or destroy.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View

import androidx.lifecycle.Observer

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.OnlineInstallProcessRequest
import cn.galritra.agv_landscape.databinding.PopupDownloadProcessViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.baseframe.util.Logger

import com.lxj.xpopup.core.CenterPopupView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 在线升级 安装apk进度弹窗
 */
class OnlineUpgradeProcessPopupView(
    context: Context,
    private val mViewModel: ConfigVersionViewModel,
    private val taskId: String
) : CenterPopupView(context) {
    private var _binding: PopupDownloadProcessViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    private var pollJob: Job? = null

    /**
     * The loop checks this flag before each poll. Finish, failure or cleanup clears it, so the
     * loop exits after its current delay.
     */
    private var isContinue = true

    private val processObserver = Observer<InstallProcessData?> { data ->
        data?.let { handleInstallProcess(it) }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_download_process_view
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupDownloadProcessViewBinding.bind(popupImplView)
        // The old result must be cleared first because observeForever delivers the current value
        // right away. A leftover end or failure from an earlier task would otherwise close or fail
        // this popup at once.
        mViewModel.onlineInstallProcessData.value = null
        isContinue = true
        binding.progressBar.progress = 0
        binding.tvProgressText.text = "0%"
        binding.tvProgressSpeed.text = ""

        // 初始化为进度界面
        binding.linDownloadProcess.visibility = View.VISIBLE
        binding.linDownloadFail.visibility = View.GONE

        // 1. 监听结果 (移除旧的再添加，防止重复)
        mViewModel.onlineInstallProcessData.removeObserver(processObserver)
        mViewModel.onlineInstallProcessData.observeForever(processObserver)

        // 2. 启动协程轮询
        pollJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            while (this.isActive && isContinue) {
                try {
                    mViewModel.getOnlineInstallProcess(OnlineInstallProcessRequest(taskId))
                } catch (e: Exception) {
                    // 忽略请求异常，继续轮询
                }
                delay(500)
            }
        }

        binding.tvConfirmDismiss.setOnClickListener {
            actionListener?.onFail()
            dismiss()
        }
    }

    private fun handleInstallProcess(data: InstallProcessData) {
        // Values can still arrive after onDestroy has cleared the binding or after the view has
        // left the window; both cases are ignored.
        if (_binding == null) return
        // 确保弹窗还在显示
        if (!isAttachedToWindow) return

        // A false installStatus counts as failure whatever the progress or end flag says. The
        // popup then stays on the fail panel until its confirm button is tapped.
        if (data.installStatus) {
            binding.progressBar.setProgress(data.process)
            binding.tvProgressText.text = "${data.process}%"
            if (data.endStatus) {
                isContinue = false
                Logger.i("在线升级安装完成")
                actionListener?.onSuccess()
                dismiss()
            }
        } else {
            // 安装失败
            isContinue = false
            Logger.e("在线升级安装失败: ${data.msg}")
            binding.linDownloadProcess.visibility = View.GONE
            binding.linDownloadFail.visibility = View.VISIBLE
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        stopPollingAndCleanup()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPollingAndCleanup()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPollingAndCleanup()
        actionListener = null
        _binding = null
    }

    /**
     * Calling this more than once changes nothing further: a null job is skipped, and removing an
     * observer that is no longer registered has no effect.
     */
    private fun stopPollingAndCleanup() {
        isContinue = false
        pollJob?.cancel()
        pollJob = null
        mViewModel.onlineInstallProcessData.removeObserver(processObserver)
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    interface OnPopupActionListener {
        fun onSuccess()
        fun onFail()
    }
}
