/*
 * Shows the robot's configuration parameters in a list and offers three actions: export the
 * settings as a TOML file, import a TOML file chosen with the system document picker, and factory
 * reset. An import goes from the picker result to a cache copy, then through validation and a
 * `.toml` rename if needed, then to the view model. The cache file is remembered in
 * `lastImportCacheFile` until `importConfigLiveData` reports the outcome, when it is deleted. An
 * export runs on the IO dispatcher: the repository writes a cache file, the emitted path is
 * checked and copied to Downloads, and the cache file is then removed. A successful import or
 * reset reloads the parameter list.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.databinding.FragmentConfigRobotConfigurationBinding
import cn.galritra.agv_landscape.ui.adapter.ConfigRobotConfigurationAdapter
import cn.galritra.agv_landscape.ui.fragment.protect.UriFileUtils
import cn.galritra.agv_landscape.ui.viewmodel.ConfigRobotConfigurationViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 导出文件存储逻辑：
 * 1) 主通道：先将配置导出到应用缓存目录，再保存到系统“下载/Downloads”目录。
 * 2) Android 10(Q, API 29)+：使用 MediaStore(Downloads) 写入。
 * 3) Android 9 及以下：直接写入公共 Downloads 目录。
 */
class ConfigRobotConfigurationFragment :
    BaseFragment<TestViewModel, FragmentConfigRobotConfigurationBinding>() {

    /**
     * Scoped to the `nav_config` navigation graph, so every destination in that graph that asks
     * for this view model gets the same instance and the same LiveData.
     */
    private val configRobotConfigurationViewModel by navGraphViewModels<ConfigRobotConfigurationViewModel>(
        R.id.nav_config
    )

    /**
     * Only one pending import is tracked. Starting a second import before the first result arrives
     * replaces this reference, so only the newer cache file gets deleted by the observer.
     */
    private var lastImportCacheFile: File? = null

    private val configRobotConfigurationAdapter by lazy {
        ConfigRobotConfigurationAdapter()
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started. A null `uri` means the user cancelled the picker.
     */
    private val pickTomlLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        if (uri == null) {
            return@registerForActivityResult
        }
        // A failure to take the persistable permission is ignored, because the file is copied
        // right away and is not reopened later through this `uri`.
        runCatching {
            requireContext().contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // A copy failure shows the exception message (or a generic text) in a toast, yields null
        // and ends the import.
        val sourceFile = runCatching {
            UriFileUtils.copyUriToCacheFile(
                context = requireContext(),
                uri = uri,
                // The copy keeps the picked file's name, which the extension check reads.
                fileName = pickedFileName(uri) ?: "agvc.toml"
            )
        }.getOrElse { throwable ->
            ToastUtils.show(
                getString(
                    R.string.config_file_read_failed,
                    throwable.message ?: getString(R.string.unknown_error)
                )
            )
            null
        } ?: return@registerForActivityResult
        // A rejected copy is deleted here, since no observer will ever clean it up.
        if (!validateTomlFile(sourceFile)) {
            runCatching { sourceFile.delete() }
            return@registerForActivityResult
        }
        // Either the same file or a renamed copy comes back. Only the returned file is tracked, so
        // it is the one deleted once the import result arrives.
        val uploadFile = ensureTomlUploadFile(sourceFile)
        lastImportCacheFile = uploadFile
        configRobotConfigurationViewModel.importSettingsConfig(uploadFile)
    }

    override fun initView(savedInstanceState: Bundle?) {
        try {
            // The request is issued before the observers are attached. LiveData hands its latest
            // value to an observer when it becomes active, so a fast reply is not lost.
            configRobotConfigurationViewModel.getParamOneList()

            mBind.recycleRobotConfiguration.grid(1).divider {
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_32))
                includeVisible = false
                orientation = DividerOrientation.VERTICAL
            }.adapter = configRobotConfigurationAdapter

            configRobotConfigurationViewModel.paramOneList.observe(viewLifecycleOwner) {
                // A null or empty result is skipped, so the adapter keeps the rows it already
                // shows instead of clearing them.
                if (it.isNullOrEmpty()) return@observe
                configRobotConfigurationAdapter.setList(it)
            }
            // On `true` the list is requested again so the rows reflect the reset values.
            configRobotConfigurationViewModel.factoryResetLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    ToastUtils.show(getStringExt(R.string.factory_reset_success))
                    configRobotConfigurationViewModel.getParamOneList()
                } else {
                    ToastUtils.show(getStringExt(R.string.factory_reset_failed))
                }
            }
            // The tracked cache file is deleted whether the import succeeded or failed, then the
            // reference is cleared.
            configRobotConfigurationViewModel.importConfigLiveData.observe(viewLifecycleOwner) { success ->
                lastImportCacheFile?.let {
                    runCatching { it.delete() }
                }
                lastImportCacheFile = null
                if (success) {
                    ToastUtils.show(getStringExt(R.string.config_import_success))
                    configRobotConfigurationViewModel.getParamOneList()
                } else {
                    ToastUtils.show(getStringExt(R.string.config_import_failed))
                }
            }
            mBind.tvDownloadToml.setOnClickListener {
                exportConfigToml()
            }
            mBind.tvUploadToml.setOnClickListener {
                openTomlFilePicker()
            }
            mBind.tvFactoryReset.setOnClickListener {
                showFactoryResetPopup()
            }
        } catch (e: Exception) {
            // Any exception during setup is only logged, so listeners after the failing step are
            // never attached.
            Logger.e(e.message.toString())
        }
    }

    /**
     * 恢复出厂设置
     */
    private fun showFactoryResetPopup() {
        // 恢复出厂设置确认弹窗
        XPopup.Builder(currentActivity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .maxWidth(dp2px(480F))
            .asCustom(
                CenterCommonPopupView(
                    currentActivity!!,
                    title = getStringExt(R.string.factory_reset_title),
                    tips = getStringExt(R.string.factory_reset_tip),
                    leftStr = getStringExt(R.string.cancel),
                    rightStr = getStringExt(R.string.factory_reset_confirm),
                    rightBtnBg = R.drawable.shape_bg_f5a505_8
                ).apply {
                    // The result of `settingsFactoryReset` arrives through `factoryResetLiveData`,
                    // which is observed in `initView`. The popup cannot be dismissed by the back
                    // key or by touching outside, so only these two buttons close it.
                    setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener {
                        override fun onCancel() {
                            dismiss()
                        }

                        override fun onConfirm() {
                            dismiss()
                            configRobotConfigurationViewModel.settingsFactoryReset()
                        }
                    })
                }
            )
            .show()
    }

    private fun openTomlFilePicker() {
        try {
            pickTomlLauncher.launch(
                arrayOf(
                    "application/toml",
                    "text/plain",
                    "application/octet-stream",
                    "*/*"
                )
            )
        } catch (_: ActivityNotFoundException) {
            // Thrown when no installed app can handle the open-document request.
            ToastUtils.show(getStringExt(R.string.config_file_picker_not_found))
        } catch (throwable: Throwable) {
            ToastUtils.show(
                getString(
                    R.string.config_file_read_failed,
                    throwable.message ?: getString(R.string.unknown_error)
                )
            )
        }
    }

    private fun exportConfigToml() {
        // The same name is used for the cache file and the Downloads entry, and it is shown in the
        // success toast.
        val fileName = createConfigTomlFileName()
        val tempExportFile = File(requireContext().cacheDir, fileName)

        // Tied to the view lifecycle, so leaving the screen cancels the export.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                // A leftover file with this name is removed first, so its old content cannot pass
                // the emptiness check below.
                if (tempExportFile.exists()) {
                    tempExportFile.delete()
                }
                tempExportFile.parentFile?.mkdirs()
            }

            // Stays false if the flow completes without emitting a path, which leads to the
            // generic failure toast rather than one with a reason.
            var exportSuccess = false
            try {
                RobotConnectRepository.exportSettingsConfig(tempExportFile.absolutePath)
                    .collect { savedPath ->
                        val savedFile = File(savedPath)
                        // A missing or zero-length result is turned into an exception, so the
                        // catch block reports it with a reason.
                        if (!savedFile.exists() || savedFile.length() <= 0L) {
                            throw IOException("export file is empty")
                        }
                        saveFileToDownloads(savedFile, fileName)
                        exportSuccess = true
                    }
                withContext(Dispatchers.Main) {
                    if (exportSuccess) {
                        ToastUtils.show(getString(R.string.config_export_success, fileName))
                    } else {
                        ToastUtils.show(getStringExt(R.string.config_export_failed))
                    }
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    ToastUtils.show(
                        getString(
                            R.string.config_export_failed_with_reason,
                            throwable.message ?: getString(R.string.unknown_error)
                        )
                    )
                }
            } finally {
                // Runs on success, failure and cancellation. The Downloads copy is a separate file
                // and is not affected.
                runCatching { tempExportFile.delete() }
            }
        }
    }

    private fun createConfigTomlFileName(): String {
        // Second resolution: two exports started within the same second get the same name.
        val dateTimeFormatter = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val dateTimeText = dateTimeFormatter.format(Date())
        return "Steering_Config_$dateTimeText.toml"
    }

    /**
     * Checks run in order: readable regular file, extension, non-empty, size. The first failed
     * check shows its own toast and returns false. The limit is 10 × 1024 × 1024 = 10,485,760
     * bytes.
     */
    private fun validateTomlFile(file: File): Boolean {
        if (!file.exists() || !file.isFile || !file.canRead()) {
            ToastUtils.show(getStringExt(R.string.config_file_unavailable))
            return false
        }
        // Only an explicit wrong extension is rejected, so a name with no extension passes and is
        // renamed later.
        if (hasExplicitNonTomlExtension(file.name)) {
            ToastUtils.show(getStringExt(R.string.config_select_toml_only))
            return false
        }
        val length = file.length()
        if (length <= 0L) {
            ToastUtils.show(getStringExt(R.string.config_file_empty))
            return false
        }
        val maxBytes = 10L * 1024L * 1024L
        if (length > maxBytes) {
            ToastUtils.show(getStringExt(R.string.config_file_too_large))
            return false
        }
        return true
    }

    /**
     * Reads the provider's display name and keeps the part after the last '/'. A failed query, no
     * row or a blank name gives null, and the caller then falls back to "agvc.toml".
     */
    private fun pickedFileName(uri: Uri): String? = runCatching {
        requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
    }.getOrNull()?.substringAfterLast('/')?.takeIf { it.isNotBlank() }

    private fun hasExplicitNonTomlExtension(fileName: String): Boolean {
        // Examples: "a.toml" or "a.TOML" gives false. "config" or "a." has an empty extension and
        // gives false. "a.txt" gives true.
        val extension = fileName.substringAfterLast('.', "")
        return extension.isNotBlank() && !extension.equals("toml", ignoreCase = true)
    }

    private fun ensureTomlUploadFile(sourceFile: File): File {
        // A name without `.toml`, such as "config", is copied to "agvc_import_<millis>.toml" in
        // the cache, and the original is deleted.
        if (sourceFile.name.endsWith(".toml", ignoreCase = true)) {
            return sourceFile
        }
        val renamedFile = File(
            requireContext().cacheDir,
            "agvc_import_${System.currentTimeMillis()}.toml"
        )
        sourceFile.copyTo(renamedFile, overwrite = true)
        runCatching { sourceFile.delete() }
        return renamedFile
    }

    private fun saveFileToDownloads(sourceFile: File, fileName: String) {
        // API 29 and above go through MediaStore. Older versions write the file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveFileToDownloadsByMediaStore(sourceFile, fileName)
        } else {
            saveFileToPublicDownloadsLegacy(sourceFile, fileName)
        }
    }

    private fun saveFileToDownloadsByMediaStore(sourceFile: File, fileName: String) {
        val resolver = requireContext().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.MIME_TYPE, "application/octet-stream")
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            // While IS_PENDING is 1, the entry stays hidden from other apps until it is cleared
            // after the copy.
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
        // A null insert result means no entry was created, so the failure is reported as an
        // IOException.
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("cannot create download file")

        try {
            // A null stream becomes an IOException, which the catch below handles like any other
            // copy failure.
            resolver.openOutputStream(uri)?.use { outputStream ->
                FileInputStream(sourceFile).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: throw IOException("cannot open download file")

            values.clear()
            values.put(MediaStore.Downloads.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
        } catch (throwable: Throwable) {
            // The partially created Downloads entry is removed before rethrowing, so
            // `exportConfigToml` can report the reason.
            resolver.delete(uri, null, null)
            throw throwable
        }
    }

    @Suppress("DEPRECATION")
    private fun saveFileToPublicDownloadsLegacy(sourceFile: File, fileName: String) {
        val downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
        // A missing directory is created. If that fails, the export aborts with an exception.
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            throw IOException("cannot access downloads directory")
        }
        val targetFile = File(downloadDir, fileName)
        // An existing file with the same name in Downloads is replaced.
        sourceFile.copyTo(targetFile, overwrite = true)
    }

}
