/*
 * Drives RobotMainActivity against StandInRobot.shared(). Each test opens the screen through
 * open(), acts on views or on the Home fragment's web bridge, then waits for the robot to record
 * the matching HTTP request or socket frame, or for the views to show the robot's new state. The
 * robot and several app singletons (EventBus, LicenseCenter, RobotStatusCenter, the saved
 * connection) outlive a test. So pointAtTheStandIn resets the robot's fields and records and
 * restarts the EventBus main poster before any activity exists. leave then destroys the activity,
 * closes the connection and writes back the SN. All waiting goes through waitUntil, which advances
 * the main looper in 20 ms steps so asynchronous results reach the views.
 */
package cn.galritra.agv_landscape.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.app.status.LicenseCenter
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.enum_.AGVStatus
import cn.galritra.agv_landscape.data.response.robotModeLabelRes
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow
import cn.galritra.agv_landscape.tabs.openBridgeTokenBuckets
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.adapter.RobotLogListAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotHomeFragment
import cn.galritra.agv_landscape.ui.widget.CenterPowerOnPopupView
import com.google.android.material.textfield.TextInputLayout
import com.kyleduo.switchbutton.SwitchButton
import com.lxj.xpopup.XPopup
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.robot.RobotState
import standin.robot.StandInRobot

/** The Home tab, the bottom bar and the status popup against the stand-in robot, behind the licence gate. */
@RunWith(RobolectricTestRunner::class)
class RobotHomeTest {
    private val robot = StandInRobot.shared()
    private var controller: ActivityController<RobotMainActivity>? = null
    private val standInSn = robot.state.sn

    @Before
    fun pointAtTheStandIn() {
        // Puts every field the tests read back to a known value: capacity 64.5 is what Home shows
        // as "64%", location score 95.0 as "95%", and collision level 6 is the level the jog test
        // expects restored after a jog.
        robot.update {
            it.capacity = 64.5; it.locationScore = 95.0; it.navStatus = "NONE"; it.deviceStatus = 100
            it.robotMode = "PowerOff"; it.runtimeState = "Stopped"; it.simulation = false; it.collisionLevel = 6
            it.payload = RobotState.defaultPayload(); it.licenseStatus = "UNACTIVATED"
            it.operationalMode = "Manual"; it.operationModeByIo = false
        }
        // Clears recorded requests and frames, so requests() and awaitRequest() only see what this
        // test caused.
        robot.clearRecords()
        // Runs before any activity subscribes: a poster left waiting by an earlier test would keep
        // MAIN-thread events from reaching this test's screens.
        restartEventBusMainPoster()
        LicenseCenter.reset()
        // Stored before any activity is built, so the robot screen built by open() finds the local
        // robot's address and name.
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
    }

    @After
    fun leave() {
        // The whole pause-stop-destroy chain is inside runCatching, because a failed test can
        // leave the controller in any lifecycle state; the connection below is closed whatever
        // happens here.
        controller?.let { runCatching { it.pause().stop().destroy() } }
        // Closed after the activity: the connection outlives it and leaves work on the main looper
        // that has to run before the next test starts.
        closeRobotConnection()
        // The IO hold is cleared here as well as in @Before, so no test after the operation-mode
        // test starts with the mode held by IO.
        robot.update { it.operationModeByIo = false; it.sn = standInSn }
    }

    /**
     * Sets up RobotMainActivity (create, start, resume), keeps its controller for leave, and
     * returns it with its Home fragment once that fragment has a view; single() fails if the
     * manager holds more than one RobotHomeFragment.
     */
    private fun open(): Pair<RobotMainActivity, RobotHomeFragment> {
        val c = Robolectric.buildActivity(RobotMainActivity::class.java).also { controller = it }
        val activity = c.setup().get()
        // The Home fragment is added after setup returns, so this polls the fragment manager while
        // waitUntil runs the looper, for up to the default 8 s.
        waitUntil("the home tab") {
            activity.supportFragmentManager.fragments.filterIsInstance<RobotHomeFragment>().firstOrNull()?.view != null
        }
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<RobotHomeFragment>().single()
    }

