/*
 * Tests BuildMapActivity against a connected StandInRobot. startMapping opens the screen and
 * presses Start, then waits until the robot reports a map being built. Finishing takes two steps:
 * Done makes the screen send the page a stopBuildMapPolling request carrying a requestId, which
 * RecordingWebViewShadow records. The test then answers through webToNativeRpcBridge with
 * buildMapPollingStopped. Only a successful request that answers the latest requestId leads to
 * /api/map/v2/build/end with type 1, followed by the name dialog; Cancel sends type 2 instead.
 * @After restores the drive speed and the robot's maps, since both outlive a single test.
 */
package cn.galritra.agv_landscape.maps

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideClearOfStop
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import com.google.gson.JsonParser
import org.junit.After
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow.Companion.sentToPage
import cn.galritra.agv_landscape.tabs.openBridgeTokenBuckets
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Building a map: start, drive the robot, finish once the page stopped polling, name and apply it; or cancel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [RecordingWebViewShadow::class])
class BuildMapActivityTest {

    /**
     * JUnit makes a new instance for each test, so this reset runs once per test.
     */
    private val robot = connectedRobot()

    private fun startMapping(): BuildMapActivity {
        // Clearing buildingMap first means the wait below passes only on a build started by this
        // test.
        robot.update { it.buildingMap = null }
        openBridgeTokenBuckets()
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(BuildMapActivity::class.java).setup().get()
        val b = activity.mBind
        // Before mapping there is nothing to finish or cancel: Done and Cancel stay hidden.
        assertFalse(b.btnMapEditFloatingDone.isShown || b.btnMapEditFloatingCancel.isShown)
        assertShowsMap(b.linBuildMapWeb)
        assertInsideClearOfStop(b.ivBuildMapBack, b.tvStartBuildMap, b.tvSetSpeed, b.dirRihgt, b.ivBuildMapLocationCar, b.linMainBottom)
        b.tvStartBuildMap.performClick()
        // Start is sent asynchronously; robot.update returns the lambda's value and is checked
        // again on every looper step.
        waitUntil("the robot mapping") { robot.update { it.buildingMap } != null }
        // The floating Done and Cancel actions appear once mapping is running.
        assertEquals(View.VISIBLE, b.linMapEditFloatingActions.visibility)
        assertShowsMap(b.linBuildMapWeb)
        assertInsideClearOfStop(b.btnMapEditFloatingDone, b.btnMapEditFloatingCancel, b.tvSetSpeed, b.dirRihgt, b.ivBuildMapLocationCar)
        return activity
    }

    /** The requestIds of the stop-polling requests sent to the page, oldest first. */
    private fun stopRequests() = sentToPage("stopBuildMapPolling", "nativeToWebRpcBridge").map { it.getJSONObject("params").getString("requestId") }

    /**
     * Builds the page's message. For example, pollingStopped("abc", true) sends
     * {"request":true,"id":"w1","method":"buildMapPollingStopped","params":{"requestId":"abc","success":true}},
     * and request = false turns it into a reply.
     */
    private fun BuildMapActivity.pollingStopped(requestId: String, success: Boolean, request: Boolean = true) = webToNativeRpcBridge(
        """{"request":$request,"id":"w1","method":"buildMapPollingStopped","params":{"requestId":"$requestId","success":$success}}""")

    /** The drive speed (kept in memory for the whole process) and the robot's maps back as they started. */
    @After
    fun restore() {
        // The first test moves the line speed to 0.8 through the seek bar; these values put the
        // store back for later tests in the same process.
        OpenLoopSpeedStore.set(0.35, 0.60)
        robot.update { s ->
            s.buildingMap = null
            // Drops every map built here, keeping only the two the robot started with.
            s.maps.keys.retainAll(setOf("map-0001", "map-0002"))
            s.appliedMapId = "map-0001"
        }
    }

