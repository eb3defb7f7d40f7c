package cn.galritra.agv_landscape.move

import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotMoveFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import standin.robot.StandInRobot

/** The Move tab of the robot screen against the stand-in robot: arm jog, coordinate, speed, chassis pad. */
@RunWith(RobolectricTestRunner::class)
class MoveTabJobsTest {
    private val robot = StandInRobot.shared()
    private lateinit var controller: ActivityController<RobotMainActivity>
    private val activity get() = controller.get()
    private lateinit var move: RobotMoveFragment
    private val startJoints = robot.state.joints

    @Before
    fun openMoveTab() {
        robot.update { it.robotMode = "Idle"; it.joints = startJoints }
        robot.clearRecords()
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
        controller = Robolectric.buildActivity(RobotMainActivity::class.java).setup()
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_move)
        move = activity.supportFragmentManager.fragments.filterIsInstance<RobotMoveFragment>().single()
        // the clock offset is taken each time the tab shows; the robot's status arrives over the jog socket
        assertTrue(waitUntil {
            robot.requests("/api/settings/get-system-time").isNotEmpty() && RobotStatusCenter.uiState.value.robotSn == robot.state.sn
        })
    }

    @After
    fun close() {
        controller.pause().stop().destroy()
        robot.update { it.robotMode = "PowerOff"; it.joints = startJoints }
    }

    private fun frames(type: Int): List<JsonObject> = robot.wsFrames().mapNotNull {
        runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull()
    }.filter { it.get("type")?.takeIf { t -> t.isJsonPrimitive }?.asString == type.toString() }.map { it.getAsJsonObject("data") }

    @Test
    fun holdingAJointKeyJogsThatJointUntilReleased() {
        val plus = move.mBind.asvJ1.findViewById<View>(R.id.btnPlus)
        plus.touch(true)
        assertTrue("the hold is repeated", waitUntil { frames(11).size >= 3 })
        frames(11).forEach {
            assertEquals("JointMove", it.get("moveType").asString)
            assertEquals(0, it.getAsJsonObject("args").get("jointIndex").asInt)
            assertEquals(1, it.getAsJsonObject("args").get("direction").asInt)
        }
        assertTrue("the robot moves J1", waitUntil { robot.state.joints[0] > startJoints[0] + 0.01 })

        plus.touch(false)
        assertTrue(waitUntil { frames(13).isNotEmpty() })
        assertEquals("JointMove", frames(13).single().get("moveType").asString)
        assertEquals(2, frames(13).single().get("msgType").asInt)
        val stoppedAt = robot.state.joints[0]
        waitUntil(600) { false }
        assertEquals(stoppedAt, robot.state.joints[0], 1e-9)
    }
}
