/*
 * Swaps the fragment's WebView for a fresh one. The old view is detached, removed from the SDK
 * bridge and destroyed, and its profile is kept in pendingWebViewProfile. initWeb then builds the
 * new view.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import cn.galritra.agv_landscape.app.bridge.AuboSdkBridgeManager
import cn.galritra.agv_landscape.databinding.FragmentRobotTaskBinding
import cn.galritra.auboweb.WebViewProfileManager

internal class WebReloadRunnable(
    private val binding: ViewBinding,
    private val fragment: RobotTaskFragment
) : Runnable {
    override fun run() {
        val mBind = binding as FragmentRobotTaskBinding

        // The splash stays up until the ready handler (WebReadyRunnable) hides it for the new
        // page.
        mBind.flSplashView.visibility = View.VISIBLE
        val parent = fragment.mWebView.parent
        (parent as? ViewGroup)?.let {
            //把WebView和父布局脱离
            it.removeView(fragment.mWebView)
        }
        //移除会话
        AuboSdkBridgeManager.getInstance().clearWebView(fragment.mWebView)
        fragment.pendingWebViewProfile = WebViewProfileManager.get(fragment.mWebView)
        WebViewProfileManager.markBroken(fragment.mWebView, "reload")
        WebViewProfileManager.markDestroyed(fragment.mWebView)

        fragment.webReady = false

        //结束请求加载
        fragment.mWebView.loadUrl("about:blank") //终止并再加载一个空白页
        //然后清除页面
        fragment.mWebView.removeAllViews()
        //最后销毁
        fragment.mWebView.destroy()

        // Both addJsBridge and webReady are false when initWeb runs, which matches a view that has
        // neither a bridge nor a loaded page.
        fragment.addJsBridge = false
        fragment.mBind.linMainWeb.removeAllViews()
        fragment.initWeb()
    }
}
