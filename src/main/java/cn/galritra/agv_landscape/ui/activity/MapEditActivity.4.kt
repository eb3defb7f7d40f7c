package cn.galritra.agv_landscape.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData
import cn.galritra.agv_landscape.data.request.RotateMapOriginData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditTopActionController
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel

/**
 * 地图编辑页：底部面板与顶部面板按状态切换。
 */
class MapEditActivity: BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    internal var currentMapId: String = ""

    lateinit var mWebView: WebView
    private lateinit var navItems: List<View>

    private var currentPanel: EditPanel? = null
    private var currentTopPanel: TopPanel = TopPanel.PANEL_MAP_TOP_GUIDE


    /**
     * These flags are raised while values that came from the web view are written into the fields.
     * This stops the change listeners from sending the same value straight back.
     */
    private var suppressModifyOriginNotify = false
    private var suppressRotateMapNotify = false
    private lateinit var topActionController: MapEditTopActionController

    private fun updateOriginCoordinatePreview() {
        val x = getMBind().includePanelMapOriginEdit.etMapOriginX.text?.toString().orEmpty()
        val y = getMBind().includePanelMapOriginEdit.etMapOriginY.text?.toString().orEmpty()
        getMBind().includePanelMapOriginEdit.tvMapOriginCoordinate.text = "[$x,$y]"
    }

    private fun bindModifyOriginInputListeners() {
        listOf(
            getMBind().includePanelMapOriginEdit.etMapOriginX,
            getMBind().includePanelMapOriginEdit.etMapOriginY
        ).forEach { editText ->
            editText.setOnEditorActionListener { v, actionId, event ->
                val isImeDone = actionId == EditorInfo.IME_ACTION_DONE
                // A hardware Enter only counts on key-up, so one press sends once and not twice.
                val isEnterDown = actionId == EditorInfo.IME_NULL &&
                    event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP

                // Returning false lets the system handle any other editor action as usual.
                if (!isImeDone && !isEnterDown) {
                    return@setOnEditorActionListener false
                }

                notifyModifyOriginToWebIfValid()
                finishImeAction(v)
                true
            }
            // Losing focus also commits the value, so a user who taps away without pressing Done
            // still updates the preview and the web view.
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    updateOriginCoordinatePreview()
                    notifyModifyOriginToWebIfValid()
                }
            }
        }
    }

    private fun notifyRotateMapToWebIfValid() {
        if (suppressRotateMapNotify) return
        // Rotation is only sent in ROTATE_MAP mode. Edits made in any other mode stay local.
        if (getMViewModel().stationUiMode.value != MapEditViewModel.StationUiMode.ROTATE_MAP) return
        if (!::mWebView.isInitialized) return

        val degText = getMBind().includePanelMapRotateEdit.etMapRotateAngle.text?.toString().orEmpty().trim()
        // Empty or non-numeric text sends nothing. Degrees are sent as radians, for example "90"
        // becomes yaw ≈ 1.5708.
        val degrees = degText.toDoubleOrNull() ?: return
        val yawRad = Math.toRadians(degrees)

        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.ROTATE_MAP_ORIGIN.methodName,
            mapOf("yaw" to yawRad),
        )
    }

    private fun applyRotateMapFromWeb(yawRad: Double) {
        // While this flag is set, notifyRotateMapToWebIfValid returns early. The finally block
        // clears it even if setText throws, so sending never stays blocked.
        suppressRotateMapNotify = true
        try {
            val degrees = Math.toDegrees(yawRad)
            getMBind().includePanelMapRotateEdit.etMapRotateAngle.setText(
                String.format(java.util.Locale.US, "%.2f", degrees),
            )
        } finally {
            suppressRotateMapNotify = false
        }
    }

    private fun readRotateMapOriginData(): RotateMapOriginData? {
        val degText = getMBind().includePanelMapRotateEdit.etMapRotateAngle.text?.toString().orEmpty().trim()
        val degrees = degText.toDoubleOrNull() ?: return null
        return RotateMapOriginData(Math.toRadians(degrees))
    }

    private fun notifyModifyOriginToWebIfValid() {
        if (suppressModifyOriginNotify) return
        // Origin is only sent in MODIFY_ORIGIN mode, and only when both X and Y parse as numbers.
        if (getMViewModel().stationUiMode.value != MapEditViewModel.StationUiMode.MODIFY_ORIGIN) return
        val x = getMBind().includePanelMapOriginEdit.etMapOriginX.text?.toString().orEmpty().trim()
            .toDoubleOrNull() ?: return
        val y = getMBind().includePanelMapOriginEdit.etMapOriginY.text?.toString().orEmpty().trim()
            .toDoubleOrNull() ?: return
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.MODIFY_MAP_ORIGIN.methodName,
            AuboBridgeData.ModifyMapOriginData(x, y),
        )
    }

    private fun applyModifyOriginFromWeb(origin: AuboBridgeData.ModifyMapOriginData) {
        suppressModifyOriginNotify = true
        try {
            getMBind().includePanelMapOriginEdit.etMapOriginX.setText(
                String.format(java.util.Locale.US, "%.2f", origin.x),
            )
            getMBind().includePanelMapOriginEdit.etMapOriginY.setText(
                String.format(java.util.Locale.US, "%.2f", origin.y),
            )
        } finally {
            suppressModifyOriginNotify = false
        }
        // The preview is updated after the flag is cleared. It only sets a label and sends
        // nothing.
        updateOriginCoordinatePreview()
    }

    private fun readModifyMapOriginData(): ModifyMapOriginData? {
        val mapID = currentMapId
        // Without a map id there is nothing to save, so null is returned, just as for unparseable
        // coordinates.
        if (mapID.isBlank()) return null
        val x = getMBind().includePanelMapOriginEdit.etMapOriginX.text?.toString().orEmpty().trim().toDoubleOrNull() ?: return null
        val y = getMBind().includePanelMapOriginEdit.etMapOriginY.text?.toString().orEmpty().trim().toDoubleOrNull() ?: return null
        return ModifyMapOriginData(x, y, mapID)
    }

    // 撤销 / 重做 按钮统一下发 UNDO_AND_REDO（0 撤销，1 重做）
    private fun bindGenericUndoRedo(undo: View, redo: View) {
        undo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(0)
            )
        }
        redo.setOnClickListener {
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(1)
            )
        }
    }

    /**
     * 退出「更多」下的旋转地图子模式，并刷新地图。
     */
    private fun exitRotateMapModeBackToMore(sendEnd: Boolean = true) {
        // With sendEnd = false the END event is skipped, but the map is still refreshed.
        exitMoreSubModeBackToMore(MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, sendEnd)
        refreshMapAfterOriginAdjustmentExit()
    }

    private fun exitModifyOriginModeBackToMore(sendEnd: Boolean = true) {
        exitMoreSubModeBackToMore(MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, sendEnd)
        refreshMapAfterOriginAdjustmentExit()
    }

    private fun refreshMapAfterOriginAdjustmentExit() {
        if (!::mWebView.isInitialized) return
        JsBridgeManager.sendEvent(
            mWebView, BridgeMethod.REFRESH_MAP.methodName, AuboBridgeData.RefreshMapData(RefreshMapType.ALL.value)
        )
    }

    private fun exitMoreSubModeBackToMore(editType: MapEditType, sendEnd: Boolean) {
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        // force = true shows DECOR again and reselects its nav item even when DECOR is already the
        // current panel.
        switchTo(EditPanel.DECOR, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        // Moving back to VIEW makes the origin and rotate notify methods return early from now on.
        getMViewModel().stationUiMode.value = MapEditViewModel.StationUiMode.VIEW
        if (sendEnd) {
            sendEditMapMode(editType, MapEditStatus.END)
        }
    }

    private fun sendEditMapMode(editType: MapEditType, status: MapEditStatus) {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(editType.value, status.value)
        )
    }

    /**
     * 装饰地图模式进入：
     * - BOTTOM：panel_map_edit_embellish_type
     * - TOP：panel_map_top_embellish_map
     * - 隐藏站点快捷条、禁用底部导航、锁定地图手势
     * - 顶栏：完成 → SAVE_EMBELLISH_MAP，取消 → 请求退出装饰地图
     */
    private fun handleEmbellishMapMode() {
        // The nav selection is left alone because the bottom nav is disabled right after this.
        switchTo(EditPanel.EMBELLISH_EDIT, force = false, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_EMBELLISH_MAP)

        // 2) 禁用底部 tab + 锁地图手势 + 隐藏站点快捷条
        setMapEditNavEnabled(false)
        getMViewModel().stationUiMode.value = MapEditViewModel.StationUiMode.EMBELLISH_MAP
        getMViewModel().setMapInitialized(false) // 锁定地图手势
        hideStationQuickActions()

        // 3) 下发进入编辑 START
        sendEditMapMode(MapEditType.MAP_EDIT_TYPE_EMBELLISH_MAP, MapEditStatus.START)

        // 4) 顶部按钮事件
        getMBind().includePanelMapTopEmbellishMap.btnDone.setOnClickListener {
        // 完成：保存装饰地图
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.SAVE_EMBELLISH_MAP.methodName,
                null
            )
        }


        getMBind().includePanelMapTopEmbellishMap.btnCancel.setOnClickListener {
          // 取消：请求退出装饰地图
            requestExitEmbellishMap()
        }

        resetEmbellishUiDefault()


        getMBind().includePanelMapTopEmbellishMap.btnEditUndo.setOnClickListener {
            // 撤销
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(0)
            )
        }
        getMBind().includePanelMapTopEmbellishMap.btnEditRedo.setOnClickListener {
            // 重做
            JsBridgeManager.sendEvent(
                mWebView,
                BridgeMethod.UNDO_AND_REDO.methodName,
                AuboBridgeData.UndoAndRedoData(1)
            )
        }
    }
    /**
     * 装饰 / 区域 / 更多 及各更多子模式互相切换时使用，保证只显示当前一份面板。
     */
    private fun switchTo(target: EditPanel, force: Boolean = false,isUpdateNav:Boolean = true) {
        // Without force, choosing the current panel does nothing, so no END is sent again.
        if (!force && currentPanel == target) return
        // 离开「区域」即发 END；其已是当前态时不再重复发（由 early return 挡住）
        val leaving = currentPanel
        currentPanel = target
        // END is only sent when moving from AREA to a different panel. A forced AREA-to-AREA
        // switch sends nothing.
        if (leaving == EditPanel.AREA && target != EditPanel.AREA) {
            onExitAreaPanel()
        }

        if (isUpdateNav) {
            selectNav(target.navIndex)
        }
        // panelIndex must match the child order inside mapEditPanelSwitcher.
        getMBind().mapEditPanelSwitcher.displayedChild = target.panelIndex
    }

    /**
     * 仅离开「区域」下级面板时向 WebView 下发 END；统一在此「出口」发送（与 switchTo 中一致）。
     * 编辑类型：MAP_EDIT_TYPE_AREA_MAP（区域编辑）；状态：MAP_EDIT_STATUS_END（结束）。
     */
    private fun onExitAreaPanel() {
        JsBridgeManager.sendEvent(
            mWebView,
            BridgeMethod.EDIT_MAP.methodName,
            AuboBridgeData.EditMapData(
                MapEditType.MAP_EDIT_TYPE_AREA_MAP.value,
                MapEditStatus.END.value
            )
        )

        resetAreaUiDefault()
    }

    private fun switchTopTo(target: TopPanel) {
        currentTopPanel = target
        getMBind().mapEditTopPanelSwitcher.displayedChild = target.panelIndex
        // The top actions are rendered for the new panel before the side nav state is refreshed.
        topActionController.render(target)
        refreshSideNavState()

    }

    private fun selectNav(selectedIndex: Int) {
        navItems.forEachIndexed { index, item ->
            setSelectedRecursively(item, index == selectedIndex)
        }
        refreshSideNavState()


    }


}
