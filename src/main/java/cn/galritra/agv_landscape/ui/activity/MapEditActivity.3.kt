package cn.galritra.agv_landscape.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.request.SelectNowAreaData
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding
import cn.galritra.agv_landscape.ui.activity.mapedit.EditPanel
import cn.galritra.agv_landscape.ui.activity.mapedit.TopPanel
import cn.galritra.agv_landscape.ui.adapter.TypeDropDownAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel
import com.hjq.toast.ToastUtils
import java.util.Locale

class MapEditActivity : BaseActivity<MapEditViewModel, ActivityMapEditBinding>() {
    /**
     * These flags are raised only while this class writes the fields itself, and they are lowered
     * right after.
     */
    private var suppressModifyOriginNotify = false
    private var suppressRotateMapNotify = false

    private var suppressAreaOptionNotify = false
    private var areaAudioSwitchAdapter: TypeDropDownAdapter? = null
    private var areaLaserStopSwitchAdapter: TypeDropDownAdapter? = null

    private fun setupMapMoreUiCallbacks() {
        val moreEditList = mBind.includePanelMapMoreEditList
        // Both rows are made visible whenever this runs, whatever state the layout was in.
        moreEditList.linMoreRotateMap.visibility = View.VISIBLE
        moreEditList.linMoreModifyOrigin.visibility = View.VISIBLE

        moreEditList.linMoreEmbellishMap.setOnClickListener {
            handleEmbellishMapMode()
        }
        moreEditList.linMoreRotateMap.setOnClickListener {
            handleRotateMapMode()
        }
        moreEditList.linMoreModifyOrigin.setOnClickListener {
            handleModifyOriginMode()
        }

        // 旋转地图：角度按 1° 步进
        bindNumberStepper(
            input = mBind.includePanelMapRotateEdit.etMapRotateAngle,
            minus = mBind.includePanelMapRotateEdit.btnMapRotateMinus,
            plus = mBind.includePanelMapRotateEdit.btnMapRotatePlus,
            step = 1.0,
            decimals = 2,
            onChanged = { notifyRotateMapToWebIfValid() },
        )

        // 修改原点：x/y 按 0.01 步进
        bindNumberStepper(
            input = mBind.includePanelMapOriginEdit.etMapOriginX,
            minus = mBind.includePanelMapOriginEdit.btnMapOriginXMinus,
            plus = mBind.includePanelMapOriginEdit.btnMapOriginXPlus,
            step = 0.01,
            decimals = 2,
            onChanged = {
                updateOriginCoordinatePreview()
                notifyModifyOriginToWebIfValid()
            },
        )
        bindNumberStepper(
            input = mBind.includePanelMapOriginEdit.etMapOriginY,
            minus = mBind.includePanelMapOriginEdit.btnMapOriginYMinus,
            plus = mBind.includePanelMapOriginEdit.btnMapOriginYPlus,
            step = 0.01,
            decimals = 2,
            onChanged = {
                updateOriginCoordinatePreview()
                notifyModifyOriginToWebIfValid()
            },
        )

        bindRotateMapInputListeners()
        bindModifyOriginInputListeners()
    }

    private fun handleRotateMapMode() {
        switchTo(EditPanel.ROTATE_MAP, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_ROTATE_MAP)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.ROTATE_MAP

        // 进入时重置显示值
        resetRotateMapUi()

        // 进入旋转地图即发送编辑模式开始
        sendEditMapMode(MapEditType.MAP_EDIT_TYPE_ROTATE_MAP, MapEditStatus.START)

        // setOnClickListener replaces the previous listener, so entering the mode again does not
        // stack handlers.
        mBind.includePanelMapTopRotateMap.btnDone.setOnClickListener {
            val data = readRotateMapOriginData()
            // On invalid input the user stays in the mode and only sees a toast.
            if (data == null) {
                ToastUtils.show(getString(R.string.input_invalid_value))
                return@setOnClickListener
            }
            mViewModel.rotateMapOrigin(data)
        }
        mBind.includePanelMapTopRotateMap.btnCancel.setOnClickListener {
            // 点击取消：退出编辑状态
            exitRotateMapModeBackToMore()
        }

        bindGenericUndoRedo(
            mBind.includePanelMapTopRotateMap.btnEditUndo,
            mBind.includePanelMapTopRotateMap.btnEditRedo,
        )
    }

