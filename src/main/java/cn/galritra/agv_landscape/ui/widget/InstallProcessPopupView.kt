/*
 * Polls install progress for one file and closes itself when the install ends or fails. onCreate
 * resets the view, adds a forever observer on the view model's LiveData and starts a main-thread
 * loop that requests progress every 500 ms while isContinue holds. Answers arrive through the
 * observer in handleInstallProcess. isContinue is the shared stop flag, cleared by the handler on
 * end or failure and by stopPolling on dismiss or destroy.
 */
package cn.galritra.agv_landscape.ui.widget

import androidx.lifecycle.Observer
import android.content.Context

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.UpgradeInstallFileData
import cn.galritra.agv_landscape.databinding.PopupInstallProcessViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.VersionUpgradeViewModel
import cn.galritra.baseframe.util.Logger

import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * U盘安装进度弹窗：每 500 ms 查询一次 [fileData] 的安装进度（/api/update/disk/install-process）。
 * 安装完成后关闭并回调 onConfirm（接着提示重启）；安装失败时提示原因、关闭并回调 onCancel。
 */
class InstallProcessPopupView(
    context: Context,
    private val mViewModel: VersionUpgradeViewModel,
    private val fileData: UpgradeInstallFileData
) : CenterPopupView(context) {
    private var _binding: PopupInstallProcessViewBinding? = null
    /**
     * Valid only between onCreate and onDestroy, which is why handleInstallProcess checks _binding
     * first.
     */
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null

    private var pollJob: Job? = null

    private var isContinue = true

    // The view model's LiveData holds non-null values; the observer is typed to match it.
    private val processObserver = Observer<InstallProcessData> { data -> handleInstallProcess(data) }

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_install_process_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupInstallProcessViewBinding.bind(popupImplView)
        isContinue = true
        binding.progressBar.progress = 0
        binding.tvProgressText.text = "0%"
        binding.tvProgressSpeed.text = fileData.name
        mViewModel.installProcessData.removeObserver(processObserver)
        // A result of an earlier install may still be held; only answers for this file count.
        mViewModel.installProcessData.observeForever(processObserver)
        // This scope is not tied to the popup, so the loop runs until stopPolling cancels pollJob
        // or isContinue turns false.
        pollJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            while (isActive && isContinue) {
                mViewModel.getInstallProcess(fileData)
                delay(500)
            }
        }
    }

    private fun handleInstallProcess(data: InstallProcessData) {
        // An empty name in the answer is accepted, and a different non-empty name is dropped; for
        // a file a.bin, answers named a.bin or empty are handled and one named b.bin is ignored.
        if (_binding == null || !isContinue || (data.name.isNotEmpty() && data.name != fileData.name)) return
        // A true installStatus updates the bar, taking process as a percent, and finishes once
        // endStatus is also true; false counts as failure whatever the progress.
        if (data.installStatus) {
            binding.progressBar.progress = data.process
            binding.tvProgressText.text = "${data.process}%"
            if (data.endStatus) {
                // Clearing the flag before dismissing ends the loop and makes later answers return
                // early, so the callback fires once.
                isContinue = false
                Logger.i("U盘安装完成: ${fileData.name}")
                dismissWith { actionListener?.onConfirm() }
            }
        } else {
            isContinue = false
            Logger.e("U盘安装失败: ${data.msg}")
            ToastUtils.show(data.msg.ifBlank { context.getString(R.string.install_fail) })
            dismissWith { actionListener?.onCancel() }
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDismiss() {
        super.onDismiss()
        stopPolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPolling()
        actionListener = null
        _binding = null
    }

    private fun stopPolling() {
        isContinue = false
        pollJob?.cancel()
        pollJob = null
        mViewModel.installProcessData.removeObserver(processObserver)
    }
}
