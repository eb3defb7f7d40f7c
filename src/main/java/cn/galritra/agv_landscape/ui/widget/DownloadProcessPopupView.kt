/*
 * Shows a centred popup that downloads an upgrade APK into the app's external downloads folder as
 * soon as it is created, and reports how the download went. onCreate binds the layout and starts
 * downloadAPK. On an IO coroutine, downloadAPK works out a fallback total size from the declared
 * size text or a HEAD request. It then streams the file and posts percent, speed or byte count to
 * the main thread. A failure swaps the progress section for a failure section, while a success
 * passes the saved file to the listener's onConfirm and closes the popup.
 */
package cn.galritra.agv_landscape.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.AppUpgradeInfoData
import cn.galritra.agv_landscape.databinding.PopupDownloadProcessViewBinding
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import java.io.File
import java.util.Locale
import kotlin.math.log
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import okhttp3.OkHttpClient
import okhttp3.Request
import rxhttp.wrapper.param.RxHttp
import rxhttp.toDownloadFlow

class DownloadProcessPopupView(
    context: Context,
    private val appInfoData: AppUpgradeInfoData
) : CenterPopupView(context) {
    private var _binding: PopupDownloadProcessViewBinding? = null
    /**
     * Throws if read before onCreate binds the view or after onDestroy clears it.
     */
    private val binding get() = _binding!!
    private var actionListener: OnPopupActionListener? = null
    /**
     * Parent of every download coroutine, so one cancel in onDismiss stops them all. SupervisorJob
     * keeps one failed child from cancelling the scope.
     */
    private val job = SupervisorJob()
    private val ioScope = CoroutineScope(Dispatchers.IO + job)

    override fun getImplLayoutId(): Int = R.layout.popup_download_process_view

    override fun onCreate() {
        super.onCreate()
        // Binding must exist before downloadAPK starts, because its progress and result callbacks
        // write to these views.
        _binding = PopupDownloadProcessViewBinding.bind(popupImplView)
        binding.progressBar.max = 100
        binding.progressBar.isIndeterminate = false
        downloadAPK(appInfoData)
        binding.tvConfirmDismiss.setOnClickListener {
            dismiss()
        }
    }

    private fun downloadAPK(info: AppUpgradeInfoData) {
        val downloadUrl = "https://download-server.example/storage/tx/download/${info.versionFile.id}"
        val downloadDirAPK = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        // The file name carries the version, so each version gets its own file in the folder.
        var savePath = ""
        if (downloadDirAPK != null) {
            savePath = "$downloadDirAPK/Steering-${info.version}.apk"
        } else {
            // With no external files directory there is nowhere to save, so the popup stays open
            // and no download starts.
            ToastUtils.show(context.getString(R.string.cannot_access_download_dir))
            return
        }
        ioScope.launch {
            // Fall back to a HEAD request when the declared size is missing or unparsable
            val totalFallback = run {
                // A declared size that cannot be parsed becomes -1, which triggers the HEAD probe.
                val bytes = parseSizeToBytes(info.size) ?: -1L
                if (bytes <= 0L) probeContentLength(downloadUrl) else bytes
            }
            RxHttp.get(downloadUrl)
                .addHeader("Accept-Encoding", "identity")
                .toDownloadFlow(savePath, true)
                .onProgress { progress ->
                    val total = progress.totalSize
                    val cur = progress.currentSize
                    val spd = progress.speed
                    // The size reported by the stream wins, and the fallback is used only when
                    // that size is zero or negative.
                    val usedTotal = if (total > 0) total else totalFallback
                    val percent = if (usedTotal > 0L) {
                        ((cur * 100) / usedTotal).toInt().coerceIn(0, 100)
                    } else -1
                    // Converts bytes per second to MB/s, rounded to two places: 1,572,864 becomes
                    // rint(150) / 100 = 1.5.
                    val speedMBps = Math.rint((spd / (1024.0 * 1024.0)) * 100) / 100.0

                    withContext(Dispatchers.Main) {
                        binding.tvProgressSpeed.text = "$speedMBps MB/s"
                        if (percent >= 0) {
                            if (binding.progressBar.isIndeterminate) binding.progressBar.isIndeterminate =
                                false
                            binding.progressBar.progress = percent
                            binding.tvProgressText.text = "$percent%"
                        } else {
                            // Without a known total the bar switches to indeterminate, and the
                            // text shows the bytes received so far.
                            if (!binding.progressBar.isIndeterminate) binding.progressBar.isIndeterminate =
                                true
                            binding.tvProgressText.text = formatBytes(cur)
                        }
                    }
                }
                .catch { e ->
                    withContext(Dispatchers.Main) {
                        Logger.i("下载失败：${e.message}")
                        // A failed download stays on screen. Only the failure section shows until
                        // the user dismisses the popup.
                        binding.linDownloadProcess.visibility = View.GONE
                        binding.linDownloadFail.visibility = View.VISIBLE
                    }
                }
                .collect { saved ->
                    withContext(Dispatchers.Main) {
                        val downloadedFile = File(saved)
                        ToastUtils.show(context.getString(R.string.download_success))
                        actionListener?.onConfirm(downloadedFile)
                        // Closing the popup also cancels the job through onDismiss.
                        dismiss()
                    }
                }
        }
    }

    private fun parseSizeToBytes(text: String?): Long? {
        if (text.isNullOrBlank()) return null
        val t = text.trim().uppercase().replace("Ｂ", "B")
        // Plain digits count as bytes, so "12345" gives 12345.
        if (t.all { it.isDigit() }) return t.toLongOrNull()
        // "12.5 MB" gives value 12.5 and unit "MB". A bare "12.5" matches an empty unit and falls
        // to the else branch as null.
        val m = Regex("([\\d.]+)\\s*([KMG]?B?|[KMG])").find(t) ?: return null
        val value = m.groupValues[1].toDouble()
        return when (m.groupValues[2]) {
            "B" -> value.toLong()
            "K", "KB" -> (1024 * value).toLong()
            "M", "MB" -> (value * 1024 * 1024).toLong()
            "G", "GB" -> (value * 1024 * 1024 * 1024).toLong()
            else -> null
        }
    }

    private fun probeContentLength(url: String): Long {
        // 使用 OkHttp 的 HEAD 请求获取 Content-Length（某些服务可能不返回，此时回退为未知）
        return try {
            val client = OkHttpClient()
            val req = Request.Builder()
                .url(url)
                .head()
                .addHeader("Accept-Encoding", "identity")
                .build()
            // This call blocks, so it relies on running inside ioScope. A missing or non-numeric
            // header and any thrown exception both give -1.
            client.newCall(req).execute().use { resp ->
                resp.header("Content-Length")?.toLongOrNull() ?: -1L
            }
        } catch (e: Exception) {
            -1L
        }
    }

    private fun setSmoothProgress(bar: ProgressBar, value: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bar.setProgress(value, true)
        } else {
            ObjectAnimator.ofInt(bar, "progress", bar.progress, value).apply {
                duration = 150
                interpolator = DecelerateInterpolator()
                start()
            }
        }
    }

    private fun formatBytes(bytes: Long): String {
        if (bytes <= 0) return "0 B"
        val unit = 1024.0
        // Whole power of 1024: 1536 gives exp 1 and prints "1.50 KB", while 500 gives exp 0 and
        // prints "500 B".
        val exp = (log(bytes.toDouble(), unit)).toInt()
        return if (exp <= 0) {
            String.format(Locale.getDefault(), "%d B", bytes)
        } else {
            val pre = "KMGTPE"[exp - 1]
            String.format(Locale.getDefault(), "%.2f %sB", bytes / unit.pow(exp.toDouble()), pre)
        }
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the download coroutine, so progress updates stop reaching the views once the popup
        // goes away.
        job.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the views and the listener, so any later use of binding will throw.
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onCancel()
        fun onConfirm(downloadedApkFile: File)
    }
}
