/*
 * Hosts a web-based map editor in a WebView and links native controls to it in both directions.
 * Buttons, brush icons and thickness radios push save, undo, exit and brush events to the page
 * through JsBridgeManager. The page calls back through postMessage on the "steeringJsBridge"
 * interface, which answers queries, merges the drawn layer onto the map before save, decides exit
 * and records initialization. View-model LiveData report save results, and WebSocket robot events
 * forward each changed pose. Every sendEvent reads mWebView, which only initWeb sets.
 */
package cn.galritra.agv_landscape.ui.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.ext.mmkv
import cn.galritra.agv_landscape.app.util.CombineImages
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityEmbellishMapBinding
import cn.galritra.agv_landscape.ui.viewmodel.EmbellishMapViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView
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
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 地图修饰
 */
class EmbellishMapActivity : BaseActivity<EmbellishMapViewModel, ActivityEmbellishMapBinding>() {
    /**
     * Assigned only in initWeb when AuboWeb yields a WebView; if it never does, any send that
     * reads it throws.
     */
    lateinit var mWebView: WebView
    var mWebChromeClient: WebChromeClient = WebChromeClient()
    var mWebViewClient: WebViewClient = WebViewClient()
    /**
     * nowPose is updated on every WebSocket pose, while poseTemp holds the last pose actually sent
     * to the page and filters repeats.
     */
    var nowPose = Pose(0.0, 0.0, 0.0)
    var poseTemp = Pose(0.0, 0.0, 0.0)

    // 初始平移距离
    private val initialTranslationY by lazy { dpToPx(24f) }

    // JS调Android过来的数据
    var jsPostData: AuboBridgeData.JSPostData? = null

    /**
     * Null until the first brush tap, then the index 0..2 of the brush made current.
     */
    private var currentSelectedBrush: Int? = null