    /**
     * Sends one single-pointer event at (1, 1), with its down time and event time both set to now.
     */
    private fun press(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    @Test
    fun drivenMapIsSavedWhenThePageStopsPollingThenNamedAndApplied() {
        // The socket is needed for the driving frames sent below.
        DeviceConnectManager.startConnect()
        val activity = startMapping()
        // Clears the recorded scripts so sentToPage counts only messages sent from here on; the
        // centring wait below expects exactly one.
        RecordingWebViewShadow.scripts.clear()
        // The id of the map being built, used later to find its nickname and check that it was
        // applied.
        val mapId = robot.update { it.buildingMap!!.id }

        activity.mBind.tvSetSpeed.performClick()
        // lastView fails until the popup exists, and runCatching turns that failure into false.
        waitUntil("the speed popup") { runCatching { activity.lastView(R.id.seek_line) }.isSuccess }
        assertInsideWindow(*listOf(R.id.tv_line_title, R.id.tv_line_value, R.id.seek_line, R.id.tv_ang_title, R.id.tv_ang_value,
            R.id.seek_ang).map(activity::lastView).toTypedArray())
        // The seek bar must be wider than half of the button that opens it.
        assertTrue(activity.lastView(R.id.seek_line).width * 2 > activity.mBind.tvSetSpeed.width)
        (activity.lastView(R.id.seek_line) as SeekBar).progress = 800
        activity.mBind.ivBuildMapLocationCar.performClick()
        // Exactly one centring request must reach the page.
        waitUntil("the page centred on the robot") { sentToPage("moveRobotCenterPosition", "nativeToWebRpcBridge").size == 1 }

        val up = activity.mBind.dirRihgt.findViewById<View>(R.id.btn_up)
        var move: String? = null
        // Each try presses again, because the 8186 socket may not be up yet; the loop ends once a
        // move frame (source 1) arrives.
        waitUntil("the 8186 socket") { press(up, MotionEvent.ACTION_DOWN); move = robot.awaitWsFrame("\"source\":1", 300); move != null }
        // Seek progress 800 must show up in the move frame as line speed v = 0.8.
        assertEquals(0.8, JsonParser.parseString(move).asJsonObject["data"].asJsonObject["v"].asDouble, 1e-9)
        press(up, MotionEvent.ACTION_UP)
        // Releasing the key must produce a stop frame with source 2.
        assertNotNull(robot.awaitWsFrame("\"source\":2"))

        activity.mBind.btnMapEditFloatingDone.performClick()
        waitUntil("the stop-polling request") { stopRequests().isNotEmpty() }
        // Answers the single stop request successfully, which lets the save go ahead.
        activity.pollingStopped(stopRequests().single(), true)

        waitForToast(activity.getString(R.string.mapping_completed))
        // Saving must send exactly one build/end, with type 1 (cancelling sends type 2).
        assertEquals(1, robot.requests("/api/map/v2/build/end").single().json.asJsonObject["type"].asInt)
        activity.click(R.id.tiet_map_name)
        assertInsideWindow(*listOf(R.id.tiet_map_name, R.id.btn_rename_confirm, R.id.btn_rename_confirm_and_apply).map(activity::lastView).toTypedArray())
        (activity.lastView(R.id.tiet_map_name) as TextView).text = "Hall"
        // Confirm-and-apply must both rename the map and apply it.
        activity.click(R.id.btn_rename_confirm_and_apply)

        waitForToast(activity.getString(R.string.apply_success))
        assertEquals("Hall", robot.update { it.maps[mapId]!!.nickname })
        assertEquals(mapId, robot.update { it.appliedMapId })
    }

    @Test
    fun savedMapNamedOnlyIsNotApplied() {
        val activity = startMapping()
        val mapId = robot.update { it.buildingMap!!.id }
        // Clears the scripts after mapping starts, so stopRequests() returns only the request from
        // the Done press below.
        RecordingWebViewShadow.scripts.clear()
        activity.mBind.btnMapEditFloatingDone.performClick()
        waitUntil("the stop-polling request") { stopRequests().isNotEmpty() }
        activity.pollingStopped(stopRequests().single(), true)

        activity.click(R.id.tiet_map_name)
        (activity.lastView(R.id.tiet_map_name) as TextView).text = "Store"
        activity.click(R.id.btn_rename_confirm)

        waitForToast(activity.getString(R.string.rename_map_success))
        assertEquals("Store", robot.update { it.maps[mapId]!!.nickname })
        // Renaming alone leaves map-0001 applied and calls no apply endpoint.
        assertEquals("map-0001", robot.update { it.appliedMapId })
        assertTrue(robot.requests("/api/map/apply").isEmpty())
    }

    @Test
    fun unansweredStopRequestTimesOutAfterThirtySecondsAndItsLateAnswerSavesNothing() {
        val activity = startMapping()
        val done = activity.mBind.btnMapEditFloatingDone
        RecordingWebViewShadow.scripts.clear()
        done.performClick()
        waitUntil("the stop-polling request") { stopRequests().isNotEmpty() }

        // After 29 s the stop request is still pending, so Done stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse(done.isEnabled)
        // One more second reaches 30 s; the save then fails and both buttons are enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForToast(activity.getString(R.string.save_failed))
        assertTrue(done.isEnabled)
        assertTrue(activity.mBind.btnMapEditFloatingCancel.isEnabled)

        // An answer to the timed-out request arrives late.
        activity.pollingStopped(stopRequests().single(), true)
        // A condition that is already true still runs one 50 ms looper step, so work posted by the
        // late answer runs before the check.
        waitUntil("idle") { true }
        // The late answer must save nothing.
        assertTrue(robot.requests("/api/map/v2/build/end").isEmpty())
    }

    @Test
    fun cancelledMappingKeepsNoMap() {
        val activity = startMapping()
        val mapId = robot.update { it.buildingMap!!.id }
        // Cancel first asks for confirmation; the confirm button ends the mapping.
        activity.mBind.btnMapEditFloatingCancel.performClick()
        activity.click(R.id.tv_center_input_confirm)

        waitUntil("the end request") { robot.requests("/api/map/v2/build/end").isNotEmpty() }
        // Cancelling sends a single build/end with type 2.
        assertEquals(2, robot.requests("/api/map/v2/build/end").single().json.asJsonObject["type"].asInt)
        waitUntil("the mapping ended") { robot.update { it.buildingMap } == null }
        // After a cancel, the robot keeps no map under the build's id.
        assertNull(robot.update { it.maps[mapId] })
        // Start shows again, so a new mapping can begin.
        assertEquals(View.VISIBLE, activity.mBind.tvStartBuildMap.visibility)
    }

    @Test
    fun onlyTheAnswerToTheLatestStopRequestSavesAndAFailedStopAllowsARetry() {
        val activity = startMapping()
        val done = activity.mBind.btnMapEditFloatingDone
        RecordingWebViewShadow.scripts.clear()
        done.performClick()
        // A second click while the request is pending must not send another; single() below checks
        // this.
        done.performClick()
        waitUntil("the stop-polling request") { stopRequests().isNotEmpty() }
        val first = stopRequests().single()
        assertFalse(done.isEnabled)

        // An unknown id and a reply (not a request) leave the save pending; a failed stop ends it.
        activity.pollingStopped("other-id", true)
        // Neither an unknown requestId nor a reply (request = false) ends the pending save, so
        // Done stays disabled.
        activity.pollingStopped(first, true, request = false)
        waitUntil("idle") { true }
        assertFalse(done.isEnabled)
        // A failed stop ends the pending save, shows save_failed and enables Done again.
        activity.pollingStopped(first, false)
        waitForToast(activity.getString(R.string.save_failed))
        assertTrue(done.isEnabled)

        done.performClick()
        // The retry sends a new requestId, and stopRequests() now holds two.
        waitUntil("the second stop-polling request") { stopRequests().size == 2 }
        // A success answer to the old requestId is ignored once a newer request exists.
        activity.pollingStopped(first, true)
        waitUntil("idle") { true }
        assertTrue(robot.requests("/api/map/v2/build/end").isEmpty())
        // Only the answer to the latest request saves the map, with type 1.
        activity.pollingStopped(stopRequests().last(), true)
        waitForToast(activity.getString(R.string.mapping_completed))
        assertEquals(1, robot.requests("/api/map/v2/build/end").single().json.asJsonObject["type"].asInt)
    }
}
