/*
 * Ties one navigation-info subscription per map WebView, held in a view tag, to the view's attach
 * state, and pushes each NavInfo to the page as a bridge event; syncLatest only acts on a WebView
 * that bind has already tagged.
 */
package cn.galritra.agv_landscape.app.bridge

import android.view.View
import android.webkit.WebView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.DeviceConnectRobot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 为地图 WebView 安装自动导航信息下发能力。
 */
internal object MapRobotNavInfoBridge {
    /**
     * 为 WebView 绑定地图导航状态订阅能力。
     *
     * 已绑定过的 WebView 会直接返回，不重复创建订阅。
     *
     * @param webView 地图页 WebView。
     */
    fun bind(webView: WebView) {
        // The tag also marks the view as bound, since binding again would add a second listener
        // and collector and send every update twice.
        if (webView.getTag(R.id.tag_map_robot_nav_info_bridge) != null) {
            return
        }

        val scope = CoroutineScope(Dispatchers.Main.immediate)
        val subscription = MapRobotNavInfoSubscription(
            scope = scope,
            status = DeviceConnectRobot.status,
            send = { navInfo ->
                JsBridgeManager.sendEvent(webView, BridgeMethod.GET_WS_ROBOT_NAV_INFO.methodName, navInfo, false)
            },
        )
        webView.setTag(R.id.tag_map_robot_nav_info_bridge, subscription)
        webView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                subscription.start()
            }

            override fun onViewDetachedFromWindow(view: View) {
                subscription.stop()
            }
        })
        // The listener only reports later attach changes, so a view that is already attached must
        // be started here.
        if (webView.isAttachedToWindow) {
            subscription.start()
        }
    }

    /**
     * 主动推送最近一次可复用的导航状态。
     *
     * @param webView 地图页 WebView。
     */
    fun syncLatest(webView: WebView) {
        if (webView.getTag(R.id.tag_map_robot_nav_info_bridge) == null) {
            return
        }
        // Attachment is checked inside the posted block because the view may detach before the
        // block runs.
        webView.post {
            if (webView.isAttachedToWindow) {
                val subscription = webView.getTag(R.id.tag_map_robot_nav_info_bridge) as? MapRobotNavInfoSubscription
                subscription?.syncLatest()
            }
        }
    }
}
