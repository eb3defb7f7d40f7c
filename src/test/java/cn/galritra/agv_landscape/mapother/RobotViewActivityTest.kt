/*
 * Tests RobotViewActivity with a connected StandInRobot. Before each test, a map "map_v101" with
 * stations ST_1 at x 0 and ST_2 at x 1 is added and applied; after the test, the earlier applied
 * map is put back and any navigation is cancelled. The tests cover four things: driving, which is
 * checked through the robot's WebSocket frames (source 1 for a move, source 2 for a stop); global
 * relocation, which is checked through the body of /api/agv/relocation; point relocation, where
 * PageInbox records what reaches the map page and the page's answer is played through auboBridge;
 * and line walking to ST_2. The screen is pinned at 1280x800 landscape mdpi, so the layout
 * assertions see one fixed window.
 */
package cn.galritra.agv_landscape.mapother

import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import cn.galritra.agv_landscape.ui.activity.RobotViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.robot.RobotMap
import standin.robot.StandInRobot

/** The robot view: driving, global and point relocation, and line walking between two stations. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [PageInbox::class])
class RobotViewActivityTest {
    private lateinit var robot: StandInRobot
    private val map = RobotMap("map_v101", "view", "View")
    private var appliedBefore: String? = null

    @Before
    fun applyOwnMap() {
        // connectedRobot empties the robot's records and PageInbox.scripts, so requests(),
        // wsFrames() and PageInbox.events() see only this test's traffic.
        robot = connectedRobot()
        // The robot is shared by every test, so its state is only changed inside update; both
        // stations are added before the map is stored and applied.
        robot.update { s ->
            appliedBefore = s.appliedMapId
            // ST_1 and ST_2 lie one unit apart on x; lineWalkingGoesToTheTargetStationAndStops
            // expects the walk to target ST_2.
            s.addStation(map, "ST_1", "V1", 0.0, 0.0, 0.0, "ST")
            s.addStation(map, "ST_2", "V2", 1.0, 0.0, 0.0, "ST")
            s.maps[map.id] = map
            s.appliedMapId = map.id
        }
    }

    @After
    fun restoreMap() {
        // Cancelling first keeps a line walk left RUNNING from carrying into the next test, and
        // removing the map leaves the robot's map set as it was before @Before.
        robot.update { it.cancelNavigation(); it.appliedMapId = appliedBefore; it.maps.remove(map.id) }
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and it is
     * shown.
     */
    private fun open(): RobotViewActivity = Robolectric.buildActivity(RobotViewActivity::class.java).setup().get()

    @Test
    fun holdingADirectionKeyDrivesTheRobot() {
        // The socket is opened before the screen, so the first key press already has a connection;
        // waitUntil keeps retrying sendMessage until it returns true.
        openRobotSocket()
        val activity = open()
        // The driver panel stays hidden until its tab is clicked.
        assertFalse(activity.mBind.linRobotViewDriverCotent.isShown)
        activity.mBind.linRobotViewDriver.performClick()
        assertEquals(View.VISIBLE, activity.mBind.linRobotViewDriverCotent.visibility)
        laidOut()
        assertShowsMap(activity.mBind.linRobotWeb)
        assertInsideWindow(activity.mBind.dirRihgt, activity.mBind.tvSpeedSet)
        assertFalse(activity.mBind.linRobotViewLocationCotent.isShown || activity.mBind.linRobotViewLineContent.isShown)
        val left = activity.mBind.dirRihgt.findViewById<View>(R.id.btn_left)

        touch(left, down = true)
        // The turn frame must carry the stored angular speed as "w". The expected text is built
        // from OpenLoopSpeedStore at run time, so it follows whatever speed an earlier test left
        // in the process.
        val turn = "\"w\":${OpenLoopSpeedStore.get().angSpeed}"
        // waitUntil runs the main looper for 50 ms between checks, so repeated sends get time to
        // reach the robot.
        waitUntil("a turn frame at the stored speed") { robot.awaitWsFrame(turn, 0) != null }
        touch(left, down = false)

        // Releasing the key must send a frame with source 2, which is the stop.
        waitUntil("the stop frame") { robot.awaitWsFrame("\"source\":2", 0) != null }
    }

    @Test
    fun leavingTheScreenWithAKeyHeldStopsDriving() {
        openRobotSocket()
        val activity = open()
        activity.mBind.linRobotViewDriver.performClick()
        touch(activity.mBind.dirRihgt.findViewById(R.id.btn_left), down = true)
        waitUntil("a move frame") { robot.awaitWsFrame("\"source\":1", 0) != null }
        // The activity is finished while the left key is still held down.
        activity.finish()
        // Each call idles the main looper for one second of clock, waits 300 ms for the socket,
        // then counts every move frame so far.
        val moves = {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            Thread.sleep(300)
            robot.wsFrames().count { "\"source\":1" in it }
        }
        val sent = moves()
        // Equal counts across two windows mean no move frame was sent after the screen was left.
        assertEquals(sent, moves())
    }

    @Test
    fun globalRelocationSendsTheRobotPose() {
        // The pose is set before the socket opens, so the first pose the screen reads already
        // reports x 1.25.
        robot.update { it.x = 1.25; it.y = -0.75; it.yaw = 0.5 }
        openRobotSocket()
        val activity = open()
        // Waiting for nowPose makes relocation use the pose from the socket rather than an initial
        // value.
        waitUntil("the robot pose from the socket") { activity.nowPose.x == 1.25 }

        activity.mBind.linRobotViewLocation.performClick()
        laidOut()
        assertInsideWindow(activity.mBind.tvGlobalReposition, activity.mBind.tvPointReposition)
        activity.mBind.tvGlobalReposition.performClick()

        waitUntil("the relocation toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.positioning_success) }
        // The last relocation request must carry exactly the socket pose, here (1.25, -0.75).
        val body = robot.requests("/api/agv/relocation").last().json.asJsonObject
        assertEquals(1.25, body.get("x").asDouble, 1e-9)
        assertEquals(-0.75, body.get("y").asDouble, 1e-9)
    }

    @Test
    fun pointRelocationUsesThePointPickedOnTheMap() {
        // No socket is opened here; point relocation only needs the bridge and the REST call.
        val activity = open()
        activity.mBind.tvPointReposition.performClick()
        // await returns once the page has received the start-selection event.
        PageInbox.await(BridgeMethod.START_POINT_SELECTION_POSITION.methodName)
        assertEquals(View.VISIBLE, activity.mBind.ivRobotViewCheck.visibility)
        laidOut()
        assertInsideWindow(activity.mBind.ivRobotViewCheck, activity.mBind.ivRobotViewClose)
        // The bottom bar is hidden while a point is being picked.
        assertFalse(activity.mBind.linRobotViewBottomView.isShown)
        assertShowsMap(activity.mBind.linRobotWeb)

        activity.mBind.ivRobotViewCheck.performClick()
        PageInbox.await(BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName)
        // Plays the page answering the confirm as a request with id 7, carrying the picked pose
        // (2.0, 1.0, yaw 0.25).
        activity.auboBridge!!.webToNativeRpcBridge("{\"request\":true,\"id\":\"7\",\"method\":\"${BridgeMethod.CONFIRM_POINT_SELECTION_POSITION.methodName}\",\"params\":{\"x\":2.0,\"y\":1.0,\"yaw\":0.25}}")

        waitUntil("the relocation toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.positioning_success) }
        // update returns its lambda's value, so this reads the robot's x after relocation.
        assertEquals(2.0, robot.update { it.x }, 1e-9)
        assertEquals(0.25, robot.update { it.yaw }, 1e-9)
        // The back button shows again once selection has ended.
        assertEquals(View.VISIBLE, activity.mBind.ivRobotviewBack.visibility)
    }

    @Test
    fun lineWalkingGoesToTheTargetStationAndStops() {
        // The robot starts at x -5, away from both stations at x 0 and x 1.
        robot.update { it.x = -5.0; it.y = 0.0 }
        val activity = open()
        // targetStationId is filled once the stations reach the pickers; before that, starting
        // would have no target.
        waitUntil("the stations in the pickers") { activity.mViewModel.targetStationId.isNotEmpty() }

        activity.mBind.linRobotViewLineWalking.performClick()
        laidOut()
        with(activity.mBind) { assertInsideWindow(spinnerLineWalkStart, spinnerLineWalkEnd, spinnerGuideDirection, tvLineWalkingStart, tvLineWalkingStop) }
        activity.mBind.tvLineWalkingStart.performClick()
        waitUntil("the start toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.start_amr_line_walking) }
        // The id the robot gave ST_2, which the nav-goal request must name.
        val target = robot.update { s -> s.station(map, "ST_2")!!.get("id").asString }
        assertEquals(target, robot.requests("/api/agv/nav-goal").last().json.asJsonObject.get("targetStationId").asString)
        assertEquals("RUNNING", robot.update { it.navStatus })

        activity.mBind.tvLineWalkingStop.performClick()

        waitUntil("the stop toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.end_amr_line_walking) }
        // Stopping must move the robot's navigation from RUNNING to CANCELED.
        assertTrue(robot.update { it.navStatus } == "CANCELED")
    }
}
