/*
 * Checks the robot information page that the Settings tab shows first, renaming, power off, and
 * the running statistics page with its held-title clear-data gesture. The top-level labelOf reads
 * child 0 of a value view's parent, so it needs label and value to share one ViewGroup row with
 * the label first; any other layout makes its casts throw. Tests compare screen texts with the
 * shared robot's state and read the JSON bodies the robot recorded.
 */
package cn.galritra.agv_landscape.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotInfoFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRunningStatisticFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigSetRobotNameFragment
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The label a value view stands beside: the first view of the value's row. */
fun labelOf(value: View): String = ((value.parent as ViewGroup).getChildAt(0) as TextView).text.toString()

/** Robot information, its name, restart / power off and the running statistics (jobs 30–34). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TABLET)
class RobotInfoTest {
    @After
    fun tearDown() = resetRobotSettings()

    @Test
    fun robotInformationIsTheFirstPageAndShowsWhatTheRobotReports() {
        val tab = SettingsTab()
        // No tap is needed because the pager opens on robot information; the cast fails the test
        // if another page is primary.
        val info = tab.page as ConfigRobotInfoFragment
        // The name arrives asynchronously, so the other fields are read only after it has shown.
        waitUntil("the robot's name") { info.mBind.tvRobotinfoName.text.toString() == tab.robot.state.name }
        assertEquals(tab.robot.state.sn, info.mBind.tvRobotinfoSn.text.toString())
        assertEquals(tab.robot.state.softwareVersion, info.mBind.tvRobotinfoVersion.text.toString())
        // each value keeps its label beside it
        assertEquals(tab.activity.getString(R.string.serial_number), labelOf(info.mBind.tvRobotinfoSn))
        assertEquals(tab.activity.getString(R.string.battery_version), labelOf(info.mBind.tvRobotinfoBatteryVersion))
    }

    @Test
    fun renamingTheRobotSendsTheNameAndShowsItBack() {
        val tab = SettingsTab()
        val info = tab.page as ConfigRobotInfoFragment
        waitUntil("the robot's name") { info.mBind.tvRobotinfoName.text.isNotEmpty() }
        val rename = tab.open<ConfigSetRobotNameFragment>(info.mBind.linGoSetRobotName)
        // The rename page is prefilled with the robot's current name.
        assertEquals(tab.robot.state.name, rename.mBind.etEntryName.text.toString())
        assertInsideWindow(rename.mBind.etEntryName, rename.mBind.ivConfirm)

        rename.mBind.etEntryName.setText("Dock runner 7")
        rename.mBind.ivConfirm.performClick()

        // The new name goes to the robot as the name field of the POST body.
        assertEquals("Dock runner 7", tab.request("/api/settings/agv-name").json.asJsonObject["name"].asString)
        // After saving, the nav host goes back to robot information; the new fragment may not have
        // its view yet, hence the view check before reading mBind.
        val back = waitFor("robot info again") { tab.page as? ConfigRobotInfoFragment }
        waitUntil("the new name") { back.view != null && back.mBind.tvRobotinfoName.text.toString() == "Dock runner 7" }
    }

    @Test
    fun poweringOffSendsTheCommandAndGoesBackToDiscovery() {
        val tab = SettingsTab()
        val info = tab.page as ConfigRobotInfoFragment
        // Power off asks for confirmation in a popup before anything is sent.
        info.mBind.linRobotPowerOff.performClick()
        tab.clickInPopup(R.id.tv_center_input_confirm)

        // Power off uses the reboot endpoint with command poweroff.
        assertEquals("poweroff", tab.request("/api/settings/reboot").json.asJsonObject["command"].asString)
        // The app then starts APPMainActivity, read from the intent's component.
        val next = waitFor("the discovery screen") { shadowOf(tab.activity).nextStartedActivity }
        assertEquals(APPMainActivity::class.java.name, next.component?.className)
    }

    @Test
    fun runningStatisticsShowMileageAndRuntime() {
        val tab = SettingsTab()
        val stats = tab.open<ConfigRunningStatisticFragment>(tab.tab.mBind.linConfigRunningStatistics)
        val meter = tab.activity.getString(R.string.meter)
        // The mileage counts as shown once its text ends with the meter unit string.
        waitUntil("the mileage") { stats.mBind.tvRobotInfoCumulativeMileage.text.endsWith(meter) }
        assertEquals(tab.activity.getString(R.string.runtime_distance_total), labelOf(stats.mBind.tvRobotInfoCumulativeMileage))
        // The shown mileage is the robot's odometer plus 1200.0 with two decimals; an odometer of
        // 34.5 gives 1234.50 followed by the unit, and Locale.US fixes the decimal point.
        assertEquals(String.format(Locale.US, "%.2f%s", tab.robot.state.odometer + 1200.0, meter),
            stats.mBind.tvRobotInfoCumulativeMileage.text.toString())
        // Runtime reads hours:minutes:seconds with any number of hour digits and two each for
        // minutes and seconds, e.g. 123:04:05.
        assertTrue(stats.mBind.tvRobotInfoCumulativeRuntime.text.matches(Regex("\\d+:\\d\\d:\\d\\d")))
    }

    @Test
    fun holdingTheTitleFiveSecondsAndConfirmingAfterTheCountdownClearsRunningData() {
        val tab = SettingsTab()
        val stats = tab.open<ConfigRunningStatisticFragment>(tab.tab.mBind.linConfigRunningStatistics)
        val title = stats.mBind.tvConfigRunningStatisticTitle
        // An ACTION_DOWN with no ACTION_UP is a press still held; moving the main looper's clock
        // on 5 seconds lets the hold fire and open the clear popup.
        title.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        advance(Duration.ofSeconds(5))

        val confirm = tab.popupView<android.view.View>(R.id.tv_center_input_confirm)
        // Confirm starts disabled and a click then sends nothing; by the time 10 more seconds have
        // passed it is enabled and the second click counts.
        assertFalse(confirm.isEnabled)
        confirm.performClick()
        advance(Duration.ofSeconds(10))
        assertTrue(tab.robot.requests("/api/settings/cleanRuntimeData").isEmpty())
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        // Clearing is a GET, so the method is named instead of the POST default.
        tab.request("/api/settings/cleanRuntimeData", "GET")
        tab.awaitToast(tab.activity.getString(R.string.running_data_cleared))
    }
}
