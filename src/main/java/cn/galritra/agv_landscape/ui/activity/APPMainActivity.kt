/*
 * Home screen that shows discovered robots in a three-column grid and reports network changes to
 * the view model. initView hides the reconnect prompt, stops the ping loop, registers a network
 * callback, and sets up the robot list. Every network event goes through dispatchNetworkState on
 * the main thread. That method builds a signature of the current networks and sends it on only
 * when it differs from the last one sent. Robot lists from listData are deduplicated by IP before
 * they reach the adapter. Pull-to-refresh and every resume after the first request a new list.
 * onDestroy removes the callback and any pending handler work.
 */
package cn.galritra.agv_landscape.ui.activity

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.base.ReconnectUiGate
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.databinding.ActivityAmrhomeBinding
import cn.galritra.agv_landscape.ui.adapter.DiscoverRobotsAdapter
import cn.galritra.agv_landscape.ui.viewmodel.DiscoverRobotsViewModel
import cn.galritra.agv_landscape.ui.widget.DiscoverRobotGuidePopupView
import cn.galritra.agv_landscape.ui.widget.HomeMoreOptionsAttachPopupView
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

class APPMainActivity : BaseActivity<DiscoverRobotsViewModel, ActivityAmrhomeBinding>() {

    private companion object {
        /**
         * 隐藏调试入口：在标题 5 秒内连续点击 10 次跳转 Web 配置页。
         */
        const val DEBUG_ENTRY_WINDOW_MS = 5_000L
        /**
         * Works with the window above: the tenth tap within 5000 ms of the first tap opens the
         * config page.
         */
        const val DEBUG_ENTRY_TAP_COUNT = 10
    }

    /**
     * Main-thread handler used for the delayed FAB animation and for moving network dispatches off
     * binder threads. onDestroy clears everything queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val discoverRobotsAdapter: DiscoverRobotsAdapter by lazy { DiscoverRobotsAdapter() }
    private var debugEntryFirstTapTime: Long = 0L
    private var debugEntryTapCount: Int = 0

    var discoverRobotGuidePopupView: DiscoverRobotGuidePopupView? = null

    private var connectivityManager: ConnectivityManager? = null

    /** 仅在非首次 resume 时刷新网络状态与机器人列表 */
    private var hasResumed = false
    /**
     * Starts null, so the first dispatch always reaches the view model.
     */
    private var lastDispatchedNetworkSignature: String? = null

