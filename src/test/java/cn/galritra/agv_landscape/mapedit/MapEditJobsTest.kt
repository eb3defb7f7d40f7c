package cn.galritra.agv_landscape.mapedit

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow.Companion.sentToPage
import cn.galritra.agv_landscape.tabs.findView
import cn.galritra.agv_landscape.tabs.openBridgeTokenBuckets
import cn.galritra.agv_landscape.tabs.page
import cn.galritra.agv_landscape.tabs.waitUntil
import cn.galritra.agv_landscape.ui.activity.MapEditActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotApplicationFragment
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import standin.robot.RobotMap
import standin.robot.StandInRobot

/**
 * The map editor against the stand-in robot, opened as the app opens it. Robolectric runs no
 * JavaScript: the tests play the map page by calling the editor's webToNativeRpcBridge with the
 * JSON the page sends, and read what native code evaluates in the WebView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebViewShadow::class])
class MapEditJobsTest {
    private val robot = StandInRobot.shared()
    private val controllers = ArrayList<ActivityController<*>>()
    private lateinit var editor: MapEditActivity

    @Before
    fun setUp() {
        openBridgeTokenBuckets()
        RecordingWebViewShadow.scripts.clear()
        robot.clearRecords()
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
        saved = robot.update { s -> s.maps.values.map { Triple(it, JsonObject().also { o -> it.stations.forEach { (k, v) -> o.add(k, v.deepCopy()) } }, JsonObject().also { o -> it.paths.forEach { (k, v) -> o.add(k, v.deepCopy()) } }) } }
        pose = robot.update { Triple(it.x, it.y, it.yaw) }
    }

    @After
    fun tearDown() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // the robot's maps and pose as they were
        robot.update { s ->
            saved.forEach { (m, st, p) ->
                m.stations.clear(); st.entrySet().forEach { m.stations[it.key] = it.value.asJsonObject }
                m.paths.clear(); p.entrySet().forEach { m.paths[it.key] = it.value.asJsonObject }
                m.areas = JsonArray(); m.originX = 0; m.originY = 0; m.originYaw = 0
            }
            s.x = pose.first; s.y = pose.second; s.yaw = pose.third
        }
    }

    private var saved: List<Triple<RobotMap, JsonObject, JsonObject>> = emptyList()
    private var pose = Triple(0.0, 0.0, 0.0)

    private fun nextEditorIntent(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        assertTrue("the editor is started", waitUntil {
            intent = intent ?: app.nextStartedActivity?.takeIf { it.component?.className == MapEditActivity::class.java.name }
            intent != null
        })
        return intent!!
    }

    private fun openEditor(intent: Intent): MapEditActivity {
        val c = Robolectric.buildActivity(MapEditActivity::class.java, intent)
        controllers += c
        return c.setup().get()
    }

    /** Robot screen → Application tab → "edit current map", the way a user opens the editor. */
    private fun openFromApplicationTab(): MapEditActivity {
        val main = Robolectric.buildActivity(RobotMainActivity::class.java).also { controllers += it }.setup().get()
        main.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_app)
        main.page(RobotApplicationFragment::class.java).mBind.mcAppMapEditCurrent.performClick()
        return openEditor(nextEditorIntent())
    }

    private fun fromPage(method: String, params: Any? = null) {
        val msg = JSONObject().put("request", true).put("id", "t-$method").put("method", method)
        if (params != null) msg.put("params", params)
        editor.webToNativeRpcBridge(msg.toString())
    }

    private fun sent(method: String) = sentToPage(method, "nativeToWebRpcBridge")

    private fun stationJson(name: String): JSONObject {
        val st = robot.update { s -> s.appliedMap!!.stations.values.first { it.get("name").asString == name }.toString() }
        return JSONObject(st)
    }

    private fun stationNamed(name: String) =
        robot.update { s -> s.appliedMap!!.stations.values.first { it.get("name").asString == name }.deepCopy() }

    private fun hasStation(id: String) = robot.update { it.appliedMap!!.stations.containsKey(id) }

    private fun confirmPopup() {
        assertTrue(waitUntil { editor.findView(BottomConfirmCancelPopupView::class.java) != null })
        editor.findView(BottomConfirmCancelPopupView::class.java)!!.findViewById<View>(R.id.btn_confirm).performClick()
    }

    @Test
    fun editCurrentMapShowsMapAndRobotCentresAndUndoesAndRedoesSessionEdits() {
        editor = openFromApplicationTab()
        assertEquals(WebUrlProvider.MAP, shadowOf(editor.mWebView).lastLoadedUrl)

        // the page asks for its context
        fromPage("getMapId")
        fromPage("getSessionUuid")
        fromPage("getMapSource")
        assertTrue(waitUntil { sent("getMapSource").isNotEmpty() })
        assertEquals(robot.state.appliedMapId, sent("getMapId").single().getJSONObject("params").getString("mapId"))
        val session = sent("getSessionUuid").single().getJSONObject("params").getString("sessionUuid")
        assertTrue(robot.update { it.sessions.containsKey(session) })
        assertEquals(7, sent("getMapSource").single().getJSONObject("params").getInt("source"))

        // the robot's pose from its socket goes to the map
        robot.update { it.x = 1.25; it.y = -0.5 }
        assertTrue(waitUntil(15_000) { sent("getWSRobotPose").any { it.getJSONObject("params").optDouble("x") == 1.25 } })
        editor.mBind.ivEditMapCarPosition.performClick()
        assertTrue(waitUntil { sent("moveRobotCenterPosition").isNotEmpty() })

        // an edit of this session (delete a station), undone and redone on the robot
        val id = stationJson("ST_2").getString("id")
        fromPage("selectionStation", stationJson("ST_2"))
        editor.mBind.includePanelMapTopGuide.btnDelete.performClick()
        confirmPopup()
        assertTrue(waitUntil { !hasStation(id) })
        assertTrue(waitUntil { sent("refreshMap").isNotEmpty() })

        var refreshes = sent("refreshMap").size
        editor.mBind.includePanelMapTopGuide.btnGuideUndo.performClick()
        assertTrue(waitUntil { hasStation(id) })
        assertTrue("the map is redrawn", waitUntil { sent("refreshMap").size > refreshes })

        refreshes = sent("refreshMap").size
        editor.mBind.includePanelMapTopGuide.btnGuideRedo.performClick()
        assertTrue(waitUntil { !hasStation(id) })
        assertTrue(waitUntil { sent("refreshMap").size > refreshes })
    }
}
