/*
 * Clicks through the older settings, upgrade and log export screens under Robolectric in a
 * landscape configuration, checking which activity each click starts and what the shared
 * StandInRobot recorded. Each test builds RobotMainActivity, hosts a page fragment on it, and
 * calls opens to capture the next started intent, assert its class and, when asked, set up that
 * screen so the test can keep clicking through it. Every controller built is added to opened, and
 * restore tears them down in reverse order. restore also undoes the robot state a test changed:
 * the USB disk flag and any installed software versions. Request checks rely on the robot's
 * records, which are cleared before every test.
 */
package cn.galritra.agv_landscape.move

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.maps.freeEventBusMainPoster
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.settings.labelOf
import cn.galritra.agv_landscape.ui.adapter.AMRRobotFragmentAdapter
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.ui.activity.AdvancedSetActivity
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.CameraTestActivity
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import cn.galritra.agv_landscape.ui.activity.LogExportActivity
import cn.galritra.agv_landscape.ui.activity.LogExportUSBListActivity
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import cn.galritra.agv_landscape.ui.activity.RealtimeStatusActivity
import cn.galritra.agv_landscape.ui.activity.RobotInfoActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.activity.UsbUpgradeActivity
import cn.galritra.agv_landscape.ui.activity.VersionUpgradeActivity
import cn.galritra.agv_landscape.ui.adapter.SplashBannerAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotAppFragment
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotSetFragment
import cn.galritra.agv_landscape.ui.fragment.UserFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigCameraCalibrationFragment
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.SetLinearLayoutItemView
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import cn.galritra.baseframe.util.Logger
import standin.robot.StandInRobot

