package cn.galritra.agv_landscape.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.PopupGate
import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.enum_.RobotErrorCode
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.MapListActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.errorview.ProtectiveStopPopupView
import cn.galritra.agv_landscape.ui.fragment.RobotApplicationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotHomeFragment
import com.google.android.material.button.MaterialButton
import com.lxj.xpopup.core.BasePopupView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.robot.StandInRobot
import java.time.Duration

/** The bottom bar, the software emergency stop, the global alert popups and the licence reminder. */
@RunWith(RobolectricTestRunner::class)
class GlobalControlsTest {
    /**
     * Obtained through StandInRobot.shared(); setup resets its state and clears its records, and
     * teardown resets the state again, so no test sees another's changes.
     */
    private val robot = StandInRobot.shared()
    /**
     * Read once at construction and written back by resetRobot, which undoes tests such as the
     * SN-change one that replace it.
     */
    private val sn = robot.state.sn
    /**
     * Every activity controller a test built, in creation order.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun pointAtTheStandIn() {
        resetRobot()
        // With the records cleared, requests(...) and awaitRequest only see calls made during this
        // test.
        robot.clearRecords()
        restartEventBusMainPoster()
        endActivitiesLeftStarted()
        LicenseCenter.reset()
        PopupGate.resetAll()
        // PopupGate's cooldowns count from uptime 0, and Robolectric's clock starts each test near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Saves the loopback address with the robot's name as the connection before any activity
        // is built.
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
    }

    @After
    fun leave() {
        // Each step on its own: the main screen under map management is already stopped.
        controllers.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        closeRobotConnection()
        resetRobot()
    }

    /**
     * Baseline: unactivated licence, no error, normal safety, no soft stop, robot powered off with
     * its program stopped, and run speed 50, which the speed test expects before stepping it.
     */
    private fun resetRobot() = robot.update {
        it.sn = sn; it.licenseStatus = "UNACTIVATED"; it.errorCode = 0; it.showLocalizationLossDialog = false
        it.safetyMode = "Normal"; it.softEmergencyStop = false; it.deviceStatus = 100; it.navStatus = "NONE"
        it.robotMode = "PowerOff"; it.runtimeState = "Stopped"; it.simulation = false; it.speedFraction = 50
    }

    private fun openMain(): RobotMainActivity {
        val c = Robolectric.buildActivity(RobotMainActivity::class.java).also { controllers += it }
        val activity = c.setup().get()
        // Returns only after a status from the robot has reached RobotStatusCenter, so the buttons
        // read the robot's state and not an empty one.
        waitUntil("the robot's status") { RobotStatusCenter.uiState.value.lastArcsStatus != null }
        return activity
    }

