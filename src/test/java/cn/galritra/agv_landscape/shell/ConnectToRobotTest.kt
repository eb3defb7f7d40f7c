package cn.galritra.agv_landscape.shell

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.IpEntryActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.robot.StandInRobot

/** Picking a robot: from the discovery list, or by typing its address. */
@RunWith(RobolectricTestRunner::class)
class ConnectToRobotTest {
    private val robot = StandInRobot.shared()

    @Before
    fun forgetTheRobot() {
        AMRSingle.amrIPAddress = ""
        AMRSingle.amrRobotName = ""
    }

    @Test
    fun tappingADiscoveredRobotOpensItsScreen() {
        val activity = Robolectric.buildActivity(APPMainActivity::class.java).setup().get()
        val list = activity.mBind.recyclerViewAmrDiscoverRobot

        // The stand-in answers the app's multicast query on loopback.
        waitUntil(timeoutMs = 15000, message = "the stand-in in the list") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1200, 800)
            list.childCount > 0
        }
        val card = list.getChildAt(0)
        assertEquals(robot.state.name, card.findViewById<TextView>(R.id.tv_robot_discover_name).text.toString())
        assertEquals(View.GONE, activity.mBind.consNoData.visibility)

        card.findViewById<LinearLayout>(R.id.lin_discover_robot_item).performClick()

        assertEquals("127.0.0.1", AMRSingle.amrIPAddress)
        assertEquals(robot.state.name, AMRSingle.amrRobotName)
        assertEquals(RobotMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun typedAddressIsCheckedThenPingedAndRemembered() {
        val activity = Robolectric.buildActivity(IpEntryActivity::class.java).setup().get()

        activity.mBind.etEntryIpAddress.setText("192.168.1.300")
        activity.mBind.btnIpConnect.performClick()
        waitUntil(message = "the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.ip_format_invalid), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.mBind.etEntryIpAddress.setText("127.0.0.1")
        activity.mBind.btnIpConnect.performClick()
        waitUntil(message = "the robot screen") { activity.isFinishing }

        assertEquals("127.0.0.1", AMRSingle.amrIPAddress)
        assertEquals(RobotMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val history = activity.getSharedPreferences("ip_entry_prefs", 0).getString("ip_history_list", "")
        assertTrue(history!!.split("|").contains("127.0.0.1"))
    }
}