    @Test
    fun homeShowsTheRobotStatusAndRefreshesItsLog() {
        val (activity, home) = open()
        val sn = robot.state.sn
        // The name line is the robot's name and the last six characters of its SN in parentheses;
        // it only matches once a first status has reached the screen.
        waitUntil("the robot's status") { home.mBind.tvRobotHomeName.text.toString() == "${robot.state.name} (${sn.takeLast(6)})" }
        waitUntil("the map name") { home.mBind.tvRobotHomeGoMap.text.toString() == robot.state.appliedMap!!.nickname }
        // 64.5 shows as "64%": the fraction is dropped, not rounded up.
        assertEquals("64%", home.mBind.tvRobotHomeBattery.text.toString())
        assertEquals("95%", home.mBind.tvRobotHomeConfidence.text.toString())
        assertEquals(activity.getString(robotModeLabelRes("PowerOff")), home.mBind.tvRobotHomeArmStatus.text.toString())
        assertEquals(AGVStatus.text(activity, 100), home.mBind.tvRobotHomeChassisStatus.text.toString())
        waitUntil("the payload") { home.mBind.tvRobotHomePayload.text.toString() == "0kg" }

        // A log written while Home is shown appears at the top of the list.
        assertEquals("8", robot.awaitRequest("/api/log/recent")!!.json.asJsonObject["limit"].asString)
        // A new entry logged on the robot; the list only changes when the tab fetches again, so
        // this wait is 10 s instead of the default 8 s.
        robot.update { it.log(2, "lift motor over temperature") }
        val adapter = home.mBind.recycleRobotHome.adapter as RobotLogListAdapter
        waitUntil("the new log", 10000) { adapter.data.firstOrNull()?.msg == "lift motor over temperature" }
    }

    @Test
    @Config(shadows = [RecordingWebViewShadow::class])
    fun homeShowsTheModelImageForTheSnAndSendsThePoseToTheMapPage() {
        openBridgeTokenBuckets()
        // The shadow's script list is shared between tests, so it is cleared before the pose
        // messages below are counted.
        RecordingWebViewShadow.scripts.clear()
        val (_, home) = open()
        // Reads the resource id the model ImageView's drawable was created from, through
        // Robolectric's drawable shadow.
        val model = { shadowOf(home.mBind.ivRobotHomeModel.drawable).createdFromResId }
        // Waiting for the name with the first SN makes sure the status that picks the image has
        // arrived before the generic image is asserted.
        waitUntil("the generic model") { home.mBind.tvRobotHomeName.text.endsWith("${standInSn.takeLast(6)})") }
        assertEquals(R.mipmap.ic_robot_model, model())

        // The SN prefix picks the image, ignoring case. The new pose goes once to Home's map page and
        // once to the Move tab's preview (all tabs are created): both must arrive.
        robot.update { it.sn = "fm-2024-0007"; it.x = 1.5; it.y = -2.25; it.yaw = 0.75 }
        waitUntil("the FM model") { model() == R.mipmap.ic_robot_model_fm }
        // At least two matching messages, one per map page; more may arrive as statuses repeat.
        waitUntil("the pose on both map pages") {
            RecordingWebViewShadow.sentToPage("getWSRobotPose", "nativeToWebRpcBridge").map { it.getJSONObject("params") }
                .count { it.getDouble("x") == 1.5 && it.getDouble("y") == -2.25 && it.getDouble("yaw") == 0.75 } >= 2
        }
    }

