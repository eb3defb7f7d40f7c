/*
 * Runs the camera extrinsic calibration screen: the user captures a photo sized to the preview
 * view, then starts calibration and waits for its result. A capture request goes through the view
 * model and shows a blocking loading popup with a 20 s timeout. The image result, an error, or the
 * timeout each close the popup and re-enable the capture button. Only a non-null image enables the
 * start button. Starting calibration begins status polling behind a wait dialog, which ends in
 * success (screen closes) or an error popup.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.request.RequestCameraCalibrationData
import cn.galritra.agv_landscape.databinding.ActivityCameraExtrinsicParameterCalibrationBinding
import cn.galritra.agv_landscape.ui.viewmodel.CameraCalibrationViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCalibrationCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CommonErrorPopupView
import cn.galritra.agv_landscape.ui.widget.ReconnectRobotPopupView
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraExtrinsicParameterCalibrationActivity :
    BaseActivity<CameraCalibrationViewModel, ActivityCameraExtrinsicParameterCalibrationBinding>() {

    /** 拍照加载弹窗 */
    private var takePhotoLoadig: ReconnectRobotPopupView? = null

    /** 拍照20s超时后流程结束 */
    private var takePhotoTimeoutJob: Job? = null
    /**
     * Reuses one popup instance across captures. The timeout job runs in lifecycleScope, so it is
     * cancelled with the activity.
     */
    private fun showTakePhotoLoading() {
        // Skips showing a popup on an activity that is closing.
        if (isFinishing || isDestroyed) return
        if (takePhotoLoadig == null) {
            takePhotoLoadig = ReconnectRobotPopupView(this)
                .setOptions(getStringExt(R.string.camera_capturing))
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).hasNavigationBar(false)
            .asCustom(takePhotoLoadig)
            .show()
        // Cancels any earlier timer so a retry gets a full new 20 s window and only one timeout
        // can fire.
        takePhotoTimeoutJob?.cancel()
        takePhotoTimeoutJob = lifecycleScope.launch {
            delay(20000)
            // Exceptions from dismiss are swallowed so the timeout toast and the button re-enable
            // still run.
            try {
                takePhotoLoadig?.dismiss()
            } catch (_: Exception) {
            }
            ToastUtils.show(getStringExt(R.string.camera_capture_timeout))
            mBind.btnConfirmTakePhoto.isEnabled = true
        }
    }
    private fun hideTakePhotoLoading() {
        // The timer is cancelled first so a late timeout toast cannot follow a result that already
        // arrived.
        takePhotoTimeoutJob?.cancel()
        try {
            takePhotoLoadig?.dismiss()
        } catch (_: Exception) {
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // All listeners and observers are registered inside this one try. An exception is only
        // logged, and any registrations after the failing step are skipped.
        try {
            val activity = this
            immersive(activity, 0, true)
            setNavigationBar(activity, false)
            val commonErrorPopupView = CommonErrorPopupView(activity)
            val waitDialog = CenterCalibrationCommonPopupView(activity)

            mBind.apply {
                tvCameraCalibrationBack.setOnClickListener {
                    activity.finish()
                }

                btnConfirmTakePhoto.setOnClickListener {
                    // Guards against double taps. The button stays disabled until an image, an
                    // error or the timeout re-enables it.
                    if (!btnConfirmTakePhoto.isEnabled) return@setOnClickListener
                    btnConfirmTakePhoto.isEnabled = false
                    val wPx = ivCameraCalibration.width
                    val hPx = ivCameraCalibration.height
                    // The request takes the view's pixel height first and width last. For example,
                    // a 1280x720 view sends (720, false, 1280).
                    mViewModel.getCameraCaliImage(RequestCameraCalibrationData(hPx, false, wPx))
                    btnConfirmTakePhoto.setText(getStringExt(R.string.camera_capture_retry))
                    showTakePhotoLoading()
                }

                mViewModel.imageCameraLiveData.observe(activity) {
                    hideTakePhotoLoading()
                    mBind.btnConfirmTakePhoto.isEnabled = true
                    // Capture is re-enabled either way, but only a non-null image unlocks
                    // calibration.
                    if (it.imageData != null) {
                        Glide.with(activity)
                            .load(it.imageData)
                            .into(mBind.ivCameraCalibration)
                        btnConfirmSatrtCamera.isEnabled = true
                    } else {
                        ToastUtils.show(getStringExt(R.string.camera_capture_failed))
                    }
                }
                // The error path mirrors the result path: it closes the loader, re-enables capture
                // and shows the message.
                mViewModel.imageCameraErrorLiveData.observe(activity) { errorMsg ->
                    hideTakePhotoLoading()
                    mBind.btnConfirmTakePhoto.isEnabled = true
                    ToastUtils.show(errorMsg)
                }

                btnConfirmSatrtCamera.setOnClickListener {
                    mViewModel.startCameraCaliImage()
                }

                mViewModel.startCameraLiveData.observe(activity) {
                    // On false, polling is stopped and a failure toast is shown. On true, polling
                    // starts and the wait dialog blocks back and outside touches until a success
                    // or error observer dismisses it.
                    if (!it) {
                        ToastUtils.show(getStringExt(R.string.camera_calibration_failed))
                        mViewModel.stopCalibrationStatusPolling()
                    } else {
                        mViewModel.startCalibrationStatusPolling()
                        XPopup.Builder(activity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false).hasNavigationBar(false)
                            .asCustom(waitDialog)
                            .show()
                    }
                }

                mViewModel.calibrationSuccessLiveData.observe(activity) {
                    ToastUtils.show(getStringExt(R.string.camera_calibration_success))
                    // Polling stops before the dialog closes and the screen finishes.
                    mViewModel.stopCalibrationStatusPolling()
                    waitDialog.dismiss()
                    activity.finish()
                }

                mViewModel.calibrationErrorLiveData.observe(activity) { errorMsg ->
                    ToastUtils.show(errorMsg)
                    // Stops polling and swaps the wait dialog for a non-dismissable error popup.
                    mViewModel.stopCalibrationStatusPolling()
                    waitDialog.dismiss()
                    XPopup.Builder(activity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false).hasNavigationBar(false)
                        .asCustom(commonErrorPopupView)
                        .show()
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling and cancels the capture timer so neither keeps running after the screen is
        // gone.
        mViewModel.stopCalibrationStatusPolling()
        hideTakePhotoLoading()
    }
}