    //是否添加过js桥梁
    var addJsBridge: Boolean = false
    /**
     * Runs guide, brush and web setup in that order; an exception is only logged, and the
     * remaining steps are skipped, so a failure before initWeb leaves mWebView unset.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            immersive(this, 0, false)
            setNavigationBar(this, false)
            initGuide()
            initBrush()
            initWeb()
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * Attaches a full-size AuboWeb to linEmbellishWeb, loads the map page, then installs the JS
     * bridge on the resulting WebView.
     */
    fun initWeb() {
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linEmbellishWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1) // 参数1是错误显示的布局，参数2点击刷新控件ID  -1表示点击整个布局都刷新
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)

        // The let block skips bridge setup when no WebView exists.
        val owebView = mAuboWeb.webCreator.webView
        owebView?.let { webView ->
            mWebView = webView
            addJsBridge(webView)
        }
    }

    /**
     * Until the page reports that init has completed, the activity just closes. Afterwards the
     * page is asked, and its EXIT_EMBELLISH_MAP reply in postMessage decides between finishing and
     * the confirm popup.
     */
    fun exitMap() {
        if (mViewModel.mapInitialized) {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.EXIT_EMBELLISH_MAP.methodName, "")
        } else {
            finish()
        }
    }

    fun initGuide() {
        //返回按钮
        mBind.ivEmbellishBack.setOnClickListener {
            exitMap()
        }

        //完成按钮，保存地图
        mBind.ivEmbellishConfirm.setOnClickListener {
            // Only requests the save; the page answers with a SAVE_EMBELLISH_MAP message carrying
            // the images, handled in postMessage.
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.SAVE_EMBELLISH_MAP.methodName, "")
        }

        // 撤销按钮
        mBind.flEmbellishMapUndo.setOnClickListener {
            JsBridgeManager.sendEvent(mWebView, BridgeMethod.UNDO_EMBELLISH_MAP.methodName, "")
        }

        // Either button dismisses the first-run tip and stores false under "FirstOpenEmbellish",
        // which suppresses it from then on.
        val bottomFirstOpenPopupView =
            BottomConfirmCancelPopupView(
                this,
                getStringExt(R.string.tip),
                getStringExt(R.string.select_brush_to_finish_map_modification),
                true
            )
        bottomFirstOpenPopupView.setOnPopupActionListener(object :
            BottomConfirmCancelPopupView.OnPopupActionListener {
            override fun onCancel() {
                bottomFirstOpenPopupView.dismiss()
                mmkv.encode("FirstOpenEmbellish", false)
            }

            override fun onConfirm() {
                bottomFirstOpenPopupView.dismiss()
                mmkv.encode("FirstOpenEmbellish", false)
            }
        })
        // 首次进入界面时，弹出询问弹窗
        if (mmkv.decodeBool("FirstOpenEmbellish", true)) {
            // decodeBool defaults to true for a missing key, so the tip keeps appearing until one
            // of its buttons is pressed.
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .enableDrag(false)
                .asCustom(bottomFirstOpenPopupView)
                .show()
        }


        //监听返回按钮
        onBackPressedDispatcher.addCallback(this@EmbellishMapActivity, object : OnBackPressedCallback(true) {
            // Enabled from the start, so system back always goes through exitMap rather than
            // closing directly.
            override fun handleOnBackPressed() {
                exitMap()
            }
        })
    }

    /**
     * The brush icons set brushType 0, 1 or 2, and radios rb1..rb5 set brushThickness 0..4.
     */
    fun initBrush() {
        mBind.brush1.setOnClickListener {
            mViewModel.brushData.brushType = 0
            handleBrushClick(0, mBind.brush1)
        }
        mBind.brush2.setOnClickListener {
            mViewModel.brushData.brushType = 1
            handleBrushClick(1, mBind.brush2)
        }
        mBind.brush3.setOnClickListener {
            mViewModel.brushData.brushType = 2
            handleBrushClick(2, mBind.brush3)
        }
        // Checked before the listener below is attached, so the default sends no event; thickness
        // 2 is stored directly to match rb3.
        mBind.rb3.isChecked = true
        mViewModel.brushData.brushThickness = 2
        mBind.rgEmbellish.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                mBind.rb1.id -> {
                    mViewModel.brushData.brushThickness = 0
                }
                mBind.rb2.id -> {
                    mViewModel.brushData.brushThickness = 1
                }
                mBind.rb3.id -> {
                    mViewModel.brushData.brushThickness = 2
                }
                mBind.rb4.id -> {
                    mViewModel.brushData.brushThickness = 3
                }
                mBind.rb5.id -> {
                    mViewModel.brushData.brushThickness = 4
                }
            }
            // Sends the whole brushData (type, thickness, selectState) as JSON on every thickness
            // change.
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.SELECT_BRUSH.methodName,
                GsonUtil.toJson(mViewModel.brushData)
            )
        }

        // 监听保存修饰地图的结果
        mViewModel.embellishMap.observe(this) { success ->
            if (success == true) {
                // On success the map page is reloaded so it shows the saved map.
                runOnUiThread {
                    Logger.i("reloadUrl:${WebUrlProvider.MAP}")
                    mWebView.loadUrl(WebUrlProvider.MAP)
                }
                ToastUtils.show(getString(R.string.save_embellish_map_success))
            } else {
                ToastUtils.show(getString(R.string.save_failed))
            }
        }

        mViewModel.saveAsMapData.observe(this){
            if (it?.success == true){
                // The saved map's name is shown in quotes after the success text.
                ToastUtils.show(getString(R.string.save_as_embellish_map_success) + "\"" + it.name + "\"")
            }else{
                ToastUtils.show(getString(R.string.save_failed))
            }
        }
    }

    override fun showToolBar(): Boolean {
        return false
    }

    // 只展开一个，其余两个归零
    private fun handleBrushClick(selectedBrush: Int, brush: ImageView) {
        // A tap on a different brush retracts all brushes to the resting offset, raises the tapped
        // one to 0 and sends selectState 0. A tap on the current brush toggles it. For example,
        // brush2 sitting at 0 gives isExpanding false, so it drops by initialTranslationY and
        // sends selectState 1, and a second tap raises it again with selectState 0.
        if (currentSelectedBrush == null || currentSelectedBrush != selectedBrush) {
            // 展开当前选中的笔刷
            resetAllBrushes()
            expandBrush(brush)
            currentSelectedBrush = selectedBrush
            mViewModel.brushData.selectState = 0
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.SELECT_BRUSH.methodName,
                GsonUtil.toJson(mViewModel.brushData)
            )
        } else {
            // 切换当前选中笔刷的展开/收起状态
            val currentY = brush.translationY
            // Any nonzero offset, including a value caught mid-animation, counts as lowered.
            val isExpanding = currentY != 0f
            animateBrush(brush, if (isExpanding) 0f else initialTranslationY)
            if (isExpanding) {
                mViewModel.brushData.selectState = 0
            } else {
                mViewModel.brushData.selectState = 1
            }
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.SELECT_BRUSH.methodName,
                GsonUtil.toJson(mViewModel.brushData)
            )
        }
    }

    private fun expandBrush(brush: ImageView) {
        animateBrush(brush, 0f)
    }

    /**
     * Exact float comparison; brushes already at the resting offset are not animated again.
     */
    private fun resetAllBrushes() {
        if (mBind.brush1.translationY != initialTranslationY) {
            animateBrush(mBind.brush1, initialTranslationY)
        }
        if (mBind.brush2.translationY != initialTranslationY) {
            animateBrush(mBind.brush2, initialTranslationY)
        }
        if (mBind.brush3.translationY != initialTranslationY) {
            animateBrush(mBind.brush3, initialTranslationY)
        }
    }

    private fun animateBrush(brush: ImageView, targetY: Float) {
        // With a single value, ObjectAnimator starts from the property's current value, so each
        // move is relative to where the brush is now.
        val animator = ObjectAnimator.ofFloat(brush, "translationY", targetY)
        animator.duration = 300 // set the duration of the animation
        animator.start()
    }

    // 将dp转换为px
    private fun dpToPx(dp: Float): Float {
        // For example, 24dp at density 2.75 gives 66px.
        return dp * resources.displayMetrics.density
    }

    //添加js桥梁
    fun addJsBridge(webView: WebView) {
        // The flag keeps the interface from being added twice and the page from being reloaded
        // again.
        if (addJsBridge) return
        MapRobotNavInfoBridge.bind(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes this activity to the page under "steeringJsBridge"; only @JavascriptInterface
        // methods, here postMessage, are callable.
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
        // Interfaces added with addJavascriptInterface become visible only after the next page
        // load, and the page was already loading, so it is reloaded.
        webView.reload()
    }

    /**
     * WebView calls this on its JavaBridge thread, not the UI thread, which is why popups are
     * wrapped in runOnUiThread. Any exception, including malformed JSON, is logged and swallowed.
     */
    @JavascriptInterface
    fun postMessage(queryAction: String) {
        try {
            JsBridgeManager.logMapIncomingMessage(queryAction, "postMessage")
            if (mWebView == null) {
                Logger.d("webview = null")
                return
            }
            // The parsed message is kept in the field, so only the latest one is held.
            jsPostData = GsonUtil.fromJson(queryAction, AuboBridgeData.JSPostData::class.java)
            val action = jsPostData?.action
            if (action == BridgeMethod.GET_DEVICE_IP.methodName) {
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.GET_DEVICE_IP.methodName,
                    GsonUtil.toJson(AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress))
                )
            } else if (action == BridgeMethod.GET_MAP_SOURCE.methodName) {
                // Replies with a fixed map source value.
                JsBridgeManager.sendEvent(
                    mWebView, BridgeMethod.GET_MAP_SOURCE.methodName,
                    GsonUtil.toJson(AuboBridgeData.MapSourceData(4))
                )
            } else if (action == BridgeMethod.SAVE_EMBELLISH_MAP.methodName) {
                // The message's data field carries the original map and the drawn layer, both as
                // base64 images.
                val embellishMapData = GsonUtil.fromJson(
                    jsPostData?.data,
                    AuboBridgeData.EmbellishMapData::class.java
                )
                // Decodes both images, makes the drawn layer transparent, overlays it on the
                // original and re-encodes the result. This runs on the bridge thread before any
                // popup appears.
                val mapResult = CombineImages.bitmapToBase64(
                    CombineImages.combineImages(
                        CombineImages.base64ToBitmap(embellishMapData.originalMap),
                        CombineImages.processBitmapToTransparent(
                            CombineImages.base64ToBitmap(embellishMapData.drawMap)
                        )
                    )
                )
                // Choice 0 overwrites the current map through embellishMap, and 1 saves a new map
                // through saveAsMap. Any other value does nothing and leaves the popup open.
                // Results arrive through the observers set in initBrush.
                runOnUiThread {
                val centerRadioButtonPopupView = CenterRadioButtonPopupView(this)
                centerRadioButtonPopupView.setOnPopupActionListener(object :
                    CenterRadioButtonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        centerRadioButtonPopupView.dismiss()
                    }

                    override fun onConfirm(checkNum: Int) {
                        when(checkNum){
                            0->{
                                mViewModel.embellishMap(mapResult)
                                centerRadioButtonPopupView.dismiss()
                            }
                            1->{
                                mViewModel.saveAsMap(mapResult)
                                centerRadioButtonPopupView.dismiss()
                            }
                            else ->{

                            }
                        }
                    }
                })
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asCustom(centerRadioButtonPopupView)
                    .show()
                }
            } else if (action == BridgeMethod.EXIT_EMBELLISH_MAP.methodName) {
                // If the page allows exit, the activity finishes at once; otherwise the user must
                // confirm discarding unsaved changes.
                val exitEmbellishMap = GsonUtil.fromJson(
                    jsPostData?.data,
                    AuboBridgeData.ExitEmbellishMap::class.java
                )
                if (exitEmbellishMap.isExitAllowed) {
                    finish()
                } else {
                    runOnUiThread { exitEmbellishMapPopup() }
                }
            } else if (action == BridgeMethod.MAP_INITIALIZED.methodName) {
                val embellishMapData = GsonUtil.fromJson(
                    jsPostData?.data,
                    AuboBridgeData.MapInit::class.java
                )
                // Read by exitMap to choose between asking the page and closing directly.
                mViewModel.mapInitialized = embellishMapData.isInitCompleted
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }

    }

    /**
     * Confirm finishes the activity without dismissing first, while cancel only dismisses.
     */
    fun exitEmbellishMapPopup() {
        val bottomConfirmCancelPopupView =
            BottomConfirmCancelPopupView(
                this,
                getStringExt(R.string.exit_map_modification),
                getStringExt(R.string.exit_unsaved_map_modification_warning)
            )
        bottomConfirmCancelPopupView.setOnPopupActionListener(object :
            BottomConfirmCancelPopupView.OnPopupActionListener {
            override fun onCancel() {
                bottomConfirmCancelPopupView.dismiss()
            }

            override fun onConfirm() {
                finish()
            }
        })
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(bottomConfirmCancelPopupView)
            .show()
    }

    // WebSocket 消息订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // Unparsable WebSocket data becomes null and the event is ignored, as is a message without
        // a pose.
        val realTiemStatus: WSRobotInfo? = try {
            Gson().fromJson(event.data, WSRobotInfo::class.java)
        } catch (t: Throwable) {
            null
        }
        if (realTiemStatus == null) return
        val pose = realTiemStatus.pose ?: return
        // Compares with Pose's equals, so only a changed pose is sent.
        if (poseTemp != pose) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.GET_WS_ROBOT_POSE.methodName,
                pose
            )
            poseTemp = pose
        }
        nowPose = pose
    }
}
