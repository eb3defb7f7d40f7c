/*
 * Wraps the license HTTP endpoints as suspend calls through RxHttp, each awaiting the response
 * parsed into LicenseStatus or LicenseUsbFiles. Status and USB file listing use the default
 * client. The two activation calls share a lazily built client: one uploads the file as a
 * multipart form part, the other posts the USB path as JSON.
 */
package cn.galritra.agv_landscape.data.repository

import cn.galritra.agv_landscape.data.response.LicenseStatus
import cn.galritra.agv_landscape.data.response.LicenseUsbActivateRequest
import cn.galritra.agv_landscape.data.response.LicenseUsbFiles

import com.google.gson.Gson

import java.io.File

import okhttp3.OkHttpClient

import rxhttp.RxHttpPlugins
import rxhttp.toAwait
import rxhttp.wrapper.param.RxHttp

object LicenseRepository {
    /**
     * Copies the global RxHttp OkHttp client but turns off retry on connection failure, so an
     * activation request is not resent automatically after a dropped connection.
     */
    private val activationClient: OkHttpClient by lazy {
        RxHttpPlugins.getOkHttpClient()
            .newBuilder()
            .retryOnConnectionFailure(false)
            .build()
    }

    /**
     * 获取授权状态
     */
    suspend fun status() = RxHttp.get("/api/settings/license/status").toAwait<LicenseStatus>().await()

    /**
     * 激活授权
     */
    suspend fun activate(file: File) =
        RxHttp.postForm("/api/settings/license/activate")
            .setOkClient(activationClient)
            .addFile("file",file)
            .toAwait<LicenseStatus>()
            .await()

    /**
     * 获取U盘授权文件列表
     */
    suspend fun usbFiles() = RxHttp.get("/api/settings/license/usb/files").toAwait<LicenseUsbFiles>().await()
    /**
     * 从U盘激活授权
     */
    suspend fun activateFromUsb(path: String) =
        RxHttp.postJson("/api/settings/license/usb/activate")
            .setOkClient(activationClient)
            .addAll(Gson().toJson(LicenseUsbActivateRequest(path)))
            .toAwait<LicenseStatus>()
            .await()
}
