/*
 * Shows the service MAC and uploads a license CSV through the view model. On init it asks the view
 * model for the MAC and shows "-" until a non-blank value arrives. The upload button opens a
 * document picker; the chosen document is copied to a cache file that is handed to the view model.
 * When a success event arrives the cached copy is deleted, and any failure to read the document is
 * shown as a toast.
 */
package cn.galritra.agv_landscape.ui.fragment.protect

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentDeviceAuthorizationBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeviceAuthorViewModel
import com.hjq.toast.ToastUtils
import java.io.File

class DeviceAuthorizationFragment :
    BaseFragment<DeviceAuthorViewModel, FragmentDeviceAuthorizationBinding>() {

    private var lastCacheFile: File? = null

    /**
     * registerForActivityResult must run before the fragment is created, so the launcher is a
     * field initialised at construction.
     */
    private val pickCsvLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        uri ?: return@registerForActivityResult
        // A failure to persist read access is ignored; the copy below reads the URI straight away.
        runCatching {
            requireContext().contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // If the copy throws, the message is toasted and nothing is uploaded.
        val file = runCatching {
            UriFileUtils.copyUriToCacheFile(
                requireContext(),
                uri,
                "license.csv"
            )
        }.getOrElse { e ->
            toast("读取文件失败：${e.message ?: "未知错误"}")
            return@registerForActivityResult
        }

        // Kept so the success event can delete it. After a failed upload the file stays until a
        // later pick replaces this reference.
        lastCacheFile = file
        mViewModel.uploadLicenseCsv(file)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvDeviceAuthorMac.text = "-"
        mViewModel.fetchServiceMac()

        mViewModel.macLiveData.observe(viewLifecycleOwner) { mac ->
            mBind.tvDeviceAuthorMac.text = if (mac.isNullOrBlank()) "-" else mac
        }

        mBind.tvCopyMac.setOnClickListener {
            // The displayed text is read back, so the "-" placeholder must be rejected along with
            // empty text.
            val mac = mBind.tvDeviceAuthorMac.text?.toString()?.trim().orEmpty()
            if (mac.isEmpty() || mac == "-") {
                toast("MAC为空，无法复制")
                return@setOnClickListener
            }
            copyToClipboard("Service MAC", mac)
            toast("复制成功")
        }

        mBind.tvUploadFile.setOnClickListener {
            pickCsvLauncher.launch(
                arrayOf(
                    "text/csv",
                    "application/csv",
                    "application/vnd.ms-excel",
                    "text/*",
                    "*/*"
                )
            )
        }

        mViewModel.toastEvent.observe(viewLifecycleOwner) { msg ->
            if (msg.isNotBlank()) toast(msg)
        }

        // Only a true result deletes the cached file; on false it is kept.
        mViewModel.uploadResultEvent.observe(viewLifecycleOwner) { ok ->
            if (ok) {
                lastCacheFile?.also { runCatching { it.delete() } }
                lastCacheFile = null
            }
        }
    }

    private fun copyToClipboard(label: String, text: String) {
        val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    private fun toast(msg: String) {
        ToastUtils.show(msg)
    }

    companion object {
        /**
         * Supplies an empty arguments bundle.
         */
        fun newInstance(): DeviceAuthorizationFragment =
            DeviceAuthorizationFragment().apply { arguments = Bundle() }
    }
}
