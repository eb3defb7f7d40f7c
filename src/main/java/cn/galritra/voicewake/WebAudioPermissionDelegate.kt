/*
 * Keeps at most one page audio request pending while the system record-audio permission is asked
 * for. The permission result is matched against that pending request by identity, so a cancelled
 * or replaced request is not answered again. Granting reports that capture has started, and
 * releaseAudioCapture reports that it has ended.
 */
package cn.galritra.voicewake

import android.webkit.PermissionRequest
import androidx.activity.ComponentActivity

/**
 * 处理网页的麦克风权限请求：先申请系统录音权限，再授予或拒绝网页；记录网页录音是否进行中。
 *
 * @param requestRecordAudioPermission 申请系统录音权限，结果（是否授予）交给回调
 * @param captureStateListener 网页录音开始（true）/ 结束（false）
 */
class WebAudioPermissionDelegate(
    private val activity: ComponentActivity,
    private val requestRecordAudioPermission: ((Boolean) -> Unit) -> Unit,
    private val captureStateListener: (Boolean) -> Unit,
) {
    private var pendingRequest: PermissionRequest? = null

    /** 只处理录音；其他资源（摄像头等）直接拒绝。 */
    fun onPermissionRequest(request: PermissionRequest) {
        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE !in request.resources) {
            request.deny()
            return
        }
        // A newer request denies the older one first, so only the latest waits for the result.
        pendingRequest?.deny()
        pendingRequest = request
        // The result is handled through runOnUiThread, whichever thread the permission callback
        // uses.
        requestRecordAudioPermission { granted ->
            activity.runOnUiThread {
                // 等待期间被取消或被新的请求替换时不再处理
                if (pendingRequest !== request) return@runOnUiThread
                pendingRequest = null
                if (granted) {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                    captureStateListener(true)
                } else {
                    request.deny()
                }
            }
        }
    }

    fun onPermissionRequestCanceled(request: PermissionRequest) {
        if (pendingRequest === request) pendingRequest = null
    }

    /** 网页录音结束或页面离开时调用：拒绝未决的请求并通知录音结束。 */
    fun releaseAudioCapture() {
        pendingRequest?.deny()
        pendingRequest = null
        captureStateListener(false)
    }
}
