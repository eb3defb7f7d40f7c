/*
 * Drives the map screen through a real activity built by Robolectric, talking to the shared test
 * robot over HTTP and the socket that DeviceConnectManager opens. Each test starts from open(),
 * which resets the robot's navigation and map, makes sure a far-off station named Far exists,
 * builds the activity and waits until the station dropdown is filled. The page side is played by
 * calling webToNativeRpcBridge with JSON requests, and what the activity sends back to the page is
 * read from RecordingWebViewShadow. restoreRobot() destroys the screen first and then puts the
 * robot back, so no test sees another's navigation, station or pose.
 */
package cn.galritra.agv_landscape.maps

import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideClearOfStop
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow.Companion.sentToPage
import cn.galritra.agv_landscape.tabs.openBridgeTokenBuckets
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The map view: navigating to a station picked on the page, pausing, resuming and stopping; relocating. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [RecordingWebViewShadow::class])
class RobotMapViewActivityTest {

    /**
     * Each JUnit test gets a new instance, so every test points the app at the robot again and
     * starts with an empty request log.
     */
    private val robot = connectedRobot()
    private lateinit var controller: ActivityController<RobotMapViewActivity>
    private lateinit var activity: RobotMapViewActivity
    /**
     * A getter rather than a stored value, because the binding exists only after open() has built
     * the activity.
     */
    private val nav get() = activity.mBind.includeMapViewNavigation

    @Before
    fun open() {
        RecordingWebViewShadow.scripts.clear()
        // Must run before the activity is built; otherwise a handler left busy by an earlier test
        // keeps the robot's frames from reaching this screen.
        freeEventBusMainPoster()
        openBridgeTokenBuckets()
        // Puts the robot on map-0001 with nothing running; Far is added only when it is missing,
        // so repeated runs never create a second station with that nickname.
        robot.update { s ->
            s.cancelNavigation()
            s.appliedMapId = "map-0001"
            val map = s.appliedMap!!
            if (map.stations.values.none { it["nickname"].asString == "Far" }) s.addStation(map, "ST_FAR", "Far", 50.0, 0.0, 0.0, "ST")
        }
        // The flag lives in the companion object and is never reset, so the connection is started
        // once for the whole test class, not once per test.
        if (!socketStarted) DeviceConnectManager.startConnect().also { socketStarted = true }
        controller = Robolectric.buildActivity(RobotMapViewActivity::class.java).setup()
        activity = controller.get()
        // The dropdown is filled asynchronously from the robot's map; at least four entries are
        // needed before any station can be picked.
        waitUntil("the station list") { (nav.actNavTargetStation.adapter?.count ?: 0) >= 4 }
        assertShowsMap(activity.mBind.linRobotWeb)
        assertInsideClearOfStop(nav.actNavTargetStation, nav.etNavLineSpeed, nav.etNavAngSpeed, nav.btnMapNavStart, activity.mBind.mapEditNav.navPositioning, activity.mBind.ivEditMapCarPosition)
    }

    /** The robot back as it started: no navigation, no added station, at the origin, localized. */
    @After
    fun restoreRobot() {
        // The screen ends with its test: a live one would keep taking the robot's frames and sending poses.
        controller.pause().stop().destroy()
        // Removing Far here is what lets open() add it again cleanly in the next test.
        robot.update { s ->
            s.cancelNavigation()
            s.appliedMap!!.stations.values.removeIf { it["nickname"].asString == "Far" }
            // Puts the robot back at the origin with zero heading, which the ST1 test relies on.
            s.x = 0.0; s.y = 0.0; s.yaw = 0.0
            s.showLocalizationLossDialog = false
        }
    }

    private fun pickOnPage(nickname: String) {
        // robot.update returns the lambda's result, so this reads the station id under the robot's
        // own state access; first() throws if no station has that nickname.
        val id = robot.update { s -> s.appliedMap!!.stations.values.first { it["nickname"].asString == nickname }["id"].asString }
        // Plays the page choosing a station on the map; the activity answers by showing that
        // station's nickname in the target field.
        activity.webToNativeRpcBridge("""{"request":true,"id":"w1","method":"syncNavStationInfo","params":{"id":"$id"}}""")
        waitUntil("the picked station") { nav.actNavTargetStation.text.toString() == nickname }
    }

