/*
 * Keeps one embedded web page alive while it is shown in different containers. The first attach
 * builds the web component, puts its parent layout in the container and loads the stored URL;
 * later attaches only move that layout, and detach removes it without destroying it. When each
 * page finishes loading, a script forces a scalable viewport meta tag and the page is then zoomed
 * so its scroll width fills the view. The layout-change listener repeats that fit whenever the
 * width changes after loading completes. Callbacks compare against webView, so once destroy clears
 * it they stop touching the old view.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.R
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import kotlin.math.abs

/**
 * 网络设置页的网页：机器人网络配置网页（默认为机器人内网的固定地址，见 [pageUrl]），
 * 由 RobotConfigurationFragment 持有，网络设置子页只借出容器。
 */
class RobotNetworkWebSession {
    private var auboWeb: AuboWeb? = null
    private var webView: WebView? = null

    /**
     * Height-only changes are ignored. A page still loading (progress below 100) is skipped
     * because onPageFinished runs the fit itself once loading completes.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        val oldWidth = oldRight - oldLeft
        val newWidth = right - left
        if (newWidth != oldWidth) {
            val view = webView
            if (view != null && view.progress == 100) {
                fitPageToWidth(view)
            }
        }
    }

    fun attach(activity: Activity, container: LinearLayout) {
        // Captured before createWeb so the URL is loaded once per session, after the layout is
        // already inside a container.
        val isFirstLoad = auboWeb == null
        if (isFirstLoad) {
            createWeb(activity)
        }
        val layout = auboWeb?.webCreator?.webParentLayout ?: return
        (layout.parent as? ViewGroup)?.removeView(layout)
        container.addView(layout, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
        ))
        if (isFirstLoad) {
            auboWeb?.urlLoader?.loadUrl(pageUrl(activity))
        }
    }

    fun detach(container: LinearLayout) {
        val layout = auboWeb?.webCreator?.webParentLayout ?: return
        // Removes the layout only if this container still holds it, so detaching a container it
        // has already left does nothing.
        if (layout.parent === container) {
            container.removeView(layout)
        }
    }

    fun resume() { webView?.onResume() }
    fun pause() { webView?.onPause() }

    fun destroy() {
        val existing = auboWeb
        val view = webView
        // References are cleared before teardown so pending script callbacks and posted fits see a
        // mismatch and return.
        webView = null
        auboWeb = null
        view?.removeOnLayoutChangeListener(layoutChangeListener)
        val layout = existing?.webCreator?.webParentLayout
        if (layout != null) {
            (layout.parent as? ViewGroup)?.removeView(layout)
        }
        existing?.webLifeCycle?.onDestroy()
    }

    private fun createWeb(activity: Activity) {
        auboWeb = AuboWeb.with(activity)
            .setAuboWebParent(
                LinearLayout(activity),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .closeIndicator()
            .setWebChromeClient(WebChromeClient())
            .setWebViewClient(InjectScaleWebViewClient())
            .setMainFrameErrorView(R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(activity))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .get()

        webView = auboWeb?.webCreator?.webView
        webView?.let { view ->
            view.settings.apply {
                // These settings are applied once, right after creation, to the WebView that the
                // later callbacks compare against.
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                useWideViewPort = true
                loadWithOverviewMode = false
                builtInZoomControls = false
                displayZoomControls = false
                setSupportZoom(true)
                textZoom = 100
                allowFileAccess = true
                javaScriptCanOpenWindowsAutomatically = false
            }
            view.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    // Zooms the WebView so that the page's content width fills the view width.
    private fun fitPageToWidth(view: WebView) {
        // Returns for a view that has been replaced or destroyed; a zero width would make the
        // target scale zero.
        if (webView !== view || view.width == 0) return

        val script = """
            (function() {
              return Math.max(
                document.documentElement.scrollWidth || 0,
                document.body ? document.body.scrollWidth : 0
              ).toString();
            })();
        """.trimIndent()

        view.evaluateJavascript(script) { value ->
            if (webView !== view || view.width == 0 || value == null) return@evaluateJavascript
            // evaluateJavascript returns a JSON-encoded value, so the surrounding quotes are
            // stripped before parsing; a non-number ends the fit.
            val pageWidthCss = value.replace("\"", "").toFloatOrNull() ?: return@evaluateJavascript
            val currentScale = view.scale
            if (pageWidthCss <= 0f || currentScale <= 0f) return@evaluateJavascript

            val density = view.resources.displayMetrics.density
            val availableWidthCss = view.width / density
            // Example: width 1080 px at density 2 gives 540 CSS px; a 1200 px page gives 0.45 and
            // a target of 0.9. With a current scale of 1.8 the factor is 0.5. The ratio is clamped
            // to 0.3–3.0 before density is applied.
            val targetScaleBase = (availableWidthCss / pageWidthCss).coerceIn(0.3f, 3.0f)
            val targetScale = targetScaleBase * density
            val factor = (targetScale / currentScale).coerceIn(0.01f, 100f)
            // Changes within 1% are skipped, for example a factor of 1.005, so repeated fits do
            // not keep nudging the zoom.
            if (abs(factor - 1f) > 0.01f) {
                view.zoomBy(factor)
            }
        }
    }

    // Forces a scalable viewport meta tag, then fits the page to the view width.
    private inner class InjectScaleWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // Page loads in a WebView other than the current one are ignored.
            if (webView !== view) return
            val js = """
                (function() {
                  var m = document.querySelector('meta[name=viewport]');
                  if (!m) {
                    m = document.createElement('meta');
                    m.name = 'viewport';
                    document.head.appendChild(m);
                  }
                  m.setAttribute('content', 'width=device-width, initial-scale=1, maximum-scale=5, minimum-scale=0.1, user-scalable=yes, viewport-fit=cover');
                })();
            """.trimIndent()
            view.evaluateJavascript(js) { _ ->
                if (webView !== view) return@evaluateJavascript
                // The fit runs only after the viewport script has completed, and it is posted to
                // the view rather than run inside the callback.
                view.post { fitPageToWidth(view) }
            }
        }
    }

    companion object {
        /**
         * The stored url is used when it is non-blank; a missing, empty or whitespace-only value
         * falls back to DEFAULT_URL.
         */
        private const val PREFERENCES_NAME = "robot_network_page"
        private const val KEY_URL = "url"
        private const val DEFAULT_URL = "http://192.168.192.200"

        /**
         * 网络配置网页地址：SharedPreferences robot_network_page 的 url，未设置时为 [DEFAULT_URL]
         * （机器人内网固定地址；测试与本机运行时把它指向本机）。
         */
        fun pageUrl(context: Context): String =
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(KEY_URL, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL
    }
}
