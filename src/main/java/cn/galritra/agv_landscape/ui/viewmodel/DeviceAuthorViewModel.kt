/*
 * Backs the device authorization screen: each public method runs one repository call inside
 * rxHttpRequest and reports back through the observable fields. uploadLicenseCsv checks the local
 * file first and emits a Boolean result plus toast text, while fetchServiceMac and
 * disablePoweroffDetection forward the repository's reply.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import cn.galritra.baseframe.util.Logger
import java.io.File
import java.util.Locale

/**
 * DeviceAuthorViewModel
 * 设备授权页：
 *  - 获取 MAC (fetchServiceMac)
 *  - 上传 License (uploadLicenseCsv)
 *  - 关闭断电状态检测 (disablePoweroffDetection)
 */
class DeviceAuthorViewModel : BaseViewModel() {

    // MAC 地址
    val macLiveData = MutableLiveData<String>()

    // 提示信息 (Toast)
    val toastEvent = SingleLiveEvent<String>()

    // 上传结果
    val uploadResultEvent = SingleLiveEvent<Boolean>() // true 成功, false 失败

    // 检测关闭结果
    val poweroffDetectionLiveData = SingleLiveEvent<Boolean>()

    fun fetchServiceMac() {
        rxHttpRequest {
            onRequest = {
                val mac = RobotConnectRepository.getServiceMac().await()?.trim().orEmpty()
                macLiveData.postValue(mac)
                if (mac.isEmpty()) {
                    // A null or blank reply becomes an empty string, which is still posted to
                    // macLiveData before this toast is raised.
                    toastEvent.postValue("获取MAC失败：返回为空")
                }
            }
            loadingType = 0
        }
    }

    /**
     * 上传 License 文件 (CSV)
     * - 校验：存在、可读、扩展名 .csv、大小 (字节)
     * - 使用 RobotConnectRepository.uploadLicense(File) 发送
     */
    fun uploadLicenseCsv(file: File) {
        // This runs before the size checks because File.length() returns 0 for a missing file,
        // which would show the empty-file message instead; each failed check sets the toast and a
        // false result at once and stops.
        if (!file.exists() || !file.isFile || !file.canRead()) {
            toastEvent.value = "文件不可用，请重新选择"; uploadResultEvent.value = false; return
        }
        // The name is lowercased first, so a name like LICENSE.CSV is accepted.
        if (!file.name.lowercase(Locale.getDefault()).endsWith(".csv")) {
            toastEvent.value = "仅支持CSV文件"; uploadResultEvent.value = false; return
        }
        val length = file.length()
        if (length <= 0L) {
            toastEvent.value = "文件为空，请重新选择"; uploadResultEvent.value = false; return
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that size passes, one byte more
        // is rejected.
        val maxBytes = 10 * 1024 * 1024L
        if (length > maxBytes) {
            toastEvent.value = "文件过大（>10MB），请更换"; uploadResultEvent.value = false; return
        }

        rxHttpRequest {
            onRequest = {
                val ok = RobotConnectRepository.uploadLicense(file).await()
                uploadResultEvent.postValue(ok)
                toastEvent.postValue(if (ok) "上传成功" else "上传失败，请重试")
            }
            loadingType = 1
            // Only this request sets onError, so a thrown failure still ends with a false result
            // and a message, using 未知错误 when the exception has no message.
            onError = {
                Logger.e("uploadLicenseCsv error: ${it.message}", it)
                toastEvent.postValue("上传失败：${it.message ?: "未知错误"}")
                uploadResultEvent.postValue(false)
            }
        }
    }

    /**
     * 关闭后端断电状态检测
     */
    fun disablePoweroffDetection() {
        rxHttpRequest {
            onRequest = {
                poweroffDetectionLiveData.value = RobotConnectRepository.disablePoweroffDetection().await()
            }
            loadingType = 0
        }
    }
}
