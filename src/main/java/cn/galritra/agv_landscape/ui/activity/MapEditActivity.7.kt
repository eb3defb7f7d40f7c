package cn.galritra.agv_landscape.ui.activity

import android.animation.ObjectAnimator
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.EmbellishBrushState
import cn.galritra.agv_landscape.ui.activity.mapedit.StationPosePanelController
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.WebLayout
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.XPopup
import java.util.Locale

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    /**
     * Set only while the slider is moved from code, so the listener neither rewrites brushData nor
     * echoes the change to the web page.
     */
    private var suppressEmbellishThicknessCallback = false
    private val embellishBrushPolicy = EmbellishBrushPolicy()
    private lateinit var stationPosePanelController: StationPosePanelController
    private var continuousDeploymentStation: StationInfoData? = null
    private var lastStationPoseSent: Pose? = null

    /**
     * Set while an exit request is waiting on the web page. Every completed exit clears it in
     * exitEmbellishModeBackToView.
     */
    private var pendingExitEmbellishAfterWebCheck = false
    private var embellishUiBound = false

    private fun setupEmbellishUiCallbacks() {
        // Listeners are attached once. Later calls return here, so clicks never fire twice.
        if (embellishUiBound) return
        embellishUiBound = true

        val p = mBind.includePanelMapEmbellishEdit

        p.brush1.setOnClickListener {
            mViewModel.brushData.brushType = 0
            p.tvBrushType.text = getString(R.string.wall)
            handleBrushClick(0, p.brush1)
            notifySelectBrushToWeb()
        }
        p.brush2.setOnClickListener {
            mViewModel.brushData.brushType = 1
            p.tvBrushType.text = getString(R.string.unknown_area)
            handleBrushClick(1, p.brush2)
            notifySelectBrushToWeb()
        }
        p.brush3.setOnClickListener {
            mViewModel.brushData.brushType = 2
            p.tvBrushType.text = getString(R.string.eraser)
            handleBrushClick(2, p.brush3)
            notifySelectBrushToWeb()
        }

        // Starts at thickness 6 without notifying the web page. Brush updates are only sent in
        // embellish mode anyway.
        setEmbellishThickness(6, notifyWeb = false)
        p.sliderLaserSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (suppressEmbellishThicknessCallback) return
                // Slider progress is zero-based and thickness is one-based. Progress 5 gives
                // thickness 6 before clamping, and setEmbellishThickness writes value - 1 back.
                val value = embellishBrushPolicy.clampThickness(progress + 1)
                mViewModel.brushData.brushThickness = value
                p.tvBrushPx.text = thicknessToPxLabel(value)
                // Only user drags are sent to the web page. Other programmatic progress changes
                // update the label and brushData silently.
                if (fromUser) notifySelectBrushToWeb()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
    }

    private fun setEmbellishThickness(thickness: Int, notifyWeb: Boolean) {
        val p = mBind.includePanelMapEmbellishEdit
        val value = embellishBrushPolicy.clampThickness(thickness)
        mViewModel.brushData.brushThickness = value
        p.tvBrushPx.text = thicknessToPxLabel(value)
        // Keep the slider listener from echoing this programmatic change
        suppressEmbellishThicknessCallback = true
        // The finally block clears the flag even if setting progress throws, so later user drags
        // are never ignored.
        try {
            p.sliderLaserSpeed.progress = value - 1
        } finally {
            suppressEmbellishThicknessCallback = false
        }
        if (notifyWeb) notifySelectBrushToWeb()
    }

    private fun resetEmbellishUiDefault() {
        val p = mBind.includePanelMapEmbellishEdit
        mViewModel.brushData.brushType = 0
        p.tvBrushType.text = getString(R.string.wall)
        renderBrushState(embellishBrushPolicy.reset(), animate = false)

        mViewModel.brushData.selectState = 0
        // notifyWeb is false here so the reset sends a single SELECT_BRUSH event, on the next
        // line, with the final type, state and thickness.
        setEmbellishThickness(6, notifyWeb = false)
        notifySelectBrushToWeb()
    }

    private fun notifySelectBrushToWeb() {
        // Brush updates are dropped outside embellish mode and before the web view exists.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) return
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.SELECT_BRUSH.methodName, data = mViewModel.brushData)
    }

    private fun requestExitEmbellishMap() {
        // Without embellish mode or a web view there is nothing to confirm, so the exit runs
        // immediately. Otherwise the web page is asked first and the exit is left pending.
        if (mViewModel.stationUiMode.value != MapEditViewModel.StationUiMode.EMBELLISH_MAP) {
            exitEmbellishModeBackToView()
            return
        }
        if (!::mWebView.isInitialized) {
            exitEmbellishModeBackToView()
            return
        }
        pendingExitEmbellishAfterWebCheck = true
        JsBridgeManager.sendEvent(mWebView, BridgeMethod.EXIT_EMBELLISH_MAP.methodName, data = null)
    }

    private fun exitEmbellishModeBackToView() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.VIEW
        pendingExitEmbellishAfterWebCheck = false
        // Tell the web page that embellish editing has ended.
        if (::mWebView.isInitialized) {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.EDIT_MAP.methodName,
                data = AuboBridgeData.EditMapData(
                    MapEditType.MAP_EDIT_TYPE_EMBELLISH_MAP.value,
                    MapEditStatus.END.value
                )
            )
        }
    }

    private fun showExitEmbellishMapPopup() {
        val popup = BottomConfirmCancelPopupView(
            context = this,
            title = getString(R.string.exit_map_modification),
            message = getString(R.string.exit_unsaved_map_modification_warning)
        )
        popup.setOnPopupActionListener(object : BottomConfirmCancelPopupView.OnPopupActionListener {
            override fun onConfirm(view: BottomConfirmCancelPopupView) {
                view.dismiss()
                requestExitEmbellishMap()
            }

            override fun onCancel(view: BottomConfirmCancelPopupView) {
                view.dismiss()
            }
        })
        // Back press, outside taps and dragging are disabled, so the popup only closes through
        // Confirm or Cancel.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .enableDrag(false)
            .asCustom(popup)
            .show()
    }

    private fun handleBrushClick(selectedBrush: Int, brush: ImageView) {
        // Tapping the already selected brush does not change the policy. It only moves that brush
        // back to translationY 0 if it has been shifted.
        if (embellishBrushPolicy.selectedBrush == selectedBrush) {
            if (brush.translationY != 0f) animateBrush(brush, 0f)
            mViewModel.brushData.selectState = 0
            return
        }

        renderBrushState(embellishBrushPolicy.select(selectedBrush), animate = true)

        mViewModel.brushData.selectState = 0
    }

    /**
     * brush1..brush3 match brush types 0..2 and the indices of expandedBrushes. Expanded brushes
     * sit at 0 and the rest at embellishInitialTranslationY.
     */
    private fun renderBrushState(state: EmbellishBrushState, animate: Boolean) {
        val p = mBind.includePanelMapEmbellishEdit
        val targetY = embellishInitialTranslationY
        listOf(p.brush1, p.brush2, p.brush3).forEachIndexed { index, brush ->
            val translationY = if (state.expandedBrushes[index]) 0f else targetY
            // Brushes already at their target are skipped, so repeated renders start no new
            // animations.
            if (brush.translationY != translationY) {
                if (animate) {
                    animateBrush(brush, translationY)
                } else {
                    brush.translationY = translationY
                }
            }
        }
    }

    private fun animateBrush(brush: ImageView, targetY: Float) {
        ObjectAnimator.ofFloat(brush, "translationY", targetY).apply {
            duration = 300
            start()
        }
    }

    /**
     * For example, 8dp at density 2.75 gives 22px.
     */
    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    private fun thicknessToPxLabel(level: Int): String = embellishBrushPolicy.thicknessLabel(level)

    private fun exitAddStationModeBackToSite() {
        clearStationHistory()
        mViewModel.enterViewMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.SITE, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        // Notify web the add-station flow has ended.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_ADD.value,
                MapEditStatus.END.value
            )
        )
    }

    private fun renderAddStationFields() {
        mBind.includePanelMapStationEdit.tilType.visibility = View.VISIBLE
        val draft = mViewModel.addStationData
        // Yaw is kept in radians and shown in degrees, so 1.5708 shows as "90.00". Locale.US keeps
        // '.' as the decimal separator on every device locale.
        val yawDegrees = Math.toDegrees(draft.pose.yaw)
        mBind.includePanelMapStationEdit.etStationEditYaw.setText(String.format(Locale.US, "%.2f", yawDegrees))
        stationPosePanelController.renderYaw(yawDegrees)
        mBind.includePanelMapStationEdit.etStationEditY.setText(String.format(Locale.US, "%.3f", draft.pose.y))
        mBind.includePanelMapStationEdit.etStationEditX.setText(String.format(Locale.US, "%.3f", draft.pose.x))
        mBind.includePanelMapStationEdit.etStationEditName.setText(draft.nickname)
    }

    /**
     * A null station leaves every field empty, and the yaw control falls back to 0 degrees.
     */
    private fun renderContinuousDeploymentStation(station: StationInfoData?) {
        continuousDeploymentStation = station
        switchTo(EditPanel.STATION_EDIT, isUpdateNav = false)
        // The type is hidden and the name is locked, so only x, y and yaw can be edited in this
        // flow.
        mBind.includePanelMapStationEdit.tilType.visibility = View.GONE
        mBind.includePanelMapStationEdit.etStationEditName.isEnabled = false
        mBind.includePanelMapStationEdit.etStationEditX.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditY.isEnabled = true
        mBind.includePanelMapStationEdit.etStationEditYaw.isEnabled = true
        mBind.includePanelMapStationEdit.sliderStationEditYaw.isEnabled = true
        val yawDegrees = station?.pose?.yaw?.let { Math.toDegrees(it) }
        mBind.includePanelMapStationEdit.etStationEditYaw.setText(yawDegrees?.let {
            String.format(Locale.US, "%.2f", it)
        } ?: "")
        stationPosePanelController.renderYaw(yawDegrees ?: 0.0)
        mBind.includePanelMapStationEdit.etStationEditY.setText(station?.pose?.y?.let {
            String.format(Locale.US, "%.3f", it)
        } ?: "")
        mBind.includePanelMapStationEdit.etStationEditX.setText(station?.pose?.x?.let {
            String.format(Locale.US, "%.3f", it)
        } ?: "")
        mBind.includePanelMapStationEdit.etStationEditName.setText(station?.nickname ?: "")
    }

    private fun exitEditModeBackToViewMode() {
        clearStationHistory()
        // History is always cleared, even when no station is selected and the rest of the exit is
        // skipped.
        val station = mViewModel.selectStationInfoData.value ?: return
        mViewModel.enterViewMode()
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        renderStationFields(station)
        applyStationViewModeUi()
        // Notify web that station editing has ended.
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            data = AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_STATION_EDIT.value,
                MapEditStatus.END.value
            )
        )
        // Any pending pose notification is cancelled and the last sent pose is forgotten, so the
        // next edit session starts with no record of one.
        cancelStationPoseNotify()
        lastStationPoseSent = null
    }

    lateinit var mWebView: WebView
    private var mWebViewClient: WebViewClient = WebViewClient()
    private var mWebChromeClient: WebChromeClient = WebChromeClient()
    /**
     * Guards addJsBridge so the bridge and JavaScript interface are registered on the web view
     * only once.
     */
    private var addJsBridge = false

    fun initWeb() {
        // -1 is MATCH_PARENT, so the web view fills linRobotWeb in both directions.
        val mAuboWeb = AuboWeb.with(this)
            .setAuboWebParent(mBind.linRobotWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)
        // If no web view is created, mWebView stays uninitialized. This is why other methods check
        // ::mWebView.isInitialized before sending events.
        mAuboWeb.webCreator.webView?.let {
            mWebView = it
            addJsBridge(it)
        }
    }

    override fun addJsBridge(webView: WebView) {
        if (addJsBridge) {
            return
        }
        MapRobotNavInfoBridge.bind(webView)
        // JavaScript has to be enabled for the page to call the interface registered below.
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes this activity to page scripts under the name "steeringJsBridge".
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }
}
