/*
 * Shows live robot status from WebSocket messages while the fragment is started: EventBus delivers
 * each message on the main thread, Gson parses its JSON into WSRobotInfo, and pose, motion, power,
 * localisation and map values are formatted into the bound text views. The safety-edge panel has
 * four rows, and the method that draws it first resets every row to normal and then marks at most
 * one row as a collision. Any failure while parsing or filling views is caught and logged, so one
 * bad message does not stop later updates.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.FragmentConfigRealTimeBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.util.Logger

import com.google.gson.Gson

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfigRealTimeFragment : BaseFragment<TestViewModel, FragmentConfigRealTimeBinding>() {

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Registration here is paired with unregistering in onStop, so events only reach this fragment
     * between those two calls and never after its views may be gone.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN thread mode lets this handler write to the views directly without posting to the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        try {
            // If the JSON is invalid or pose or runningInfo is missing, an exception is thrown
            // inside the try. Views already written keep their new text, the rest keep their old
            // values, and the error is only logged.
            val realTimeStatus = Gson().fromJson(event.data, WSRobotInfo::class.java)
            mBind.tvRealtimeX.text =
                String.format(Locale.getDefault(), "%.3f m", realTimeStatus.pose.x)
            mBind.tvRealtimeY.text =
                String.format(Locale.getDefault(), "%.3f m", realTimeStatus.pose.y)
            mBind.tvRealtimeYaw.text =
                String.format(Locale.getDefault(), "%.3f rad", realTimeStatus.pose.yaw)
            mBind.tvRealtimeMapName.text = realTimeStatus.mapName ?: ""
            // The value is treated as radians per second and shown in degrees, for example w = 0.5
            // gives 28.6479, shown as "28.65 °/s".
            val angularVelocityDeg = Math.toDegrees(realTimeStatus.runningInfo.w)
            mBind.tvRealtimeAngularVelocity.text =
                String.format(Locale.getDefault(), "%.2f °/s", angularVelocityDeg)
            mBind.tvRealtimeSpeed.text =
                String.format(Locale.getDefault(), "%.2f m/s", realTimeStatus.runningInfo.v)
            mBind.tvRealtimeMapCurrent.text =
                String.format(Locale.getDefault(), "%.2f A", realTimeStatus.runningInfo.current)
            mBind.tvRealtimeMapVoltage.text =
                String.format(Locale.getDefault(), "%.2f V", realTimeStatus.runningInfo.voltage)
            mBind.tvRealtimePositioningConfidence.text =
                "${realTimeStatus.runningInfo.locationScore}%"
            // toInt() drops any fractional part for the progress bar, while the label below shows
            // the capacity value as received.
            mBind.batteryProgress.progress = realTimeStatus.runningInfo.capacity.toInt()
            mBind.tvDumpEnergy.text = "${realTimeStatus.runningInfo.capacity}%"
            updateSafetyEdge(realTimeStatus.runningInfo.safetyEdgeStatus)
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * status 0 means no collision, and 1 to 4 select a row (status 3 gives idx 2, the third row).
     * Any other value leaves all four rows in the normal state, because every row is reset first.
     */
    private fun updateSafetyEdge(status: Int) {
        val linears = listOf(
            mBind.linSafetyEdgeStatus1,
            mBind.linSafetyEdgeStatus2,
            mBind.linSafetyEdgeStatus3,
            mBind.linSafetyEdgeStatus4
        )
        val nameTvs = listOf(
            mBind.tvSafetyEdgeStatusName1,
            mBind.tvSafetyEdgeStatusName2,
            mBind.tvSafetyEdgeStatusName3,
            mBind.tvSafetyEdgeStatusName4
        )
        val statusTvs = listOf(
            mBind.tvSafetyEdgeStatus1,
            mBind.tvSafetyEdgeStatus2,
            mBind.tvSafetyEdgeStatus3,
            mBind.tvSafetyEdgeStatus4
        )
        val normalBgRes = getColorExt(R.color.neutral_100)
        val crashBgColorInt = getColorExt(R.color.error_95)
        val normalTextColorInt = getColorExt(R.color.neutral_30)
        val crashTextColorInt = getColorExt(R.color.error_50)
        val normalColorState = ColorStateList.valueOf(normalTextColorInt)
        val crashColorState = ColorStateList.valueOf(crashTextColorInt)
        for (index in linears.indices) {
            // Clearing any background tint makes sure the plain colour or drawable set next shows
            // unaltered.
            ViewCompat.setBackgroundTintList(linears[index], null)
            // The fourth row keeps 16dp rounded bottom corners in both states, so it gets a shaped
            // drawable instead of a flat colour.
            if (index == 3) {
                linears[index].background = createBottomOnlyRoundedDrawable(normalBgRes, 16f,linears[index])
            } else {
                linears[index].setBackgroundColor(normalBgRes)
            }
            nameTvs[index].setTextColor(normalColorState)
            statusTvs[index].apply {
                text = getStringExt(R.string.status_normal)
                setTextColor(normalColorState)
            }
        }

        if (status == 0) return
        val idx = status - 1
        // Negative or too-large status values stop here, after the reset, so no row is
        // highlighted.
        if (idx !in linears.indices) return

        if (idx == 3) {
            linears[idx].background =
                createBottomOnlyRoundedDrawable(crashBgColorInt, 16f, linears[idx])
        } else {
            linears[idx].setBackgroundColor(crashBgColorInt)
        }


        nameTvs[idx].setTextColor(crashColorState)
        statusTvs[idx].apply {
            text = getStringExt(R.string.status_collision)
            setTextColor(crashColorState)
        }
    }

    private fun tintCrashBg(view: View, color: Int) {
        val bg = view.background
        if (bg is GradientDrawable) {
            bg.mutate()
            bg.setColor(color)
        } else {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
        }
    }

    /**
     * Returns a filled shape whose top corners are square and bottom corners are rounded. The
     * radius is given in dp and converted with the view's density, for example 16dp at density 2.0
     * gives 32px. cornerRadii needs eight values, an x and y radius for each corner.
     */
    private fun createBottomOnlyRoundedDrawable(
        color: Int,
        radiusDp: Float,
        v: View
    ): GradientDrawable {
        val r = radiusDp * v.resources.displayMetrics.density
        return GradientDrawable().apply {
            setColor(color)
            // 四角顺序：左上, 右上, 右下, 左下
            cornerRadii = floatArrayOf(
                0f, 0f,   // 左上 0
                0f, 0f,   // 右上 0
                r, r,     // 右下 R
                r, r      // 左下 R
            )
        }
    }

    /**
     * Unregistering before super.onStop mirrors the order used in onStart.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
