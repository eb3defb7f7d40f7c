/*
 * Lists first-level parameter groups by name, and a tap on a row routes through the Navigation
 * component. A group flagged hasGroup2 goes to the second-level screen. Any other group jumps
 * straight to the third-level screen, with no second-level item and with the first-level item
 * passed along.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.LinearLayout
import androidx.navigation.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotConfigurationFragmentDirections
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConfigRobotConfigurationAdapter :
    BaseQuickAdapter<ParamResultOneData, BaseViewHolder>(R.layout.item_robot_configuration_one) {
    override fun convert(holder: BaseViewHolder, item: ParamResultOneData) {
        holder.setText(
            R.id.tv_cofig_name,
            item.name.toString()
        )
        val linItem = holder.getView<LinearLayout>(R.id.lin_item_robot_config_one)
        linItem.setOnClickListener {
            // hasGroup2 decides whether there is an intermediate level to drill into.
            if (item.hasGroup2) {
                val action =
                    ConfigRobotConfigurationFragmentDirections.actionToParamTwo(item)
                it.findNavController().navigate(action)
            } else {
                // The first argument is the second-level item, left null here because this path
                // skips that level.
                val action =
                    ConfigRobotConfigurationFragmentDirections.actionToParamThree(
                        null,
                        item
                    )
                it.findNavController().navigate(action)
            }
        }
    }
}
