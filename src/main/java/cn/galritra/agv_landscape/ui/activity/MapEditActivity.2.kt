package cn.galritra.agv_landscape.ui.activity

import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.request.AreaSpeed
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import cn.galritra.agv_landscape.ui.widget.CenterChargingPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationNewPopupView
import cn.galritra.baseframe.ext.immersive
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    private var currentPanel: EditPanel? = null

    private var navLocked: Boolean = false

    private var navItems: List<View>? = null

    /**
     * 是否处于地图位置定位模式
     */
    private var isPointRelocationMode = false

    private var areaUiBound: Boolean = false

    private var areaAudioSwitchAdapter: TypeDropDownAdapter? = null

    private var areaLaserStopSwitchAdapter: TypeDropDownAdapter? = null

    private var lastAreaEditPayloadSent: AreaSpeed? = null

    private var suppressAreaOptionNotify: Boolean = false

    private fun initPanelMapEditStationAndRouteEditList() {
        // The continuous deployment entry is made visible each time this panel is set up.
        getMBind().includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.visibility = View.VISIBLE
        // 添加站点
        getMBind().includePanelMapEditStationAndRouteEditList.linEditListAddStation.setOnClickListener {
            handleAddStationMode()
        }
        // 添加路线
        getMBind().includePanelMapEditStationAndRouteEditList.linEditListAddRoute.setOnClickListener {
            handleAddRouteMode()
        }
        // 添加充电站
        getMBind().includePanelMapEditStationAndRouteEditList.linEditListAddChargingSation.setOnClickListener {
            generateChargingStation()
        }
        // 连续点位
        getMBind().includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.setOnClickListener {
            handleContinuousDeploymentRouteMode()
        }
    }

    private fun generateChargingStation() {
        val bottomSheet = CenterChargingStationNewPopupView(this, getMViewModel())
        bottomSheet.setOnPopupActionListener(object : CenterChargingStationNewPopupView.OnPopupActionListener {
            override fun onGotoMove() {}

            override fun onSuccess() {
                // This restores immersive mode after the popup, then refreshes the station layer
                // so the new charging station appears.
                this@MapEditActivity.immersive(-1, true)

                JsBridgeManager.sendEvent(
                    getMWebView(),
                    BridgeMethod.REFRESH_MAP.methodName,
                    AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)
                )
            }
        })
        val builder = XPopup.Builder(this)
            .dismissOnBackPressed(false)//返回键不允许关闭
            .dismissOnTouchOutside(false)//点击外部不允许关闭
            .hasNavigationBar(false)
        builder.asCustom(bottomSheet).show()
    }

    private fun generateChargingStationSelect(selectStationInfo: StationInfoData) {
        val bottomSheet = CenterChargingPopupView(this, getMViewModel(), selectStationInfo)
        bottomSheet.setOnPopupActionListener(object : CenterChargingPopupView.OnPopupActionListener {
            override fun onCancel() {}

            override fun onConfirm(checkNum: Int, data: StationInfoData) {
                // 0 sends the edited station data to the map page, and 1 only refreshes the
                // station layer. Any other value does nothing.
                when (checkNum) {
                    0 -> {
                        JsBridgeManager.sendEvent(
                            getMWebView(),
                            BridgeMethod.UPDATE_CHARGING_STATION.methodName,
                            data
                        )
                    }

                    1 -> {
                        JsBridgeManager.sendEvent(
                            getMWebView(),
                            BridgeMethod.REFRESH_MAP.methodName,
                            AuboBridgeData.RefreshMapData(RefreshMapType.STATION.value)
                        )
                    }
                }
            }
        })
        val builder = XPopup.Builder(this)
            .dismissOnBackPressed(false)//返回键不允许关闭
            .dismissOnTouchOutside(false)//点击外部不允许关闭
            .hasNavigationBar(false)
        builder.asCustom(bottomSheet).show()
    }

    private fun setupSideNav() {
        val nav = getMBind().mapEditNav
        val navView = nav.navView
        val navSite = nav.navSite
        val navArea = nav.navArea
        val navDecor = nav.navDecor

        // This keeps the nav views in the same order as the EditPanel values they open.
        navItems = listOf(navView, navSite, navArea, navDecor)

        navView.setOnClickListener { onNavClick(EditPanel.VIEW) }
        navSite.setOnClickListener { onNavClick(EditPanel.SITE) }
        navArea.setOnClickListener { onNavClick(EditPanel.AREA) }
        navDecor.setOnClickListener { onNavClick(EditPanel.DECOR) }
    }

    private fun onNavClick(target: EditPanel) {
        // While a mode is locked, only the VIEW item responds, and it acts as "exit current mode".
        // Other items just show a toast.
        if (navLocked) {
            if (target == EditPanel.VIEW) {
                tryExitCurrentMode()
            } else {
                ToastUtils.show(getString(R.string.please_exit_current_mode))
            }
            return
        }

        when (target) {
            EditPanel.DECOR -> {
                hideStationQuickActions()
                switchTo(EditPanel.DECOR)
            }

            EditPanel.AREA -> {
                handleAreaMapMode()
            }

            else -> {
                switchTo(target)
            }
        }
    }

    private fun tryExitCurrentMode() {
        when (getMViewModel().stationUiMode.value) {
            // 站点编辑
            MapEditViewModel.StationUiMode.ADD_STATION -> exitAddStationModeBackToSite()
            MapEditViewModel.StationUiMode.EDIT -> exitEditModeBackToViewMode()
            MapEditViewModel.StationUiMode.ADD_ROUTE -> exitAddRouteModeBackToSite()
            MapEditViewModel.StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE ->
                exitContinuousDeploymentRouteModeBackToSite()

            // 更多功能
            MapEditViewModel.StationUiMode.EMBELLISH_MAP ->
                requestExitEmbellishMap()

            MapEditViewModel.StationUiMode.ROTATE_MAP -> {
                exitRotateMapModeBackToMore()
            }

            MapEditViewModel.StationUiMode.MODIFY_ORIGIN -> {
                exitModifyOriginModeBackToMore()
            }

            else -> {
                // Point relocation is checked before the area panel. When it is active, only it is
                // finished and the area panel stays open.
                if (isPointRelocationMode) {
                    // 点位定位模式
                    finishPointPositon()
                    return
                }
                if (currentPanel == EditPanel.AREA) {
                    // 返回地图查看模式
                    exitAreaModeBackToView()
                }
            }
        }
    }

    /**
     * The panel is shown and its defaults are reset before the map page is told that area editing
     * started.
     */
    private fun handleAreaMapMode() {
        switchTo(EditPanel.AREA)
        setupAreaUiCallbacks()
        resetAreaUiDefault()
        hideStationQuickActions()
        JsBridgeManager.sendEvent(
            getMWebView(),
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_AREA_MAP.value,
                MapEditStatus.START.value
            )
        )
        // The cancel listener is set again on every entry. It replaces the previous listener
        // instead of stacking.
        getMBind().includePanelMapTopAreaMap.btnCancel.setOnClickListener {
            exitAreaModeBackToView()
        }
    }

    private fun setupAreaUiCallbacks() {
        // handleAreaMapMode runs on every AREA nav click. This guard makes listeners and dropdown
        // adapters get created only once.
        if (areaUiBound) return
        areaUiBound = true
        val p = getMBind().includePanelMapAreaEditList
        setupAreaExtraOptionInputs()
        p.linEditListWallArea.setOnClickListener {
            // Hiding the editor here also clears lastAreaEditPayloadSent. A wall area has no speed
            // settings.
            showAreaSpeedEditor(show = false)
            getMViewModel().areaData.areaType = 0
            JsBridgeManager.sendEvent(
                getMWebView(),
                BridgeMethod.ADD_AREA.methodName,
                getMViewModel().areaData
            )
        }

        p.linEditListDecelerationArea.setOnClickListener {
            // The stop distances are preset to "0" so they parse as valid. Otherwise a blank field
            // would fail readAreaStopDistanceOrNull and block every EDIT_AREA send.
            p.etFrontStopDistance.setText("0")
            p.etSideStopDistance.setText("0")
            showAreaSpeedEditor(show = true)
            getMViewModel().areaData.areaType = 1
            JsBridgeManager.sendEvent(
                getMWebView(),
                BridgeMethod.ADD_AREA.methodName,
                getMViewModel().areaData
            )
        }

        p.ivClose.setOnClickListener {
            showAreaSpeedEditor(show = false)
        }

        // The signed and decimal flags only control which keys the keyboard offers. The range is
        // enforced in buildAreaEditPayloadOrNull.
        p.etMaxSpeed.inputType =
            InputType.TYPE_CLASS_NUMBER or
            InputType.TYPE_NUMBER_FLAG_DECIMAL or
            InputType.TYPE_NUMBER_FLAG_SIGNED
        p.etMaxSpeed.setSingleLine(true)
        p.etMaxSpeed.imeOptions = EditorInfo.IME_ACTION_DONE
        p.etMaxSpeed.setOnEditorActionListener { v, actionId, event ->
            // 软键盘“完成”或回车键抬起
            val imeDone = actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP)
            if (imeDone) {
                commitAreaOptionsIfValid(force = true)
                finishImeAction(v)
                true
            } else {
                false
            }
        }
        // Losing focus also commits, so a value typed without pressing Done is still sent.
        p.etMaxSpeed.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                commitAreaOptionsIfValid(force = true)
            }
        }
    }

    private fun setupAreaExtraOptionInputs() {
        val p = getMBind().includePanelMapAreaEditList
        val frontBackInputs = listOf(
            p.etFrontStopDistance,
            p.etSideStopDistance,
            p.etMaxTranslationSpeed,
            p.etMaxRotationSpeed,
            p.etAreaAcceleration,
            p.etAreaDeceleration
        )
        frontBackInputs.forEach { editText ->
            editText.inputType =
                InputType.TYPE_CLASS_NUMBER or
                InputType.TYPE_NUMBER_FLAG_DECIMAL or
                InputType.TYPE_NUMBER_FLAG_SIGNED
            editText.setSingleLine(true)
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            editText.setOnEditorActionListener { v, actionId, event ->
                if (isImeDone(actionId, event)) {
                    commitAreaOptionsIfValid(force = true)
                    finishImeAction(v)
                    true
                } else {
                    false
                }
            }
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    commitAreaOptionsIfValid(force = true)
                }
            }
        }
        // 音频开启状态、激光停障状态
        val switchOptions = listOf(
            getString(R.string.switch_enabled),
            getString(R.string.switch_disabled)
        )
        bindAreaSwitchDropdown(switchOptions, defaultEnabled = true)
    }

    private fun bindAreaSwitchDropdown(
        options: List<String>,
        defaultEnabled: Boolean
    ) {
        val p = getMBind().includePanelMapAreaEditList
        // The options list is expected in the order enabled, disabled. Index 0 means enabled.
        val defaultIndex = if (defaultEnabled) 0 else 1
        val defaultText = options[defaultIndex]

        val audioAdapter = TypeDropDownAdapter(this, options)
        p.actvAreaAudio.setAdapter(audioAdapter)
        // Passing false to setText keeps the AutoCompleteTextView from filtering and popping up
        // the list.
        p.actvAreaAudio.setText(defaultText, false)
        audioAdapter.setSelected(defaultText)
        areaAudioSwitchAdapter = audioAdapter
        p.actvAreaAudio.setOnItemClickListener { _, _, position, _ ->
            val selected = options.getOrNull(position) ?: return@setOnItemClickListener
            p.actvAreaAudio.setText(selected, false)
            audioAdapter.setSelected(selected)
            commitAreaOptionsIfValid(force = true)
        }

        val laserStopAdapter = TypeDropDownAdapter(this, options)
        p.actvAreaLaserStop.setAdapter(laserStopAdapter)
        p.actvAreaLaserStop.setText(defaultText, false)
        laserStopAdapter.setSelected(defaultText)
        areaLaserStopSwitchAdapter = laserStopAdapter
        p.actvAreaLaserStop.setOnItemClickListener { _, _, position, _ ->
            val selected = options.getOrNull(position) ?: return@setOnItemClickListener
            p.actvAreaLaserStop.setText(selected, false)
            laserStopAdapter.setSelected(selected)
            commitAreaOptionsIfValid(force = true)
        }
    }

    private fun resetAreaUiDefault() {
        val p = getMBind().includePanelMapAreaEditList
        p.linEditListWallArea.visibility = View.VISIBLE
        p.linEditListDecelerationArea.visibility = View.VISIBLE
        showAreaSpeedEditor(show = false)
    }

    private fun showAreaSpeedEditor(show: Boolean) {
        val p = getMBind().includePanelMapAreaEditList
        p.tilMaxSpeed.visibility = if (show) View.VISIBLE else View.GONE
        p.tilFrontStopDistance.visibility = if (show) View.VISIBLE else View.GONE
        p.tilSideStopDistance.visibility = if (show) View.VISIBLE else View.GONE
        p.ivClose.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            // Hiding the editor clears the last sent payload. When the editor opens again, the
            // first valid values are sent even if they match the earlier ones.
            lastAreaEditPayloadSent = null
        }
    }

    private fun commitAreaOptionsIfValid(
        showToast: Boolean = true,
        force: Boolean = false
    ) {
        val p = getMBind().includePanelMapAreaEditList
        // While suppressAreaOptionNotify is set, nothing is sent to the map page, not even a
        // forced commit.
        if (suppressAreaOptionNotify) return
        // Speed settings are only sent while the speed editor is visible. Otherwise the map page
        // receives no EDIT_AREA event.
        if (p.tilMaxSpeed.visibility != View.VISIBLE) return
        val payload = buildAreaEditPayloadOrNull(showToast = showToast) ?: return
        // Without force, an unchanged payload is not resent. force = true always sends, even if
        // the payload equals the last one.
        if (!force && payload == lastAreaEditPayloadSent) return

        lastAreaEditPayloadSent = payload
        JsBridgeManager.sendEvent(
            getMWebView(),
            BridgeMethod.EDIT_AREA.methodName,
            payload
        )
    }

    private fun buildAreaEditPayloadOrNull(showToast: Boolean = true): AreaSpeed? {
        val p = getMBind().includePanelMapAreaEditList
        val speedText = p.etMaxSpeed.text?.toString().orEmpty().trim()
        // An empty speed field returns null with no toast, so tabbing through an unfilled form
        // stays quiet.
        if (speedText.isBlank()) return null

        val widthSpeed = speedText.toDoubleOrNull()
        if (widthSpeed == null) {
            if (showToast) {
                ToastUtils.show(getString(R.string.please_enter_correct_value))
            }
            return null
        }
        // Both bounds are exclusive: 0.0 and 1.5 are rejected, 0.01 and 1.49 are accepted.
        if (widthSpeed <= 0.0 || widthSpeed >= 1.5) {
            if (showToast) {
                ToastUtils.show(getString(R.string.deceleration_zone_max_speed_range))
            }
            return null
        }
        // 前障碍停车距离、侧障碍停车距离
        val frontStopText = p.etFrontStopDistance.text?.toString().orEmpty()
        val frontStopDistance = readAreaStopDistanceOrNull(
            text = frontStopText,
            label = getString(R.string.area_front_stop_distance_hint),
            showToast = showToast
        ) ?: return null
        val sideStopText = p.etSideStopDistance.text?.toString().orEmpty()
        val sideStopDistance = readAreaStopDistanceOrNull(
            text = sideStopText,
            label = getString(R.string.area_side_stop_distance_hint),
            showToast = showToast
        ) ?: return null

        val extraOptions = readAreaExtraOptionsOrNull(showToast = showToast) ?: return null

        // The arguments are positional, so this order must match the AreaSpeed constructor.
        // Translation speed, acceleration and deceleration go through metersToMillimeters. The max
        // speed, rotation speed and stop distances are passed as entered.
        return AreaSpeed(
            widthSpeed,
            metersToMillimeters(extraOptions.maxTranslationSpeed),
            extraOptions.maxRotationSpeed,
            metersToMillimeters(extraOptions.acceleration),
            metersToMillimeters(extraOptions.deceleration),
            extraOptions.audioEnabled,
            extraOptions.laserStopEnabled,
            frontStopDistance,
            sideStopDistance
        )
    }

    private fun readAreaStopDistanceOrNull(
        text: String,
        label: String,
        showToast: Boolean
    ): Double? {
        val value = text.trim().toDoubleOrNull()
        if (value == null || !value.isFinite() || value < 0.0) {
            if (showToast) {
                ToastUtils.show(
                    getString(
                        R.string.area_stop_distance_range,
                        label
                    )
                )
            }
            return null
        }
        return value
    }

}
