/*
 * Feeds web-socket connection changes into the task fragment. Open, failure and close each reset
 * the delay time and republish the connect state. They differ only in the close code they store.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.lifecycle.LifecycleCoroutineScope

import cn.galritra.agv_landscape.app.connect.WebScopeConnectStateCallback

import kotlinx.coroutines.launch

internal class StartConnectionsWebCallback(
    private val scope: LifecycleCoroutineScope,
    private val fragment: RobotTaskFragment
) : WebScopeConnectStateCallback {
    override fun onOpen() {
        updateState(null)
    }

    override fun onFailure() {
        updateState(null)
    }

    override fun onClosed(code: Int, reason: String?) {
        updateState(code)
    }

    /**
     * Null on open and failure clears any earlier close code. For example, onClosed(1000, reason)
     * stores 1000.
     */
    private fun updateState(closeCode: Int?) {
        // The lifecycle scope writes these fields on the main thread and drops the update once the
        // lifecycle is destroyed.
        scope.launch {
            fragment.currentCloseCode = closeCode
            fragment.currentDelayTime = null
            fragment.publishConnectState()
        }
    }
}
