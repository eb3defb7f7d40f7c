package cn.galritra.agv_landscape.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.response.stationTypeOptions
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditSnapshot
import cn.galritra.agv_landscape.ui.activity.mapedit.StationPosePanelController
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {

    companion object
    //地图ID
    private var mMapId: String? = null

    private var isPanelVisible = false
    private var isSpeedPanelVisible = false
    private var isExtraPanelVisible = false
    private var lastModeIdForPanelReset: String? = null

    private lateinit var stationPosePanelController: StationPosePanelController

    //站点类型适配器
    private var stationTypeAdapter: TypeDropDownAdapter? = null
    private var suppressStationPoseNotify = false
    private val stationEditHistory = StationEditHistoryController()
    private var backButtonPressedTime = 0L

    private fun captureStationSnapshotFromUi(): StationEditSnapshot? {
        if (!isStationEditHistoryMode()) return null
        val x = mBind.includePanelMapStationEdit.etStationEditX.text?.toString().orEmpty().trim()
        val y = mBind.includePanelMapStationEdit.etStationEditY.text?.toString().orEmpty().trim()
        val yaw = mBind.includePanelMapStationEdit.etStationEditYaw.text?.toString().orEmpty().trim()
        // Unlike the coordinates, the name is kept as typed, so surrounding spaces are part of the
        // snapshot.
        val name = mBind.includePanelMapStationEdit.etStationEditName.text?.toString().orEmpty()
        val typeCode = when (mViewModel.stationUiMode.value) {
            MapEditViewModel.StationUiMode.ADD_STATION -> mViewModel.addStationData.type
            MapEditViewModel.StationUiMode.EDIT_STATION -> mViewModel.selectStationInfoData.value?.type.orEmpty()
            else -> ""
        }
        return StationEditSnapshot(x, y, yaw, name, typeCode)
    }

    private fun recordStationHistory(force: Boolean = false) {
        if (!isStationEditHistoryMode()) return
        val snapshot = captureStationSnapshotFromUi() ?: return
        // Buttons are refreshed only when a snapshot was actually recorded.
        if (stationEditHistory.record(snapshot, force = force)) {
            updateStationUndoRedoButtons()
        }
    }

    private fun undoStationStep() {
        if (!isStationEditHistoryMode()) return
        val snap = stationEditHistory.undo() ?: return
        applyStationSnapshot(snap)
        updateStationUndoRedoButtons()
    }

    private fun redoStationStep() {
        if (!isStationEditHistoryMode()) return
        val snap = stationEditHistory.redo() ?: return
        applyStationSnapshot(snap)
        updateStationUndoRedoButtons()
    }

    private fun applyStationSnapshot(snapshot: StationEditSnapshot) {
        // The flag stays set while every field is rewritten, and the finally block clears it even
        // if a step throws, so pose notifications are never left switched off.
        suppressStationPoseNotify = true
        try {
            stationEditHistory.applySnapshot {
                mBind.includePanelMapStationEdit.etStationEditX.setText(snapshot.xText)
                mBind.includePanelMapStationEdit.etStationEditY.setText(snapshot.yText)
                mBind.includePanelMapStationEdit.etStationEditYaw.setText(snapshot.yawText)
                // Yaw text that does not parse as a number leaves the rendered yaw unchanged.
                snapshot.yawText.toDoubleOrNull()?.let { stationPosePanelController.renderYaw(it) }
                mBind.includePanelMapStationEdit.etStationEditName.setText(snapshot.nameText)
                if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.ADD_STATION) {
                    mViewModel.updateAddStationType(snapshot.typeCode)
                } else if (mViewModel.stationUiMode.value == MapEditViewModel.StationUiMode.EDIT_STATION) {
                    // A blank type code is not applied in edit mode, so the station keeps its
                    // current type.
                    if (snapshot.typeCode.isNotBlank()) mViewModel.updateStationType(snapshot.typeCode)
                }
                // Type codes match case-insensitively; an unknown code gives an empty label, which
                // clears the dropdown text and selection.
                val label = stationTypeOptions.firstOrNull { it.code.equals(snapshot.typeCode, true) }?.label.orEmpty()
                mBind.includePanelMapStationEdit.actvType.setText(label, false)
                stationTypeAdapter?.setSelected(label)
            }
        } finally {
            suppressStationPoseNotify = false
        }
        // After all fields hold the restored values, one forced notify sends the final pose
        // instead of one notify per field.
        notifyStationPoseToWebIfValid(force = true)
    }

    private fun updateStationUndoRedoButtons() {
        val canUndo = stationEditHistory.canUndo
        val canRedo = stationEditHistory.canRedo
        mBind.includePanelMapTopStationEdit.btnEditUndo.isEnabled = canUndo
        mBind.includePanelMapTopStationEdit.btnEditRedo.isEnabled = canRedo
        // Disabled buttons are dimmed to 40% opacity.
        mBind.includePanelMapTopStationEdit.btnEditUndo.alpha = if (canUndo) 1f else 0.4f
        mBind.includePanelMapTopStationEdit.btnEditRedo.alpha = if (canRedo) 1f else 0.4f
    }

    private fun isImeDone(actionId: Int, event: KeyEvent?): Boolean {
        return actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                (actionId == EditorInfo.IME_ACTION_UNSPECIFIED &&
                        event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.action == KeyEvent.ACTION_UP)
    }

    private fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    private fun finishImeAction(view: View) {
        // Root takes focus first so that clearing focus does not hand it to another input field.
        mBind.root.requestFocus()
        view.clearFocus()
        hideKeyboard(view)
    }


    private data class AreaExtraOptions(
        val maxTranslationSpeed: Double,
        val maxRotationSpeed: Double,
        val acceleration: Double,
        val deceleration: Double,
        val audioEnabled: Boolean,
        val laserStopEnabled: Boolean
    )
}
