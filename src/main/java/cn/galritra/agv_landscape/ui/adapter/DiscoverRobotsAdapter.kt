/*
 * Binds discovered robots into list rows, showing name, map name, a model image picked from the
 * serial number, and a battery indicator. The battery indicator is a LayerDrawable: its clip layer
 * is filled to the battery percentage and tinted, and the frame's stroke and the percentage text
 * get the same color. The color is red at or below 20 percent and green above it. A tap stores the
 * robot's address and name in RobotConnectionStore, clears AMRSingle.lastRobotSn, and opens
 * RobotMainActivity. A long press shows a search-robot popup for the item. The whole bind is
 * wrapped so that any exception is logged rather than crashing the list.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.response.BatteryStatus
import cn.galritra.agv_landscape.data.response.DiscoverRobotsBean
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.widget.CenterSearchRobotPopupView
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

class DiscoverRobotsAdapter : BaseQuickAdapter<DiscoverRobotsBean, BaseViewHolder>(R.layout.item_discover_robots) {

    override fun convert(holder: BaseViewHolder, item: DiscoverRobotsBean) {
        try {
            holder.setText(R.id.tv_robot_discover_name, item.name)
            holder.setText(R.id.tv_robot_discover_map_name, item.mapName)

            // The image is chosen by serial prefix, with a generic fallback for unknown prefixes.
            val robotModelImg = getRobotModelImage(item.sn)
            val robotModelImgView = holder.getView<ImageView>(R.id.iv_robot_model)
            robotModelImgView.setImageResource(robotModelImg)

            val batteryLevelTV = holder.getView<TextView>(R.id.tv_robot_discover_batteryLevel)
            batteryLevelTV.text = "${item.batteryLevel}%"

            // The charge icon shows for both charging and full states and is hidden otherwise.
            // Setting GONE explicitly matters because recycled holders may carry VISIBLE from a
            // previous item.
            if (item.batteryStatus == BatteryStatus.CHARGING.code || item.batteryStatus == BatteryStatus.FULL.code) {
                holder.getView<ImageView>(R.id.iv_battery_charge).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_battery_charge).visibility = View.GONE
            }

            val batteryLevelIV = holder.getView<ImageView>(R.id.iv_battery_level)
            // 处理分层电池图层
            val layerDrawable = batteryLevelIV.drawable as LayerDrawable
            // The cast assumes the ImageView's drawable is a LayerDrawable whose layer with the
            // battery_fill id is a ClipDrawable. Otherwise the cast throws, and the catch below
            // logs it.
            val clipFill = layerDrawable.findDrawableByLayerId(R.id.battery_fill) as ClipDrawable
            // mutate() gives the frame its own state, so the stroke color set below applies to
            // this drawable and not to its shared constant state.
            val gradientFrame =
                layerDrawable.findDrawableByLayerId(R.id.battery_frame)?.mutate()
            // 设置电量
            val clipLevel = (item.batteryLevel * 100)
            val color: Int
            // At 20 or below the fill, text and frame turn red; at 21 the same three parts turn
            // green.
            if (item.batteryLevel <= 20) {
                color = ContextCompat.getColor(context, R.color.colorFFF53F3F)
                clipFill.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
                batteryLevelTV.setTextColor(color)
                // The stroke is only recolored when the frame layer really is a GradientDrawable.
                // The width of 3 is in pixels.
                if (gradientFrame is GradientDrawable) {
                    gradientFrame.setStroke(3, color)
                }
            } else {
                color = ContextCompat.getColor(context, R.color.colorFF00B42A)
                clipFill.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
                if (gradientFrame is GradientDrawable) {
                    gradientFrame.setStroke(3, color)
                }
                batteryLevelTV.setTextColor(color)
            }
            clipFill.level = clipLevel

            val linItem = holder.getView<LinearLayout>(R.id.lin_discover_robot_item)
            linItem.setOnClickListener {
                // The connection target is saved before the activity starts, and lastRobotSn is
                // reset to an empty string.
                RobotConnectionStore.save(item.ipAddress, item.name)
                AMRSingle.lastRobotSn = ""
                toStartActivity(RobotMainActivity::class.java)
            }
            linItem.setOnLongClickListener {
                val popupView = CenterSearchRobotPopupView(
                    context,
                    item
                )
                val xPopup = XPopup.Builder(context)
                    .hasStatusBarShadow(false)
                    .hasNavigationBar(false)
                    .isDarkTheme(false)
                    .asCustom(popupView)
                xPopup.show()
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * Prefixes are matched case-insensitively and in order, so "hn01" gives the HN image, and
     * "XY01" falls through to the default.
     */
    private fun getRobotModelImage(sn: String): Int {
        return when {
            sn.startsWith("FM", ignoreCase = true) -> R.mipmap.ic_robot_model_fm
            sn.startsWith("HN", ignoreCase = true) -> R.mipmap.ic_robot_model_hn
            sn.startsWith("FA", ignoreCase = true) -> R.mipmap.ic_robot_model_fa
            else -> R.mipmap.ic_robot_model
        }
    }
}
