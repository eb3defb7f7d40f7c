/*
 * Links the yaw text field, a 0 to 360 slider and a degree readout. Typed text goes through
 * syncYawSliderFromInput to renderYaw, which clamps the value to plus or minus 180 and shifts it
 * by 180 to get the slider progress. A drag converts progress back to degrees, writes the text
 * with two decimals and reports a non-final change. Releasing the slider reports the edit as
 * finished, then reports a final change.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import android.widget.SeekBar
import cn.galritra.agv_landscape.databinding.PanelMapStationEditBinding
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 封装站点航向文本框、滑杆与读数之间的转换与交互。
 */
internal class StationPosePanelController(
    private val binding: PanelMapStationEditBinding,
    private val canUserEdit: () -> Boolean,
    private val isUiCallbackSuppressed: () -> Boolean,
    private val onPoseChanged: (finalize: Boolean) -> Unit,
    private val onEditFinished: () -> Unit
) {

    init {
        bindYawSlider()
    }

    /**
     * 按航向输入框中的文本同步滑杆位置与读数；文本无法解析时不做处理。
     */
    fun syncYawSliderFromInput() {
        val text = binding.etStationEditYaw.text?.toString().orEmpty().trim()
        // Text that does not parse, such as an empty field or "-", leaves the slider and readout
        // as they were.
        val editedHeading = text.toDoubleOrNull() ?: return
        renderYaw(editedHeading)
    }

    /** 只同步界面，不回写输入框。 */
    fun renderYaw(yawDegrees: Double) {
        val clamped = yawDegrees.coerceIn(MIN_YAW_DEGREES, MAX_YAW_DEGREES)
        // For example, -90.4 rounds to -90 and becomes progress 90, while 200 is clamped to 180
        // and becomes progress 360.
        binding.sliderStationEditYaw.progress = (clamped.roundToInt() + YAW_OFFSET_DEGREES).coerceIn(0, YAW_RANGE_DEGREES)
        binding.tvStationEditYawValue.text = formatYaw(clamped)
    }

    private fun bindYawSlider() {
        binding.sliderStationEditYaw.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set by renderYaw arrives with fromUser false, so it is not written back
                // into the field.
                if (!fromUser || isUiCallbackSuppressed() || !canUserEdit()) {
                    return
                }

                // 拖动过程中只更新输入框与读数，并以非最终状态通知姿态变化。
                val yaw = (progress - YAW_OFFSET_DEGREES).toDouble()
                binding.etStationEditYaw.setText(String.format(Locale.US, "%.2f", yaw))
                binding.tvStationEditYawValue.text = formatYaw(yaw)
                onPoseChanged(false)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (!canUserEdit()) {
                    return
                }
                onEditFinished()
                onPoseChanged(true)
            }
        })
    }

    private fun formatYaw(yawDegree: Double): String = "${yawDegree.roundToInt()}°"

    private companion object {
        const val MIN_YAW_DEGREES = -180.0
        const val MAX_YAW_DEGREES = 180.0
        const val YAW_RANGE_DEGREES = 360
        const val YAW_OFFSET_DEGREES = 180
    }

}
