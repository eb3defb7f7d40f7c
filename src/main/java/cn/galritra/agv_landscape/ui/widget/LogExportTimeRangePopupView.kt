/*
 * Centred popup that lets the user pick how far back to export robot logs to the named USB device,
 * holding the choice in selectedRange until confirm. The binding exists only between onCreate and
 * onDestroy. Neither button closes the popup itself, so the listener set through
 * setOnPopupActionListener handles both the result and the dismissal.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupLogExportTimeRangeViewBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 日志导出时间范围选择弹窗。
 */
class LogExportTimeRangePopupView(
    context: Context,
    private val usbName: String,
) : CenterPopupView(context) {

    private var _binding: PopupLogExportTimeRangeViewBinding? = null
    /**
     * Throws IllegalStateException if used before onCreate or after onDestroy.
     */
    private val binding get() = checkNotNull(_binding)

    private var actionListener: OnPopupActionListener? = null

    private var selectedRange: TimeRange = TimeRange.LAST_24_HOURS

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_log_export_time_range_view

    override fun onCreate() {
        super.onCreate()
        _binding = PopupLogExportTimeRangeViewBinding.bind(popupImplView)

        binding.tvCenterTitle.text = context.getString(R.string.export_robot_log_to_usb_with_name, usbName)

        binding.rgOptions.setOnCheckedChangeListener { _, checkedId ->
            selectedRange = when (checkedId) {
                binding.rbLastWeek.id -> TimeRange.LAST_WEEK
                binding.rbAll.id -> TimeRange.ALL
                else -> TimeRange.LAST_24_HOURS
            }
        }

        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
        }
        binding.tvCenterConfirm.setOnClickListener {
            actionListener?.onConfirm(selectedRange)
        }
    }

    enum class TimeRange {
        LAST_24_HOURS,
        LAST_WEEK,
        ALL,
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        actionListener = null
    }

    interface OnPopupActionListener {
        fun onConfirm(range: TimeRange)
        fun onCancel()
    }
}
