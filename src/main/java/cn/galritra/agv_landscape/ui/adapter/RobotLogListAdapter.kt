/*
 * Binds robot log entries into rows styled by severity. The numeric level picks a text tag and
 * decides whether the row gets error styling. That one flag drives the icon glyph, the text
 * colours and the row background together. Any exception during binding is caught and only its
 * message goes to Logger.e, so the row keeps whatever was set before the failure.
 */
package cn.galritra.agv_landscape.ui.adapter

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.response.RobotLogBean
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import android.widget.TextView
import android.widget.LinearLayout

class RobotLogListAdapter : BaseQuickAdapter<RobotLogBean, BaseViewHolder>(R.layout.item_home_log_list) {

    override fun convert(holder: BaseViewHolder, item: RobotLogBean) {
        try {
            val tvHomeLogStatusIcon = holder.getView<TextView>(R.id.tv_home_log_status_icon)
            val tvHomeLogTime = holder.getView<TextView>(R.id.tv_home_log_time)
            val tvHomeLogItem = holder.getView<TextView>(R.id.tv_home_log_item)
            val linHomeItem = holder.getView<LinearLayout>(R.id.lin_home_log_item)
            // Only levels 2 and 3 count as errors, so a warning is styled like info.
            val isError = item.level == 2 || item.level == 3

            // Unknown levels such as 0 or 5 fall back to INFO; for example, level 3 with msg "x"
            // shows "[FATAL] x".
            val levelLable = when (item.level) {
                1 -> "[WARN]"
                2 -> "[ERROR]"
                3 -> "[FATAL]"
                else -> "[INFO]"
            }


            val textColor = if (isError) R.color.colorD54941 else R.color.neutral_50

            tvHomeLogStatusIcon.text = if (isError) "▲" else "●"
            tvHomeLogStatusIcon.setTextColor(getColorExt(if (isError) R.color.colorD54941 else R.color.success_40))

            tvHomeLogTime.text = item.createdAt
            tvHomeLogTime.setTextColor(getColorExt(textColor))

            tvHomeLogItem.text = "$levelLable ${item.msg}"
            tvHomeLogItem.setTextColor(getColorExt(textColor))

            linHomeItem.setBackgroundColor(
                getColorExt(if (isError) R.color.error_95 else R.color.neutral_100)
            )
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }
}
