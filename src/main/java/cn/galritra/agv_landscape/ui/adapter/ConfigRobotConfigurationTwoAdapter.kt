/*
 * Lists second-level parameter groups using the same row layout as the first level. Tapping a row
 * navigates from the second-level screen to the third-level one, passing the tapped item as the
 * navigation argument.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.widget.LinearLayout
import androidx.navigation.findNavController
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotParamTwoFragmentDirections
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConfigRobotConfigurationTwoAdapter :
    BaseQuickAdapter<ParamResultTwoData, BaseViewHolder>(R.layout.item_robot_configuration_one) {
    override fun convert(holder: BaseViewHolder, item: ParamResultTwoData) {
        holder.setText(
            R.id.tv_cofig_name,
            item.name.toString()
        )
        val linItem = holder.getView<LinearLayout>(R.id.lin_item_robot_config_one)
        // The listener captures this row's item, so each row navigates with its own data.
        linItem.setOnClickListener {
            val action =
                ConfigRobotParamTwoFragmentDirections.actionToParamTwoThree(item)
            it.findNavController().navigate(action)
        }
    }
}
