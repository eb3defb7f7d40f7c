/*
 * Runs the deployment map screen, which hosts a web map page alongside native bottom sheets for
 * adding stations, connecting routes, moving the robot and editing a selected station or route.
 * The page calls postMessage through the steeringJsBridge interface, and postMessage dispatches on
 * the action name. Native code answers and drives the page with JsBridgeManager.sendEvent, mostly
 * EDIT_MAP start/end and REFRESH_MAP. ViewModel LiveData results produce toasts and map refreshes,
 * WebSocket robot poses from EventBus are shown and forwarded to the page, and direction keys
 * stream move commands over WebSocketPingPong. The WebView exists only after initWeb, which
 * initView calls last, so the handlers it installs earlier depend on mWebView being assigned by
 * the time they fire.
 */
package cn.galritra.agv_landscape.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.enum_.StationType
import cn.galritra.agv_landscape.data.request.AddStationData
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RouteOriginData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityDeploymentRouteBinding
import cn.galritra.agv_landscape.ui.viewmodel.DeploymentRouteViewModel
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationPopupView
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import cn.galritra.agv_landscape.ui.widget.ConnectRoutePopupView
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen state is split between this activity and DeploymentRouteViewModel. The view model holds
 * the selected station and route, the fetched station names and the results of add, edit and
 * delete calls. The activity keeps the poses, the add-station flags and the polling job.
 */