    @Test
    fun navigatesToPickedStationThenPausesResumesAndStops() {
        pickOnPage("Far")
        nav.etNavLineSpeed.setText("0.5")
        nav.etNavAngSpeed.setText("0.3")
        nav.btnMapNavStart.performClick()

        waitForToast(activity.getString(R.string.start_amr_line_walking))
        // single() also checks that exactly one navigation goal was sent for one click.
        val goal = robot.requests("/api/agv/nav-goal").single()
        assertEquals(8185, goal.port)
        val body = goal.json.asJsonObject
        // The id the robot took as its goal must be the one the request carried.
        assertEquals(robot.update { it.navGoal }, body["targetStationId"].asString)
        assertEquals(0.5, body["v"].asDouble, 1e-9)
        assertEquals(0.3, body["w"].asDouble, 1e-9)
        waitUntil("the pause button") { nav.btnMapNavPause.visibility == View.VISIBLE }
        assertInsideClearOfStop(nav.btnMapNavPause, nav.btnMapNavStop)

        nav.btnMapNavPause.performClick()
        waitUntil("the paused robot") { robot.update { it.navStatus } == "PAUSED" }
        // After a pause the start button comes back labelled as continue, and pressing it resumes
        // rather than starts a new goal.
        waitUntil("the continue button") { nav.btnMapNavStart.isShown && nav.btnMapNavStart.text == activity.getString(R.string.continue_navigation) }
        nav.btnMapNavStart.performClick()
        waitUntil("the resumed robot") { robot.update { it.navStatus } == "RUNNING" }

        nav.btnMapNavStop.performClick()
        // Stopping asks for confirmation in a popup; click() waits for that popup's confirm button
        // to appear.
        activity.click(R.id.tv_center_input_confirm)
        waitUntil("the cancelled robot") { robot.update { it.navStatus } == "CANCELED" }
        waitUntil("the idle buttons") { nav.btnMapNavStop.visibility == View.GONE && nav.btnMapNavStart.isShown }
    }

    @Test
    fun robotReportingNavigationFinishedOrFailedReturnsThePanelToIdle() {
        // Idle means start is shown and both pause and stop are gone.
        val idle = { nav.btnMapNavStart.isShown && nav.btnMapNavPause.visibility == View.GONE && nav.btnMapNavStop.visibility == View.GONE }
        // ST1 is where the robot stands, so the robot finishes at once.
        pickOnPage("ST1")
        nav.etNavLineSpeed.setText("0.5")
        nav.etNavAngSpeed.setText("0.3")
        nav.btnMapNavStart.performClick()
        waitForToast(activity.getString(R.string.start_amr_line_walking))
        waitUntil("the finished robot") { robot.update { it.navStatus } == "FINISHED" }
        waitUntil("the idle buttons after FINISHED", condition = idle)

        pickOnPage("Far")
        // Without this reset the toast from the first run already reads the same text, and the
        // wait below would pass before the second goal was sent.
        org.robolectric.shadows.ShadowToast.reset()
        nav.btnMapNavStart.performClick()
        waitForToast(activity.getString(R.string.start_amr_line_walking))
        waitUntil("the running panel") { nav.btnMapNavStop.visibility == View.VISIBLE }
        // The robot reports failure on its own; no button is pressed, and the panel must still
        // return to idle.
        robot.update { it.navStatus = "FAILED" }
        waitUntil("the idle buttons after FAILED", condition = idle)
    }

