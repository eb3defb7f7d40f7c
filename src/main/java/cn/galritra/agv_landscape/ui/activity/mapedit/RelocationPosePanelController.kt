/*
 * Keeps the X, Y and yaw text fields and the yaw slider of the relocation panel in step and
 * reports the edited pose. renderPose pushes a Pose into the views; user edits come back through
 * the editor-done, focus-loss and slider listeners, which parse all three fields and call
 * onPoseChanged with yaw converted back to radians. The shared suppressUiCallback flag is raised
 * around every programmatic view change so those changes neither re-enter the listeners nor report
 * a pose. onUserEditStarted and onUserEditFinished bracket each user edit, whether typed or
 * dragged.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.databinding.PanelMapRelocationEditBinding
import java.util.Locale
import kotlin.math.roundToInt

class RelocationPosePanelController(
    private val binding: PanelMapRelocationEditBinding,
    private val onUserEditStarted: () -> Unit,
    private val onUserEditFinished: () -> Unit,
    private val onPoseChanged: (Pose) -> Unit
) {

    /**
     * True while the controller itself changes views; the focus and slider listeners and
     * notifyPoseIfValid ignore events then.
     */
    private var suppressUiCallback = false

    init {
        bindPoseInputs()
        bindYawSlider()
    }

    fun renderPose(pose: Pose) {
        // Shows an externally supplied pose without firing callbacks; the finally restores the
        // flag even if a view update throws.
        suppressUiCallback = true
        try {
            val yawDegrees = Math.toDegrees(pose.yaw)
            binding.etRelocationX.setText(String.format(Locale.US, "%.3f", pose.x))
            binding.etRelocationY.setText(String.format(Locale.US, "%.3f", pose.y))
            binding.etRelocationYaw.setText(String.format(Locale.US, "%.2f", yawDegrees))
            renderYawSlider(yawDegrees)
        } finally {
            suppressUiCallback = false
        }
    }

    private fun bindPoseInputs() {
        listOf(
            binding.etRelocationX,
            binding.etRelocationY,
            binding.etRelocationYaw
        ).forEach { input ->
            input.setOnEditorActionListener { _, actionId, event ->
                val isDoneAction =
                    actionId == EditorInfo.IME_ACTION_DONE ||
                        (actionId == EditorInfo.IME_NULL &&
                            event?.keyCode == KeyEvent.KEYCODE_ENTER &&
                            event.action == KeyEvent.ACTION_UP)
                // Other IME actions and the key-down half of Enter return false, so default
                // handling still runs.
                if (!isDoneAction) {
                    return@setOnEditorActionListener false
                }

                // The slider follows typed yaw before the pose is reported.
                if (input === binding.etRelocationYaw) {
                    syncSliderFromYawInput()
                }
                notifyPoseIfValid()
                onUserEditFinished()
                // Moving focus to the root drops focus from the field; the raised flag stops the
                // focus-loss listener from reporting the pose and calling onUserEditFinished a
                // second time.
                suppressUiCallback = true
                try {
                    binding.root.requestFocus()
                    input.clearFocus()
                } finally {
                    suppressUiCallback = false
                }
                true
            }

            // Gaining focus starts an edit; losing it commits the same way as the done action.
            input.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && !suppressUiCallback) {
                    onUserEditStarted()
                } else if (!hasFocus && !suppressUiCallback) {
                    if (input === binding.etRelocationYaw) {
                        syncSliderFromYawInput()
                    }
                    notifyPoseIfValid()
                    onUserEditFinished()
                }
            }
        }
    }

    private fun bindYawSlider() {
        binding.sliderRelocationYaw.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser || suppressUiCallback) return
                // Progress is offset by 180, so progress 270 means yaw 90 degrees and progress 0
                // means -180.
                val yawDegrees = (progress - YAW_OFFSET_DEGREES).toDouble()
                suppressUiCallback = true
                try {
                    binding.etRelocationYaw.setText(String.format(Locale.US, "%.2f", yawDegrees))
                    binding.tvRelocationYawValue.text = formatSliderYaw(yawDegrees)
                } finally {
                    suppressUiCallback = false
                }
                // The flag is lowered before this call, since notifyPoseIfValid returns early
                // while it is set.
                notifyPoseIfValid()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onUserEditStarted()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                onUserEditFinished()
            }
        })
    }

    private fun syncSliderFromYawInput() {
        // Blank or unparseable yaw text leaves the slider untouched.
        val yawDegrees = binding.etRelocationYaw.text?.toString().orEmpty().trim()
            .toDoubleOrNull()
            ?: return
        suppressUiCallback = true
        try {
            renderYawSlider(yawDegrees)
        } finally {
            suppressUiCallback = false
        }
    }

    private fun renderYawSlider(yawDegrees: Double) {
        val normalizedYaw = normalizeYaw(yawDegrees)
        // Example: yaw 190 normalizes to -170, giving progress 10; the clamp keeps progress within
        // 0..360.
        binding.sliderRelocationYaw.progress =
            (normalizedYaw.roundToInt() + YAW_OFFSET_DEGREES).coerceIn(0, YAW_RANGE_DEGREES)
        binding.tvRelocationYawValue.text = formatSliderYaw(normalizedYaw)
    }

    private fun notifyPoseIfValid() {
        // Does nothing during programmatic updates, and any blank or unparseable field aborts
        // without reporting.
        if (suppressUiCallback) return
        val x = binding.etRelocationX.text?.toString()?.trim()?.toDoubleOrNull() ?: return
        val y = binding.etRelocationY.text?.toString()?.trim()?.toDoubleOrNull() ?: return
        val yawDegrees = binding.etRelocationYaw.text?.toString()?.trim()?.toDoubleOrNull() ?: return
        onPoseChanged(Pose(x, y, Math.toRadians(yawDegrees)))
    }

    // Wraps the angle into the range [-180, 180].
    private fun normalizeYaw(yawDegrees: Double): Double {
        // Kotlin's % keeps the dividend's sign: -190 gives -190, then +360 yields 170; 540 gives
        // 180, which is kept.
        var normalized = yawDegrees % 360.0
        if (normalized > 180.0) {
            normalized -= 360.0
        } else if (normalized < -180.0) {
            normalized += 360.0
        }
        return normalized
    }

    private fun formatSliderYaw(yawDegrees: Double): String {
        // Rounds to whole degrees for the label, so 12.6 shows as 13°.
        return "${yawDegrees.roundToInt()}°"
    }

    private companion object {
        /**
         * Slider progress equals yaw plus this offset; the range is the clamp limit used in
         * renderYawSlider.
         */
        const val YAW_OFFSET_DEGREES = 180
        const val YAW_RANGE_DEGREES = 360
    }
}
