/*
 * Bridges SDK connection changes to the task fragment. On any change it launches the fragment's
 * publishConnectState on the lifecycle scope, ignoring the connected flag itself.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.lifecycle.LifecycleCoroutineScope

import cn.galritra.agv_landscape.app.bridge.AuboSdkBridgeManager

import kotlinx.coroutines.launch

private class StartConnectionsSdkCallback(
    private val scope: LifecycleCoroutineScope,
    private val fragment: RobotTaskFragment
) : AuboSdkBridgeManager.SdkConnectStateCallback {
    override fun onConnectStateChanged(connected: Boolean) {
        scope.launch { fragment.publishConnectState() }
    }
}