class DeploymentRouteActivity :
    BaseActivity<DeploymentRouteViewModel, ActivityDeploymentRouteBinding>() {
    var isInitializedSelectRoute: Boolean = false


    /**
     * Almost every handler passes this to JsBridgeManager.sendEvent. Reading it before initWeb
     * assigns it throws UninitializedPropertyAccessException, because it is a lateinit property.
     */
    lateinit var mWebView: WebView
    var mWebChromeClient: WebChromeClient = WebChromeClient()
    var mWebViewClient: WebViewClient = WebViewClient()
    /**
     * Holds the most recent message parsed in postMessage, and it is replaced on every call.
     * postMessage runs on the WebView's JavaScript bridge thread, not on the main thread.
     */
    var jsPostData: AuboBridgeData.JSPostData? = null
    /**
     * Set once addJsBridge has registered the interface, so a second call returns before
     * registering it again and reloading the page.
     */
    var addJsBridge = false

    //是否为添加站点时移动机器人
    var isStationMove = false

    //临时存储站点pose数据
    var tempPose: Pose = Pose(0.0, 0.0, 0.0)
    /**
     * Holds the last pose sent to the page and shown in the move-robot fields.
     * onWebSocketMessageDataEvent compares each incoming pose with it, and an equal pose causes
     * neither a redraw nor a resend.
     */
    var poseTemp: Pose = Pose(0.0, 0.0, 0.0)

    //临时存储站点类型
    var stationTypeTemp: String = ""

    //协程管理
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the handle of the selection-point polling loop, and it is null whenever polling is
     * stopped. startGetPointPositionTimer treats a non-null, uncancelled job as already running.
     */
    private var getPointJob: Job? = null

    /**
     * Updated on every parsed WebSocket pose, including poses equal to poseTemp, so it always
     * holds the newest robot position received.
     */
    var nowPose = Pose(0.0, 0.0, 0.0)

    //是否需要刷新线路数据
    var isRefreshRoute = false
    /**
     * Every click listener and LiveData observer is installed before initWeb creates the WebView.
     * Everything runs inside one try, so an exception in any init step is only logged, and every
     * step after it, possibly including initWeb, is skipped.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            immersive(this, -1, true)
            setNavigationBar(this, false)


            mBind.ivDeploymentRouteBack.apply {
                expand(50, 50)
                setOnClickListener {
                    finish()
                }
            }

            getCollisionLevelData()

            //初始化添加站点页面
            initAddStationBottomView()
            //初始化连接路线
            initConnectRoute()

            //初始化调整机器人坐标
            initMoveRobot()

            //点击站点图标处理
            initSelectStation()

            //初始化路线
            initSelectRoute()

            initWeb()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }

    }

    override fun showToolBar(): Boolean {
        return false
    }


    /**
     * Builds the AuboWeb container inside linRobotWeb with the shared chrome and view clients,
     * strict security, an error page and ask-before-opening for other pages, then loads
     * WebUrlProvider.MAP. The bridge is attached only when the creator returns a WebView.
     */
    fun initWeb() {
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator().setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this)).setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl().createAuboWeb().ready()
            .go(WebUrlProvider.MAP)
        val webView = mAuboWeb.webCreator.webView
        // mWebView is assigned only here. If the creator returns no WebView, the property stays
        // uninitialized and onDestroy skips tearing it down.
        if (webView != null) {
            mWebView = webView
            addJsBridge(webView)
        }
    }

    /**
     * Installs an insets listener that either pads the view by the system-bar insets or removes
     * all padding. requestApplyInsets forces a new pass at once, so the change shows immediately.
     * The add-station sheet passes false together with a transparent status bar, and the close and
     * result paths pass true again.
     */
    fun setFitsSystemWindows(view: View, fitsSystemWindows: Boolean) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            if (fitsSystemWindows) {
                // 恢复系统预留空间
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            } else {
                // 清空系统预留空间
                v.setPadding(0, 0, 0, 0)
            }
            // Returns the insets without consuming them, so child views still receive them after
            // this view has set its padding.
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Must run once per WebView before the page talks to native code. It binds the page constants,
     * enables JavaScript and exposes this activity as steeringJsBridge. It then reloads the page,
     * because an added interface only becomes visible to JavaScript from the next page load.
     */
    fun addJsBridge(webView: WebView) {
        //避免重复加载
        if (addJsBridge) {
            return
        }
        //绑定业务JS常量
        MapRobotNavInfoBridge.bind(webView)
        val webSettings = webView.settings
        //开启js
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Only methods annotated with @JavascriptInterface are callable from the page, and in this
        // class that is postMessage alone.
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
        //刷新页面、确保javascript可以被初始化
        webView.reload()
    }

    @SuppressLint("SetTextI18n")
    fun initAddStationBottomView() {
        // Opening switches the layout to edge-to-edge with a transparent status bar and no inset
        // padding. Polling starts here, and the close, success, destroy and back paths stop it
        // again.
        mBind.linDeploymentAddStation.setOnClickListener {
            mBind.layoutBottomAddStation.visibility = View.VISIBLE
            mBind.linDeploymentRouteGuide.visibility = View.GONE
            mBind.linAdddStationTop.visibility = View.VISIBLE
            //通知前端进入站点编辑模式
            mViewModel.getStationNameData()
            mViewModel.getCPStationNameData()
            //开始循环获取图片中心点坐标
            startGetPointPositionTimer()
            //设置状态栏
            immersive(this, Color.TRANSPARENT, false)
            setFitsSystemWindows(mBind.layoutDeploymentRoot, false)
        }

        //添加站点观察
        mViewModel.stationNameData.observe(this) {
            // The page is told to start station-add editing only while the sheet is visible, so
            // name data that arrives after the sheet was closed does not restart edit mode. The
            // name data is sent as the payload, and its nickname fills the name field.
            if (mBind.layoutBottomAddStation.visibility != View.GONE) {
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.EDIT_MAP.methodName,
                    GsonUtil.toJson(
                        AuboBridgeData.EditMapData(
                            MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                            MapEditStatus.START.value,
                            it
                        )
                    )
                )
                mBind.includeBottomAddstation.tvAddStationName.text =
                    it.nickname.toString()
            }
        }
        //临时名字观察
        mViewModel.stationCPNameData.observe(this) {
            // Copies each charging-station name result into stationNameTemp, so stationNameTemp
            // always follows the latest emission.
            mViewModel.stationNameTemp = null
            mViewModel.stationNameTemp = it
        }
        //退出站点添加
        mBind.rlDeploymentAddStationClose.setOnClickListener {
            //删除掉上一个添加的站点data
            immersive(this, Color.WHITE, true)
            // Closing discards the station being prepared. Both names fetched when the sheet
            // opened go to deleteStationName, then the page leaves station-add mode and polling
            // stops.
            deleteNowStationName()
            setFitsSystemWindows(mBind.layoutDeploymentRoot, true)
            mBind.layoutBottomAddStation.visibility = View.GONE
            mBind.linDeploymentRouteGuide.visibility = View.VISIBLE
            mBind.linAdddStationTop.visibility = View.GONE
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                GsonUtil.toJson(
                    AuboBridgeData.EditMapData(
                        MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                        MapEditStatus.END.value
                    )
                )
            )
            stopGetPointPositionTimer()
            closeSpinner()
        }


        //确定添加站点
        mBind.rlDeploymentAddStationCheck.setOnClickListener {
            // Takes the name from stationNameData, and the !! throws if no name has arrived yet.
            // The nickname comes from the displayed text and the pose from the last polled
            // tempPose. The type is whatever StationType.fromDescription returns for the spinner
            // text, with "ST" used when it returns null.
            val addStationData = AddStationData(
                mViewModel.stationNameData.value!!.name,
                mBind.includeBottomAddstation.tvAddStationName.text.toString(),
                tempPose,
                StationType.fromDescription(stationTypeTemp) ?: "ST"
            )
            mViewModel.addStation(addStationData)
        }

        // Both outcomes restore the status bar and inset padding. Only on success does the sheet
        // close, polling stop, station-add mode end and the station layer refresh. On failure the
        // sheet stays open and polling continues, so the user can retry.
        mViewModel.addStationBoolean.observe(this) {
            immersive(this, Color.TRANSPARENT, true)
            setFitsSystemWindows(mBind.layoutDeploymentRoot, true)
            if (it) {
                stopGetPointPositionTimer()
                closeSpinner()
                mBind.layoutBottomAddStation.visibility = View.GONE
                mBind.linDeploymentRouteGuide.visibility = View.VISIBLE
                mBind.linAdddStationTop.visibility = View.GONE
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.EDIT_MAP.methodName,
                    GsonUtil.toJson(
                        AuboBridgeData.EditMapData(
                            MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                            MapEditStatus.END.value
                        )
                    )
                )
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.REFRESH_MAP.methodName,
                    GsonUtil.toJson(
                        AuboBridgeData.RefreshMapData(
                            RefreshMapType.STATION.value
                        )
                    )
                )
                ToastUtils.show(getString(R.string.add_site_success))

            } else {
                ToastUtils.show(getString(R.string.add_site_failed))
            }
        }


        //选择添加站点类型
        mBind.includeBottomAddstation.myPowerSpinner.setItems(
            arrayListOf(getString(R.string.normal_site), getString(R.string.charging_site))
        )
        // Stores the display text of the chosen item, because the confirm handler maps that text
        // back to a station type.
        mBind.includeBottomAddstation.myPowerSpinner.setOnSpinnerItemSelectedListener<String> { oldIndex, oldItem, newIndex, newItem ->
            stationTypeTemp = newItem
        }


        //站点重命名
        mBind.includeBottomAddstation.linAddStationName.apply {
            expand(50, 50)
            setOnClickListener {
                // The rename popup is prefilled with the current nickname, or with an empty field
                // when no name data exists. Neither the back key nor an outside touch dismisses
                // it.
                XPopup.Builder(it.context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false).asCustom(
                        CenterInputPopupView(
                            it.context,
                            getString(R.string.rename_site),
                            getString(R.string.enter_new_site_name),
                            mViewModel.stationNameData.value?.nickname ?: "",
                        ).apply {
                            setOnPopupActionListener(
                                CenterNameInputActionListener(
                                    this,
                                    this@DeploymentRouteActivity,
                                )
                            )
                        }
                    ).show()
            }
        }

        //调整机器人坐标
        mBind.includeBottomAddstation.linAddStationMoveRobot.setOnClickListener {
            // Sets isStationMove so the move panel's close button knows it must also send END for
            // STATION_MOVE_ROBOT. Opening the panel from the main toolbar leaves the flag false.
            mBind.layoutBottomMoveRobot.visibility = View.VISIBLE
            //设置为正在添加数据
            isStationMove = true
            JsBridgeManager.sendEvent(
                mWebView, BridgeMethod.EDIT_MAP.methodName,
                GsonUtil.toJson(
                    AuboBridgeData.EditMapData(
                        MapEditType.STATION_MOVE_ROBOT.value,
                        MapEditStatus.START.value
                    )
                )
            )
            closeSpinner()
        }
        //使用机器人位置
        mBind.includeBottomAddstation.tvUseRobotPosition.setOnClickListener {
            // Sends USE_ROBOT_POSITION with an empty payload. The resulting pose arrives through
            // the normal GET_SELECTION_POINT_POSITION replies handled in postMessage.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.USE_ROBOT_POSITION.methodName,
                ""
            )
            closeSpinner()
        }
        //选择充电站
        mBind.includeBottomAddstation.tvGenerateChargeStation.setOnClickListener {
            // The charging-station popup receives the view model directly, and the activity
            // listener handles its result.
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(
                    CenterChargingStationPopupView(this, mViewModel).apply {
                        setOnPopupActionListener(ChargingStationPopupActionListener(this@DeploymentRouteActivity))
                    }
                ).show()
        }

        //修改添加站点角度
        mBind.includeBottomAddstation.linBottomAddstationYaw.setOnClickListener {
            // The yaw popup is prefilled with the displayed yaw, which is in degrees. The input
            // type allows signed decimal numbers, so values like -45.5 can be typed.
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(
                    CenterInputPopupView(
                        this,
                        getString(R.string.modify_angle),
                        getString(R.string.enter_angle),
                        mBind.includeBottomAddstation.tvBottomAddstationYaw.text.toString(),
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED,
                    ).apply {
                        setOnPopupActionListener(
                            CenterYawInputActionListener(
                                this,
                                this@DeploymentRouteActivity,
                            )
                        )
                    }
                ).show()
        }
    }

    //删除上次添加的站点
    fun deleteNowStationName() {
        // Deletes both fetched names, the regular one and the charging-station one. A name that
        // never arrived is passed as an empty string.
        mViewModel.deleteStationName(
            mViewModel.stationNameData.value?.name ?: ""
        )
        mViewModel.deleteStationName(
            mViewModel.stationCPNameData.value?.name ?: ""
        )
    }

    //定时获取图片中心点坐标
    fun startGetPointPositionTimer() {
        // When getPointJob is null, the comparison null == false is false, so a new loop starts. A
        // live job returns early, which keeps two loops from ever polling at once.
        if (getPointJob?.isCancelled == false) return
        // Runs on the IO dispatcher and asks the page for its selection point every 200 ms, about
        // five requests a second. Each reply comes back through postMessage as
        // GET_SELECTION_POINT_POSITION and replaces tempPose.
        getPointJob = coroutineScope.launch {
            while (isActive) {
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.GET_SELECTION_POINT_POSITION.methodName,
                    ""
                )
                delay(200)
            }
        }
    }

    //关闭
    fun stopGetPointPositionTimer() {
        // Cancelling stops the loop at its next delay. Clearing the field lets a later start
        // launch a fresh job.
        getPointJob?.cancel()
        getPointJob = null
    }

    //关闭下拉列表
    fun closeSpinner() {
        mBind.includeBottomAddstation.myPowerSpinner.dismiss()
    }

    /**
     * The same connect-route popup is opened from the selected-station sheet as well, so the
     * addRouteBoolean observer here reports results for both entry points.
     */
    fun initConnectRoute() {
        mBind.linDeploymentConnectRoute.setOnClickListener {
            //选择连接路线
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    ConnectRoutePopupView(mViewModel, this).apply {
                        setOnPopupActionListener(
                            ConnectRouteActionListener(this, this@DeploymentRouteActivity)
                        )
                    }
                ).show()
        }

        // On success shows a toast and refreshes only the route layer of the map, and on failure
        // only shows a toast.
        mViewModel.addRouteBoolean.observe(this) {
            if (it) {
                ToastUtils.show(getString(R.string.add_route_success))
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.REFRESH_MAP.methodName,
                    GsonUtil.toJson(
                        AuboBridgeData.RefreshMapData(
                            RefreshMapType.ROUTE.value
                        )
                    )
                )
            } else {
                ToastUtils.show(getString(R.string.add_route_failed))
            }
        }
    }

    /**
     * Hides every bottom sheet and the add-station top bar but leaves the route guide alone.
     * Selection handlers call it first so that only one sheet is visible at a time.
     */
    fun resetUI() {
        mBind.layoutBottomAddStation.visibility = View.GONE
        mBind.layoutBottomSelectRoute.visibility = View.GONE
        mBind.layoutBottomSelectPoint.visibility = View.GONE
        mBind.layoutBottomMoveRobot.visibility = View.GONE
        mBind.linAdddStationTop.visibility = View.GONE
    }


    fun initMoveRobot() {
        //点击调整机器人坐标
        mBind.linDeploymentMoveRobot.setOnClickListener {
            mBind.layoutBottomMoveRobot.visibility = View.VISIBLE
            // Opening the move panel from the toolbar only asks the page to centre on the robot.
            // It does not change any EDIT_MAP mode.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName,
                ""
            )
        }
        //关闭调整机器人坐标
        mBind.ivMoveRobotClose.setOnClickListener {
            // The panel is hidden in every case. The STATION_MOVE_ROBOT end event is sent only
            // when the panel was opened from the add-station sheet, and the flag is cleared then.
            mBind.layoutBottomMoveRobot.visibility = View.GONE
            //判断是否是站点添加移动机器人
            if (isStationMove) {
                isStationMove = false
                //通知前端结束站点移动机器人模式
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.EDIT_MAP.methodName,
                    GsonUtil.toJson(
                        AuboBridgeData.EditMapData(
                            MapEditType.STATION_MOVE_ROBOT.value,
                            MapEditStatus.END.value
                        )
                    )
                )
            }
        }

        mBind.ivDeploymentPlus.setOnClickListener {

        }

        mBind.ivDeploymentReduce.setOnClickListener {

        }
        initDirectionKey()

    }

    /**
     * Pressing a key calls closeCollisionLevel and starts a repeating move loop for that key's
     * Data. Releasing it calls restoreCollisionLevel, cancels the loop and sends one stop message.
     * The job lives in the listener object, so a second key press cancels the previous loop before
     * starting its own.
     */
    fun initDirectionKey() {
        mBind.dirRihgt.setOnDirectionListener(object :
            DirectionControllerRightView.OnDirectionListener {
            private var job: Job? = null

            override fun onDirectionDown(
                direction: DirectionControllerRightView.Direction,
                data: Data
            ) {
                closeCollisionLevel()
                // Cancels any loop that is still running, so two move commands never stream at the
                // same time.
                job?.cancel()
                // lifecycleScope cancels the loop when the activity is destroyed, even if no
                // release event ever arrives.
                job = lifecycleScope.launch {
                    moveRobotLoop(data)
                }
            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                restoreCollisionLevel()
                job?.cancel()
                // The stop message carries zero values with status 2, while moves use status 1.
                // Both use mode 2, and it is sent once instead of being repeated.
                val stopCommand = Data(0.0, 0.0)
                val stopMsg = WSMoveData(stopCommand, 2, 2)
                val json = Gson().toJson(stopMsg)
                WebSocketPingPong.sendMessage(json)
            }
        })
    }

    /** Sends the move command [data] (status 1, mode 2) every 300 ms until the coroutine is cancelled. */
    private suspend fun moveRobotLoop(data: Data) {
        // Delay is cancellable, so cancel() ends the loop at its next pause. Holding a key for one
        // second sends about four messages, at 0, 300, 600 and 900 ms.
        while (currentCoroutineContext().isActive) {
            WebSocketPingPong.sendMessage(Gson().toJson(WSMoveData(data, 1, 2)))
            delay(300)
        }
    }

    /**
     * Called on the main thread for each WebSocket message. Text that fails to parse, or that has
     * no pose, is dropped silently. Yaw arrives in radians and is shown in degrees with two
     * decimals, so 1.5708 is shown as "90.00", while x and y get three decimals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // 这里处理收到的消息
        val message = event.data // Json格式的消息体
        val realTiemStatus = runCatching {
            Gson().fromJson(message, WSRobotInfo::class.java)
        }.getOrNull() ?: return
        val pose = realTiemStatus.pose ?: return
        if (poseTemp != pose) {
            mBind.tvDeploymentMoveYaw.text = String.format(
                "%.2f",
                Math.toDegrees(pose.yaw)
            )
            mBind.tvDeploymentMoveY.text = String.format(
                "%.3f",
                pose.y
            )
            mBind.tvDeploymentMoveX.text = String.format(
                "%.3f",
                pose.x
            )
        }
        //通知web端机器人位置已经改变
        if (poseTemp != pose) {
            // Sends the pose object itself to the page, then records it in poseTemp. Both checks
            // compare against the old poseTemp because it only changes here, after the redraw.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_WS_ROBOT_POSE.methodName,
                pose
            )
            poseTemp = pose
        }
        nowPose = pose
    }

    @SuppressLint("SetTextI18n")
    fun initSelectRoute() {
        //选中线路图标关闭
        mBind.ivSelectRouteClose.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                GsonUtil.toJson(
                    AuboBridgeData.EditMapData(
                        MapEditType.ROUTE_EDIT.value, MapEditStatus.END.value
                    )
                )
            )
            mBind.layoutBottomSelectRoute.visibility = View.GONE
        }

        //删除路线
        mBind.linSelectRouteDelete.setOnClickListener {
            // Deletes by the selected route's id, or by an empty id when no route is selected. The
            // sheet is hidden whatever the result.
            mViewModel.deleteRoute(
                DeleteId(
                    mViewModel.selectRouteInfoData.value?.id ?: ""
                )
            )
        }

        //观察删除线路数据
        mViewModel.deleteRouteBoolean.observe(this) {
            if (it) {
                ToastUtils.show(getString(R.string.delete_success))
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.REFRESH_MAP.methodName,
                    GsonUtil.toJson(
                        AuboBridgeData.RefreshMapData(
                            RefreshMapType.ROUTE.value
                        )
                    )
                )
            } else {
                ToastUtils.show(getString(R.string.delete_failure))
            }
            mBind.layoutBottomSelectRoute.visibility = View.GONE
        }

        mViewModel.editRouteBoolean.observe(this) {
            if (it) {
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.REFRESH_MAP.methodName,
                    GsonUtil.toJson(
                        AuboBridgeData.RefreshMapData(
                            RefreshMapType.ROUTE.value
                        )
                    )
                )
                ToastUtils.show(getString(R.string.modify_success))
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
        }
        //选中路线数据更新
        mViewModel.selectRouteInfoData.observe(this) {
            // Reads the value again from the LiveData instead of using the emitted item. Direction
            // 0, 1 or 2 checks the matching radio button, and any other value leaves the current
            // selection unchanged.
            mBind.tvSelectRouteName.text =
                mViewModel.selectRouteInfoData.value?.nickname ?: ""
            when (mViewModel.selectRouteInfoData.value?.direction) {
                0 -> {
                    mBind.rbSelectRoute0.isChecked = true
                }

                1 -> {
                    mBind.rbSelectRoute1.isChecked = true
                }

                2 -> {
                    mBind.rbSelectRoute2.isChecked = true
                }

                else -> {
                }
            }
        }

        //修改路线名称
        mBind.linSelectRouteName.setOnClickListener {
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    CenterInputPopupView(
                        this,
                        getString(R.string.rename_route),
                        getString(R.string.enter_new_route_name),
                        mBind.tvSelectRouteName.text.toString()
                    ).apply {
                        setOnPopupActionListener(
                            RouteNameInputActionListener(this, this@DeploymentRouteActivity)
                        )
                    }
                ).show()
        }
        //编辑路线
        mBind.tvSelectRouteEditRoute.setOnClickListener {
            // Passes the selected route as a parcelable under "selectRouteInfoData". It also sets
            // isRefreshRoute, so onResume refreshes the route layer once when this screen returns
            // to the front.
            val bundle = Bundle()
            bundle.putParcelable("selectRouteInfoData", mViewModel.selectRouteInfoData.value)
            toStartActivity(EditRouteActivity::class.java, bundle)
            isRefreshRoute = true
        }
        //路线位点
        mBind.tvSelectRoutePosition.setOnClickListener {}
        // Detaching the listener before the initial check means setting the default radio button
        // does not send an edit for a route that was never touched.
        mBind.rgSelectRoute.setOnCheckedChangeListener(null)
        mBind.rgSelectRoute.check(mBind.rbSelectRoute0.id)
        mBind.rgSelectRoute.setOnCheckedChangeListener { group, checkedId ->
            val pressedRadioButton = group.findViewById<View>(checkedId)
            // Programmatic checks made by the selection observer also fire this listener, but the
            // button is not pressed then. Only real taps therefore change direction and call
            // editRoute.
            if (pressedRadioButton is RadioButton && pressedRadioButton.isPressed) {
                // 仅处理用户主动点击
                if (checkedId == mBind.rbSelectRoute1.id) {
                    // Each branch copies the selected route with the new direction back into the
                    // LiveData, then sends that copy to editRoute. For example, tapping
                    // rbSelectRoute2 stores direction 2 and edits the route. The observer then
                    // re-checks the same button without firing another edit.
                    mViewModel.selectRouteInfoData.value =
                        mViewModel.selectRouteInfoData.value?.copy(direction = 1)
                    mViewModel.selectRouteInfoData.value?.let { mViewModel.editRoute(it) }
                } else if (checkedId == mBind.rbSelectRoute2.id) {
                    mViewModel.selectRouteInfoData.value =
                        mViewModel.selectRouteInfoData.value?.copy(direction = 2)
                    mViewModel.selectRouteInfoData.value?.let { mViewModel.editRoute(it) }

                } else if (checkedId == mBind.rbSelectRoute0.id) {
                    mViewModel.selectRouteInfoData.value =
                        mViewModel.selectRouteInfoData.value?.copy(direction = 0)
                    mViewModel.selectRouteInfoData.value?.let { mViewModel.editRoute(it) }
                }
            }
        }


    }

    /**
     * Wires the selected-station sheet: connect a route, close, delete, rename and edit yaw, x and
     * y. The station lives in selectStationInfoData, which postMessage fills when the page reports
     * a station selection.
     */
    fun initSelectStation() {
        mBind.linSelectPointConnectRoute.setOnClickListener {
            //选择连接路线
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    ConnectRoutePopupView(mViewModel, this).apply {
                        setOnPopupActionListener(
                            ConnectRouteActionListener(this, this@DeploymentRouteActivity)
                        )
                    }
                ).show()
        }
        mBind.ivSelectPointClose.setOnClickListener {
            // Closing ends the page's station editing with the same MAP_EDIT_TYPE_STATION_ADD type
            // that add mode uses.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                GsonUtil.toJson(
                    AuboBridgeData.EditMapData(
                        MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                        MapEditStatus.END.value
                    )
                )
            )
            mBind.layoutBottomSelectPoint.visibility = View.GONE
        }
        //删除站点
        mBind.linSelectPointDelete.setOnClickListener {
            mViewModel.deleteStation(
                DeleteId(
                    mViewModel.selectStationInfoData.value?.id ?: ""
                )
            )
        }

        //观察删除站点数据
        mViewModel.deleteStationBoolean.observe(this) {
            // The station layer refreshes and the sheet closes whether or not the delete
            // succeeded, unlike route delete, which refreshes only on success.
            if (it) {
                ToastUtils.show(getString(R.string.delete_success))
            } else {
                ToastUtils.show(getString(R.string.delete_failure))
            }
            JsBridgeManager.sendEvent(
                mWebView, BridgeMethod.REFRESH_MAP.methodName,
                GsonUtil.toJson(
                    AuboBridgeData.RefreshMapData(
                        RefreshMapType.STATION.value
                    )
                )
            )
            mBind.layoutBottomSelectPoint.visibility = View.GONE
        }

        // After any edit result, the station layer refreshes and the page gets the selected yaw
        // and displayed name through EDIT_STATION_INFO. Station editing then ends and the sheet
        // closes.
        mViewModel.editStationBoolean.observe(this) {
            if (it) {
                ToastUtils.show(getString(R.string.modify_success))
            } else {
                ToastUtils.show(getString(R.string.modify_failure))
            }
            JsBridgeManager.sendEvent(
                mWebView, BridgeMethod.REFRESH_MAP.methodName,
                GsonUtil.toJson(
                    AuboBridgeData.RefreshMapData(
                        RefreshMapType.STATION.value
                    )
                )
            )
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_STATION_INFO.methodName,
                GsonUtil.toJson(
                    AuboBridgeData.StationInfo(
                        mViewModel.selectStationInfoData.value?.pose?.yaw ?: 0.0,
                        mBind.tvSelectPointName.text.toString()
                    )
                )
            )
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                GsonUtil.toJson(
                    AuboBridgeData.EditMapData(
                        MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                        MapEditStatus.END.value
                    )
                )
            )

            mBind.layoutBottomSelectPoint.visibility = View.GONE
        }

        mViewModel.selectStationInfoData.observe(this) {
            Logger.i("更新UI")
            // Missing pose values are shown as zero, as "0.000" for x and y and "0.00" for yaw,
            // which is converted from radians to degrees.
            mBind.tvSelectPointName.text = mViewModel.selectStationInfoData.value?.nickname
            mBind.tvDeploymentSelectPointX.text = String.format(
                "%.3f", mViewModel.selectStationInfoData.value?.pose?.x ?: 0.0
            )
            mBind.tvDeploymentSelectPointY.text = String.format(
                "%.3f", mViewModel.selectStationInfoData.value?.pose?.y ?: 0.0
            )
            mBind.tvDeploymentSelectPointYaw.text = String.format(
                "%.2f",
                Math.toDegrees(mViewModel.selectStationInfoData.value?.pose?.yaw ?: 0.0)
            )
            mBind.tvSelectPointType.text = mViewModel.selectStationInfoData.value?.type

        }
        //修改站点名称
        mBind.linSelectPointName.setOnClickListener {
            // The station rename popup is prefilled with the displayed nickname, and
            // StationNameInputListener handles the text that is entered.
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    CenterInputPopupView(
                        this,
                        getString(R.string.rename_site),
                        getString(R.string.enter_new_site_name),
                        mBind.tvSelectPointName.text.toString(),
                    ).apply {
                        setOnPopupActionListener(
                            StationNameInputListener(this, this@DeploymentRouteActivity)
                        )
                    }
                ).show()
        }
        //修改角度
        mBind.linDeploymentSelectPointYaw.setOnClickListener {
            // The yaw, x and y popups all use signed decimal input and are prefilled with the text
            // currently shown, so yaw is edited in degrees.
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    CenterInputPopupView(
                        this,
                        getString(R.string.modify_angle),
                        getString(R.string.please_enter),
                        mBind.tvDeploymentSelectPointYaw.text.toString(),
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED,
                    ).apply {
                        setOnPopupActionListener(
                            StationYawInputListener(this, this@DeploymentRouteActivity)
                        )
                    }
                ).show()
        }
        //修改x
        mBind.tvDeploymentSelectPointX.setOnClickListener {
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    CenterInputPopupView(
                        this,
                        getString(R.string.modify_x),
                        getString(R.string.please_enter),
                        mBind.tvDeploymentSelectPointX.text.toString(),
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED,
                    ).apply {
                        setOnPopupActionListener(
                            StationXInputListener(this, this@DeploymentRouteActivity)
                        )
                    }
                ).show()
        }
        //修改y
        mBind.tvDeploymentSelectPointY.setOnClickListener {
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    CenterInputPopupView(
                        this,
                        getString(R.string.modify_y),
                        getString(R.string.please_enter),
                        mBind.tvDeploymentSelectPointY.text.toString(),
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED,
                    ).apply {
                        setOnPopupActionListener(
                            StationYInputActionListener(this, this@DeploymentRouteActivity)
                        )
                    }
                ).show()
        }
    }

    @JavascriptInterface
    fun postMessage(queryAction: String) {
        JsBridgeManager.logMapIncomingMessage(queryAction, "postMessage")
        //判断WebView是否可用
        if (mWebView == null) {
            Logger.d("webview = null")
            return
        }
        // The parsed message is kept in a field. The selection blocks posted below use the data
        // captured here, so they see the message that scheduled them.
        jsPostData = GsonUtil.fromJson(queryAction, AuboBridgeData.JSPostData::class.java)
        // Copied into locals so the code below works with this message's values even if another
        // call replaces jsPostData.
        val postData = jsPostData?.data
        val action = jsPostData?.action
        if (action == BridgeMethod.GET_DEVICE_IP.methodName) {
            //通讯中心IP
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_DEVICE_IP.methodName,
                GsonUtil.toJson(AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress))
            )
        } else if (action == BridgeMethod.GET_MAP_SOURCE.methodName) {
            //地图来源
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_MAP_SOURCE.methodName,
                GsonUtil.toJson(AuboBridgeData.MapSourceData(2))
            )
        } else if (action == BridgeMethod.GET_SELECTION_POINT_POSITION.methodName) {
            //拿到站点坐标
            tempPose = GsonUtil.fromJson(
                jsPostData?.data,
                Pose::class.java
            )
            runOnUiThread {
                mBind.includeBottomAddstation.tvBottomAddstationYaw.text = String.format(
                    "%.2f", Math.toDegrees(tempPose.yaw)
                )
                mBind.includeBottomAddstation.tvBottomAddstationY.text = String.format(
                    "%.3f", tempPose.y
                )
                mBind.includeBottomAddstation.tvBottomAddstationX.text = String.format(
                    "%.3f", tempPose.x
                )
            }
        } else if (action == BridgeMethod.SELECTION_STATION.methodName) {
            //选择站点
            runOnUiThread {
                // The sheet is switched on the main thread, and postValue delivers the parsed
                // station to the observer, which fills the fields.
                resetUI()
                mBind.layoutBottomSelectPoint.visibility = View.VISIBLE
                mViewModel.selectStationInfoData.postValue(
                    GsonUtil.fromJson(postData, StationInfoData::class.java)
                )
            }
        } else if (action == BridgeMethod.SELECTION_ROUTE.methodName) {
            //选择线路
            runOnUiThread {
                resetUI()
                mBind.layoutBottomSelectRoute.visibility = View.VISIBLE
                mViewModel.selectRouteInfoData.postValue(
                    GsonUtil.fromJson(postData, RouteOriginData::class.java).origin
                )
            }
        }
    }


    /**
     * Refreshes the route layer once after returning from EditRouteActivity, then clears the flag
     * so later resumes do not refresh again.
     */
    override fun onResume() {
        super.onResume()
        if (isRefreshRoute) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.REFRESH_MAP.methodName,
                GsonUtil.toJson(AuboBridgeData.RefreshMapData(RefreshMapType.ROUTE.value))
            )
            isRefreshRoute = false

        }
    }

    /**
     * Stops polling and unregisters from EventBus first. When the WebView was never created, only
     * super.onDestroy runs. Otherwise the WebView is detached from its parent, stopped, cleared,
     * blanked, paused and stripped of its bridge before destroy(), which expects it to be out of
     * the view hierarchy.
     */
    override fun onDestroy() {
        stopGetPointPositionTimer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (!::mWebView.isInitialized) {
            super.onDestroy()
            return
        }
        val parent = mWebView.parent
        if (parent is ViewGroup) {
            parent.removeView(mWebView)
        }
        mWebView.stopLoading()
        mWebView.clearHistory() // 清除历史记录
        mWebView.clearCache(true)
        mWebView.loadUrl("about:blank")
        mWebView.onPause()
        mWebView.removeAllViews()
        // Any error thrown while removing the interface is swallowed, so teardown still reaches
        // destroy() and super.onDestroy().
        try {
            mWebView.removeJavascriptInterface(
                "steeringJsBridge"
            )
        } catch (runtimeException: Throwable) {
        }
        mWebView.destroy()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBackPressed() {
        // After the default back handling, the fetched station names are deleted even when no
        // add-station sheet was open, and empty names are passed if none arrived. Errors are only
        // logged.
        super.onBackPressed()
        try {
            deleteNowStationName()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }

    }
}
