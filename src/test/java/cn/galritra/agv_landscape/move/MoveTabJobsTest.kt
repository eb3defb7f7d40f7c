/*
 * Opens the robot screen on its Move tab and checks the jog, step, coordinate, speed and chassis
 * controls against the shared test robot. The robot's state is read directly, and its HTTP
 * requests and socket frames are read from its record log. frames() keeps the socket messages of
 * one numeric type; type 11 carries each jog and step command, and type 13 is what these tests
 * expect when a held jog ends. openMoveTab() waits until the clock offset has been synced and the
 * robot's status has arrived before any test runs. close() puts the robot back in its starting
 * pose, speed and clock.
 */
package cn.galritra.agv_landscape.move

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotMoveFragment
import cn.galritra.agv_landscape.ui.widget.AngleStepperView
import cn.galritra.agv_landscape.app.util.GlobalMoveSpeedStore
import cn.galritra.agv_landscape.data.AMRSingle
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Locale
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.robot.StandInRobot

/** The Move tab of the robot screen against the stand-in robot: arm jog, coordinate, speed, chassis pad. */
@RunWith(RobolectricTestRunner::class)
class MoveTabJobsTest {
    private val robot = StandInRobot.shared()
    private lateinit var controller: ActivityController<RobotMainActivity>
    private val activity get() = controller.get()
    private lateinit var move: RobotMoveFragment
    /**
     * These are read when the test instance is created; close() writes the same values back, so
     * each later instance reads the same starting pose.
     */
    private val startJoints = robot.state.joints
    private val startTcp = robot.state.tcpPose

