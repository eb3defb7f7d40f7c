package cn.galritra.agv_landscape.shell

import android.content.Intent
import cn.galritra.agv_landscape.app.connect.ConnectionStateCoordinator
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.adapter.AMRRobotFragmentAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotTaskFragment
import cn.galritra.agv_landscape.ui.widget.LicenseUiController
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import standin.robot.StandInRobot

/** The robot screen against the stand-in robot: connecting, its tabs, and stopping a program first. */
@RunWith(RobolectricTestRunner::class)
class RobotMainActivityTest {
    /**
     * One robot instance is shared by every test in the process, so whatever one test changes in
     * its state is still there for the next; pointAtTheStandIn resets what these tests depend on.
     */
    private val robot = StandInRobot.shared()
    /**
     * Null until open() runs, so leave() has nothing to tear down in a test that never opened the
     * screen.
     */
    private var controller: ActivityController<RobotMainActivity>? = null

    @Before
    fun pointAtTheStandIn() {
        // runningProgramIsStoppedBeforeTheAction leaves the robot in "Running"; every other test
        // expects a stopped program.
        robot.update { it.runtimeState = "Stopped" }
        // A connection left by an earlier test keeps its last status (and frames still on their way), which
        // waiting for the robot's state would read as new: start from the not-connected state.
        DeviceConnectManager.stopPingPang()
        // Requests from earlier tests are dropped, so awaitRequest can only be answered by a
        // request this test's activity sends.
        robot.clearRecords()
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
    }

    @After
    fun leave() {
        // openingConnectsToTheRobotAndLeavingDisconnects has already finished and paused the
        // activity; runCatching keeps a failing lifecycle step here from replacing the test's own
        // result.
        controller?.let { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is kept so that
     * leave() can reach it.
     */
    private fun open(intent: Intent? = null): RobotMainActivity {
        val c = if (intent == null) Robolectric.buildActivity(RobotMainActivity::class.java)
        else Robolectric.buildActivity(RobotMainActivity::class.java, intent)
        controller = c
        return c.setup().get()
    }

    @Test
    fun openingConnectsToTheRobotAndLeavingDisconnects() {
        val activity = open()

        // The connect call must carry "steering" as its source, and the robot records that source
        // in dashboardSource.
        val connect = robot.awaitRequest("/api/dashboard/connect")
        assertEquals("steering", connect!!.json.asJsonObject["source"].asString)
        assertNotNull(robot.awaitRequest("/api/settings/language"))
        // The robot's status arrives over the 8186 socket.
        waitUntil(message = "the robot status") { RobotStatusCenter.uiState.value.robotSn == robot.state.sn }
        assertEquals("steering", robot.state.dashboardSource)

        // Finishing and then pausing must send the disconnect request, mark the connection as not
        // fully connected and clear the serial number to "".
        activity.finish()
        controller!!.pause()
        assertNotNull(robot.awaitRequest("/api/dashboard/disconnect"))
        assertFalse(ConnectionStateCoordinator.state.value.allConnected)
        assertEquals("", RobotStatusCenter.uiState.value.robotSn)
    }

    @Test
    fun taskRouteOpensTheTaskPageAndGoingBackReturnsToTheTabBefore() {
        val activity = open()
        val nav = activity.mBind.robotMainNavigation
        // The menu item at index PAGE_APP is selected, and the pager must follow to the same page.
        nav.setSelectedItemId(nav.menu.getItem(AMRRobotFragmentAdapter.PAGE_APP).itemId)
        assertEquals(AMRRobotFragmentAdapter.PAGE_APP, activity.mBind.robotMainViewPager.currentItem)

        // The task page may not exist yet, so the test waits until a RobotTaskFragment holds the
        // route, here "Installation".
        activity.openRobotTask("Installation", true, "TCP")
        waitUntil(message = "the task page") {
            activity.supportFragmentManager.fragments.filterIsInstance<RobotTaskFragment>().firstOrNull()?.pendingRoute != null
        }
        assertEquals(AMRRobotFragmentAdapter.PAGE_TASK, activity.mBind.robotMainViewPager.currentItem)
        val task = activity.supportFragmentManager.fragments.filterIsInstance<RobotTaskFragment>().single()
        assertEquals("Installation", task.pendingRoute)

        // Closing the task overlay returns both the pager and the bottom navigation to the tab
        // that was open before, PAGE_APP.
        activity.closeRobotTaskOverlay()
        assertEquals(AMRRobotFragmentAdapter.PAGE_APP, activity.mBind.robotMainViewPager.currentItem)
        assertEquals(nav.menu.getItem(AMRRobotFragmentAdapter.PAGE_APP).itemId, nav.getSelectedItemId())
    }

    @Test
    fun runningProgramIsStoppedBeforeTheAction() {
        // Set before open() so that the first status the activity receives already reports a
        // running program.
        robot.update { it.runtimeState = "Running" }
        val activity = open()
        waitUntil(message = "the running program") { RobotStatusCenter.uiState.value.runtimeStateRaw == "Running" }

        var ran = false
        // While the program runs, the action must not run at once; it waits for the stop.
        activity.runAfterStopIfRunning { ran = true }
        assertFalse(ran)

        // The stop is sent as type "STOP" to the runtime status endpoint. Only after that does the
        // action run, and the robot's state reads "Stopped".
        val stop = robot.awaitRequest("/api/arcs/setting/runtime/status")
        assertEquals("STOP", stop!!.json.asJsonObject["type"].asString)
        waitUntil(message = "the action after the stop") { ran }
        assertEquals("Stopped", robot.state.runtimeState)
    }

    @Test
    fun licenceRequestOpensTheSettingsTab() {
        // OPEN_LICENSE asks the activity to open on the settings tab. The extra is removed from
        // the intent once it is handled, and the bottom navigation stays visible.
        val intent = Intent(RuntimeEnvironment.getApplication(), RobotMainActivity::class.java)
            .putExtra(LicenseUiController.OPEN_LICENSE, true)
        val activity = open(intent)

        assertEquals(AMRRobotFragmentAdapter.PAGE_SET, activity.mBind.robotMainViewPager.currentItem)
        assertFalse(activity.intent.hasExtra(LicenseUiController.OPEN_LICENSE))
        assertTrue(activity.mBind.robotMainNavigation.isShown)
    }
}
