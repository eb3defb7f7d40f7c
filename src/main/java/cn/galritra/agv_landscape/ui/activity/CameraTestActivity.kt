/*
 * Shows a screen that asks the view model for one image each from the front, back and end cameras
 * and displays them. A tap disables the button, posts the request and shows a reused blocking
 * popup with a 20-second timeout job. The success observer, the error observer or the timeout
 * hides the popup and re-enables the button; only one of the three is expected per request. Each
 * view shows its fallback color whenever its image string is null or blank.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.request.RequestMultiCameraImageData
import cn.galritra.agv_landscape.data.request.ResponseMultiCameraImageData
import cn.galritra.agv_landscape.databinding.ActivityCameraTestBinding
import cn.galritra.agv_landscape.ui.viewmodel.CameraCalibrationViewModel
import cn.galritra.agv_landscape.ui.widget.ReconnectRobotPopupView
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast

class CameraTestActivity : BaseActivity<CameraCalibrationViewModel, ActivityCameraTestBinding>() {
    /**
     * Created on the first capture and reused for every later one, so dismiss always targets the
     * same popup.
     */
    private var takePhotoLoading: ReconnectRobotPopupView? = null
    /**
     * Holds only the latest request's timer; hideTakePhotoLoading cancels it so it cannot fire
     * after a result arrives.
     */
    private var takePhotoTimeoutJob: Job? = null

    override fun initView(savedInstanceState: Bundle?) {
        immersive(0, true)
        setNavigationBar(false)

        // Runs before the observers are bound, so every view starts with its fallback color.
        resetCameraPreviews()
        initListener()
        bindCameraObserver()
    }

    private fun initListener() {
        mBind.tvCameraCalibrationBack.setOnClickListener { finish() }
        mBind.btnConfirmTakePhoto.setOnClickListener {
            // Guards against repeated taps while a request is in flight; only the observers or the
            // timeout set the button back to enabled.
            if (!mBind.btnConfirmTakePhoto.isEnabled) return@setOnClickListener

            mBind.btnConfirmTakePhoto.isEnabled = false
            requestMultiCameraImage()
        }
    }

    private fun bindCameraObserver() {
        mViewModel.multiCameraImageLiveData.observe(this) { cameraImage: ResponseMultiCameraImageData ->
            hideTakePhotoLoading()
            mBind.btnConfirmTakePhoto.isEnabled = true
            // After the first successful capture, the button label switches to the retry text.
            mBind.btnConfirmTakePhoto.text =
                getStringExt(R.string.camera_capture_retry)

            showCameraImage(
                imageView = mBind.ivFrontCamera,
                imageData = cameraImage.frontImageData,
                defaultColor = ContextCompat.getColor(this, FRONT_BACK_DEFAULT_COLOR_RES)
            )
            showCameraImage(
                imageView = mBind.ivBackCamera,
                imageData = cameraImage.backImageData,
                defaultColor = ContextCompat.getColor(this, FRONT_BACK_DEFAULT_COLOR_RES)
            )
            showCameraImage(
                imageView = mBind.ivEndCamera,
                imageData = cameraImage.endImageData,
                defaultColor = END_DEFAULT_COLOR
            )
        }

        mViewModel.multiCameraImageErrorLiveData.observe(this) { msg: String ->
            hideTakePhotoLoading()
            mBind.btnConfirmTakePhoto.isEnabled = true
            ToastUtils.show(msg)
        }
    }

    private fun requestMultiCameraImage() {
        // post defers the request until the queued layout pass has run, so the view sizes read
        // below are measured ones.
        mBind.linCameraImage.post {
            val previewWidth = mBind.ivFrontCamera.width.coerceAtLeast(0)
            val previewHeight = mBind.ivFrontCamera.height.coerceAtLeast(0)

            showTakePhotoLoading()
            mViewModel.getMultiCameraImage(
                RequestMultiCameraImageData(
                    // Not compressed: the robot sends the original images.
                    original = true,
                    width = 400,
                    height = 225,
                )
            )
        }
    }

    private fun resetCameraPreviews() {
        showCameraImage(
            imageView = mBind.ivFrontCamera,
            imageData = null,
            defaultColor = ContextCompat.getColor(this, FRONT_BACK_DEFAULT_COLOR_RES)
        )
        showCameraImage(
            imageView = mBind.ivBackCamera,
            imageData = null,
            defaultColor = ContextCompat.getColor(this, FRONT_BACK_DEFAULT_COLOR_RES)
        )
        showCameraImage(
            imageView = mBind.ivEndCamera,
            imageData = null,
            defaultColor = END_DEFAULT_COLOR
        )
    }

    /**
     * Null and blank strings are treated alike. Either one shows defaultColor instead of an image.
     */
    private fun showCameraImage(
        imageView: ImageView,
        imageData: String?,
        defaultColor: Int
    ) {
        if (imageData.isNullOrBlank()) {
            // Clearing cancels any pending Glide load, so an older image cannot land on the view
            // after the reset.
            Glide.with(this).clear(imageView)
            imageView.setImageDrawable(null)
            imageView.setBackgroundColor(defaultColor)
            return
        }

        // Removes the fallback color so it does not show behind or around the loaded image.
        imageView.setBackgroundColor(Color.TRANSPARENT)
        Glide.with(this)
            .load(imageData)
            .into(imageView)
    }

    private fun showTakePhotoLoading() {
        // Skips showing a popup on a window that is closing.
        if (isFinishing || isDestroyed) return

        if (takePhotoLoading == null) {
            takePhotoLoading = ReconnectRobotPopupView(this)
                .setOptions(getStringExt(R.string.camera_capturing))
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(takePhotoLoading)
            .show()

        // A new capture restarts the countdown instead of leaving the previous one running.
        takePhotoTimeoutJob?.cancel()
        takePhotoTimeoutJob = lifecycleScope.launch {
            // If neither observer has fired after TAKE_PHOTO_TIMEOUT_MS (20,000 ms), the screen
            // recovers exactly as it does on an error, but with a timeout message.
            delay(TAKE_PHOTO_TIMEOUT_MS)
            hideTakePhotoLoading()
            mBind.btnConfirmTakePhoto.isEnabled = true
            ToastUtils.show(getStringExt(R.string.camera_capture_timeout))
        }
    }

    private fun hideTakePhotoLoading() {
        takePhotoTimeoutJob?.cancel()
        // dismiss runs even if the popup was never shown, so a failure here is swallowed.
        try {
            takePhotoLoading?.dismiss()
        } catch (e: Exception) {
            // dismissing may fail while the window is being torn down
        }
    }

    override fun onDestroy() {
        // Cancels the timer and closes the popup before the activity's window goes away.
        hideTakePhotoLoading()
        super.onDestroy()
    }

    companion object {
        /**
         * Time allowed for one capture request before the loading popup gives up, in milliseconds.
         */
        private const val TAKE_PHOTO_TIMEOUT_MS = 20_000L
        private val FRONT_BACK_DEFAULT_COLOR_RES = R.color.primary_40
        private val END_DEFAULT_COLOR = Color.parseColor("#BCC5CD")
    }
}
