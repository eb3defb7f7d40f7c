/*
 * Robolectric tests cover leaving a robot once its screen is connected. Before each test, the
 * loopback address and the robot's name are saved, RobotMainActivity is set up, and the test waits
 * until ConnectionStateCoordinator reports the steering socket up. One test disconnects through
 * the home tab and checks the robot receives a disconnect. The other stops the robot, waits out
 * the reconnect popup, and stops it to go home. leave restarts the robot and takes the activity
 * only through the lifecycle steps the test did not already run.
 */
package cn.galritra.agv_landscape.shell

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.ConnectionStateCoordinator
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotHomeFragment
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import java.time.Duration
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
import standin.robot.StandInRobot

/** Leaving a robot: the disconnect button, and the reconnect popup when the robot goes away. */
@RunWith(RobolectricTestRunner::class)
class LeaveRobotTest {
    private val robot = StandInRobot.shared()
    /**
     * Assigned in openTheRobotScreen before every test.
     */
    private lateinit var controller: ActivityController<RobotMainActivity>

    @Before
    fun openTheRobotScreen() {
        robot.clearRecords()
        // Saved before the activity is built, so the address is in place when the activity starts.
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
        controller = Robolectric.buildActivity(RobotMainActivity::class.java).setup()
        // Waiting here keeps each test from acting before the robot socket is up.
        waitUntil(message = "the robot socket") { ConnectionStateCoordinator.state.value.steering == true }
    }

    @After
    fun leave() {
        robot.start()
        val activity = controller.get()
        activity.finish()
        // The disconnect test has already paused the activity, so pause is called only while it is
        // still resumed, and stop and destroy only while it is not yet destroyed.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
        if (!activity.isDestroyed) controller.stop().destroy()
    }

    @Test
    fun disconnectButtonReturnsHomeAndTellsTheRobot() {
        val activity = controller.get()
        lateinit var home: RobotHomeFragment
        waitUntil(message = "the home tab") {
            // The home tab may not be attached or inflated yet; each poll captures it into home
            // through also and succeeds once its view exists.
            activity.supportFragmentManager.fragments.filterIsInstance<RobotHomeFragment>().firstOrNull()?.also { home = it }?.view != null
        }
        home.mBind.mbtRobotHomeDisconnect.performClick()
        popupOver<CenterCommonPopupView>(activity)!!.findViewById<View>(R.id.tv_center_input_confirm).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(APPMainActivity::class.java.name, started.component?.className)
        // The flag test is nonzero only if the intent clears the task.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The cleared task finishes the robot screen, which ends the session on the robot.
        activity.finish()
        controller.pause()
        // The disconnect request reaches the robot only after the pause above.
        assertNotNull(robot.awaitRequest("/api/dashboard/disconnect"))
        assertFalse(ConnectionStateCoordinator.state.value.allConnected)
    }

    @Test
    fun robotGoneShowsReconnectingAndStoppingReturnsHome() {
        val activity = controller.get()
        robot.stop()
        // The steering state must turn false before the failure delay starts counting.
        waitUntil(message = "the lost robot socket") { ConnectionStateCoordinator.state.value.steering == false }
        // The popup waits until the robot socket has been down for FAILURE_DELAY_MS.
        Thread.sleep(ConnectionStateCoordinator.FAILURE_DELAY_MS)
        waitUntil(message = "the reconnect popup") {
            // Each poll moves the main looper's clock forward 200 ms, so a delayed post showing
            // the popup can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            activity.reconnectPopup?.isShow == true
        }
        // A non-null drawable on the loading view shows the placeholder is set.
        assertNotNull("the loading placeholder", activity.reconnectPopup!!.findViewById<ImageView>(R.id.lottie_reconnect_loading).drawable)
        activity.reconnectPopup!!.findViewById<View>(R.id.iv_robot_loading_close).performClick()
        // Closing the reconnect popup brings up the prompt popup in its place.
        assertFalse(activity.reconnectPopup!!.isShow)
        val prompt = activity.promptPopupView!!
        assertTrue(prompt.isShow)
        // Idling lets the prompt lay out, so widths and positions are real.
        shadowOf(Looper.getMainLooper()).idle()
        val (left, right) = listOf(R.id.tv_popup_robotview_left, R.id.tv_popup_robotview_right).map { prompt.findViewById<View>(it) }
        // Same top edge and no overlap mean the two buttons sit in one row; width > 0 rules out a
        // layout that never ran.
        assertTrue("the two buttons side by side", left.width > 0 && left.top == right.top && left.right <= right.left)

        // The left button gives up on the robot: the screen finishes and home starts.
        prompt.findViewById<View>(R.id.tv_popup_robotview_left).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(APPMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