    @Test
    fun navigationStartedOnTheMapIsPausedResumedAndStopped() {
        val (activity, home) = open()
        // a call without its params, or with null ones, is ignored
        for (method in listOf("startNav", "showMesage", "showMultilingualToast", "confirmPointSelectionPosition")) {
            // Each malformed call is passed to the bridge; an exception thrown from it would fail
            // the test here, before startNav is tried.
            home.auboBridge!!.webToNativeRpcBridge("""{"id":"0","method":"$method"}""")
            home.auboBridge!!.webToNativeRpcBridge("""{"id":"0","method":"$method","params":null}""")
        }
        // The station ids go to the robot in the nav-goal body, while targetStationName ST2 is
        // only used for the card's text.
        home.auboBridge!!.webToNativeRpcBridge(
            """{"id":"1","method":"startNav","params":{"startStationId":"ST_1","targetStationId":"ST_2","stations":[],"targetStationName":"ST2"}}"""
        )
        assertEquals("ST_2", robot.awaitRequest("/api/agv/nav-goal")!!.json.asJsonObject["targetStationId"].asString)
        waitUntil("the navigation card") { home.mBind.cardRobotHomeNavigation.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.home_navigation_target, "ST2"), home.mBind.tvRobotHomeNavTask.text.toString())

        // The same button pauses and resumes: once paused its content description becomes
        // continue_navigation, and the next click sends resume-nav instead.
        home.mBind.btnRobotHomeNavPause.performClick()
        assertNotNull(robot.awaitRequest("/api/agv/pause-nav"))
        waitUntil("the paused card") {
            home.mBind.btnRobotHomeNavPause.contentDescription?.toString() == activity.getString(R.string.continue_navigation)
        }
        home.mBind.btnRobotHomeNavPause.performClick()
        assertNotNull(robot.awaitRequest("/api/agv/resume-nav"))
        waitUntil("the running navigation") { robot.state.navStatus == "RUNNING" }