    /** Map management, opened from the Application tab: a screen whose bottom bar drives the robot itself. */
    private fun openMapList(): MapListActivity {
        val main = openMain()
        // The fragment is looked up only after its view exists, so its binding can be clicked.
        main.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_app)
        waitUntil("the application tab") {
            main.supportFragmentManager.fragments.any { it is RobotApplicationFragment && it.view != null }
        }
        main.supportFragmentManager.fragments.filterIsInstance<RobotApplicationFragment>().single()
            .mBind.mcAppMapManagement.performClick()
        // The click must have started MapListActivity; that same intent is then built into a new
        // controller.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MapListActivity::class.java.name, intent.component?.className)
        // Pauses and stops the main screen as it would be beneath the new activity.
        controllers.last().pause().stop()
        val c = Robolectric.buildActivity(MapListActivity::class.java, intent).also { controllers += it }
        val list = c.setup().get()
        // The tests that use this screen click only after LicenseCenter.isAvailable has turned
        // true.
        waitUntil("the licence status") { LicenseCenter.isAvailable }
        return list
    }

    /**
     * The changeStatus field of each runtime-status request the robot recorded, e.g. run-to-pause
     * followed by pause-to-stop.
     */
    private fun programChanges() =
        robot.requests("/api/arcs/setting/runtime/status").map { it.json.asJsonObject["changeStatus"].asString }

    @Test
    fun bottomBarPausesAndStopsTheProgramAndStepsTheRunSpeed() {
        robot.update { it.robotMode = "Running"; it.runtimeState = "Running" }
        val list = openMapList()
        val bar = list.mBind.linMainBottom
        val play = bar.findViewById<MaterialButton>(R.id.btnPlay)
        val stop = bar.findViewById<View>(R.id.btnStop)
        // Each click waits first for the button state it relies on; clicking earlier would act on
        // the baseline state.
        waitUntil("the pause button") { play.isEnabled && play.text.toString() == list.getString(R.string.pause) }
        play.performClick()
        waitUntil("the paused program") { robot.state.runtimeState == "Paused" }
        waitUntil("the play button") { play.text.toString() == list.getString(R.string.program_run) && stop.isEnabled }
        stop.performClick()
        waitUntil("the stopped program") { robot.state.runtimeState == "Stopped" }
        // Pause then stop gives exactly these two transitions; any extra runtime-status request
        // fails here.
        assertEquals(listOf("run-to-pause", "pause-to-stop"), programChanges())

        val speed = bar.findViewById<TextView>(R.id.tv_run_speed_value)
        waitUntil("the run speed") { speed.text.toString() == "50%" && speed.isEnabled }
        bar.findViewById<View>(R.id.btn_run_speed_increase).performClick()
        // One increase step sends speedCount 60 from the starting 50, and the label then follows
        // the robot's new value.
        assertEquals(60, robot.awaitRequest("/api/arcs/move/speed/fraction")!!.json.asJsonObject["speedCount"].asInt)
        waitUntil("the new run speed") { robot.state.speedFraction == 60 && speed.text.toString() == "60%" }
    }

    @Test
    fun bottomBarFollowsTheTransitionTableAndTheLicenceGate() {
        robot.update { it.robotMode = "Running"; it.runtimeState = "Running" }
        val list = openMapList()
        val bar = list.mBind.linMainBottom
        val play = bar.findViewById<MaterialButton>(R.id.btnPlay)
        val step = bar.findViewById<View>(R.id.btnNext)
        val stop = bar.findViewById<View>(R.id.btnStop)

        // Stop is not gated: from Running it stops.
        waitUntil("the stop button") { stop.isEnabled && bar.currentState().runtimeStateRaw == "Running" }
        stop.performClick()
        waitUntil("the stopped program") { robot.state.runtimeState == "Stopped" }

        // From Idle no transition stops the program.
        robot.update { it.runtimeState = "Idle" }
        waitUntil("the idle program") { stop.isEnabled && bar.currentState().runtimeStateRaw == "Idle" }
        Thread.sleep(1000) // a button takes one click a second
        stop.performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == list.getString(R.string.current_state_cannot_stop) }

        // Paused: Resume and Step need an active licence.
        robot.update { it.runtimeState = "Paused" }
        waitUntil("the paused program") { step.isEnabled && bar.currentState().runtimeStateRaw == "Paused" }
        play.performClick()
        // The UNACTIVATED licence from the baseline is what raises the reminder here.
        waitUntil("the licence reminder on resume") { list.licenceReminderShown() }
        // Cancel closes the reminder so that the Step click can raise it afresh.
        list.topPopup()!!.findViewById<View>(R.id.tv_center_input_cancel).performClick()
        waitUntil("the reminder to close") { list.topPopup()?.isShow != true }
        step.performClick()
        waitUntil("the licence reminder on step") { list.licenceReminderShown() }

        // Only the first stop reached the robot: the Idle stop was refused in the app, and Resume
        // and Step stopped at the licence gate, leaving the program Paused.
        assertEquals(listOf("run-to-stop"), programChanges())
        assertEquals("Paused", robot.state.runtimeState)
    }

    @Test
    fun softwareEmergencyStopBlocksPowerOnUntilReleased() {
        val activity = openMain()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<RobotHomeFragment>().single()
        waitUntil("the licence status") { LicenseCenter.isAvailable }
        val stopText = activity.getString(R.string.software_emergency_stop_button)
        val resetText = activity.getString(R.string.software_emergency_reset_button)
        val icon = activity.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<ImageView>()
            .single { it.contentDescription == stopText }

        // The floating icon is found by its content description; pressing it sends one
        // soft-emergency-stop request, and the icon then switches to the reset description.
        icon.performClick()
        assertNotNull(robot.awaitRequest("/api/arcs/setting/soft-emergency-stop"))
        waitUntil("the reset icon") { icon.contentDescription == resetText }
        assertTrue(robot.state.softEmergencyStop)
        // While the soft stop is set, power-on is refused with a toast and no licence reminder
        // appears, so this refusal comes before the licence gate.
        home.mBind.mbtRobotHomePlay.performClick()
        waitUntil("the power-on refusal") {
            ShadowToast.getTextOfLatestToast() == activity.getString(R.string.software_emergency_stop_power_on_blocked)
        }
        assertFalse(activity.licenceReminderShown())

        // Release is local: the icon turns back and power-on reaches the licence gate again.
        icon.performClick()
        waitUntil("the stop icon") { icon.contentDescription == stopText }
        home.mBind.mbtRobotHomePlay.performClick()
        waitUntil("the licence reminder") { activity.licenceReminderShown() }
        // The release sent nothing, so the single request from the first press is still the only
        // one.
        assertEquals(1, robot.requests("/api/arcs/setting/soft-emergency-stop").size)
    }

    @Test
    fun protectiveStopIsReleasedFromItsPopup() {
        val activity = openMain()
        // The popup is raised by the robot's safety mode alone, without any click.
        robot.update { it.safetyMode = "ProtectiveStop" }
        val popups = { (activity.window.decorView as ViewGroup).children.filterIsInstance<BasePopupView>() }
        waitUntil("the protective stop popup") { popups().any { it is ProtectiveStopPopupView && it.isShow } }
        // The popup is kept so that its isShow can be checked after the release.
        val popup = popups().first { it is ProtectiveStopPopupView }
        popup.findViewById<View>(R.id.mbt_error_release_protection_stop).performClick()
        assertNotNull(robot.awaitRequest("/api/arcs/setting/set-unlock-protective-stop"))
        waitUntil("the robot released") { robot.state.safetyMode == "Normal" }
        waitUntil("the popup to close") { !popup.isShow }
    }

    @Test
    fun localizationLossStopsTheProgramAndCancelAcknowledgesIt() {
        robot.update { it.robotMode = "Running"; it.runtimeState = "Running" }
        val activity = openMain()
        // Waits for the Running program first, so the loss flag arrives while a program runs.
        waitUntil("the running program") { RobotStatusCenter.uiState.value.runtimeStateRaw == "Running" }
        robot.update { it.showLocalizationLossDialog = true }
        waitUntil("the localization loss popup") {
            activity.topPopupTitle() == activity.getString(R.string.localization_confidence_low_title)
        }
        // The app itself sends run-to-stop when the loss popup appears; the test never presses
        // stop.
        waitUntil("the program stopped") { robot.state.runtimeState == "Stopped" }
        assertEquals(listOf("run-to-stop"), programChanges())
        // Cancel on this popup is what sends the acknowledgement to the robot.
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_cancel).performClick()
        assertNotNull(robot.awaitRequest("/api/agv/localization-loss/ack"))
        waitUntil("the loss acknowledged") { !robot.state.showLocalizationLossDialog }
    }

    @Test
    fun chargingAndPatrolErrorsRaiseTheirPopups() {
        val activity = openMain()
        robot.update { it.errorCode = RobotErrorCode.CHARGING_PATH_UNREACHABLE.code }
        waitUntil("the unreachable path popup") {
            activity.topPopupTitle() == activity.getString(R.string.return_charge_path_unreachable_title)
        }
        // Confirm dismisses the path popup before the next error code is set.
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_confirm).performClick()

        // Charging pile not recognised: retry sends the robot back to charge.
        robot.update { it.errorCode = RobotErrorCode.CHARGING_PILE_RECOGNITION_FAILED.code }
        waitUntil("the charging pile popup") {
            activity.topPopupTitle() == activity.getString(R.string.charging_pile_recognition_failed_title)
        }
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        assertNotNull(robot.awaitRequest("/api/agv/recharge"))
        waitUntil("the robot returning to charge") { robot.state.navType == "RECHARGE" }

        // Unable to start patrol: the button opens the map.
        robot.update { it.errorCode = RobotErrorCode.UNABLE_TO_START_PATROL_TASK.code }
        waitUntil("the patrol popup") {
            activity.topPopupTitle() == activity.getString(R.string.unable_to_start_patrol_task_title)
        }
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        // The patrol popup's confirm starts RobotMapViewActivity instead of calling the robot.
        assertEquals(RobotMapViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun changedRobotSnAsksToGoBackToTheRobotList() {
        val activity = openMain()
        // Waits until the app has recorded the original SN, so the new one differs from an SN
        // already known.
        waitUntil("the robot's SN") { AMRSingle.lastRobotSn == sn }
        robot.update { it.sn = "SI-AMR-0002" }
        waitUntil("the network switched popup") {
            activity.topPopupTitle() == activity.getString(R.string.network_connection_switched)
        }
        // Cancel on the switch popup leads back to the robot list in APPMainActivity.
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_cancel).performClick()
        assertEquals(APPMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun expiredLicenceShowsTheWatermarkAndItsReminderOpensTheLicenceScreen() {
        // The expired status is set before the screen opens; the watermark over the content and
        // the reminder popup both follow from it.
        robot.update { it.licenseStatus = "EXPIRED" }
        val activity = openMain()
        val watermark = activity.getString(R.string.license_watermark_expired)
        waitUntil("the watermark") {
            activity.findViewById<ViewGroup>(android.R.id.content).children
                .any { it is TextView && it.text.toString() == watermark && it.visibility == View.VISIBLE }
        }
        waitUntil("the daily reminder") { activity.topPopupTitle() == activity.getString(R.string.license_expired) }
        assertTrue(activity.licenceReminderShown())

        // Confirm moves to the configuration fragment, whose nested navigation must land on the
        // licence management destination.
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        waitUntil("the licence screen") {
            val config = activity.supportFragmentManager.fragments.filterIsInstance<RobotConfigurationFragment>()
                .firstOrNull()?.takeIf { it.view != null }
            val host = config?.childFragmentManager?.findFragmentById(R.id.nav_host_config) as? NavHostFragment
            host?.navController?.currentDestination?.id == R.id.licenseManageFragment
        }
    }
}