    /**
     * The system can call these on another thread and may send several events for one change. Each
     * event goes to dispatchNetworkState, which switches to the main thread and drops repeats.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = dispatchNetworkState()
        override fun onLost(network: Network) = dispatchNetworkState()
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = dispatchNetworkState()
        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) = dispatchNetworkState()
    }

    override fun showToolBar(): Boolean = false

    override val enableRobotStatusCenter: Boolean = false

    override val enableReconnectUI: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        // Turns off the reconnect prompt and the ping loop before the home views are built.
        ReconnectUiGate.suppress()
        DeviceConnectManager.stopPingPang()

        immersive(Color.TRANSPARENT, true)
        setNavigationBar(false)
        // Shrinking is posted so it runs after the button is laid out.
        mBind.fabQuestion.post { mBind.fabQuestion.shrink() }

        // After 5000 ms the FAB expands and the empty-list hint fades in over 300 ms. If the
        // activity is destroyed first, onDestroy removes this callback.
        mainHandler.postDelayed({
            mBind.fabQuestion.extend()
            mBind.tvHomeSearchEmpty.animate().alpha(1f).setDuration(300L).start()
        }, 5000L)

        initNetworkCallback()
        initData()
        initRobotList()
    }

    private fun initData() {
        mBind.tvHomeTopInfo.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // A tap more than 5000 ms after the first tap restarts the count. Example: first tap
            // at 0 s, tap at 5.2 s, so the count restarts and the 5.2 s tap becomes tap one.
            if (debugEntryFirstTapTime == 0L || now - debugEntryFirstTapTime > DEBUG_ENTRY_WINDOW_MS) {
                debugEntryFirstTapTime = now
                debugEntryTapCount = 0
            }
            debugEntryTapCount++
            if (debugEntryTapCount >= DEBUG_ENTRY_TAP_COUNT) {
                // The state is reset before navigating, so coming back needs a fresh run of ten
                // taps.
                debugEntryFirstTapTime = 0L
                debugEntryTapCount = 0
                toStartActivity(WebUrlConfigActivity::class.java)
            }
        }
        mBind.ivHomeSetting.setOnClickListener {
            toStartActivity(APPSettingsActivity::class.java)
        }
        mBind.ivHomeAddMore.setOnClickListener {
            // A new popup instance is created on every click.
            val homeMoreOptionsAttachPopupView = HomeMoreOptionsAttachPopupView(this)
            XPopup.Builder(this@APPMainActivity)
                .hasShadowBg(false)
                .hasNavigationBar(false)
                .isLightStatusBar(true)
                .atView(mBind.ivHomeAddMore)
                .hasStatusBarShadow(false)
                .isDarkTheme(false)
                .asCustom(homeMoreOptionsAttachPopupView)
                .show()

        }
    }

    private fun initNetworkCallback() {
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return
        // clearCapabilities drops the default INTERNET and NOT_VPN requirements. Networks without
        // internet access therefore still trigger the callback, and VPNs are filtered out later by
        // hand.
        val request = NetworkRequest.Builder()
            .clearCapabilities()
            .build()
        try {
            connectivityManager?.registerNetworkCallback(
                request,
                networkCallback
            )
            // Sends the starting state at once. Later callbacks that describe the same networks
            // are dropped by the signature check.
            dispatchNetworkState()
        } catch (exception: Exception) {
            Logger.e("APPMainActivity", "register network callback failed: ${exception.message}", exception)
        }
    }

    private fun dispatchNetworkState() {
        // Re-posts itself so that the signature field and the view model are only touched on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { dispatchNetworkState() }
            return
        }
        if (isDestroyed || isFinishing) return
        val manager = connectivityManager ?: return
        // Skips networks that have no capabilities or link properties, and skips VPN transports.
        val networkSnapshots = manager.allNetworks.mapNotNull { network ->
            val capabilities = manager.getNetworkCapabilities(network) ?: return@mapNotNull null
            val linkProperties = manager.getLinkProperties(network) ?: return@mapNotNull null
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return@mapNotNull null
            Triple(network, capabilities, linkProperties)
        }
        // Second source: up, non-loopback interfaces that have at least one non-loopback IPv4
        // address. Each maps to its sorted, comma-joined IPv4 addresses. If enumeration fails, the
        // map is empty and the dispatch goes on with ConnectivityManager data only.
        val javaInterfaces = try {
            Collections.list(NetworkInterface.getNetworkInterfaces())
                .filter { networkInterface ->
                    networkInterface.isUp &&
                        !networkInterface.isLoopback &&
                        Collections.list(networkInterface.inetAddresses)
                            .any { address -> address is Inet4Address && !address.isLoopbackAddress }
                }
                .associate { networkInterface ->
                    networkInterface.name to Collections.list(networkInterface.inetAddresses)
                        .filterIsInstance<Inet4Address>()
                        .mapNotNull(Inet4Address::getHostAddress)
                        .sorted()
                        .joinToString(",")
                }
        } catch (exception: Exception) {
            Logger.e("APPMainActivity", "enumerate network interfaces failed: ${exception.message}", exception)
            emptyMap()
        }
        // hasNetwork is true if either source names an interface. Example: no usable snapshot, but
        // an interface is up with an IPv4 address, so the result is true.
        val interfaceNames = networkSnapshots.mapNotNull { it.third.interfaceName }.toSet() + javaInterfaces.keys
        val hasNetwork = interfaceNames.isNotEmpty()
        val signature = buildString {
            // Sorting by Network string keeps the signature the same whatever order allNetworks
            // returns. When a network has several transports, ethernet wins over wifi, which wins
            // over cellular.
            networkSnapshots.sortedBy { it.first.toString() }.forEach { (network, capabilities, link) ->
                append(network)
                append("|transport=")
                append(
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                        else -> "other"
                    }
                )
                append("|if=")
                append(link.interfaceName ?: "null")
                append("|ip=")
                append(link.linkAddresses.joinToString(","))
                append("|routes=")
                append(link.routes.joinToString(","))
                append(";")
            }
            append("javaIf=")
            // A sorted map keeps the interface order stable, so the same set of interfaces always
            // gives the same text.
            append(javaInterfaces.toSortedMap().entries.joinToString(","))
        }
        // 同一组网络拓扑只分发一次。
        if (signature == lastDispatchedNetworkSignature) return
        lastDispatchedNetworkSignature = signature
        // The signature is stored before the view model is called, so a re-entrant dispatch with
        // the same state returns early.
        mViewModel.onNetworkChanged(hasNetwork, signature)
    }

    private fun initRobotList() {
        mBind.smartRefreshAmrDiscoverRobot.setEnableRefresh(true)
        mBind.smartRefreshAmrDiscoverRobot.setEnableLoadMore(false)
        mBind.smartRefreshAmrDiscoverRobot.setOnRefreshListener {
            mViewModel.getRobotList()
            // The spinner stops right after the request, without waiting for data. The listData
            // observer also calls finishRefresh.
            mBind.smartRefreshAmrDiscoverRobot.finishRefresh()
        }
        mBind.recyclerViewAmrDiscoverRobot.run {
            grid(3)
            divider {
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_14))
                setIncludeVisible(true)
                setOrientation(DividerOrientation.GRID)
            }
            adapter = discoverRobotsAdapter
        }
        mViewModel.getRobotList()
        mViewModel.listData.observe(this) { dataList ->
            if (dataList.isNullOrEmpty()) {
                mBind.consNoData.visibility = View.VISIBLE
                mBind.smartRefreshAmrDiscoverRobot.visibility = View.GONE
                mBind.smartRefreshAmrDiscoverRobot.finishRefresh()
            } else {
                // distinctBy keeps the first robot for each ipAddress. Example: three entries, two
                // sharing one IP, give two cards.
                val distinctList = ArrayList(dataList).distinctBy { it.ipAddress }
                // 列表无变化时不重复 set。
                if (distinctList != discoverRobotsAdapter.data) {
                    discoverRobotsAdapter.setList(distinctList)
                }
                mBind.consNoData.visibility = View.GONE
                mBind.smartRefreshAmrDiscoverRobot.visibility = View.VISIBLE
                mBind.smartRefreshAmrDiscoverRobot.finishRefresh()
            }
        }
        mViewModel.startFetchingRobotList()
        // One guide popup is created here and reused on every FAB click, unlike the more-options
        // popup.
        discoverRobotGuidePopupView = DiscoverRobotGuidePopupView(this)
        mBind.fabQuestion.setOnClickListener {
            XPopup.Builder(this@APPMainActivity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .popupAnimation(PopupAnimation.ScrollAlphaFromRight)
                .hasNavigationBar(false)
                .asCustom(discoverRobotGuidePopupView)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because initView has already dispatched the network state
        // and requested the list.
        if (hasResumed) {
            dispatchNetworkState()
            mViewModel.getRobotList()
        }
        hasResumed = true
    }

    override fun onDestroy() {
        try {
            // Any exception is swallowed, for example if the callback was never registered because
            // registration failed.
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (_: Exception) {
        }
        // Drops the pending FAB animation and any queued network dispatch so neither runs on a
        // destroyed activity.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
