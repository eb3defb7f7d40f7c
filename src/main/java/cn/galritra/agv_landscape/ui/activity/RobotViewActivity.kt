/*
 * Shows a robot's map in an embedded web page and drives the robot from native controls around it.
 * Robot state arrives as WebSocket messages via EventBus and is forwarded to the page through
 * JsBridgeManager, while the same handler updates the pose, confidence, navigation status and
 * battery labels. Three bottom buttons (manual drive, relocation, line walking) act as a mutually
 * exclusive toggle group, each showing its own control panel. Manual drive repeats move commands
 * over WebSocketPingPong while a direction key is held, relocation either resends the current pose
 * or lets the user pick a point on the map, and line walking starts or stops a guided run between
 * two stations through the view model. Native clicks reach the page only through mWebView, so the
 * web view has to be created in initView before any handler fires.
 */
package cn.galritra.agv_landscape.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.PositionPoseDataEvent
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.enum_.AGVNavigationStatus
import cn.galritra.agv_landscape.data.request.LineGuideData
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityRobotViewBinding
import cn.galritra.agv_landscape.ui.viewmodel.RobotViewViewModel
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView
import cn.galritra.agv_landscape.ui.widget.PromptCenterPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen state lives in plain fields on the activity: the three mode flags, the relocation-picking
 * flag and the latest pose. Click handlers, LiveData observers and EventBus callbacks all read and
 * write these fields.
 */
class RobotViewActivity : BaseActivity<RobotViewViewModel, ActivityRobotViewBinding>() {
    /**
     * True only while the user is picking a relocation point on the map; resetGuideTable reads it
     * to swap the back button for the check and close buttons.
     */
    var isLocating = false

    private var isMoveSelected = false
    private var isRelocateSelected = false
    private var isLineWalking = false

    /**
     * Latest pose taken from the WebSocket stream; global relocation sends it, so before the first
     * message it is still (0, 0, 0).
     */
    var nowPose = Pose(0.0, 0.0, 0.0)
    var dataWSTemp: JsonElement? = null
    /**
     * Last pose forwarded to the web page, kept so an unchanged pose is not sent again.
     */
    var poseTemp: Pose = Pose(0.0, 0.0, 0.0)
    var locationScore = 0.0
    var isTouchDisabledBottom = false

    override fun showToolBar(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        //沉浸式状态栏
        immersive(this, -1, true)
        //沉浸式导航栏
        setNavigationBar(this, false)

        mBind.ivRobotviewBack.expand(50, 50)
        mBind.ivRobotviewBack.setOnClickListener { finish() }

        mBind.rfsRobotStatusView.hideStatus()
        
        // 设置AMR名称
        mBind.tvRobotViewName.text = AMRSingle.amrRobotName

        // Builds the web container inside linRobotWeb, fills the whole parent and loads
        // WebUrlProvider.MAP with the given clients, error page and URL rules.
        AuboWeb.with(this)
            .setAuboWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl() //拦截未知链接
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)
            .also {
                // The JS interface is attached once here, and the page is reloaded inside
                // addJsBridge so the loaded page can see it.
                addJsBridge(it.webCreator.webView, this)
                // mWebView is lateinit and is only assigned if a web view exists; every sendEvent
                // call in this class reads it, so it has to be set before any click or event
                // arrives.
                it.webCreator.webView?.let {
                    mWebView = it
                }
            }

        // 设置控制按钮点击监听
        mBind.linRobotViewDriver.setOnClickListener {
            // Each mode button first closes any open station or direction dropdown, so no dropdown
            // stays floating over a panel that is about to be hidden.
            packSpinner()
            handleMoveClick() 
        }
        mBind.linRobotViewLocation.setOnClickListener { 
            packSpinner()
            handleRelocateClick() 
        }
        mBind.linRobotViewLineWalking.setOnClickListener { 
            packSpinner()
            handleLineWalkingClick() 
        }
        
        mBind.ivRobotViewPosition.setOnClickListener{
            JsBridgeManager.sendEvent(mWebView,BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName, null)
        }

        // Runs with isLocating still false, so the screen starts with the back button shown and
        // the check and close buttons hidden.
        resetGuideTable()
        initLocation()
        initDirectionKey()

