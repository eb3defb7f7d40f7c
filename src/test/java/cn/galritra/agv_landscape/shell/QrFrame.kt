package cn.galritra.agv_landscape.shell

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer

/**
 * Stand-in for a camera frame (the camera is a device): a YUV_420_888 frame whose Y plane shows a
 * QR code of [text], as CameraX hands it to an ImageAnalysis analyzer. Only the Y plane is read.
 */
class QrFrame(text: String, size: Int = 240) : ImageProxy {
    private val luminance: ByteArray
    private val side: Int
    var closed = false
        private set

    init {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        side = matrix.width
        luminance = ByteArray(side * side) { i -> if (matrix.get(i % side, i / side)) 0 else 0xFF.toByte() }
    }

    private val plane = object : ImageProxy.PlaneProxy {
        override fun getRowStride() = side
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
    }

    override fun close() {
        closed = true
    }

    override fun getCropRect() = Rect(0, 0, side, side)
    override fun setCropRect(rect: Rect?) = Unit
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = side
    override fun getWidth() = side
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(plane)
    override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException("not used by the scanner")
    override fun getImage(): Image? = null
}
