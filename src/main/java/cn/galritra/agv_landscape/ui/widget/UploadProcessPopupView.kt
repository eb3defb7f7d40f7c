/*
 * Shows a centered popup tracking log upload or export progress. onCreate resets the view model's
 * progress data, observes it, and starts a coroutine that asks the view model for progress every
 * second. Each update moves the progress bar or switches to the success or failure panel; either
 * ending clears isContinue, which stops the loop. Dismissal, detach and destroy all cancel the job
 * and remove the observer.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.LogExportProcessData
import cn.galritra.agv_landscape.databinding.PopupLogExportProcessViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 日志上传/导出进度弹窗
 * - logType 为 "app"：上传app日志
 * - 其他：导出机器人日志
 */
class UploadProcessPopupView(
    context: Context,
    private val mViewModel: LogExportViewModel,
    private val logType: String
) : CenterPopupView(context) {

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    private var _binding: PopupLogExportProcessViewBinding? = null
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    private var pollJob: Job? = null
    private var isContinue = true

    private val processObserver = Observer<LogExportProcessData?> { data ->
        data?.let { handleInstallProcess(it) }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_log_export_process_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupLogExportProcessViewBinding.bind(getPopupImplView())

        // 清空之前的数据
        mViewModel.logExportProcessData.value = null
        // stopPollingAndCleanup sets this false, so it must be true again before the loop starts,
        // or the loop would exit at once.
        isContinue = true


        // 初始化：0%
        binding.progressBar.progress = 0
        binding.tvProgressText.text = "0%"

        binding.tvLogExportTips.text = if (logType == "app") {
            getStringExt(R.string.log_export_app_success)
        } else {
            getStringExt(R.string.log_export_robot_success)
        }

        // Removing first stops a second onCreate from registering twice; observeForever has no
        // lifecycle, so cleanup must remove it by hand.
        mViewModel.logExportProcessData.removeObserver(processObserver)
        mViewModel.logExportProcessData.observeForever(processObserver)

        // 启动轮询
        pollJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            // Runs on the main thread, like the observer that clears isContinue; the flag is
            // checked once per pass, after each one-second delay.
            while (isActive && isContinue) {
                try {
                    // Exceptions are swallowed so one failed request does not end polling.
                    mViewModel.getLogExportProcess(mViewModel.logExportType)
                } catch (e: Exception) { }
                delay(1_000)
            }
        }

        // 取消按钮
        binding.tvExportFailCancel.setOnClickListener {
            dismiss()
        }
        // 确认按钮
        binding.tvExportSucessConfirm.setOnClickListener {
            dismiss()
        }
        // 失败重试
        binding.tvExportFailConfirm.setOnClickListener {
            // Chooses the retry by the view model's logExportType, not the logType passed to this
            // popup.
            if(mViewModel.logExportType == "app"){
                mViewModel.retryUploadAPPLog()
            }else{
                mViewModel.retryExportRobotLog()
            }
            dismiss()
        }
    }

    /** 根据导出进度更新进度条及成功/失败界面 */
    private fun handleInstallProcess(data: LogExportProcessData) {
        // Updates can still arrive after the view is destroyed or detached; these guards drop
        // them.
        val b = _binding ?: return
        if (!isAttachedToWindow) return
        // status true means progress is still valid; endTag marks completion, e.g. process 100
        // with endTag shows "100%" and the success panel.
        if (data.status) {
            b.progressBar.progress = data.process
            b.tvProgressText.text =  data.process.toString()+"%"
            if(data.endTag){
                isContinue = false
                b.linExportLogProcess.visibility = View.GONE
                b.linExportFail.visibility = View.GONE
                b.linExportSuccess.visibility = View.VISIBLE
            }
        } else {
            isContinue = false
            b.linExportLogProcess.visibility = View.GONE
            b.linExportSuccess.visibility = View.GONE
            b.linExportFail.visibility = View.VISIBLE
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
     * Safe to run more than once: cancel on a null job is skipped, and removing an absent observer
     * does nothing.
     */
    private fun stopPollingAndCleanup() {
        isContinue = false
        pollJob?.cancel()
        pollJob = null

        mViewModel.logExportProcessData.removeObserver(processObserver)
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }
}
