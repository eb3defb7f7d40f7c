/*
 * Reacts to the camera permission request made before QR scanning. When every permission is
 * granted, it opens QRCodeScanActivity from the fragment and passes the request's typeSource as
 * the "evokeScanCode" extra. A partial grant is only logged. A denial marked do-not-ask-again
 * sends the user to the app's permission settings page, and any other denial is only logged.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.content.Intent

import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import cn.galritra.agv_landscape.ui.activity.QRCodeScanActivity
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.util.Logger

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

internal class ScanCodePermissionCallback(
    private val evokeScanCode: AuboArcsBridgeData.EvokeScanCode,
    private val fragment: RobotTaskFragment
) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        if (!allGranted) {
            Logger.i("获取部分权限成功，但部分权限未正常授予")
            return
        }
        Logger.i("获相机权限成功")
        // Without a current activity there is no Context for the Intent, so the scan screen is
        // quietly not opened.
        val context = currentActivity ?: return
        val intent = Intent(context, QRCodeScanActivity::class.java)
        //extra是额外添加的一些参数，例如这里的typeSource
        val typeSource = evokeScanCode.typeSource
        intent.putExtra("evokeScanCode", typeSource)
        fragment.startActivity(intent)
    }

    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
        if (doNotAskAgain) {
            Logger.i("被永久拒绝授权，请手动授予相机权限")
            // 跳转到应用权限设置页面
            val context = currentActivity
            if (context != null) {
                XXPermissions.startPermissionActivity(context, permissions)
            }
        } else {
            Logger.i("获取相机权限失败")
        }
    }
}