    @Before
    fun openMoveTab() {
        // Collision level 6 is the value the chassis test expects to be restored after driving by
        // hand.
        robot.update { it.robotMode = "Idle"; it.joints = startJoints; it.tcpPose = startTcp; it.collisionLevel = 6 }
        AMRSingle.collisionLevel = 0 // as a freshly started app holds it
        robot.clearRecords()
        // Points the app at the robot under the robot's own name before the screen connects.
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
        controller = Robolectric.buildActivity(RobotMainActivity::class.java).setup()
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_move)
        // Exactly one move fragment must exist once the tab is selected.
        move = activity.supportFragmentManager.fragments.filterIsInstance<RobotMoveFragment>().single()
        // the clock offset is taken each time the tab shows; the robot's status arrives over the jog socket
        assertTrue(waitUntil {
            move.mViewModel.syncTimeDiffLiveData.value == true && RobotStatusCenter.uiState.value.robotSn == robot.state.sn
        })
    }

    @After
    fun close() {
        // The screen is destroyed first, so it cannot keep jogging while the robot is being reset.
        controller.pause().stop().destroy()
        robot.update {
            it.robotMode = "PowerOff"; it.joints = startJoints; it.tcpPose = startTcp; it.speedFraction = 50; it.clockOffsetMs = 0
            it.axisPositions = listOf(0.0)
        }
    }

    /**
     * Frames that are not JSON are skipped; comparing "type" as a string matches both the number
     * 11 and the string "11". The result is each kept frame's data object.
     */
    private fun frames(type: Int): List<JsonObject> = robot.wsFrames().mapNotNull {
        runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull()
    }.filter { it.get("type")?.takeIf { t -> t.isJsonPrimitive }?.asString == type.toString() }.map { it.getAsJsonObject("data") }

    @Test
    fun holdingAJointKeyJogsThatJointUntilReleased() {
        val plus = move.mBind.asvJ1.findViewById<View>(R.id.btnPlus)
        // touch(true) presses the key and keeps it down; touch(false) lifts it.
        plus.touch(true)
        // Three or more frames for one press show that the hold repeats the command.
        assertTrue("the hold is repeated", waitUntil { frames(11).size >= 3 })
        frames(11).forEach {
            assertEquals("JointMove", it.get("moveType").asString)
            // J1 is joint index 0, and the plus key sends direction 1.
            assertEquals(0, it.getAsJsonObject("args").get("jointIndex").asInt)
            assertEquals(1, it.getAsJsonObject("args").get("direction").asInt)
        }
        assertTrue("the robot moves J1", waitUntil { robot.state.joints[0] > startJoints[0] + 0.01 })

        plus.touch(false)
        assertTrue(waitUntil { frames(13).isNotEmpty() })
        // Releasing sends exactly one stop frame, and it carries msgType 2.
        assertEquals("JointMove", frames(13).single().get("moveType").asString)
        assertEquals(2, frames(13).single().get("msgType").asInt)
        val stoppedAt = robot.state.joints[0]
        // The condition never holds, so this only lets 600 ms pass; the joint must not move once
        // the stop was sent.
        waitUntil(600) { false }
        assertEquals(stoppedAt, robot.state.joints[0], 1e-9)
        // the J1 readout follows the robot, in degrees
        val degrees = String.format(Locale.US, "%.2f", Math.toDegrees(stoppedAt))
        assertTrue(waitUntil { move.mBind.asvJ1.findViewById<TextView>(R.id.etValue).text.toString() == degrees })
    }

    @Test
    fun aJointHoldThatReachesTheLimitStopsTheJog() {
        // J1 is set 0.02 rad short of 2π; in degrees that is 360 − 1.146 = 358.854, which the
        // readout shows as "358.85".
        robot.update { it.joints = startJoints.mapIndexed { i, v -> if (i == 0) 2 * Math.PI - 0.02 else v } }
        val plus = move.mBind.asvJ1.findViewById<View>(R.id.btnPlus)
        assertTrue(waitUntil { move.mBind.asvJ1.findViewById<TextView>(R.id.etValue).text.toString() == "358.85" })
        plus.touch(true)
        assertTrue("the limit disables the key", waitUntil { !plus.isEnabled })
        // a disabled key never gets the lift, so reaching the limit itself ends the hold
        assertTrue("the jog is stopped", waitUntil { frames(13).isNotEmpty() })
        plus.touch(false)
        waitUntil(600) { false }
        // Reaching the limit already sent the stop, and lifting the disabled key must not send a
        // second one.
        assertEquals(1, frames(13).size)
    }

    @Test
    fun tcpKeysJogTheToolAlongItsOwnAxesOnceTheToolFrameIsChosen() {
        // the TCP readout shows the robot's pose in mm
        assertTrue(waitUntil { move.mBind.tietTcpPoseZ.text.toString() == String.format(Locale.US, "%.2f", startTcp[2] * 1000) })
        // The coordinate configuration must have been fetched before the picker is opened.
        assertTrue(waitUntil { robot.requests("/api/arcs/move/coordinate/config").isNotEmpty() })
        waitUntil(300) { false }
        move.mBind.actCoordinate.performClick()
        assertTrue(waitUntil { move.coordinatePopup?.isShowing == true })
        // Item 1 is the tool frame, as the label and the stored coordinate checked below show.
        move.coordinatePopup!!.performItemClick(1)
        assertNotNull(robot.request("/api/arcs/move/setting"))
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.apply_success) })
        assertEquals("Tool", move.mBind.actCoordinate.text.toString())
        // The selected tool frame is offset 0.1 along z, with no rotation.
        assertEquals(listOf(0.0, 0.0, 0.1, 0.0, 0.0, 0.0), robot.state.selectedCoordinate.asJsonArray.map { it.asDouble })

        move.mBind.btnZPlus.touch(true)
        assertTrue(waitUntil { frames(11).size >= 2 })
        frames(11).forEach {
            assertEquals("LineMove", it.get("moveType").asString)
            // In the tool frame the Z key sends direction 1 with a unit z axis, so the motion
            // follows the tool's own axis.
            assertEquals("tool-axis mode", 1, it.getAsJsonObject("args").get("direction").asInt)
            assertEquals(listOf(0.0, 0.0, 1.0, 0.0, 0.0, 0.0), it.getAsJsonObject("args").getAsJsonArray("coordinate").map { c -> c.asDouble })
        }
        // More than 5 mm along z shows that the robot really moved.
        assertTrue(waitUntil { robot.state.tcpPose[2] > startTcp[2] + 0.005 })
        move.mBind.btnZPlus.touch(false)
        assertTrue(waitUntil { frames(13).isNotEmpty() })
        assertEquals("LineMove", frames(13).single().get("moveType").asString)
    }

    @Test
    fun stepModeMovesOneStepPerPress() {
        move.mBind.cbStepMode.performClick()
        assertTrue(move.mBind.llStepModeBar.isShown)
        // Joint steps are entered in degrees.
        move.mBind.tilJointDistance.editText!!.setText("2")
        val minus = move.mBind.asvJ2.findViewById<View>(R.id.btnMinus)
        // A press and an immediate lift: in step mode one press is one step.
        minus.touch(true)
        minus.touch(false)
        assertTrue(waitUntil { robot.state.joints[1] != startJoints[1] })
        // The robot receives the step in radians: 2° is about 0.0349 rad.
        assertEquals(startJoints[1] - Math.toRadians(2.0), robot.state.joints[1], 1e-9)

        // The X key is held for a whole second, yet it must still move only one step of 10 mm.
        move.mBind.tilLineXYZDistance.editText!!.setText("10")
        move.mBind.btnXPlus.touch(true)
        waitUntil(1_000) { false }
        move.mBind.btnXPlus.touch(false)
        assertTrue(waitUntil { robot.state.tcpPose[0] != startTcp[0] })
        // 10 mm arrives as 0.01 m on the robot.
        assertEquals("10 mm", startTcp[0] + 0.01, robot.state.tcpPose[0], 1e-9)

        waitUntil(600) { false }
        // Exactly one frame for each press, with nothing repeated while the key was held.
        assertEquals("one frame a press, no repeats", listOf("JointStepMove", "LineStepMove"), frames(11).map { it.get("moveType").asString })
        assertTrue("a step needs no stop", frames(13).isEmpty())
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi") // the tablet's screen: on a phone-sized one the bar gets no width
    fun speedBarSetsTheArmSpeed() {
        val bar = move.mBind.seekRobotMoveSpeed
        assertTrue(bar.width > 0)
        // The touch point lies 80% of the way along the track between the paddings, which must set
        // the speed to 80.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 0.8f
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(t, t, action, x, bar.height / 2f, 0).also { bar.dispatchTouchEvent(it) }.recycle()
        }
        val request = robot.request("/api/arcs/move/speed/fraction")
        // The speed is sent as an integer percentage in speedCount.
        assertEquals(80, request!!.json.asJsonObject["speedCount"].asInt)
        assertEquals(80, robot.state.speedFraction)
        // the robot's status then reports the new speed
        assertTrue(waitUntil { move.mBind.tvRobotMoveSpeed.text.startsWith("80") })
    }

    @Test
    fun chassisPadDrivesTheBaseWhileHeld() {
        // The up key of the chassis pad drives the base forward.
        val up = move.mBind.dirRihgt.findViewById<View>(R.id.btn_up)
        up.touch(true)
        assertTrue(waitUntil { chassisFrames(1).size >= 2 })
        // Collision detection on the robot is turned off while the base is driven.
        assertTrue("collision detection is off while the base is driven by hand", waitUntil { robot.state.collisionLevel == 0 })
        // Forward only: positive linear speed and no turning.
        assertTrue(chassisFrames(1).all { it.get("v").asDouble > 0 && it.get("w").asDouble == 0.0 })
        assertTrue(waitUntil { robot.state.v > 0 })
        up.touch(false)
        assertTrue(waitUntil { chassisFrames(2).isNotEmpty() })
        // The release frame brings the speed to exactly zero, and the robot stops.
        assertEquals(0.0, chassisFrames(2).single().get("v").asDouble, 0.0)
        assertEquals(0.0, robot.state.v, 0.0)
        // Two collision-level requests: one to turn it off when the press began, one to restore it
        // after the release.
        assertTrue("and back to the robot's level after", waitUntil { robot.requests("/api/arcs/setting/collision-level/set").size == 2 })
        assertEquals(6, robot.state.collisionLevel)
    }

    /**
     * Chassis frames are told apart by "source"; the tests expect 1 while the key is held and 2 on
     * release.
     */
    private fun chassisFrames(source: Int): List<JsonObject> = robot.wsFrames().mapNotNull {
        runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull()
    }.filter { it.get("source")?.asInt == source }.map { it.getAsJsonObject("data") }

    /**
     * Same walk as allViews in the maps tests: the view itself first, then its children depth
     * first.
     */
    private fun descendants(v: View): List<View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    /** Inside the window and not clipped by the scrolling panel: the keys need no scrolling to be reached. */
    private fun assertKeysShown(vararg keys: View) {
        assertInsideWindow(*keys)
        keys.forEach { key ->
            val seen = Rect().takeIf { key.getGlobalVisibleRect(it) }
            // A key counts as fully shown only when its visible rectangle has the key's full width
            // and height; a key scrolled away or clipped fails here.
            assertTrue("${key.resources.getResourceEntryName(key.id)} is cut off: $seen", seen?.height() == key.height && seen.width() == key.width)
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the legacy mode's tall lines push rows out
    fun eachModeShowsItsOwnKeysInsideTheWindow() {
        val b = move.mBind
        // J1 and J6 are the first and last joint rows, so if both fit, the rows between them fit
        // as well.
        val jointKeys = listOf(b.asvJ1, b.asvJ6).flatMap { listOf(it.findViewById<View>(R.id.btnMinus), it.findViewById(R.id.btnPlus)) }
        val tcpKeys = listOf(b.btnXMinus, b.btnXPlus, b.btnZMinus, b.btnZPlus, b.btnRxSup, b.btnRxAdd, b.btnRzMinus, b.btnRzPlus)
        val robotSet = (jointKeys + tcpKeys + listOf(b.tilCoordinate, b.cbStepMode, b.seekRobotMoveSpeed, b.tvSetSpeed, b.dirRihgt)).toTypedArray()
        assertKeysShown(*robotSet)
        b.cbStepMode.performClick()
        // The step fields get their size only after the next layout, so the check waits for a
        // height.
        waitUntil { b.tilJointDistance.height > 0 } // laid out on the next frame
        assertKeysShown(*robotSet, b.tilJointDistance, b.tilLineXYZDistance, b.tilLineRXYZDistance)

        assertTrue(waitUntil { b.llExternalAxisTab.isShown })
        b.llExternalAxisTab.performClick()
        waitUntil { b.tilStepField.height > 0 }
        // In the external axis panel only the visible stepper is the axis's own.
        val lift = descendants(b.scrollView).filterIsInstance<AngleStepperView>().single { it.isShown }
        assertKeysShown(lift.findViewById(R.id.btnMinus), lift.findViewById(R.id.btnPlus), b.tilStepField, b.seekRobotMoveSpeed)
        // Switching panels must hide the arm's keys and the step field, not just cover them.
        assertFalse("the robot's keys hide with their panel", (jointKeys + tcpKeys + b.tilJointDistance).any { it.isShown })
    }

    @Test
    fun stepRulesCheckTheFieldAndConvertEachAxisUnit() {
        // All the steps below depend on step mode being on.
        move.mBind.cbStepMode.performClick()
        // orientations step in degrees and go out in radians
        move.mBind.tilLineRXYZDistance.editText!!.setText("5")
        // Orientation steps are typed in degrees; 5° reaches the robot as 0.0873 rad off Rz.
        move.mBind.btnRzMinus.touch(true); move.mBind.btnRzMinus.touch(false)
        assertTrue(waitUntil { robot.state.tcpPose[5] != startTcp[5] })
        assertEquals(startTcp[5] - Math.toRadians(5.0), robot.state.tcpPose[5], 1e-9)

        // the robot's linear external axis: its own tab, its name on the wire, mm on screen and m on the wire
        assertTrue(waitUntil { move.mBind.llExternalAxisTab.isShown })
        move.mBind.llExternalAxisTab.performClick()
        // The stepper is found by its label, lift, which is also the axis name the frame must
        // carry.
        val lift = descendants(move.mBind.scrollView).filterIsInstance<AngleStepperView>()
            .single { it.isShown && it.findViewById<TextView>(R.id.tvLabel).text == "lift" }
        // 100 mm is expected on the robot as 0.1 m.
        move.mBind.tilStepField.editText!!.setText("100")
        val plusLift = lift.findViewById<View>(R.id.btnPlus)
        plusLift.touch(true); plusLift.touch(false)
        assertTrue(waitUntil { robot.state.axisPositions[0] != 0.0 })
        assertEquals(0.1, robot.state.axisPositions[0], 1e-9)
        // By now the only two command frames are the Rz step and the lift step.
        assertEquals(listOf("LineStepMove", "speedExtJointStep"), frames(11).map { it.get("moveType").asString })
        assertEquals("lift", frames(11).last().get("axisName").asString)

        // a step that is not a positive number marks the field and sends nothing
        move.mBind.tvRobotTab.performClick()
        val plusJ3 = move.mBind.asvJ3.findViewById<View>(R.id.btnPlus)
        // Zero is not positive and "abc" is not a number; both must mark the field with the same
        // error.
        listOf("0", "abc").forEach { bad ->
            move.mBind.tilJointDistance.editText!!.setText(bad)
            plusJ3.touch(true); plusJ3.touch(false)
            assertEquals(activity.getString(R.string.arm_move_step_invalid), move.mBind.tilJointDistance.error)
        }
        // Still two frames, so neither bad step sent anything.
        assertEquals(2, frames(11).size)
    }

    @Test
    fun jogTimestampsFollowTheRobotClockAndLeavingTheTabStopsAHeldJog() {
        // The robot's clock is moved 5 s ahead; the app must notice it when the tab shows again.
        robot.update { it.clockOffsetMs = 5_000 }
        // the offset is taken again when the tab shows again
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_home)
        robot.clearRecords()
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_move)
        // The stored difference must come out near −5000 ms, within 500 ms of network delay.
        assertTrue(waitUntil { kotlin.math.abs(AMRSingle.CONTROL_TIME_DIFFERENCE + 5_000) < 500 })

        move.mBind.asvJ3.findViewById<View>(R.id.btnPlus).touch(true)
        assertTrue("the robot takes the jog", waitUntil { robot.state.joints[2] > startJoints[2] + 0.01 })
        // Leaving the tab while J3 is held must stop the jog, even though the key is never lifted.
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_home)
        assertTrue(waitUntil { frames(13).isNotEmpty() })
        assertEquals("JointMove", frames(13).single().get("moveType").asString)
        val stoppedAt = robot.state.joints[2]
        waitUntil(600) { false }
        assertEquals(stoppedAt, robot.state.joints[2], 1e-9)
    }

    @Test
    fun speedFractionIsKeptWithin0To100() {
        // The shared stored speed is saved first and written back at the end, so later tests start
        // from it.
        val before = GlobalMoveSpeedStore.get()
        // 150 is capped to 100, both in the request and in the store.
        move.mViewModel.setMoveSpeedFraction(150)
        assertEquals(100, robot.request("/api/arcs/move/speed/fraction")!!.json.asJsonObject["speedCount"].asInt)
        assertEquals(100, GlobalMoveSpeedStore.get())
        robot.clearRecords()
        // A negative value is raised to 0.
        move.mViewModel.setMoveSpeedFraction(-5)
        assertEquals(0, robot.request("/api/arcs/move/speed/fraction")!!.json.asJsonObject["speedCount"].asInt)
        assertEquals(0, GlobalMoveSpeedStore.get())
        GlobalMoveSpeedStore.set(before)
    }
}
