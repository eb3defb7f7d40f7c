/*
 * Shows a robot's live pose, speed, battery and localization values, refreshed on each WebSocket
 * message event. The event bus delivers each event on the main thread, and its data is parsed from
 * JSON into WSRobotInfo. Data that fails to parse, or lacks pose or running info, drops the whole
 * event, so the screen keeps its previous values.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.data.WebSocketMessageDataEvent
import cn.galritra.agv_landscape.data.response.WSRobotInfo
import cn.galritra.agv_landscape.databinding.ActivityRealtimeStatusBinding
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.immersive
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class RealtimeStatusActivity : BaseActivity<TestViewModel, ActivityRealtimeStatusBinding>() {
    /**
     * 是否显示内部自带ToolBar
     */
    override fun showToolBar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, -1, true)
        mBind.ivRealtimeStatusBack.apply {
            expand(50, 50)
            setOnClickListener { finish() }
        }
    }

    /**
     * Main-thread delivery is required because the handler writes straight into views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebSocketMessageDataEvent(event: WebSocketMessageDataEvent) {
        // runCatching turns a Gson parse failure into null, and the elvis return then ignores the
        // message.
        val realTimeStatus =
            runCatching { Gson().fromJson(event.data, WSRobotInfo::class.java) }.getOrNull()
                ?: return

        val pose = realTimeStatus.pose ?: return
        val runningInfo = realTimeStatus.runningInfo ?: return
        mBind.run {
            // Formatting follows the device locale, so x = 1.5 shows as "1,500 m" where the comma
            // is the decimal separator.
            tvRobotRealtimeX.text = String.format(Locale.getDefault(), "%.3f m", pose.x)
            tvRobotRealtimeY.text = String.format(Locale.getDefault(), "%.3f m", pose.y)
            tvRobotRealtimeYaw.text = String.format(Locale.getDefault(), "%.3f rad", pose.yaw)//弧度
            tvRobotRealtimeMapId.text = realTimeStatus.mapId.toString()
            //角速度在WebSocket协议里是rad/s
            var degreePerSecond = Math.toDegrees(runningInfo.w)
            tvRobotRealtimeAngularVelocity.text = String.format(Locale.getDefault(), "%.2f °/s", degreePerSecond)
            tvRobotRealtimeSpeed.text = String.format(Locale.getDefault(), "%.2f m/s", runningInfo.v) //速度单位m/s
            tvRobotRealtimeMapCurrent.text = String.format(Locale.getDefault(), "%.2f A", runningInfo.current)//电池电流单位A
            tvRobotRealtimeMapVoltage.text = String.format(Locale.getDefault(), "%.2f V", runningInfo.voltage)//电池电压单位V

            //定位置信度：百分比
            tvRobotRealtimePositioningConfidence.text = "${runningInfo.locationScore}%"
        }
    }
}
