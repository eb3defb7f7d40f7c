/*
 * Scans QR codes from the camera. A granted camera permission leads to startCamera, which binds a
 * preview and an analyzer to this activity's lifecycle. The analyzer runs analyze on a single
 * background thread, pulls the luminance plane out of each frame, and tries to decode it. A
 * decoded text is posted to the main thread, where onScanned either returns it to the caller or
 * extracts an IPv4 address from it. The AtomicBoolean handled is shared between the two threads
 * and stops further frames from being decoded once one result has been acted on.
 */
package cn.galritra.agv_landscape.ui.activity

import android.Manifest
import android.os.Bundle
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ScanResultEvent
import cn.galritra.agv_landscape.databinding.ActivityQrcodeScanBinding
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus

/**
 * 扫码页：相机预览，逐帧识别二维码。
 * - 由任务页网页唤起时（intent extra [EXTRA_EVOKE_SCAN_CODE] 为前端传入的 typeSource），
 *   识别结果以 [ScanResultEvent] 交回任务页；
 * - 由首页“扫码连接”打开时，二维码中的机器人 IP 被保存，随后打开 RobotMainActivity。
 */
class QRCodeScanActivity : BaseActivity<BaseViewModel, ActivityQrcodeScanBinding>() {

    companion object {
        private const val TAG = "QRCodeScanActivity"

        /** 任务页唤起扫码时传入的 typeSource */
        const val EXTRA_EVOKE_SCAN_CODE = "evokeScanCode"

        /** 二维码文本中的 IPv4 地址 */
        private val IPV4 = Regex(
            "(?<![\\d.])(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)){3}(?![\\d.])"
        )
    }

    override val enableReconnectUI: Boolean = false

    override val enableRobotStatusCenter: Boolean = false

    /**
     * Frames are analyzed one at a time off the main thread; onDestroy shuts this executor down.
     */
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Stays null until bindToLifecycle succeeds, and toggleTorch does nothing until then.
     */
    private var camera: Camera? = null

    /** 已处理一个结果，之后的帧不再识别 */
    private val handled = AtomicBoolean(false)

    /** 上一次不含 IP 的二维码，同一个码只提示一次 */
    private var lastRejected: String? = null

    override fun showToolBar(): Boolean = false

    /**
     * Only the camera permission is requested, so all is true whenever it is granted. A denial
     * shows a toast and closes the page, so no preview is ever started.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mBind.backButton.setOnClickListener { finish() }
        mBind.ivFlashlight.setOnClickListener { toggleTorch() }
        XXPermissions.with(this)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) startCamera()
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    ToastUtils.show(getString(R.string.error_camera_permissions))
                    finish()
                }
            })
    }

    private fun startCamera() {
        // 本构建不合并库的清单，CameraX 的默认 Camera2 实现在这里指定；已指定过时会抛异常，忽略即可
        runCatching { ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig()) }
        // The provider loads asynchronously; the listener runs on the main executor, where binding
        // use cases and touching mBind are allowed.
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            // The activity may finish while the provider is loading; binding to a destroyed
            // lifecycle is skipped.
            if (isFinishing || isDestroyed) return@addListener
            try {
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.surfaceProvider = mBind.previewView.surfaceProvider
                // KEEP_ONLY_LATEST drops frames that arrive while analyze is still busy, so
                // decoding never falls behind the preview.
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                analysis.setAnalyzer(analysisExecutor, ::analyze)
                // 平板常只有前置相机：优先后置，没有时用前置
                val selector = if (provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                    CameraSelector.DEFAULT_BACK_CAMERA
                } else {
                    CameraSelector.DEFAULT_FRONT_CAMERA
                }
                // Clears earlier bindings so a repeated startCamera does not exceed the use cases
                // the camera allows.
                provider.unbindAll()
                camera = provider.bindToLifecycle(this, selector, preview, analysis)
            } catch (e: Exception) {
                Logger.e(TAG, "camera start failed: ${e.message}", e)
                ToastUtils.show(getString(R.string.scan_camera_unavailable))
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * 识别一帧画面（YUV_420_888，取 Y 平面作亮度图）中的二维码；识别到后在主线程处理结果。
     */
    internal fun analyze(image: ImageProxy) {
        try {
            // Frames that arrive after a result has been acted on are skipped; the finally still
            // closes them, and CameraX delivers no further frames until each ImageProxy is closed.
            if (handled.get()) return
            val text = decodeQrCode(image) ?: return
            // Several frames can decode before handled is set on the main thread, so onScanned
            // checks handled again and only the first post acts.
            runOnUiThread { onScanned(text) }
        } finally {
            image.close()
        }
    }

    /**
     * rowStride may be larger than width, so a whole padded row is copied and the crop below drops
     * the padding.
     */
    private fun decodeQrCode(image: ImageProxy): String? {
        val plane = image.planes[0]
        val buffer = plane.buffer.duplicate()
        buffer.rewind()
        val rowStride = plane.rowStride
        val data = ByteArray(rowStride * image.height)
        // The buffer can end before the last row's padding. For example, with width 640, rowStride
        // 704 and height 480, data holds 337,920 bytes, but the buffer may hold only 704 × 479 +
        // 640 = 337,856; the copy stops at remaining and leaves the tail zero.
        buffer.get(data, 0, minOf(buffer.remaining(), data.size))
        // dataWidth is rowStride and the crop is width × height from the top-left corner, so
        // padding bytes never enter the luminance image; no horizontal flip is applied.
        val source = PlanarYUVLuminanceSource(
            data, rowStride, image.height, 0, 0, image.width, image.height, false
        )
        return try {
            // A frame without a readable code throws ReaderException and yields null, so analyze
            // returns quietly and waits for the next frame.
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
    }

    private fun onScanned(text: String) {
        // Also guards against posts that run after finish or after an earlier post has already
        // handled a result.
        if (isFinishing || isDestroyed || handled.get()) return
        if (intent.hasExtra(EXTRA_EVOKE_SCAN_CODE)) {
            handled.set(true)
            // When launched from the task page, the raw text is returned without any IP check; the
            // int typeSource rides along with it.
            EventBus.getDefault().post(ScanResultEvent(text, intent.getIntExtra(EXTRA_EVOKE_SCAN_CODE, 0)))
            finish()
            return
        }
        // Only the first IPv4 in the text is used; extra text around it is ignored.
        val ip = IPV4.find(text)?.value
        if (ip == null) {
            // 继续扫描；同一个码不重复提示
            if (text != lastRejected) {
                lastRejected = text
                ToastUtils.show(getString(R.string.ip_format_invalid))
            }
            return
        }
        // Set before starting the next screen, so any post still queued is ignored.
        handled.set(true)
        Logger.i(TAG, "robot ip from QR code: $ip")
        RobotConnectionStore.save(ip)
        AMRSingle.lastRobotSn = ""
        toStartActivity(RobotMainActivity::class.java)
        finish()
    }

    private fun toggleTorch() {
        val cam = camera ?: return
        if (!cam.cameraInfo.hasFlashUnit()) return
        // A null torch state counts as not ON, so the first tap turns the torch on.
        val on = cam.cameraInfo.torchState.value != TorchState.ON
        cam.cameraControl.enableTorch(on)
        // Shows the requested state right away, without waiting for the camera to confirm it.
        mBind.ivFlashlight.isSelected = on
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets the frame in progress finish but accepts no new work.
        analysisExecutor.shutdown()
    }
}
