/*
 * Attached popup with two seek bars for linear and angular speed that reports every move through
 * OnSpeedChangeListener. Seek bar progress counts thousandths of a unit, so values are multiplied
 * by 1000 going in and divided by 1000.0 coming out, and each is clamped to its min/max. A change
 * on either bar reads the other bar's progress too, so each callback carries both current speeds.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.widget.SeekBar
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupSpeedSettingViewBinding
import com.lxj.xpopup.core.AttachPopupView
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class MoveSpeedSettingPopupView(
    context: Context,
    private val initLineSpeed: Double,
    private val initAngSpeed: Double,
    private val lineMin: Double,
    private val lineMax: Double,
    private val angMin: Double,
    private val angMax: Double,
) : AttachPopupView(context) {

    private var _binding: PopupSpeedSettingViewBinding? = null
    private val binding get() = checkNotNull(_binding)

    private var speedChangeListener: OnSpeedChangeListener? = null

    fun setOnSpeedChangeListener(listener: OnSpeedChangeListener) {
        speedChangeListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_speed_setting_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupSpeedSettingViewBinding.bind(popupImplView)
        setupSeekBars()
    }

    private fun clamp(v: Double, minV: Double, maxV: Double): Double {
        return min(max(v, minV), maxV)
    }

    private fun setupSeekBars() {
        // toInt truncates toward zero: lineMax 1.5 gives a max of 1500, and a max of 1.2345 would
        // give 1234.
        val lineMaxProgress = (lineMax * 1000).toInt()
        val angMaxProgress = (angMax * 1000).toInt()

        binding.seekLine.max = lineMaxProgress
        binding.seekAng.max = angMaxProgress

        // Initial speeds outside the range are pulled in before display; for example, 2.0 with
        // lineMax 1.5 starts the bar at 1500.
        val initLine = clamp(initLineSpeed, lineMin, lineMax)
        val initAng = clamp(initAngSpeed, angMin, angMax)

        // Progress is set before the listeners are attached, so this initial setup triggers no
        // onSpeedChanged call.
        binding.seekLine.progress = (initLine * 1000).toInt()
        binding.seekAng.progress = (initAng * 1000).toInt()

        renderText(initLine, initAng)

        binding.seekLine.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 1234 becomes 1.234 and is then clamped; with lineMin 0.2, progress 100
                // reads as 0.2 rather than 0.1.
                val line = clamp(progress / 1000.0, lineMin, lineMax)
                val ang = clamp(binding.seekAng.progress / 1000.0, angMin, angMax)
                renderText(line, ang)
                // 统一回调当前线/角速度
                speedChangeListener?.onSpeedChanged(line, ang, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        binding.seekAng.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val line = clamp(binding.seekLine.progress / 1000.0, lineMin, lineMax)
                val ang = clamp(progress / 1000.0, angMin, angMax)
                renderText(line, ang)
                speedChangeListener?.onSpeedChanged(line, ang, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun renderText(line: Double, ang: Double) {
        // Locale.US keeps a dot as the decimal separator, so 1.234 shows as 1.23 m/s.
        binding.tvLineValue.text = String.format(Locale.US, "%.2f m/s", line)
        binding.tvAngValue.text = String.format(Locale.US, "%.2f rad/s", ang)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        speedChangeListener = null
    }

    interface OnSpeedChangeListener {
        fun onSpeedChanged(lineSpeed: Double, angSpeed: Double, fromUser: Boolean)
    }
}
