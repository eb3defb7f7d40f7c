/*
 * Recovers the task page after a WebView renderer crash. The dead view is detached from its
 * parent, unhooked from the SDK bridge and profile tracking, and destroyed. The fragment's web
 * flags are reset, and the main web container is emptied before initWeb builds a new view. The old
 * profile is kept on the fragment only when recreation is allowed; otherwise it is cleared and an
 * error is logged.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.view.ViewGroup
import android.webkit.WebView

import androidx.viewbinding.ViewBinding

import cn.galritra.agv_landscape.app.bridge.AuboSdkBridgeManager
import cn.galritra.agv_landscape.databinding.FragmentRobotTaskBinding
import cn.galritra.auboweb.WebViewProfileManager
import cn.galritra.baseframe.util.Logger

// Tears down a WebView whose renderer process died and rebuilds it when allowed.
private class RenderGoneRecoveryRunnable(
    private val viewBinding: ViewBinding,
    private val view: WebView,
    private val fragment: RobotTaskFragment,
    private val canRecreate: Boolean,
    private val previousProfile: WebViewProfileManager.Instance?
) : Runnable {
    override fun run() {
        // This cast throws if the binding passed in is not the task page's binding.
        val binding = viewBinding as FragmentRobotTaskBinding
        (view.parent as? ViewGroup)?.removeView(view)
        AuboSdkBridgeManager.getInstance().clearWebView(view)
        WebViewProfileManager.markDestroyed(view)
        fragment.pendingWebViewProfile = if (canRecreate) previousProfile else null
        // Both webReady and addJsBridge are cleared before initWeb runs, so the rebuilt view
        // starts not ready and without a bridge.
        fragment.webReady = false
        view.loadUrl("about:blank")
        view.removeAllViews()
        view.destroy()
        fragment.addJsBridge = false
        binding.linMainWeb.removeAllViews()
        if (canRecreate) {
            fragment.initWeb()
        } else {
            Logger.e("WebView", "Renderer 重建次数超限，停止任务页自动重建")
        }
    }
}