    @Test
    fun speedsOutsideOneHundredthToOneAndAHalfAreRefusedAndTheBoundsAccepted() {
        // The target chosen in the dropdown is shown on the page too.
        val targets = nav.actNavTargetStation
        targets.performClick()
        waitUntil("the dropdown") { targets.isPopupShowing }
        // Highlighting the row and then calling performCompletion commits ST2 as if the user had
        // tapped it in the open list.
        targets.listSelection = (0 until targets.adapter.count).first { targets.adapter.getItem(it).toString() == "ST2" }
        targets.performCompletion()
        assertEquals("ST2", targets.text.toString())
        val st2 = robot.update { s -> s.appliedMap!!.stations.values.first { it["nickname"].asString == "ST2" }["id"].asString }
        // Picking in the dropdown must also be sent to the page, carrying the station id that the
        // robot knows.
        waitUntil("the page told of the target") {
            sentToPage("syncNavStationInfo", "nativeToWebRpcBridge").any { it.getJSONObject("params").getString("id") == st2 }
        }

        // The tip is expected to show both bounds with two decimals, 0.01 and 1.50.
        val range = activity.getString(R.string.nav_speed_range_tip, "0.01", "1.50")
        // 1.51 is just above the top bound, 0.009 just below the bottom, and -1 is negative;
        // "fast" and the empty string are not numbers at all, so they get the other message.
        for ((line, angular, tip) in listOf(
            Triple("1.51", "0.3", range), Triple("0.5", "0.009", range), Triple("0.5", "-1", range),
            Triple("fast", "0.3", activity.getString(R.string.please_enter_correct_value)), Triple("", "0.3", activity.getString(R.string.please_enter_correct_value)),
        )) {
            // The range tip is expected three times in a row, so the last toast is cleared before
            // each try.
            org.robolectric.shadows.ShadowToast.reset()
            nav.etNavLineSpeed.setText(line)
            nav.etNavAngSpeed.setText(angular)
            nav.btnMapNavStart.performClick()
            waitForToast(tip)
        }
        // None of the refused speeds may reach the robot as a goal.
        assertTrue(robot.requests("/api/agv/nav-goal").isEmpty())

        // The exact bounds, 1.5 and 0.01, are inside the range and must be sent unchanged.
        nav.etNavLineSpeed.setText("1.5")
        nav.etNavAngSpeed.setText("0.01")
        nav.btnMapNavStart.performClick()
        waitUntil("the navigation goal") { robot.requests("/api/agv/nav-goal").isNotEmpty() }
        val body = robot.requests("/api/agv/nav-goal").single().json.asJsonObject
        assertEquals(st2, body["targetStationId"].asString)
        assertEquals(1.5, body["v"].asDouble, 1e-9)
        assertEquals(0.01, body["w"].asDouble, 1e-9)
    }

    @Test
    fun relocatesToThePointPickedOnThePage() {
        // Moving the robot makes it report a new pose, which the activity passes to the page as a
        // getWSRobotPose script.
        robot.update { it.x = 0.25 }
        waitUntil("the robot pose on the page") { RecordingWebViewShadow.scripts.any { "getWSRobotPose" in it } }
        activity.mBind.mapEditNav.navPositioning.performClick()
        // Choosing to select the position on the page, rather than relocating automatically, opens
        // the relocation panel.
        activity.click(R.id.rb_select_position)
        activity.click(R.id.tv_center_confirm)
        waitUntil("the relocation panel") { activity.mBind.linMapEditFloatingActions.visibility == View.VISIBLE }
        val edit = activity.mBind.includePanelMapRelocationEdit
        assertShowsMap(activity.mBind.linRobotWeb)
        assertInsideClearOfStop(activity.mBind.btnMapEditFloatingDone, activity.mBind.btnMapEditFloatingCancel, edit.etRelocationX, edit.etRelocationY, edit.etRelocationYaw, edit.sliderRelocationYaw)

        // Plays the page handing back the picked point; the panel fills in with x shown to three
        // decimals, so 1.5 reads "1.500".
        activity.webToNativeRpcBridge("""{"request":true,"id":"w2","method":"getSelectionPointPosition","params":{"x":1.5,"y":-0.5,"yaw":0.2}}""")
        waitUntil("the pose panel") { activity.mBind.includePanelMapRelocationEdit.etRelocationX.text.toString() == "1.500" }
        activity.mBind.btnMapEditFloatingDone.performClick()

        waitForToast(activity.getString(R.string.relocation_success))
        val body = robot.requests("/api/agv/relocation").single().json.asJsonObject
        assertEquals(1.5, body["x"].asDouble, 1e-9)
        assertEquals(-0.5, body["y"].asDouble, 1e-9)
        // The robot's own pose now holds the relocated x, not only the request body.
        assertEquals(1.5, robot.update { it.x }, 1e-9)
        assertEquals(View.GONE, activity.mBind.linMapEditFloatingActions.visibility)
    }

    @Test
    fun automaticRelocationAcknowledgesTheLoss() {
        // With a localization loss pending, confirming without choosing to select a position is
        // the automatic path, and it must acknowledge the loss to the robot.
        robot.update { it.showLocalizationLossDialog = true }
        activity.mBind.mapEditNav.navPositioning.performClick()
        activity.click(R.id.tv_center_confirm)

        waitUntil("the acknowledgement") { robot.requests("/api/agv/localization-loss/ack").isNotEmpty() }
        assertEquals(false, robot.update { it.showLocalizationLossDialog })
    }

    companion object {
        /** The 8186 socket is opened once, as the robot screen does after connecting. */
        private var socketStarted = false
    }
}