    private fun handleModifyOriginMode() {
        switchTo(EditPanel.ORIGIN_EDIT, isUpdateNav = false)
        switchTopTo(TopPanel.PANEL_MAP_TOP_MODIFY_ORIGIN)
        setMapEditNavEnabled(false)
        hideStationQuickActions()
        mViewModel.stationUiMode.value = MapEditViewModel.StationUiMode.MODIFY_ORIGIN
        sendEditMapMode(MapEditType.MAP_EDIT_TYPE_MODIFY_ORIGIN, MapEditStatus.START)

        // 进入时重置显示值
        resetModifyOriginUi()

        mBind.includePanelMapTopModifyOrigin.btnDone.setOnClickListener {
            val data = readModifyMapOriginData()
            if (data == null) {
                ToastUtils.show(getString(R.string.input_invalid_value))
                return@setOnClickListener
            }
            mViewModel.modifyMapOrigin(data)
        }
        mBind.includePanelMapTopModifyOrigin.btnCancel.setOnClickListener {
            // 点击取消：退出编辑状态
            exitModifyOriginModeBackToMore()
        }

        bindGenericUndoRedo(
            mBind.includePanelMapTopModifyOrigin.btnEditUndo,
            mBind.includePanelMapTopModifyOrigin.btnEditRedo,
        )
    }

    /**
     * +/- 增减绑定：点击按钮时以 step 为增量，保留 decimals 位小数显示
     */
    private fun bindNumberStepper(
        input: TextView,
        minus: View,
        plus: View,
        step: Double,
        decimals: Int,
        onChanged: (() -> Unit)? = null,
    ) {
        fun update(direction: Int) {
            // Blank or non-numeric text counts as 0.0, so pressing plus on "abc" with step 0.01
            // gives "0.01".
            val cur = (input.text?.toString() ?: "").trim().toDoubleOrNull() ?: 0.0
            // Example: "1.50" with step 1.0 and minus gives 0.5, which is shown as "0.50".
            val next = direction * step + cur
            input.setText(String.format(Locale.US, "%.${decimals}f", next))
            onChanged?.invoke()
        }

        minus.setOnClickListener { update(-1) }
        plus.setOnClickListener { update(+1) }
    }

    private fun resetRotateMapUi() {
        suppressRotateMapNotify = true
        // The default is written while the flag is raised.
        mBind.includePanelMapRotateEdit.etMapRotateAngle.setText("0.00")
        suppressRotateMapNotify = false
    }

    private fun resetModifyOriginUi() {
        suppressModifyOriginNotify = true
        mBind.includePanelMapOriginEdit.etMapOriginX.setText("0.00")
        mBind.includePanelMapOriginEdit.etMapOriginY.setText("0.00")
        suppressModifyOriginNotify = false
        // The preview is refreshed after the flag is lowered, so it reflects the reset values.
        updateOriginCoordinatePreview()
    }

