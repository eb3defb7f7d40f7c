/*
 * Draws a battery status: shows or hides the charging icon, writes the capacity clamped to 0..100
 * as a percent, and tints the fill, frame stroke and text with one of two colors, the first used
 * at 20% or less.
 */
package cn.galritra.agv_landscape.ui.widget

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.galritra.agv_landscape.R

object BatteryUiRenderer {
    fun render(
        batteryIcon: ImageView,
        chargeIcon: ImageView,
        percentText: TextView,
        capacity: Int,
        isCharging: Boolean
    ) {
        chargeIcon.visibility = if (isCharging) View.VISIBLE else View.GONE
        val clamped = capacity.coerceIn(0, 100)
        percentText.text = "$clamped%"
        // Without a LayerDrawable icon only visibility and text are set; missing layers are
        // skipped through the safe calls.
        val layer = batteryIcon.drawable as? LayerDrawable ?: return
        val batteryFill = layer.findDrawableByLayerId(R.id.battery_fill) as? ClipDrawable
        val batteryFrame = layer.findDrawableByLayerId(R.id.battery_frame)
        val color = ContextCompat.getColor(
            batteryIcon.context,
            if (clamped <= 20) R.color.colorFFF53F3F else R.color.colorFF00B42A
        )
        batteryFill?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        (batteryFrame as? GradientDrawable)?.setStroke(3, color)
        percentText.setTextColor(color)
        // ClipDrawable levels run 0..10000, so 45% becomes level 4500.
        batteryFill?.setLevel(clamped * 100)
    }
}
