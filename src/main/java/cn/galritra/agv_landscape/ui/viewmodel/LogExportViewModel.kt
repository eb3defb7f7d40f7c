/*
 * Exports logs to a USB drive through RobotConnectRepository and publishes each response in a
 * LiveData field for the UI to observe. Listing disks, uploading app logs, exporting robot logs
 * and checking export progress each go through rxHttpRequest, tagged with a request code that
 * names the endpoint. uploadLatestLogs picks recent log and crash files from the public Downloads
 * folder, copies them into the app cache and passes the copies to uploadAPPLog. The upload and
 * export calls save their arguments so the retry methods can send them again.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.LogExportListData
import cn.galritra.agv_landscape.data.response.LogExportProcessData
import cn.galritra.agv_landscape.data.response.RobotLogExportData
import cn.galritra.agv_landscape.data.response.UploadResponseData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import cn.galritra.baseframe.util.Logger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class LogExportViewModel : BaseViewModel() {
    var logExportListData: MutableLiveData<LogExportListData> = MutableLiveData()
    val uploadLogToUSBData = SingleLiveEvent<UploadResponseData>()
    val exportRobotLogToUSBData = SingleLiveEvent<UploadResponseData>()
    var logExportProcessData: MutableLiveData<LogExportProcessData> = MutableLiveData()

    var logExportType = "arcs_agvc"

    /**
     * These hold the arguments of the latest export and upload. They are set before each request
     * starts, so they stay even when the request fails. Only the retry methods read them.
     */
    private var lastExportData: RobotLogExportData? = null
    private var lastUploadFiles: List<File>? = null
    private var lastUploadPath: String? = null


    fun getUSBDiskList() {
        rxHttpRequest {
            // The LiveData is set inside onRequest after await returns, so observers see only the
            // finished disk list.
            onRequest = { logExportListData.value = RobotConnectRepository.getUsbDriveList().await() }
            loadingType = 0
            requestCode = "/api/log/disk-info"
        }
    }

    fun uploadAPPLog(files: List<File>, path: String){
        // These are stored before sending, so a failed upload can be repeated with the same files
        // and path.
        lastUploadFiles = files
        lastUploadPath = path
        rxHttpRequest {
            onRequest = {
                uploadLogToUSBData.value = RobotConnectRepository.uploadLogToUSB(files, path).await()
            }
            loadingType = 1
            requestCode = "/api/log/export-app-log"
        }
    }

    fun exportRobotPLog(robotLogExportData: RobotLogExportData){
        lastExportData = robotLogExportData
        rxHttpRequest {
            onRequest = {
                exportRobotLogToUSBData.value = RobotConnectRepository.exportRobotLogToUSB(robotLogExportData).await()
            }
            loadingType = 0
            requestCode = "/api/log/export-arcs-agvc-log"
        }
    }

    fun retryUploadAPPLog() {
        // A retry needs both files and a path. If no upload has happened yet, it logs which one is
        // missing and sends nothing.
        lastUploadFiles?.let { files ->
            lastUploadPath?.let { path ->
                uploadAPPLog(files, path)
            } ?: Logger.e("Retry", "No path to retry upload")
        } ?: Logger.e("Retry", "No files to retry upload")
    }

    /**
     * If no export has been made yet, this only logs an error.
     */
    fun retryExportRobotLog() {
        lastExportData?.let {
            exportRobotPLog(it)
        } ?: Logger.e("Retry", "No robot log data to retry export")
    }

    /**
     * Các log file mới nhất sẽ đc kéo lên usb
     */
    fun uploadLatestLogs(context: Context, path: String) {
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        val logFolder = File(downloadDir, "NativeAGV/log")
        val crashFolder = File(downloadDir, "NativeAGV/Crash")

        // Keeps the five most recently modified readable files. A missing folder or a null
        // listFiles result gives an empty list. For example, with eight logs present, the three
        // oldest are left out.
        val logFiles = logFolder.takeIf { it.exists() && it.isDirectory }
            ?.listFiles()
            ?.filter { it.isFile && it.canRead() }
            ?.sortedByDescending { it.lastModified() }
            ?.take(5)
            ?: emptyList()

        // Uses the same selection as the log files, but keeps at most two crash files.
        val crashFiles = crashFolder.takeIf { it.exists() && it.isDirectory }
            ?.listFiles()
            ?.filter { it.isFile && it.canRead() }
            ?.sortedByDescending { it.lastModified() }
            ?.take(2)
            ?: emptyList()

        // Log files come first, then crash files, for at most seven files.
        val finalFiles = logFiles + crashFiles

        if (finalFiles.isEmpty()) {
            Logger.e("Upload", "No log or crash files found")
            return
        }

        val tempDir = File(context.cacheDir, "upload_logs")
        if (!tempDir.exists()) tempDir.mkdirs()

        // Each file is copied into the cache folder under its own name, replacing any earlier copy
        // with that name. If a copy throws, it is logged and skipped, so the upload goes ahead
        // with the files that did copy.
        val safeFiles = finalFiles.mapNotNull { src ->
            try {
                val tempFile = File(tempDir, src.name)
                FileInputStream(src).use { fis ->
                    BufferedOutputStream(FileOutputStream(tempFile)).use { bos ->
                        fis.copyTo(bos)
                    }
                }
                tempFile
            } catch (e: Exception) {
                Logger.e("Upload", "Copy failed: ${src.name} → ${e.message}")
                null
            }
        }

        if (safeFiles.isEmpty()) {
            Logger.e("Upload", "No temp log files to upload")
            return
        }

        // The cached copies are what get stored for retry, so a retry sends them again without
        // rereading Downloads.
        uploadAPPLog(safeFiles, path)
    }

    /**
     * The type argument picks which export's progress to fetch, and the result is placed in
     * logExportProcessData.
     */
    fun getLogExportProcess(type: String) {
        rxHttpRequest {
            onRequest = {
                logExportProcessData.value = RobotConnectRepository.getLogExportProcess(type).await()
            }
            loadingType = 0
            requestCode = "/api/log/export-process"
        }
    }
}