    private fun bindRotateMapInputListeners() {
        mBind.includePanelMapRotateEdit.etMapRotateAngle.setOnEditorActionListener { v, actionId, event ->
            val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == EditorInfo.IME_NULL && event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
            // Returning false leaves other IME actions to the default handling.
            if (!isDone) return@setOnEditorActionListener false
            notifyRotateMapToWebIfValid()
            finishImeAction(v!!)
            true
        }
        // Losing focus also sends the value, so an angle typed without pressing Done still goes
        // out.
        mBind.includePanelMapRotateEdit.etMapRotateAngle.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) notifyRotateMapToWebIfValid()
        }
    }

    /**
     * Returns null if any of the four number fields is blank or invalid. The stop distances are
     * not read here.
     */
    private fun readAreaExtraOptionsOrNull(showToast: Boolean = true): AreaExtraOptions? {
        val includeBinding = mBind.includePanelMapAreaEditList
        fun readNumber(raw: String, label: String): Double? {
            val text = raw.trim()
            // A blank field returns null with no toast, while bad text shows a toast. Either one
            // makes the whole read return null.
            if (text.isBlank()) return null
            val value = text.toDoubleOrNull()
            if (value == null) {
                if (showToast) ToastUtils.show(getString(R.string.param_format_error, label))
                return null
            }
            return value
        }

        val maxTranslationSpeed = readNumber(
            includeBinding.etMaxTranslationSpeed.text?.toString().orEmpty(),
            getString(R.string.area_max_translation_speed_hint),
        ) ?: return null
        val maxRotationSpeed = readNumber(
            includeBinding.etMaxRotationSpeed.text?.toString().orEmpty(),
            getString(R.string.area_max_rotation_speed_hint),
        ) ?: return null
        val acceleration = readNumber(
            includeBinding.etAreaAcceleration.text?.toString().orEmpty(),
            getString(R.string.area_acceleration_hint),
        ) ?: return null
        val deceleration = readNumber(
            includeBinding.etAreaDeceleration.text?.toString().orEmpty(),
            getString(R.string.area_deceleration_hint),
        ) ?: return null

        val audioEnabled = isAreaSwitchEnabled(includeBinding.actvAreaAudio.text?.toString().orEmpty())
        val laserStopEnabled = isAreaSwitchEnabled(includeBinding.actvAreaLaserStop.text?.toString().orEmpty())
        return AreaExtraOptions(
            maxTranslationSpeed = maxTranslationSpeed,
            maxRotationSpeed = maxRotationSpeed,
            acceleration = acceleration,
            deceleration = deceleration,
            audioEnabled = audioEnabled,
            laserStopEnabled = laserStopEnabled,
        )
    }

    private fun isAreaSwitchEnabled(label: String): Boolean {
        // Any text other than the exact disabled label counts as enabled, and that includes empty
        // text.
        return label != getString(R.string.switch_disabled)
    }

    private fun metersToMillimeters(value: Double): Double = value * 1000.0

    /**
     * Rounds to 3 decimals, then drops trailing zeros and the dot. For example 1.5 becomes "1.5",
     * 2.0 becomes "2", and 0.1234 becomes "0.123".
     */
    private fun formatAreaOptionValue(value: Double): String {
        return String.format(Locale.US, "%.3f", value)
            .trimEnd('0')
            .trimEnd('.')
    }

    private fun renderAreaExtraOptions(item: SelectNowAreaData) {
        val includeBinding = mBind.includePanelMapAreaEditList
        suppressAreaOptionNotify = true
        try {
            // A null distance is shown as "0".
            includeBinding.etFrontStopDistance.setText(formatAreaOptionValue(item.frontStopDistance ?: 0.0))
            includeBinding.etSideStopDistance.setText(formatAreaOptionValue(item.sideStopDistance ?: 0.0))

            // A null field leaves the current text as it is, so it can still hold an earlier
            // value.
            item.maxTranslationSpeed?.let {
                // Stored values are divided by 1000 for display, so 1500 becomes "1.5". Rotation
                // speed is shown unscaled.
                includeBinding.etMaxTranslationSpeed.setText(formatAreaOptionValue(it / 1000.0))
            }

            item.maxRotationSpeed?.let {
                includeBinding.etMaxRotationSpeed.setText(formatAreaOptionValue(it))
            }

            item.acceleration?.let {
                includeBinding.etAreaAcceleration.setText(formatAreaOptionValue(it / 1000.0))
            }

            item.deceleration?.let {
                includeBinding.etAreaDeceleration.setText(formatAreaOptionValue(it / 1000.0))
            }

            item.audioEnabled?.let {
                val label = getAreaSwitchLabel(it)
                // false skips filtering, so setting the label does not filter or pop up the
                // dropdown list.
                includeBinding.actvAreaAudio.setText(label, false)
                areaAudioSwitchAdapter?.setSelected(label)
            }

            item.laserStopEnabled?.let {
                val label = getAreaSwitchLabel(it)
                includeBinding.actvAreaLaserStop.setText(label, false)
                areaLaserStopSwitchAdapter?.setSelected(label)
            }
        } finally {
            suppressAreaOptionNotify = false
        }
    }

    private fun getAreaSwitchLabel(enabled: Boolean): String {
        return getString(if (enabled) R.string.switch_enabled else R.string.switch_disabled)
    }

    private fun exitAreaModeBackToView() {
        switchTopTo(TopPanel.PANEL_MAP_TOP_GUIDE)
        switchTo(EditPanel.VIEW, force = true, isUpdateNav = true)
        setMapEditNavEnabled(true)
        resetAreaUiDefault()
    }

}