        initLineGuide()
        getCollisionLevelData()
        initSpeedSetting()
    }

    private fun initSpeedSetting() {
        // Links the speed setting view to the right-hand direction controller.
        mBind.tvSpeedSet.bindDirectionController(mBind.dirRihgt)
    }


    /**
     * Wires the line-walking panel. Station lists come from the view model, and the spinner
     * selections are copied into the view model's start id, target id and direction flag, which
     * the start button then sends.
     */
    fun initLineGuide() {
        mViewModel.getStationList()
        // Runs on every emission of the list: both spinners are refilled and their listeners
        // replaced, so the listeners always index into the latest list.
        mViewModel.stationList.observe(this) {
            // 提取站点昵称列表
            val stationNicknames = it.map { station -> station.nickname }
            mBind.spinnerLineWalkStart.setItems(stationNicknames)
            mBind.spinnerLineWalkEnd.setItems(stationNicknames)

            // Default selection needs at least two stations: for example, with [A, B, C] the start
            // is A (index 0) and the end is B (index 1). With zero or one station nothing is
            // preselected and the ids keep their earlier values.
            if(stationNicknames.size>1){
                mBind.spinnerLineWalkStart.selectItemByIndex(0)
                mViewModel.startStationId = it[0].id
                mBind.spinnerLineWalkEnd.selectItemByIndex(1)
                mViewModel.targetStationId = it[1].id
            }

            mBind.spinnerLineWalkStart.setOnSpinnerItemSelectedListener<String> { _, _, i, _ ->
                mViewModel.startStationId = it[i].id
            }

            mBind.spinnerLineWalkEnd.setOnSpinnerItemSelectedListener<String> { _, _, i, _ ->
                mViewModel.targetStationId = it[i].id
            }

            // 前后方向使用显示字符串和对应的value
            val directionDisplay = listOf(getString(R.string.guide_forward), getString(R.string.guide_backward))
            // Has the same order as directionDisplay, so the selected index i maps a shown label
            // to the value sent; index 1 gives "BACKWARD".
            val forwardValue = listOf("FORWARD", "BACKWARD")
            mBind.spinnerGuideDirection.setItems(directionDisplay)
            mBind.spinnerGuideDirection.selectItemByIndex(0)
            mViewModel.forwardFlag = forwardValue[0]
            
            mBind.spinnerGuideDirection.setOnSpinnerItemSelectedListener<String> { _, _, i, _ ->
                mViewModel.forwardFlag = forwardValue[i]
            }
        }

        mBind.tvLineWalkingStart.setOnClickListener {

            // A run is only requested when start and target differ; picking the same station twice
            // only shows a toast.
            if(mViewModel.startStationId!=mViewModel.targetStationId){
                mViewModel.startLineGuide(LineGuideData(mViewModel.startStationId,mViewModel.targetStationId,forwardFlag = mViewModel.forwardFlag))
            }else{
                ToastUtils.show(getString(R.string.please_select_a_different_site_to_start_navigation))
            }

        }

        // Fires when the view model reports the run has started.
        mViewModel.guideStartData.observe(this) {
            packSpinner()
            ToastUtils.show(getString(R.string.start_amr_line_walking))
        }

        mBind.tvLineWalkingStop.setOnClickListener {
            mViewModel.stopLineGuide()
        }

        mViewModel.guideEndData.observe(this) {
            if(it){
                // The station selection area is shown again only on a true end result.
                mBind.lineGuideStationSelect.visibility = View.VISIBLE
                packSpinner()
                ToastUtils.show(getString(R.string.end_amr_line_walking))
            }else{
                ToastUtils.show(it.toString())
            }
        }


    }

    fun packSpinner() {
        mBind.spinnerLineWalkStart.dismiss()
        mBind.spinnerLineWalkEnd.dismiss()
        mBind.spinnerGuideDirection.dismiss()
    }

    /**
     * Sends move commands while a direction key is held and a stop command when it is released.
     */
    fun initDirectionKey() {
        mBind.dirRihgt.setOnDirectionListener(object : DirectionControllerRightView.OnDirectionListener{
            private var job: Job? = null

            override fun onDirectionDown(
                direction: DirectionControllerRightView.Direction,
                data: Data
            ){
                closeCollisionLevel()
                // Cancels any previous loop first, so pressing a second key without a release
                // never leaves two loops sending at once.
                job?.cancel()
                // Resends the same move message every 300 ms on the main thread until the key is
                // released, the job is cancelled or the activity is finishing or destroyed.
                job = CoroutineScope(Dispatchers.Main).launch {
                    // 使用isActive进行取消检查
                    while(isActive && !isFinishing && !isDestroyed){
                        WebSocketPingPong.sendMessage(Gson().toJson(WSMoveData(data, 1, 2)))
                        delay(300)
                    }
                }
            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                // 恢复碰撞等级
                restoreCollisionLevel()

                // 取消协程

                job?.cancel()
                // 发送停止指令
                val stopData = Data(0.0, 0.0)
                // The stop message carries a zero Data and 2 as its second argument, where the
                // repeated move message carries 1.
                WebSocketPingPong.sendMessage(Gson().toJson(WSMoveData(stopData, 2, 2)))
            }
        })

    }

    // 控制ViewGroup的显示状态
    fun setViewGroupEnabled(viewGroup: ViewGroup, enabled: Boolean) {
        // Despite the name, this only switches visibility between VISIBLE and GONE; the child
        // views are not disabled.
        if (enabled) {
            viewGroup.visibility = View.VISIBLE
        } else {
            viewGroup.visibility = View.GONE
        }
    }

    /**
     * Sets up both relocation paths. Global relocation sends the current pose at once, while point
     * relocation enters a map picking mode that ends through the check button or the close
     * confirmation.
     */
    fun initLocation() {
        val confirmPopup = PromptCenterPopupView(
            this,
            contentText = "重新定位的选点未保存时，当前的选定位置将不会被保留",
            titleText = "退出重新定位选点"
        )

        confirmPopup.setOnPopupActionListener(object :
            PromptCenterPopupView.OnPopupActionListener {
            override fun onLeft() {
                confirmPopup.dismiss()
            }

            // Confirming the exit first tells the page to drop the picked point, then restores the
            // normal layout.
            override fun onRight() {
                //取消地图打点
                JsBridgeManager.sendEvent(mWebView, BridgeMethod.CANCEL_POINT_SELECTION_POSITION.methodName, null)
                finishPointPositon()
            }
        })

        // 处理重定位按钮点击
        mBind.tvGlobalReposition.setOnClickListener {
            // Uses nowPose, the latest pose from the WebSocket stream.
            mViewModel.reLocation(nowPose)
        }

        // 处理点位重定位按钮点击
        mBind.tvPointReposition.setOnClickListener {
            //开启地图select
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.START_POINT_SELECTION_POSITION.methodName, null)
            //隐藏重定位按钮
            hideRelocateControls()

            // The flag is set before resetGuideTable because that method reads it to decide which
            // header buttons to show.
            isLocating = true
            resetGuideTable()
            mBind.rfsRobotStatusView.showStatus(
                "拖动地图选取重新定位点",
                R.mipmap.ic_status_exclamations,
                R.drawable.shape_icon_robots_2d2d2f_8
            )
            // While picking, the live status row and the bottom bar are hidden, so the map and the
            // hint are the only things showing.
            mBind.linNowRobotStatus.visibility = View.GONE

            //隐藏底部操作区
            setViewGroupEnabled(mBind.linRobotViewBottomView, false)
        }

        // 处理确认按钮点击
        mBind.ivRobotViewCheck.setOnClickListener {
            //关闭地图select
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName, null)

            finishPointPositon()
        }

        // 处理关闭按钮点击
        mBind.ivRobotViewClose.setOnClickListener {

            // The popup cannot be dismissed by back press or an outside touch, so the user must
            // choose one of its two actions.
            XPopup.Builder(this)
                .dismissOnBackPressed(false) // 按返回键是否关闭
                .dismissOnTouchOutside(false) // 触摸是否关闭
                .asCustom(confirmPopup)
                .show()



        }

        // 观察重定位API响应
        mViewModel.apiResponse.observe(this) {
            // Only a true result counts as success.
            if (it) {
                ToastUtils.show(getString(R.string.positioning_success))
            } else {
                ToastUtils.show(it.toString())
            }
        }
    }

    /**
     * Leaves point picking: the flag is cleared before resetGuideTable runs, and the relocation
     * panel, bottom bar and status row that picking hid are shown again.
     */
    fun finishPointPositon(){
        isLocating = false
        resetGuideTable()
        // Brings back the relocation panel hidden when picking started; it also hides the other
        // two panels.
        showRelocateControls()
        setViewGroupEnabled(mBind.linRobotViewBottomView, true)

        mBind.rfsRobotStatusView.hideStatus()
        mBind.linNowRobotStatus.visibility = View.VISIBLE
    }

    /**
     * Shows either the back button or the check and close pair, and gives the visible ones
     * expand(50, 50) and the hidden ones expand(0, 0).
     */
    fun resetGuideTable() {
        if (isLocating) {
            mBind.ivRobotViewCheck.visibility = View.VISIBLE
            mBind.ivRobotViewClose.visibility = View.VISIBLE
            mBind.ivRobotviewBack.visibility = View.GONE

            mBind.ivRobotViewCheck.expand(50, 50)
            mBind.ivRobotViewClose.expand(50, 50)
            mBind.ivRobotviewBack.expand(0, 0)
        } else {
            mBind.ivRobotViewCheck.visibility = View.GONE
            mBind.ivRobotViewClose.visibility = View.GONE
            mBind.ivRobotviewBack.visibility = View.VISIBLE

            mBind.ivRobotViewCheck.expand(0, 0)
            mBind.ivRobotViewClose.expand(0, 0)
            mBind.ivRobotviewBack.expand(50, 50)

        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPoseEvent(event: PositionPoseDataEvent) {
        // Every pose event received on the main thread is passed straight to the view model's
        // relocation call.
        mViewModel.reLocation(event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Messages that fail to parse are dropped by runCatching, and a parsed message is ignored
        // unless its pose, running info and navigation info are all present.
        runCatching {
            Gson().fromJson(event.data, WSRobotInfo::class.java)
        }.getOrNull()?.let {
            val pose = it.pose
            val runningInfo = it.runningInfo
            val navInfo = it.navInfo
            if (pose != null && runningInfo != null && navInfo != null) {
                // Compares with equals, so the page only gets the pose when it differs from the
                // last one sent.
                if(poseTemp != pose){
                    JsBridgeManager.sendEvent(mWebView, BridgeMethod.GET_WS_ROBOT_POSE.methodName, pose, false)
                    poseTemp = pose
                }
                nowPose = pose
                locationScore = runningInfo.locationScore
                // For a score of 87.5 the label reads the localized prefix followed by 87.5%.
                mBind.tvRobotViewLocationScore.text = getString(R.string.positioning_confidence_label)+locationScore+"%"

                // A status name that fromName does not recognize shows the NONE status text.
                mBind.tvRobotViewNavstatus.text = AGVNavigationStatus.fromName(navInfo.status)?.status ?: AGVNavigationStatus.NONE.status

                mBind.tvRobotHomeBattery.text = getStringExt(R.string.battery_level).plus(" ").plus(runningInfo.capacity).plus("%")

            }
        }
    }

    /**
     * Guarded by the addJsBridge flag, so the interface is only added once even if this is called
     * again.
     */
    fun addJsBridge(webView: WebView, activity: Activity) {
        if (addJsBridge) return
        MapRobotNavInfoBridge.bind(webView)

        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        auboBridge = AuboBridge(webView, activity)
        // auboBridge was assigned on the line above, so the non-null assertion holds here.
        webView.addJavascriptInterface(auboBridge!!, "steeringJsBridge")
        Logger.d("steeringJsBridge","addJsBridge")
        addJsBridge = true
        // The reload is needed because an interface added with addJavascriptInterface only becomes
        // visible to JavaScript after the next page load.
        webView.reload()
    }

    /**
     * The bridge instance is kept here once it has been attached to the web view.
     */
    var auboBridge: AuboBridge? = null
    /**
     * Becomes true after the first successful addJsBridge call.
     */
    var addJsBridge: Boolean = false

    private fun handleMoveClick() {
        // Each press flips the mode. Turning it on resets the other two modes' highlight and flags
        // and switches the panel, and turning it off only clears this mode's highlight and hides
        // its own panel.
        isMoveSelected = !isMoveSelected
        if (isMoveSelected) {
            mBind.ivRobotViewDriver.setColorFilter(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF165DFF))
            mBind.tvRobotViewDriver.setTextColor(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF165DFF))
            // 重置其他按钮状态
            if (isRelocateSelected) {
                resetRelocate()
            }
            if (isLineWalking) {
                resetLineWarking()
            }
            showMoveControls()
        } else {
            // 恢复默认状态
            resetMove()
            hideMoveControls()
        }
    }

    private fun handleRelocateClick() {
        // Same toggle rule as handleMoveClick, applied to the relocation mode.
        isRelocateSelected = !isRelocateSelected
        if (isRelocateSelected) {
            // 设置选中状态
            mBind.ivRobotViewLocation.setColorFilter(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF165DFF))
            mBind.tvRobotViewLocation.setTextColor(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF165DFF))
            if (isMoveSelected) {
                resetMove()
            }
            if (isLineWalking) {
                resetLineWarking()
            }
            showRelocateControls()
        } else {
            // 恢复默认状态
            resetRelocate()
            hideRelocateControls()
        }
    }

    private fun handleLineWalkingClick() {
        // Same toggle rule as handleMoveClick, applied to the line-walking mode.
        isLineWalking = !isLineWalking
        if (isLineWalking) {
            // 设置选中状态
            mBind.ivRobotViewLineWalking.setColorFilter(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF165DFF))
            mBind.tvRobotViewLineWalking.setTextColor(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF165DFF))
            if (isMoveSelected) {
                resetMove()
            }
            if (isRelocateSelected) {
                resetRelocate()
            }
            showLineWalking()
        } else {
            // 恢复默认状态
            resetLineWarking()
            hideLineWalking()
        }
    }

    /**
     * Clears the highlight and flag without touching panels; the caller decides which panel stays
     * visible.
     */
    private fun resetMove() {
        mBind.ivRobotViewDriver.setColorFilter(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF4E5969))
        mBind.tvRobotViewDriver.setTextColor(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF4E5969))
        isMoveSelected = false
    }

    private fun resetLineWarking() {
        mBind.ivRobotViewLineWalking.setColorFilter(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF4E5969))
        mBind.tvRobotViewLineWalking.setTextColor(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF4E5969))
        isLineWalking = false
    }

    private fun resetRelocate() {
        mBind.ivRobotViewLocation.setColorFilter(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF4E5969))
        mBind.tvRobotViewLocation.setTextColor(ContextCompat.getColor(this@RobotViewActivity, R.color.colorFF4E5969))
        isRelocateSelected = false
    }

    var mWebChromeClient: WebChromeClient = WebChromeClient()
    var mWebViewClient: WebViewClient = WebViewClient()
    lateinit var mWebView: WebView
    private fun showMoveControls() {
        // The three show methods each make one panel visible and hide the other two, so at most
        // one panel is visible after any of them runs.
        mBind.linRobotViewDriverCotent.visibility = View.VISIBLE
        mBind.linRobotViewLocationCotent.visibility = View.GONE
        mBind.linRobotViewLineContent.visibility = View.GONE
    }

    /**
     * Hides only its own panel and leaves the other two as they are.
     */
    private fun hideMoveControls() {
        // 隐藏移动控制视图
        mBind.linRobotViewDriverCotent.visibility = View.GONE
    }

    private fun showRelocateControls() {
        // 显示重定位控制视图
        mBind.linRobotViewLocationCotent.visibility = View.VISIBLE
        mBind.linRobotViewDriverCotent.visibility = View.GONE
        mBind.linRobotViewLineContent.visibility = View.GONE
    }

    private fun hideRelocateControls() {
        // 隐藏重定位控制视图
        mBind.linRobotViewLocationCotent.visibility = View.GONE
    }

    private fun showLineWalking() {
        // 显示循线控制视图
        mBind.linRobotViewLineContent.visibility = View.VISIBLE
        mBind.linRobotViewDriverCotent.visibility = View.GONE
        mBind.linRobotViewLocationCotent.visibility = View.GONE
    }

    private fun hideLineWalking() {
        // 隐藏循线控制视图
        mBind.linRobotViewLineContent.visibility = View.GONE
    }


}