        home.mBind.btnRobotHomeNavStop.performClick()
        // Stop first opens a confirmation popup; its confirm view, found on the last popup shown,
        // is what sends cancel-nav.
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        assertNotNull(robot.awaitRequest("/api/agv/cancel-nav"))
        waitUntil("the card to close") { home.mBind.cardRobotHomeNavigation.visibility == View.GONE }
        assertEquals("CANCELED", robot.state.navStatus)
    }

    @Test
    fun inactiveLicenceBlocksPowerOnAndProgramRun() {
        val (activity, home) = open()
        // Waits until the licence status has loaded, so the clicks below are judged against the
        // UNACTIVATED status set in @Before.
        waitUntil("the licence status") { LicenseCenter.isAvailable }

        home.mBind.mbtRobotHomePlay.performClick()
        waitUntil("the licence reminder") { activity.licenceReminderShown() }
        // The first reminder is dismissed, so the wait below can only be met by a new reminder
        // from the bottom bar.
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_cancel).performClick()

        val play = activity.mBind.linMainBottom.findViewById<View>(R.id.btnPlay)
        // The bottom bar's play button can start disabled, so the click waits until it is enabled.
        waitUntil("the play button") { play.isEnabled }
        play.performClick()
        waitUntil("the licence reminder again") { activity.licenceReminderShown() }

        // Neither gate may reach the robot: no power-on or runtime request is recorded, and its
        // runtime state is still Stopped.
        assertTrue(robot.requests("/api/arcs/charge/power-on").isEmpty())
        assertTrue(robot.requests("/api/arcs/setting/runtime/status").isEmpty())
        assertEquals("Stopped", robot.state.runtimeState)
    }

    @Test
    fun powerOnPopupChecksThePayloadRangeAndPowersOff() {
        // A payload mass of 5.0 kg is the configured value the popup's accepted range is built
        // from.
        robot.update { it.payload.addProperty("mass", 5.0) }
        val (activity, _) = open()
        waitUntil("the licence status") { LicenseCenter.isAvailable }
        // The popup shares the activity's programControlVM, which supplies the default payload
        // waited for below.
        val popup = CenterPowerOnPopupView(activity, activity.programControlVM)
        XPopup.Builder(activity).asCustom(popup).show()
        val payload = popup.findViewById<EditText>(R.id.it_payload_value)
        val range = popup.findViewById<TextInputLayout>(R.id.ti_payload)
        val powerOn = popup.findViewById<View>(R.id.btn_power_on)
        waitUntil("the default payload") { activity.programControlVM.defaultRoboticsPlaylData.value != null }
        // With the arm off only Power on shows: power off and unlock sit in the container the code hides.
        waitUntil("the powered-off tips") { popup.findViewById<TextView>(R.id.tv_robotics_tips).text.isNotEmpty() }
        assertTrue(powerOn.isShown)
        assertFalse("power off / unlock shown with the arm off",
            popup.findViewById<View>(R.id.btn_robotics_power_off).isShown || popup.findViewById<View>(R.id.btn_robotics_unlock).isShown)

        // The configured payload is 5 kg: 0 to 6 kg is accepted, both ends included; nothing else.
        waitUntil("the payload range") { payload.setText("6.5"); range.error != null }
        for (refused in listOf("-0.5", "abc", "")) {
            payload.setText(refused)
            assertNotNull("'$refused' refused", range.error)
        }
        for (accepted in listOf("0", "6", "5.5")) {
            payload.setText(accepted)
            assertEquals("'$accepted' accepted", null, range.error)
        }
        waitUntil("the power on button") { powerOn.isEnabled }
        // A status refresh (a new battery reading) keeps an out-of-range payload refused.
        payload.setText("7.5")
        robot.update { it.capacity = 41.5 }
        // 41.5 reads as 41, the same truncation as on Home.
        waitUntil("the battery reading") { RobotStatusCenter.uiState.value.batteryPercent == 41 }
        // Runs whatever the status change queued on the main thread before the button is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(powerOn.isEnabled)
        payload.setText("5.5")
        powerOn.performClick()
        waitUntil("the licence reminder") { activity.licenceReminderShown() }
        assertTrue(robot.requests("/api/arcs/charge/power-on").isEmpty())
        assertEquals("PowerOff", robot.state.robotMode)
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_cancel).performClick()
        waitUntil("the reminder to close") { !activity.licenceReminderShown() }

        // Powered and locked: unlocking is gated, powering off is not.
        robot.update { it.robotMode = "Idle" }
        val second = CenterPowerOnPopupView(activity, activity.programControlVM)
        XPopup.Builder(activity).asCustom(second).show()
        val unlock = second.findViewById<View>(R.id.btn_robotics_unlock)
        waitUntil("the unlock button") { unlock.isShown }
        unlock.performClick()
        waitUntil("the licence reminder on unlock") { activity.licenceReminderShown() }
        assertTrue(robot.requests("/api/arcs/charge/start-up").isEmpty())
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_cancel).performClick()

        val third = CenterPowerOnPopupView(activity, activity.programControlVM)
        XPopup.Builder(activity).asCustom(third).show()
        val powerOff = third.findViewById<View>(R.id.btn_robotics_power_off)
        waitUntil("the power off button") { powerOff.isShown }
        powerOff.performClick()
        // Power off is not gated by the licence: its request goes out and the robot reports
        // PowerOff again.
        assertNotNull(robot.awaitRequest("/api/arcs/charge/power-off"))
        waitUntil("the arm powered off") { robot.state.robotMode == "PowerOff" }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun statusPopupSwitchesSimulationAndJogsTheChassis() {
        val (activity, _) = open()
        // The popup reads the last ARCS status, so it is opened only once one has arrived.
        waitUntil("the robot's status") { RobotStatusCenter.uiState.value.lastArcsStatus != null }
        activity.mBind.linMainBottom.findViewById<View>(R.id.robotInfoStatusBar).performClick()
        val popup = activity.topPopup()!!
        // Opening the status popup reads the collision level from the robot.
        assertNotNull(robot.awaitRequest("/api/arcs/setting/collision-level/info"))
        val power = popup.findViewById<View>(R.id.lin_robot_status_power_on)
        // A height above zero means the popup has been laid out, which the bounds check needs.
        waitUntil("the popup's layout") { power.height > 0 }
        assertInsideWindow(power, popup.findViewById(R.id.switch_info_status_button), popup.findViewById(R.id.dir_rihgt))

        // Switching to simulation sends simulationMode true and then powers the arm off.
        popup.findViewById<SwitchButton>(R.id.switch_info_status_button).performClick()
        assertEquals(true, robot.awaitRequest("/api/arcs/charge/set-simulation-mode")!!.json.asJsonObject["simulationMode"].asBoolean)
        assertNotNull(robot.awaitRequest("/api/arcs/charge/power-off"))

        // Held: collision detection off and motion frames; released: one stop frame, level restored.
        val up = popup.findViewById<View>(R.id.btn_up)
        // While the button is held the app first sets the collision level to 0 and then sends
        // motion frames with "source":1 and "v":0.35.
        up.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        waitUntil("a motion frame") { robot.wsFrames().any { "\"source\":1" in it && "\"v\":0.35" in it } }
        // Releasing sends one frame with "source":2 and sets the level again, so exactly two set
        // requests are recorded, 0 then 6.
        up.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertNotNull(robot.awaitWsFrame("\"source\":2"))
        waitUntil("the collision level restored") { robot.requests("/api/arcs/setting/collision-level/set").size == 2 }
        val levels = robot.requests("/api/arcs/setting/collision-level/set").map { it.json.asJsonObject["level"].asInt }
        assertEquals(listOf(0, 6), levels)
        assertEquals(6, robot.state.collisionLevel)
    }

    @Test
    fun statusPopupSetsTheOperationModeUnlessIoHoldsIt() {
        val (activity, _) = open()
        // Waits for Manual to reach the status center, so the chooser starts from the robot's real
        // mode.
        waitUntil("the robot's status") { RobotStatusCenter.uiState.value.arcsOperationModeRaw == "Manual" }
        activity.mBind.linMainBottom.findViewById<View>(R.id.robotInfoStatusBar).performClick()
        val status = activity.topPopup()!!

        // Opens the mode chooser from the status popup, checks the given radio button, confirms,
        // and waits for the chooser to close before the caller asserts.
        fun pick(mode: Int) {
            status.findViewById<View>(R.id.lin_robot_operation_mode).performClick()
            waitUntil("the operation mode popup") { activity.topPopup()?.findViewById<View>(mode)?.isShown == true }
            val popup = activity.topPopup()!!
            popup.findViewById<RadioButton>(mode).isChecked = true
            popup.findViewById<View>(R.id.tv_center_confirm).performClick()
            waitUntil("the mode popup to close") { !popup.isShow }
        }
        pick(R.id.rb_automatic_mode)
        assertEquals("Automatic", robot.awaitRequest("/api/arcs/setting/operation-mode/set")!!.json.asJsonObject["mode"].asString)
        waitUntil("the new mode") { robot.state.operationalMode == "Automatic" }

        // With the mode held by IO, picking link mode only shows the operation_mode_io_controlled
        // toast; the robot keeps Automatic.
        robot.update { it.operationModeByIo = true }
        pick(R.id.rb_link_mode)
        waitUntil("the IO message") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.operation_mode_io_controlled) }
        assertEquals("Automatic", robot.state.operationalMode)
    }

    @Test
    fun disconnectGoesBackToTheRobotList() {
        val (activity, home) = open()
        home.mBind.mbtRobotHomeDisconnect.performClick()
        // Disconnect asks for confirmation; confirming starts APPMainActivity, read from the
        // intents the activity started.
        activity.topPopup()!!.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        assertEquals(APPMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