/** The older pages and settings screens, each opened from its opener, against the stand-in robot. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class OlderScreensTest {
    /**
     * One robot instance serves every test, so state a test changes stays in place unless restore
     * puts it back.
     */
    private val robot = StandInRobot.shared()
    /**
     * Controllers in the order they were built; restore walks the list backwards so a started
     * screen goes down before the screen that opened it.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()
    /**
     * JUnit builds a new test instance for every test, so this snapshot is taken fresh each time;
     * restore keeps only these entries, which drops the version the USB install test adds.
     */
    private val startVersions = robot.state.softwareVersions.toList()

    @Before
    fun pointAtTheStandIn() {
        freeEventBusMainPoster()
        // Clearing the records lets checks like single() and size see only this test's requests.
        robot.clearRecords()
        // Saves the local address and the robot's name as the connection, before any screen is
        // built, so the screens built later talk to this robot.
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
    }

    @After
    fun restore() {
        // runCatching wraps each teardown so that one failing controller neither stops the others
        // nor skips the robot reset on the next line.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // retainAll removes every version that was not present when this test instance was
        // created.
        robot.update { it.usbDiskPresent = false; it.softwareVersions.retainAll(startVersions) }
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and bindings are
     * ready when this returns.
     */
    private fun main(): RobotMainActivity =
        Robolectric.buildActivity(RobotMainActivity::class.java).setup().also { opened += it }.get()

    private fun FragmentActivity.host(page: Fragment) {
        // commitNow attaches the page before returning, so callers can read its mBind straight
        // away.
        supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    }

    /** What [click] starts from this activity: its class, checked, and (when [open]) the started screen. */
    private fun <T : Activity> Activity.opens(type: Class<T>, open: Boolean = true, click: () -> Unit): T? {
        click()
        // The start may be posted, so the main looper runs until one appears; peek leaves the
        // intent queued for the next line to take.
        assertTrue(waitUntil { shadowOf(this).peekNextStartedActivity() != null })
        // Taking the intent off the queue means the next opens call only sees the start caused by
        // its own click.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // The started screen is built from the captured intent so that its extras arrive, which
        // the later extra_source check depends on. With open = false the result is null, so only
        // callers passing true use !!.
        return if (open) Robolectric.buildActivity(type, intent).setup().also { opened += it }.get() else null
    }

    /** A finger on a settings row lands on the row's content, which fills it. */
    private fun SetLinearLayoutItemView.tap() = getChildAt(0).performClick()

    @Test
    fun olderPagesOpenTheirScreens() {
        val activity = main()
        val set = RobotSetFragment.newInstance().also { activity.host(it) }
        with(set.mBind) {
            // Each row is checked with open = false: its intent is consumed and compared, and no
            // activity is built for it.
            listOf(
                itemRobotMap to BuildMapActivity::class.java, itemRobotMapManagement to MapManagementActivity::class.java,
                itemRobotDeploymentRoute to DeploymentRouteActivity::class.java, itemRobotEmbellishMap to EmbellishMapActivity::class.java,
                itemRobotArea to MapAreaActivity::class.java, itemRobotFirmware to VersionUpgradeActivity::class.java,
                itemRobotAdvancedSet to AdvancedSetActivity::class.java, itemRobotLogExport to LogExportActivity::class.java,
            ).forEach { (row, screen) -> activity.opens(screen, open = false) { row.tap() } }
        }

        val app = RobotAppFragment.newInstance().also { activity.host(it) }
        activity.opens(BuildMapActivity::class.java, open = false) { app.mBind.macvAmrBuildMap.performClick() }
        activity.opens(MapAreaActivity::class.java, open = false) { app.mBind.macvAmrArea.performClick() }
        // This button starts no activity; instead it moves the main activity's pager, so the test
        // waits on currentItem.
        app.mBind.macvAmrRobotConfig.performClick()
        assertTrue(waitUntil { activity.mBind.robotMainViewPager.currentItem == AMRRobotFragmentAdapter.PAGE_TASK })

        // A plain AppCompatActivity starts without the fullscreen flag, which the next assertion
        // confirms. Any flag seen afterwards must therefore come from UserFragment.
        val plain = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { opened += it }.get()
        val fullscreen = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        assertEquals(0, plain.window.decorView.systemUiVisibility and fullscreen)
        plain.host(UserFragment.newInstance())
        // The condition is always false, so this only runs the main looper for about 300 ms,
        // giving changes the page posts to its window time to apply.
        waitUntil(300) { false }
        assertEquals("the page is immersive", fullscreen, plain.window.decorView.systemUiVisibility and fullscreen)
        assertEquals(Color.TRANSPARENT, plain.window.statusBarColor)

        // The adapter is bound with a single drawable at position 0, and that position's image
        // must be created from the same resource id.
        val banner = SplashBannerAdapter().apply { setData(listOf(R.drawable.bg_robort_config_item_selected)) }
        val holder = banner.onCreateViewHolder(FrameLayout(plain), 0)
        banner.onBindViewHolder(holder, 0)
        val image = holder.itemView.findViewById<ImageView>(R.id.banner_img)
        assertEquals(R.drawable.bg_robort_config_item_selected, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun advancedSettingsAndCameraTestShowTheRobot() {
        val activity = main()
        val set = RobotSetFragment.newInstance().also { activity.host(it) }
        val advanced = activity.opens(AdvancedSetActivity::class.java) { set.mBind.itemRobotAdvancedSet.tap() }!!

        val info = advanced.opens(RobotInfoActivity::class.java) { advanced.mBind.linRobotInfo.performClick() }!!
        // The robot's details arrive asynchronously, so the test waits for the serial number
        // before checking the name and the label.
        assertTrue(waitUntil { info.mBind.tvRobotinfoSerialNumber.text == robot.state.sn })
        assertEquals(robot.state.name, info.mBind.tvRobotinfoRobotname.text)
        assertEquals(info.getString(R.string.serial_number), labelOf(info.mBind.tvRobotinfoSerialNumber))

        // the robot's status frames reach the real-time screen while the robot screen holds the connection
        val realtime = advanced.opens(RealtimeStatusActivity::class.java) { advanced.mBind.linRealtimeStatus.performClick() }!!
        // The expected text uses the default locale and three decimals, so an x of 1.5 must be
        // shown as "1.500 m" with the device's decimal separator.
        val shown = waitUntil { realtime.mBind.tvRobotRealtimeX.text == String.format(Locale.getDefault(), "%.3f m", robot.state.x) }
        // The failure message includes the shown x and map id, so a mismatch in format can be told
        // apart from status frames that never arrived.
        assertTrue("x=${robot.state.x} shown=${realtime.mBind.tvRobotRealtimeX.text} map=${realtime.mBind.tvRobotRealtimeMapId.text} ", shown)
        // The location score is shown with a percent sign after it, so a score of 87 must read
        // "87%".
        assertEquals("${robot.state.locationScore}%", realtime.mBind.tvRobotRealtimePositioningConfidence.text)
        assertEquals(realtime.getString(R.string.label_x), labelOf(realtime.mBind.tvRobotRealtimeX))

        // the camera test is opened from the settings tab's camera calibration page
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_set)
        // Selecting the settings item must leave exactly one RobotConfigurationFragment attached;
        // single() fails on none or on more than one.
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<RobotConfigurationFragment>().single()
        settings.mBind.linConfigCameraCalibration.performClick()
        // The calibration page lives in the settings fragment's own nav host, so it is found
        // through that host's child fragment manager.
        val navHost = settings.childFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment
        assertTrue(waitUntil { navHost.childFragmentManager.primaryNavigationFragment is ConfigCameraCalibrationFragment })
        val calibration = navHost.childFragmentManager.primaryNavigationFragment as ConfigCameraCalibrationFragment
        val camera = activity.opens(CameraTestActivity::class.java) { calibration.mBind.linCameraTest.performClick() }!!
        camera.mBind.btnConfirmTakePhoto.performClick()
        assertTrue(waitUntil { robot.requests("/api/settings/getMultiCameraImage").isNotEmpty() })
        // Records were cleared before the test, so single() also checks that the photo button sent
        // exactly one capture request, with width 400.
        assertEquals(400, robot.requests("/api/settings/getMultiCameraImage").single().json.asJsonObject["width"].asInt)
        assertTrue(waitUntil { camera.mBind.btnConfirmTakePhoto.text == camera.getString(R.string.camera_capture_retry) })
        // After the picture arrives, the capture button must be usable again and offer a retry.
        assertTrue(camera.mBind.btnConfirmTakePhoto.isEnabled)
    }

    @Test
    fun usbScreensInstallAnUpgradeAndExportLogs() {
        // The USB flag is set before any screen is built, so the upgrade and export lists find a
        // drive; restore sets it back to false.
        robot.update { it.usbDiskPresent = true }
        val activity = main()
        val set = RobotSetFragment.newInstance().also { activity.host(it) }
        val version = activity.opens(VersionUpgradeActivity::class.java) { set.mBind.itemRobotFirmware.tap() }!!
        assertTrue(waitUntil { version.mBind.tvSoftwareVersion.text == "v${robot.state.softwareVersion}" })
        assertEquals(version.getString(R.string.version_upgrade), version.mBind.tvRobotInfoName.text.toString())

        val usb = version.opens(UsbUpgradeActivity::class.java) { version.mBind.linVersionUpgrade.performClick() }!!
        // The list must be shown and hold exactly one row before its install button is tapped.
        assertTrue(waitUntil { usb.mBind.recyclerViewUsbList.isShown && usb.mBind.recyclerViewUsbList.childCount == 1 })
        assertEquals(usb.getString(R.string.label_usb_install), usb.mBind.tvRobotInfoName.text.toString())
        usb.mBind.recyclerViewUsbList.getChildAt(0).findViewById<View>(R.id.tv_install_item_button).performClick()
        // request runs the looper until the install call arrives; its body names the package file
        // on the drive.
        assertEquals("/media/usb0/agv-2.4.0.tar.gz", robot.request("/api/update/disk/install")!!.json.asJsonObject["path"].asString)
        // the progress popup polls until the robot reports the end, then the reboot prompt shows
        assertTrue(waitUntil { usb.findShown(CenterCommonPopupView::class.java) != null })
        // The install adds 2.4.0 to the robot's versions; restore removes it again.
        assertTrue("2.4.0" in robot.state.softwareVersions)

        // The settings fragment is still hosted on the main activity, so its log export row can be
        // tapped directly.
        val logs = activity.opens(LogExportActivity::class.java) { set.mBind.itemRobotLogExport.tap() }!!
        val list = logs.opens(LogExportUSBListActivity::class.java) { logs.mBind.clLogExportApp.performClick() }!!
        assertEquals("app", list.intent.getStringExtra("extra_source"))
        assertEquals(logs.getString(R.string.label_log_export), logs.mBind.tvRobotInfoName.text.toString())
        assertEquals(list.getString(R.string.export_log_to_usb), list.mBind.tvRobotInfoName.text.toString())
        assertTrue(waitUntil { list.mBind.recyclerViewLogExportUsbList.isShown && list.mBind.recyclerViewLogExportUsbList.childCount == 1 })
        // the app's own log files go to the chosen drive
        Logger.i("log export test")
        list.mBind.recyclerViewLogExportUsbList.getChildAt(0).findViewById<View>(R.id.cl_log_export_usb_drive).performClick()
        assertTrue(waitUntil { list.findShown(CenterCommonPopupView::class.java) != null })
        // Confirming in the popup starts the export to the drive picked in the row above.
        list.findShown(CenterCommonPopupView::class.java)!!.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        assertTrue(waitUntil { robot.requests("/api/log/export-app-log").isNotEmpty() })
        assertTrue(robot.requests("/api/log/export-app-log").single().body.contains("log export test"))
        assertTrue("the progress is followed", waitUntil { robot.requests("/api/log/export-process").isNotEmpty() })
    }
}
