/*
 * Checks three settings pages against the shared robot: real-time status following the robot's
 * status frames, the network page loading an address from shared preferences, and the preferences
 * that write volume, voice wake and floating ball to the robot. Changes reach the screen and the
 * robot asynchronously, so tests change state or send a request and then poll. findWebView
 * searches the page's view tree depth first and returns null while no WebView is attached, which
 * keeps waitFor polling.
 */
package cn.galritra.agv_landscape.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.SeekBar
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.ui.fragment.config.ConfigPreferencesFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRealTimeFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotNetworkFragment
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Real-time status, the network page and the preferences (jobs 35–37). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TABLET)
class StatusPagesTest {
    @After
    fun tearDown() = resetRobotSettings()

    @Test
    fun realTimeStatusFollowsTheRobotsStatusFrames() {
        val tab = SettingsTab()
        val page = tab.open<ConfigRealTimeFragment>(tab.tab.mBind.linConfigRealTimeStatus)
        // Changes the robot's reported x; the page must show it from a later status frame.
        tab.robot.update { it.x = 1.25 }
        // Formatted with the default locale as the page is, three decimals and an m unit, so 1.25
        // shows as 1.250 m.
        val x = String.format(Locale.getDefault(), "%.3f m", 1.25)
        waitUntil("the robot's x $x") { page.mBind.tvRealtimeX.text.toString() == x }
        waitUntil("the battery") { page.mBind.tvDumpEnergy.text.isNotEmpty() }
        assertEquals(tab.activity.getString(R.string.label_x), labelOf(page.mBind.tvRealtimeX))
        // each safety edge is named beside its state
        assertEquals(tab.activity.getString(R.string.status_bumper_left_front), page.mBind.tvSafetyEdgeStatusName1.text.toString())
        assertEquals(tab.activity.getString(R.string.status_normal), page.mBind.tvSafetyEdgeStatus1.text.toString())
    }

    @Test
    fun networkPageLoadsTheAddressItsSettingNames() {
        val url = "http://127.0.0.1:8180/network"
        // The address must be stored before SettingsTab builds the activity so the page finds it
        // when opened; commit writes synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("robot_network_page", Context.MODE_PRIVATE)
            .edit().putString("url", url).commit()
        val tab = SettingsTab()
        val page = tab.open<ConfigRobotNetworkFragment>(tab.tab.mBind.linConfigNetworkSettings)
        // The web view can appear after the page itself, so the tree is searched until it is
        // there.
        val web = waitFor("the web view") { findWebView(page.requireView()) }
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun preferencesSetTheVolumeVoiceWakeAndFloatingBallOnTheRobot() {
        val tab = SettingsTab()
        val page = tab.open<ConfigPreferencesFragment>(tab.tab.mBind.linConfigPreferencesSettings)
        val seek = page.mBind.seekVolume
        // The seek bar counts as ready once it is enabled and shows the robot's volume.
        waitUntil("the robot's volume") { seek.isEnabled && seek.progress == tab.robot.state.volume }
        seek.progress = 30
        // Setting progress in code does not call onStopTrackingTouch, so the test calls the
        // listener itself; the volume request must follow.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        assertEquals(30, tab.request("/api/settings/preferences/volume").json.asJsonObject["volume"].asInt)
        waitUntil("the robot at 30") { tab.robot.state.volume == 30 }

        waitUntil("the voice wake switch") { page.mBind.switchVoiceWake.isEnabled && page.mBind.layoutAiAssistantPreferences.isShown }
        // each control sits in its labelled card, inside the window
        assertInsideWindow(page.mBind.seekVolume, page.mBind.switchVoiceWake, page.mBind.switchFloatingBall)
        assertEquals(page.mBind.volumeCard, seek.parent)
        assertEquals(page.mBind.layoutVoiceWakeSwitch, page.mBind.switchVoiceWake.parent)
        assertEquals(page.mBind.layoutFloatingBallSwitch, page.mBind.switchFloatingBall.parent)
        // Tapping the labelled card, not the switch itself, must toggle voice wake.
        page.mBind.layoutVoiceWakeSwitch.performClick()
        waitUntil("voice wake on the robot") { tab.robot.state.voiceWakeEnabled }
        // The floating-ball switch is tapped only once it is enabled again after the first change.
        waitUntil("the switches free again") { page.mBind.switchFloatingBall.isEnabled }
        page.mBind.layoutFloatingBallSwitch.performClick()
        // Both flags must be on, so the second change did not undo the first.
        waitUntil("the floating ball on the robot") { tab.robot.state.floatingBallEnabled && tab.robot.state.voiceWakeEnabled }
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
