/*
 * Shows each USB disk as a row with its name and its free and total size, and starts a log export
 * when the row is tapped. The view model's logExportType picks the flow. For "arcs_agvc", a
 * time-range popup opens and the chosen range becomes a RobotLogExportData for exportRobotPLog.
 * For other types, a confirmation popup opens, and only "app" calls uploadLatestLogs on confirm.
 * The shared title field is rewritten on every bind and read when the confirmation popup is built.
 */
package cn.galritra.agv_landscape.ui.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.RobotLogExportData
import cn.galritra.agv_landscape.data.response.USBDisk
import cn.galritra.agv_landscape.ui.viewmodel.LogExportViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.LogExportTimeRangePopupView
import cn.galritra.baseframe.ext.getStringExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LogExportUsbListAdapter(var mViewModel: LogExportViewModel) :
    BaseQuickAdapter<USBDisk, BaseViewHolder>(R.layout.item_log_export_usb) {

    // 暂存 title
    var title: String = getStringExt(R.string.export_log_to_usb)

    override fun convert(holder: BaseViewHolder, item: USBDisk) {
        // This is a single field for the whole adapter, so a click uses the title from the most
        // recent bind of any row, not one kept per row.
        title = when (mViewModel.logExportType) {
            "app" -> {
                getStringExt(R.string.export_app_log_to_usb)
            }
            "arcs_agvc" -> {
                getStringExt(R.string.export_robot_log_to_usb)
            }
            else -> {
                getStringExt(R.string.export_log_to_usb)
            }
        }
        holder.setText(R.id.tv_usb_drive_name, item.name)
        holder.setText(R.id.tv_usb_drive_size, item.formatSizeText())
        holder.getView<ConstraintLayout>(R.id.cl_log_export_usb_drive).setOnClickListener {
            // Robot log export skips the confirmation popup and asks for a time range instead.
            if (mViewModel.logExportType == "arcs_agvc") {
                showRobotLogTimeRangePopup(item)
                return@setOnClickListener
            }

            val centerCommonPopupView = CenterCommonPopupView(context, title, getStringExt(R.string.please_ensure_usb_stable))
            centerCommonPopupView.setOnPopupActionListener(object : CenterCommonPopupView.OnPopupActionListener{
                override fun onCancel() {
                    centerCommonPopupView.dismiss()
                }
                override fun onConfirm() {
                    // Types other than "app" only close the popup on confirm.
                    if (mViewModel.logExportType == "app") {
                        mViewModel.uploadLatestLogs(context, item.path)
                    }
                    centerCommonPopupView.dismiss()
                }
            })
            // Back press and outside touches are disabled, so only the popup's own buttons close
            // it.
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .asCustom(centerCommonPopupView)
                .show()
        }
    }

    private fun showRobotLogTimeRangePopup(item: USBDisk) {
        // A blank disk name falls back to the fixed "USB Drive" label.
        val popupView = LogExportTimeRangePopupView(context, item.name.ifBlank { "USB Drive" })
        popupView.setOnPopupActionListener(object : LogExportTimeRangePopupView.OnPopupActionListener {
            override fun onCancel() {
                popupView.dismiss()
            }

            override fun onConfirm(range: LogExportTimeRangePopupView.TimeRange) {
                popupView.dismiss()
                mViewModel.exportRobotPLog(buildRobotLogExportData(item.path, range))
            }
        })

        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .asCustom(popupView)
            .show()
    }

    private fun buildRobotLogExportData(path: String, range: LogExportTimeRangePopupView.TimeRange): RobotLogExportData {
        // ALL passes only the path, with no start or end time.
        if (range == LogExportTimeRangePopupView.TimeRange.ALL) {
            return RobotLogExportData(path)
        }

        // The end is the current time. LAST_WEEK moves the start back 7 days, and any other
        // non-ALL range moves it back 24 hours. For example, at 10:00 the start becomes 10:00 on
        // the previous day.
        val endDate = Date()
        val startDate = Calendar.getInstance().apply {
            time = endDate
            when (range) {
                LogExportTimeRangePopupView.TimeRange.LAST_WEEK -> add(Calendar.DAY_OF_YEAR, -7)
                else -> add(Calendar.HOUR_OF_DAY, -24)
            }
        }
        // The pattern uses the default locale, and both bounds are formatted with this same
        // formatter.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return RobotLogExportData(
            path,
            formatter.format(startDate.time),
            formatter.format(endDate)
        )
    }

}

/**
 * Converts byte counts to GB using powers of 1024. For example, freeSize 1610612736 shows as "1.5"
 * and totalSize 32212254720 shows as "30". The total is rounded to a whole number.
 */
fun USBDisk.formatSizeText(): String {
    val bytesPerGb = 1024.0 * 1024.0 * 1024.0
    return String.format("%.1f GB 可用，共 %.0f GB", freeSize / bytesPerGb, totalSize / bytesPerGb)
}
