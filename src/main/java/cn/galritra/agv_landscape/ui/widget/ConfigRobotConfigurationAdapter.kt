/*
 * Lists string items and marks the one equal to selected with a highlighted background and a
 * visible icon. updateSelected swaps the marked value and redraws every row.
 */
package cn.galritra.agv_landscape.ui.widget

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConfigRobotConfigurationAdapter(private var selected: String?):
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_robot_custom_attach, null) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_robot_attach_value, item)
        // A null selected never equals an item, so every row then gets the neutral color and a
        // hidden icon.
        holder.itemView.setBackgroundColor(
            if (item == selected)
                ContextCompat.getColor(context, R.color.primary_90)
            else
                ContextCompat.getColor(context, R.color.neutral_100)
        )

        val iv = holder.getView<ImageView>(R.id.iv_robot_attach_value)
        // INVISIBLE rather than GONE keeps the icon's space, so marked and unmarked rows share one
        // layout.
        iv.visibility = if (item == selected) View.VISIBLE else View.INVISIBLE
    }
    fun updateSelected(newSelected: String) {
        selected = newSelected
        notifyDataSetChanged()  // 通知刷新背景色
    }
}
