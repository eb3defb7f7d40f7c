/*
 * Runs each map-editing mode of MapEditActivity end to end against StandInRobot.shared(), opening
 * the editor from the Application tab or from the map list as a user does. The page's side is
 * played by fromPage, which wraps a method and its params into the request JSON and hands it to
 * editor.webToNativeRpcBridge. What native code sends back is read by sent, which filters
 * EditorWebViewShadow's recorded scripts by the editor's WebView and by method. Assertions then
 * check the robot's recorded requests and map contents, the editor's StationUiMode and the panel
 * fields. setUp snapshots every map's stations and paths and the robot's pose; tearDown destroys
 * the activities newest first and writes the snapshot back, because the robot is shared by all
 * tests.
 */
package cn.galritra.agv_landscape.mapedit

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import cn.galritra.agv_landscape.maps.freeEventBusMainPoster
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideClearOfStop
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.tabs.findView
import cn.galritra.agv_landscape.tabs.openBridgeTokenBuckets
import cn.galritra.agv_landscape.tabs.page
import cn.galritra.agv_landscape.tabs.waitUntil
import cn.galritra.agv_landscape.ui.activity.MapEditActivity
import cn.galritra.agv_landscape.ui.activity.MapListActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotApplicationFragment
import cn.galritra.agv_landscape.ui.viewmodel.MapEditViewModel.StationUiMode
import cn.galritra.agv_landscape.ui.widget.BottomConfirmCancelPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingPopupView
import cn.galritra.agv_landscape.ui.widget.CenterChargingStationNewPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRadioButtonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterRelocationSelectPopupView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.robot.RobotMap
import standin.robot.StandInRobot

/**
 * The map editor against the stand-in robot, opened as the app opens it. Robolectric runs no
 * JavaScript: the tests play the map page by calling the editor's webToNativeRpcBridge with the
 * JSON the page sends, and read what native code evaluates in the WebView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EditorWebViewShadow::class], qualifiers = "w1280dp-h800dp-land-mdpi")
class MapEditJobsTest {
    /**
     * Shared across tests: its maps, pose and request records persist, which is why setUp
     * snapshots the maps and pose and clears the records.
     */
    private val robot = StandInRobot.shared()
    /**
     * Every activity a test builds, including the robot screen or map list the editor is started
     * from, so tearDown can destroy them all.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    /**
     * Set by each test before fromPage, sent or confirmPopup is called, since all three read it.
     */
    private lateinit var editor: MapEditActivity

    @Before
    fun setUp() {
        openBridgeTokenBuckets()
        freeEventBusMainPoster()
        // The shadow's script list is static, so scripts recorded by an earlier test would
        // otherwise show up in sent().
        EditorWebViewShadow.scripts.clear()
        // Clears recorded requests, so counts such as the single station/add below only see this
        // test.
        robot.clearRecords()
        // Saved before any activity is built, so the robot screen and the map list connect to the
        // local robot under its name.
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
        // For every map, keeps the map object with deep copies of its stations and paths keyed by
        // id; copies are needed because tests add, edit and delete these entries on the same
        // objects.
        saved = robot.update { s -> s.maps.values.map { Triple(it, JsonObject().also { o -> it.stations.forEach { (k, v) -> o.add(k, v.deepCopy()) } }, JsonObject().also { o -> it.paths.forEach { (k, v) -> o.add(k, v.deepCopy()) } }) } }
        // The pose before the test, since several tests move the robot to check pose messages,
        // chargers and relocation.
        pose = robot.update { Triple(it.x, it.y, it.yaw) }
    }

    @After
    fun tearDown() {
        // Newest first, so the editor is destroyed before the screen that started it; runCatching
        // keeps one failing destroy from skipping the rest and the restore below.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // the robot's maps and pose as they were
        robot.update { s ->
            saved.forEach { (m, st, p) ->
                m.stations.clear(); st.entrySet().forEach { m.stations[it.key] = it.value.asJsonObject }
                // Each snapshot map object is refilled in place with its saved stations and paths.
                m.paths.clear(); p.entrySet().forEach { m.paths[it.key] = it.value.asJsonObject }
                // Areas, origin and embellished data are not snapshotted; they are set to fixed
                // values after every test instead.
                m.areas = JsonArray(); m.originX = 0; m.originY = 0; m.originYaw = 0; m.data = ""
            }
            // Drops maps created during the test, such as the one the embellish test saves as a
            // new map.
            s.maps.keys.retainAll(saved.map { it.first.id }.toSet())
            s.x = pose.first; s.y = pose.second; s.yaw = pose.third
        }
    }

    /**
     * Both start with defaults, so tearDown can still run if setUp fails before taking the
     * snapshot.
     */
    private var saved: List<Triple<RobotMap, JsonObject, JsonObject>> = emptyList()
    private var pose = Triple(0.0, 0.0, 0.0)

    /**
     * Robolectric removes each started intent as it is read, so once an intent for MapEditActivity
     * is found it is kept and no more are read; intents for other activities read along the way
     * are discarded.
     */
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
        // Built with the captured intent so the editor gets the extras its caller set; registered
        // before setup so tearDown destroys it even when setup throws.
        val c = Robolectric.buildActivity(MapEditActivity::class.java, intent)
        controllers += c
        return c.setup().get()
    }

    /** Robot screen → Application tab → "edit current map", the way a user opens the editor. */
    private fun openFromApplicationTab(): MapEditActivity {
        val main = Robolectric.buildActivity(RobotMainActivity::class.java).also { controllers += it }.setup().get()
        // Switching to the Application tab first creates the fragment whose card starts the
        // editor.
        main.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_app)
        main.page(RobotApplicationFragment::class.java).mBind.mcAppMapEditCurrent.performClick()
        return openEditor(nextEditorIntent())
    }

    /** Map management → the applied map (selected first) → "Edit map". */
    private fun openFromMapList(): MapEditActivity {
        val list = Robolectric.buildActivity(MapListActivity::class.java).also { controllers += it }.setup().get()
        // The list fetches a thumbnail once it has selected its first map, and Edit map needs a
        // selected map.
        assertTrue("the first map is selected", waitUntil { robot.requests("/api/map/thumbnail").isNotEmpty() })
        list.mBind.tvEditMap.performClick()
        return openEditor(nextEditorIntent())
    }

    private fun fromPage(method: String, params: Any? = null) {
        // Shaped like the page's own requests: request true, an id made from the method, and
        // params only when given. For example fromPage("getMapId") sends
        // {"request":true,"id":"t-getMapId","method":"getMapId"}.
        val msg = JSONObject().put("request", true).put("id", "t-$method").put("method", method)
        if (params != null) msg.put("params", params)
        editor.webToNativeRpcBridge(msg.toString())
    }

    /**
     * Only messages to the editor's own WebView count, so pose messages sent to the robot screen's
     * map page are left out.
     */
    private fun sent(method: String) = EditorWebViewShadow.sentTo(editor.mWebView).filter { it.optString("method") == method }

    private fun stationJson(name: String): JSONObject {
        // Finds the station by its name on the applied map and reparses its JSON text, so the
        // object handed to fromPage is a separate copy; first throws when no station has that
        // name.
        val st = robot.update { s -> s.appliedMap!!.stations.values.first { it.get("name").asString == name }.toString() }
        return JSONObject(st)
    }

    /**
     * A deep copy, so assertions see the station as it was when read; throws when absent, unlike
     * stationByName.
     */
    private fun stationNamed(name: String) =
        robot.update { s -> s.appliedMap!!.stations.values.first { it.get("name").asString == name }.deepCopy() }

    /**
     * Looks the station up by its key on the applied map, which is its id.
     */
    private fun hasStation(id: String) = robot.update { it.appliedMap!!.stations.containsKey(id) }

    private fun confirmPopup() {
        // Waits for the bottom confirm popup the previous click opened, then confirms it; used for
        // deletes and for leaving without saving.
        assertTrue(waitUntil { editor.findView(BottomConfirmCancelPopupView::class.java) != null })
        editor.findView(BottomConfirmCancelPopupView::class.java)!!.findViewById<View>(R.id.btn_confirm).performClick()
    }

    @Test
    fun editCurrentMapShowsMapAndRobotCentresAndUndoesAndRedoesSessionEdits() {
        editor = openFromApplicationTab()
        // The editor loads the map page's URL from WebUrlProvider.MAP into its WebView.
        assertEquals(WebUrlProvider.MAP, shadowOf(editor.mWebView).lastLoadedUrl)

        // the page asks for its context
        fromPage("getMapId")
        fromPage("getSessionUuid")
        fromPage("getMapSource")
        // Waits for the answer to the last question before reading all three.
        assertTrue(waitUntil { sent("getMapSource").isNotEmpty() })
        // The map id answered is the robot's applied map.
        assertEquals(robot.state.appliedMapId, sent("getMapId").single().getJSONObject("params").getString("mapId"))
        val session = sent("getSessionUuid").single().getJSONObject("params").getString("sessionUuid")
        // The session UUID answered is one the robot opened, so edits made in it can be undone and
        // redone on the robot.
        assertTrue(robot.update { it.sessions.containsKey(session) })
        // The source number is checked as 7 for an editor opened from the Application tab.
        assertEquals(7, sent("getMapSource").single().getJSONObject("params").getInt("source"))
        editor.mBind.let { b ->
            assertShowsMap(b.linRobotWeb)
            assertInsideClearOfStop(b.includePanelMapTopGuide.ivBack, b.includePanelMapTopGuide.btnDelete, b.includePanelMapTopGuide.btnGuideUndo,
                b.includePanelMapTopGuide.btnGuideRedo, b.ivEditMapCarPosition, b.mapEditNav.navView, b.mapEditNav.navSite,
                b.mapEditNav.navArea, b.mapEditNav.navDecor, b.mapEditNav.navPositioning)
        }

        // the robot's pose from its socket goes to the map
        robot.update { it.x = 1.25; it.y = -0.5 }
        assertTrue(waitUntil(15_000) { sent("getWSRobotPose").any { it.getJSONObject("params").optDouble("x") == 1.25 } })
        // The car position button asks the page to centre on the robot.
        editor.mBind.ivEditMapCarPosition.performClick()
        assertTrue(waitUntil { sent("moveRobotCenterPosition").isNotEmpty() })

        // an edit of this session (delete a station), undone and redone on the robot
        val id = stationJson("ST_2").getString("id")
        // The page reports ST_2 as selected; Delete plus confirmation then removes it on the robot
        // and redraws the map.
        fromPage("selectionStation", stationJson("ST_2"))
        editor.mBind.includePanelMapTopGuide.btnDelete.performClick()
        confirmPopup()
        assertTrue(waitUntil { !hasStation(id) })
        assertTrue(waitUntil { sent("refreshMap").isNotEmpty() })

        // Counts refreshMap messages before undo, so the wait below needs a new redraw and not the
        // one left by the delete.
        var refreshes = sent("refreshMap").size
        editor.mBind.includePanelMapTopGuide.btnGuideUndo.performClick()
        assertTrue(waitUntil { hasStation(id) })
        assertTrue("the map is redrawn", waitUntil { sent("refreshMap").size > refreshes })

        refreshes = sent("refreshMap").size
        editor.mBind.includePanelMapTopGuide.btnGuideRedo.performClick()
        assertTrue(waitUntil { !hasStation(id) })
        assertTrue(waitUntil { sent("refreshMap").size > refreshes })

        // Back leaves the editor
        editor.mBind.includePanelMapTopGuide.ivBack.performClick()
        // Back finishes the editor rather than only closing a panel.
        assertTrue(editor.isFinishing)
    }

    /**
     * editMap messages with one editType and editStatus; the tests expect status 0 when a mode
     * opens and 1 when it is done or cancelled.
     */
    private fun editMaps(type: Int, status: Int) = sent("editMap").map { it.getJSONObject("params") }
        .filter { it.getInt("editType") == type && it.getInt("editStatus") == status }

    /**
     * Null when no station has that name, so tests can wait for a station to appear.
     */
    private fun stationByName(name: String) =
        robot.update { s -> s.appliedMap!!.stations.values.firstOrNull { it.get("name").asString == name }?.deepCopy() }

    @Test
    fun stationPickedOnTheMapIsRenamedAndRetypedInline() {
        editor = openFromMapList()
        // The page reports ST_2 as selected; the panel fills from it in view mode with the pose
        // fields read-only.
        fromPage("selectionStation", stationJson("ST_2"))
        val p = editor.mBind.includePanelMapStationEdit
        assertEquals("ST2", p.etStationEditName.text.toString())
        // Coordinates show with three decimals, so x 2 reads "2.000".
        assertEquals("2.000", p.etStationEditX.text.toString())
        assertFalse("the pose is locked while viewing", p.etStationEditX.isEnabled)
        assertEquals(View.VISIBLE, editor.mBind.spbtEditStation.visibility)
        assertEquals(View.VISIBLE, editor.mBind.spbtEditRoute.visibility)
        assertEquals("only chargers offer the charger action", View.GONE, editor.mBind.spbtEditCharging.visibility)
        assertTrue(waitUntil { editor.mBind.spbtEditStation.width > 0 })
        assertShowsMap(editor.mBind.linRobotWeb)
        assertInsideClearOfStop(editor.mBind.spbtEditStation, editor.mBind.spbtEditRoute, p.etStationEditName, p.actvType,
            p.etStationEditX, p.etStationEditY, p.etStationEditYaw, p.sliderStationEditYaw)

        // In view mode a new name is saved on IME Done, with no Done in the top bar, and the map
        // is redrawn.
        p.etStationEditName.setText("Dock A")
        p.etStationEditName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(waitUntil { stationNamed("ST_2").get("nickname").asString == "Dock A" })
        assertTrue(waitUntil { sent("refreshMap").any { it.getJSONObject("params").getInt("refreshType") == 1 } })

        // Picks the second entry of the type list; the test expects type CP, the nickname kept and
        // the mode still VIEW.
        p.actvType.onItemClickListener.onItemClick(null, null, 1, 0L)
        assertTrue(waitUntil { stationNamed("ST_2").get("type").asString == "CP" })
        assertEquals("Dock A", stationNamed("ST_2").get("nickname").asString)
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)

        // a tap on empty map deselects
        fromPage("clickEmptyView")
        // Deselecting clears the selected station, hides the station buttons and brings the panel
        // switcher back to its first child.
        assertEquals(null, editor.mViewModel.selectStationInfoData.value)
        assertEquals(View.GONE, editor.mBind.spbtEditStation.visibility)
        assertEquals(0, editor.mBind.mapEditPanelSwitcher.displayedChild)
    }

    @Test
    fun stationIsAddedWithAGeneratedNameAndAPosePickedOnTheMapOrTyped() {
        editor = openFromMapList()
        val p = editor.mBind.includePanelMapStationEdit
        // Site tab, then add station: the robot generates name ST_3 shown as ST3, and editMap type
        // 1 with status 0 carries that name.
        editor.mBind.mapEditNav.navSite.performClick()
        editor.mBind.includePanelMapEditStationAndRouteEditList.linEditListAddStation.performClick()
        assertTrue("the robot's generated name", waitUntil { p.etStationEditName.text.toString() == "ST3" })
        assertTrue(editMaps(1, 0).any { it.optJSONObject("editContent")?.optString("name") == "ST_3" })
        editor.mBind.includePanelMapTopStationEdit.let { t ->
            assertShowsMap(editor.mBind.linRobotWeb)
            assertInsideClearOfStop(t.btnDone, t.btnCancel, t.btnEditUndo, t.btnEditRedo, editor.mBind.btnMapEditFloatingDone,
                editor.mBind.btnMapEditFloatingCancel, p.etStationEditName, p.etStationEditX, p.etStationEditYaw, p.sliderStationEditYaw)
        }

        // dragging the map: the pose is polled while the finger is down
        fromPage("pickPointGestureState", JSONObject().put("state", 0))
        assertTrue(waitUntil { sent("getSelectionPointPosition").size >= 3 })
        // Yaw π/2 radians shows as "90.00" degrees and x 3.0 as "3.000".
        fromPage("getSelectionPointPosition", JSONObject().put("x", 3.0).put("y", 1.5).put("yaw", Math.PI / 2))
        fromPage("pickPointGestureState", JSONObject().put("state", 1))
        assertEquals("3.000", p.etStationEditX.text.toString())
        assertEquals("90.00", p.etStationEditYaw.text.toString())
        // Lets a poll already under way arrive before counting, then waits a further second to
        // check no new poll follows.
        waitUntil(500) { false }
        val polls = sent("getSelectionPointPosition").size
        waitUntil(1_000) { false }
        assertEquals("polling stops with the gesture", polls, sent("getSelectionPointPosition").size)

        // typing a coordinate moves the station on the map
        p.etStationEditY.setText("-1")
        p.etStationEditY.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(waitUntil { sent("updateStationInfo").any { it.getJSONObject("params").getJSONObject("pose").getDouble("y") == -1.0 } })

        // Done saves the new station with the picked x and yaw, the typed y and the generated
        // nickname, then leaves to VIEW.
        editor.mBind.includePanelMapTopStationEdit.btnDone.performClick()
        assertTrue(waitUntil { stationByName("ST_3") != null })
        val pose = stationByName("ST_3")!!.getAsJsonObject("pose")
        assertEquals(3.0, pose.get("x").asDouble, 1e-9)
        assertEquals(-1.0, pose.get("y").asDouble, 1e-9)
        assertEquals(Math.PI / 2, pose.get("yaw").asDouble, 1e-6)
        assertEquals("ST3", stationByName("ST_3")!!.get("nickname").asString)
        assertTrue(waitUntil { editMaps(1, 1).isNotEmpty() })
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)

        // a second add, cancelled: nothing is saved
        editor.mBind.includePanelMapEditStationAndRouteEditList.linEditListAddStation.performClick()
        // The next generated name is ST4; Cancel ends the mode with a second editMap 1/1 and no
        // second station/add request.
        assertTrue(waitUntil { p.etStationEditName.text.toString() == "ST4" })
        editor.mBind.includePanelMapTopStationEdit.btnCancel.performClick()
        assertTrue(waitUntil { editMaps(1, 1).size == 2 })
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)
        // Leaves half a second for a late save to be recorded before the request count is checked.
        waitUntil(500) { false }
        assertEquals(1, robot.requests("/api/map/station/add").size)
    }

    @Test
    fun stationIsEditedWithUndoAndRedoAndSavedOnlyOnDone() {
        editor = openFromMapList()
        val p = editor.mBind.includePanelMapStationEdit
        fromPage("selectionStation", stationJson("ST_2"))
        // Edit switches to EDIT_STATION, opens editMap type 4 and enables the pose fields; undo
        // starts disabled.
        editor.mBind.spbtEditStation.performClick()
        assertEquals(StationUiMode.EDIT_STATION, editor.mViewModel.stationUiMode.value)
        assertTrue(waitUntil { editMaps(4, 0).isNotEmpty() })
        assertTrue(p.etStationEditX.isEnabled)
        val undo = editor.mBind.includePanelMapTopStationEdit.btnEditUndo
        val redo = editor.mBind.includePanelMapTopStationEdit.btnEditRedo
        assertFalse(undo.isEnabled)

        // Two separate undo steps are recorded: x first, then the name.
        p.etStationEditX.setText("3.5")
        p.etStationEditX.onEditorAction(EditorInfo.IME_ACTION_DONE)
        p.etStationEditName.setText("Dock B")
        p.etStationEditName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(undo.isEnabled)

        // Undo goes back one step at a time: the first click restores the name and keeps x "3.5";
        // the second restores x "2.000" and enables redo.
        undo.performClick()
        assertEquals("ST2", p.etStationEditName.text.toString())
        assertEquals("3.5", p.etStationEditX.text.toString())
        undo.performClick()
        assertEquals("2.000", p.etStationEditX.text.toString())
        assertTrue(redo.isEnabled)
        // Two redos reapply both changes; the last updateStationInfo carries x 3.5 again.
        redo.performClick()
        redo.performClick()
        assertEquals("Dock B", p.etStationEditName.text.toString())
        assertTrue("the map follows the restored pose", waitUntil {
            sent("updateStationInfo").last().getJSONObject("params").getJSONObject("pose").getDouble("x") == 3.5 })
        // Changes stay in the editor until Done, so no station/edit request is recorded yet.
        assertTrue("nothing is saved before Done", robot.requests("/api/map/station/edit").isEmpty())

        // Done saves both changes in one station/edit and returns to VIEW with the pose fields
        // locked again.
        editor.mBind.includePanelMapTopStationEdit.btnDone.performClick()
        assertTrue(waitUntil { stationNamed("ST_2").get("nickname").asString == "Dock B" })
        assertEquals(3.5, stationNamed("ST_2").getAsJsonObject("pose").get("x").asDouble, 1e-9)
        assertTrue(waitUntil { editMaps(4, 1).isNotEmpty() })
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)
        assertFalse(p.etStationEditX.isEnabled)

        // editing again and cancelling keeps the robot's station
        editor.mBind.spbtEditStation.performClick()
        p.etStationEditX.setText("9")
        p.etStationEditX.onEditorAction(EditorInfo.IME_ACTION_DONE)
        editor.mBind.includePanelMapTopStationEdit.btnCancel.performClick()
        assertTrue(waitUntil { editMaps(4, 1).size == 2 })
        waitUntil(500) { false }
        assertEquals(1, robot.requests("/api/map/station/edit").size)
    }

    @Test
    fun stationYawSetWithTheSliderIsSavedByTheFloatingDoneAndTheFloatingCancelSavesNothing() {
        editor = openFromMapList()
        val p = editor.mBind.includePanelMapStationEdit
        // The floating Done and Cancel appear only while a station is edited.
        assertFalse("no floating Done on the guide panel", editor.mBind.btnMapEditFloatingDone.isShown)
        fromPage("selectionStation", stationJson("ST_2"))
        editor.mBind.spbtEditStation.performClick()
        assertTrue(editor.mBind.btnMapEditFloatingDone.isShown)

        // a tap three quarters along the slider (-180°..180°) sets about 90°
        val slider = p.sliderStationEditYaw
        assertTrue(waitUntil { slider.isLaidOut && slider.width > 0 })
        // x lies three quarters across the slider's track, padding excluded. On -180..180 in whole
        // degrees that is progress 270, so yaw 270 - 180 = 90, shown as "90.00" and "90°" and sent
        // as π/2 radians.
        val x = slider.paddingLeft + (slider.width - slider.paddingLeft - slider.paddingRight) * 0.75f
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
            // A down and an up at the same point make a tap that moves the thumb there.
            slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0L, 0L, it, x, slider.height / 2f, 0))
        }
        // One step either side is allowed, because pixel rounding can land the tap on 269 or 271.
        assertTrue("progress ${slider.progress}", Math.abs(slider.progress - 270) <= 1)
        val yaw = (slider.progress - 180).toDouble()
        assertEquals(String.format(java.util.Locale.US, "%.2f", yaw), p.etStationEditYaw.text.toString())
        assertEquals("${yaw.toInt()}°", p.tvStationEditYawValue.text.toString())
        assertTrue(waitUntil { sent("updateStationInfo").any { Math.abs(it.getJSONObject("params").getJSONObject("pose").getDouble("yaw") - Math.toRadians(yaw)) < 1e-9 } })
        assertTrue("the drag is one undo step", editor.mBind.includePanelMapTopStationEdit.btnEditUndo.isEnabled)

        // The floating Done saves like the top bar's: one station/edit with the new yaw, then the
        // floating buttons hide.
        editor.mBind.btnMapEditFloatingDone.performClick()
        assertTrue(waitUntil { robot.requests("/api/map/station/edit").isNotEmpty() })
        assertTrue(waitUntil { Math.abs(stationNamed("ST_2").getAsJsonObject("pose").get("yaw").asDouble - Math.toRadians(yaw)) < 1e-6 })
        assertTrue(waitUntil { editMaps(4, 1).isNotEmpty() })
        assertFalse(editor.mBind.btnMapEditFloatingDone.isShown)

        editor.mBind.spbtEditStation.performClick()
        p.etStationEditX.setText("9")
        p.etStationEditX.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The floating Cancel drops the x change: the mode ends and station/edit is still recorded
        // only once.
        editor.mBind.btnMapEditFloatingCancel.performClick()
        assertTrue(waitUntil { editMaps(4, 1).size == 2 })
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)
        waitUntil(500) { false }
        assertEquals(1, robot.requests("/api/map/station/edit").size)
    }

    @Test
    fun chargingStationIsAddedWhereTheRobotStandsUpdatedOrRegeneratedAndRefusedFarFromTheCharger() {
        editor = openFromMapList()
        editor.mBind.mapEditNav.navSite.performClick()
        val site = editor.mBind.includePanelMapEditStationAndRouteEditList
        // The add-charger row shows on the Site panel once it opens.
        assertTrue(waitUntil { site.linEditListAddChargingSation.isShown })
        assertInsideClearOfStop(site.linEditListAddStation, site.linEditListAddRoute, site.linEditListAddChargingSation,
            site.linMapEditContinuousDeploymentRoute)

        // too far from the charger at CP_1 (-1, 1)
        robot.update { it.x = 5.0; it.y = 5.0 }
        // The distance to the charger is checked only when the popup's confirm is clicked.
        site.linEditListAddChargingSation.performClick()
        assertTrue(waitUntil { editor.findView(CenterChargingStationNewPopupView::class.java) != null })
        var popup: View = editor.findView(CenterChargingStationNewPopupView::class.java)!!
        val (move, moveCancel) = popup.findViewById<View>(R.id.btn_charging_move) to popup.findViewById<View>(R.id.btn_charging_move_cancel)
        val (confirm, cancel) = popup.findViewById<View>(R.id.btn_charging_confirm) to popup.findViewById<View>(R.id.btn_charging_cancel)
        // Before confirming, the popup shows confirm and cancel, and the move row stays hidden
        // until a refusal.
        assertFalse("the move row waits for an error", move.isShown || moveCancel.isShown)
        assertInsideWindow(popup.findViewById(R.id.tv_charging_title), cancel, confirm)
        // With the robot at (5, 5), confirm is refused: the tips show charging_station_too_far and
        // only the move row is left.
        confirm.performClick()
        assertTrue(waitUntil { move.isShown })
        assertFalse("after the refusal only the move row shows", confirm.isShown || cancel.isShown)
        assertInsideWindow(popup.findViewById(R.id.tv_charging_tips), move, moveCancel)
        assertEquals(editor.getString(R.string.charging_station_too_far),
            popup.findViewById<android.widget.TextView>(R.id.tv_charging_tips).text.toString())
        popup.findViewById<View>(R.id.btn_charging_move_cancel).performClick()
        assertTrue(waitUntil { editor.findView(CenterChargingStationNewPopupView::class.java) == null })

        // near it: a new charger where the robot stands
        robot.update { it.x = -0.5; it.y = 0.5 }
        // Counts redraws before the add, so the wait below needs a new refreshMap.
        val refreshes = sent("refreshMap").size
        site.linEditListAddChargingSation.performClick()
        assertTrue(waitUntil { editor.findView(CenterChargingStationNewPopupView::class.java) != null })
        editor.findView(CenterChargingStationNewPopupView::class.java)!!.findViewById<View>(R.id.btn_charging_confirm).performClick()
        // The new charger is named CP_2 and placed at the robot's x, -0.5.
        assertTrue(waitUntil { stationByName("CP_2") != null })
        assertEquals(-0.5, stationByName("CP_2")!!.getAsJsonObject("pose").get("x").asDouble, 1e-9)
        assertTrue(waitUntil { sent("refreshMap").size > refreshes })
        assertTrue(waitUntil { editor.findView(CenterChargingStationNewPopupView::class.java) == null })

        // a selected charger: its position is updated to the robot's
        robot.update { it.x = -1.2; it.y = 1.3 }
        // Selecting a charger shows the charger action; confirming its popup with the default
        // option moves CP_1 to the robot at (-1.2, 1.3) and sends the new pose to the page.
        fromPage("selectionStation", stationJson("CP_1"))
        assertEquals(View.VISIBLE, editor.mBind.spbtEditCharging.visibility)
        editor.mBind.spbtEditCharging.performClick()
        assertTrue(waitUntil { editor.findView(CenterChargingPopupView::class.java) != null })
        popup = editor.findView(CenterChargingPopupView::class.java)!!
        popup.findViewById<View>(R.id.tv_center_confirm).performClick()
        assertTrue(waitUntil { sent("updateChargingStation").isNotEmpty() })
        assertEquals(-1.2, sent("updateChargingStation").single().getJSONObject("params").getJSONObject("pose").getDouble("x"), 1e-9)
        assertEquals(1.3, stationNamed("CP_1").getAsJsonObject("pose").get("y").asDouble, 1e-9)

        // or a new one is generated beside it
        editor.mBind.spbtEditCharging.performClick()
        assertTrue(waitUntil { editor.findView(CenterChargingPopupView::class.java) != null })
        popup = editor.findView(CenterChargingPopupView::class.java)!!
        // The generate option adds CP_3 instead, and no second updateChargingStation is sent.
        popup.findViewById<android.widget.RadioButton>(R.id.rb_generate_charging_stations).performClick()
        popup.findViewById<View>(R.id.tv_center_confirm).performClick()
        assertTrue(waitUntil { stationByName("CP_3") != null })
        assertEquals(1, sent("updateChargingStation").size)
    }

    /** Taps item [i] of a SegmentedSelectorView once it is laid out. */
    private fun tapSegment(seg: ViewGroup, i: Int) {
        // Waits for layout, then taps item i in the view's second child.
        assertTrue(waitUntil { seg.isLaidOut && seg.width > 0 })
        (seg.getChildAt(1) as ViewGroup).getChildAt(i).performClick()
    }

    /**
     * The latest route draft sent to the page; tests read its route and operationType.
     */
    private fun addRouteSent() = sent("updateAddRouteData").last().getJSONObject("params")

    /**
     * Deep copies of the applied map's paths, read through the robot's update.
     */
    private fun paths() = robot.update { s -> s.appliedMap!!.paths.values.map { it.deepCopy() } }

    @Test
    fun routeIsAddedFromAStationToAnotherPickedInTheList() {
        editor = openFromMapList()
        val r = editor.mBind.includePanelMapRouteEdit
        fromPage("selectionStation", stationJson("ST_1"))
        // Route from a selected station: ADD_ROUTE opens editMap type 5, and the draft carries
        // ST_1's id as its start.
        editor.mBind.spbtEditRoute.performClick()
        assertEquals(StationUiMode.ADD_ROUTE, editor.mViewModel.stationUiMode.value)
        assertTrue(waitUntil { editMaps(5, 0).isNotEmpty() && sent("updateAddRouteData").isNotEmpty() })
        assertEquals(stationJson("ST_1").getString("id"), addRouteSent().getJSONObject("route").getString("startStationId"))

        // the end station from the robot's list
        assertTrue(waitUntil { r.actvEndStation.adapter?.count == 3 })
        val names = (0 until 3).map { r.actvEndStation.adapter.getItem(it).toString() }
        r.actvEndStation.onItemClickListener.onItemClick(null, null, names.indexOf("ST2"), 0L)
        assertTrue(waitUntil { addRouteSent().getJSONObject("route").optString("endStationId") == stationJson("ST_2").getString("id") })
        assertEquals("ST2", r.actvEndStation.text.toString())
        assertShowsMap(editor.mBind.linRobotWeb)
        assertInsideClearOfStop(r.segStationSelectionMode, r.actvStartStation, r.actvEndStation, r.tvAgainSelectStation, r.segRouteDirection,
            r.segRouteType, editor.mBind.includePanelMapTopRouteEdit.btnDone, editor.mBind.includePanelMapTopRouteEdit.btnCancel)
        // one way back (segment 1 = direction 2), drawn as a curve
        tapSegment(r.segRouteDirection, 1)
        // Segment 1 of the type selector gives shape BEZIER in the next draft.
        tapSegment(r.segRouteType, 1)
        assertTrue(waitUntil { addRouteSent().getJSONObject("route").let { it.getInt("direction") == 2 && it.getString("shape") == "BEZIER" } })
        // Undo while drawing a route is passed to the page as undoAndRedo type 0.
        editor.mBind.includePanelMapTopRouteEdit.btnEditUndo.performClick()
        assertTrue(waitUntil { sent("undoAndRedo").any { it.getJSONObject("params").getInt("type") == 0 } })

        // Done: the page hands back the routes it drew
        editor.mBind.includePanelMapTopRouteEdit.btnDone.performClick()
        assertTrue(waitUntil { sent("completeAddRoute").isNotEmpty() })
        // Plays the page's reply: the last draft with one control point added, wrapped in an
        // array.
        val route = addRouteSent().getJSONObject("route").put("controlPoints", org.json.JSONArray("[{\"x\":1.0,\"y\":0.5}]"))
        fromPage("completeAddRoute", org.json.JSONArray().put(route))
        // One batch-add carrying mapId and sessionUuid becomes one path on the robot, keeping
        // direction 2 and shape BEZIER.
        assertTrue(waitUntil { paths().size == 1 })
        val path = paths().single()
        assertEquals(stationJson("ST_1").getString("id"), path.get("startStationId").asString)
        assertEquals(2, path.get("direction").asInt)
        assertEquals("BEZIER", path.get("shape").asString)
        val sentBody = robot.requests("/api/map/path/batch-add").single().json.asJsonArray[0].asJsonObject
        assertEquals(robot.state.appliedMapId, sentBody.get("mapId").asString)
        assertTrue(sentBody.get("sessionUuid").asString.isNotBlank())
        assertTrue(waitUntil { editMaps(5, 1).isNotEmpty() })
        assertTrue(sent("refreshMap").any { it.getJSONObject("params").getInt("refreshType") == 2 })
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)

        // from the Site list the route starts with no station, and Cancel leaves without saving
        editor.mBind.mapEditNav.navSite.performClick()
        // From the Site list no station is selected, so the draft starts with a blank
        // startStationId; Cancel ends the mode while batch-add stays at one request.
        editor.mBind.includePanelMapEditStationAndRouteEditList.linEditListAddRoute.performClick()
        assertEquals(StationUiMode.ADD_ROUTE, editor.mViewModel.stationUiMode.value)
        assertTrue(waitUntil { addRouteSent().getJSONObject("route").getString("startStationId") == "" })
        editor.mBind.includePanelMapTopRouteEdit.btnCancel.performClick()
        assertTrue(waitUntil { editMaps(5, 1).size == 2 })
        assertEquals(1, robot.requests("/api/map/path/batch-add").size)
    }

    @Test
    fun addRouteStationsArePickedOnTheMapInPointModeAndReselected() {
        editor = openFromMapList()
        val r = editor.mBind.includePanelMapRouteEdit
        fromPage("selectionStation", stationJson("ST_1"))
        editor.mBind.spbtEditRoute.performClick()
        assertTrue(waitUntil { sent("updateAddRouteData").isNotEmpty() })
        assertEquals(View.VISIBLE, r.layoutStationSelectionMode.visibility)
        // A new route draft starts in dragging, operationType 0.
        assertEquals("dragging first", 0, addRouteSent().getInt("operationType"))

        // point mode (segment 0 = operationType 1); tapping it again sends nothing
        tapSegment(r.segStationSelectionMode, 0)
        assertTrue(waitUntil { addRouteSent().getInt("operationType") == 1 })
        val sends = sent("updateAddRouteData").size
        // Tapping the segment already selected sends no new draft.
        tapSegment(r.segStationSelectionMode, 0)
        assertEquals(sends, sent("updateAddRouteData").size)

        // the page reports the end station tapped on the map
        val picked = JSONObject(addRouteSent().toString()).put("endStation", stationJson("ST_2"))
        picked.getJSONObject("route").put("endStationId", stationJson("ST_2").getString("id"))
        fromPage("updateAddRouteData", picked)
        assertEquals("ST2", r.actvEndStation.text.toString())
        assertEquals("ST2", editor.mViewModel.addRouteSyncData.value!!.endStation!!.nickname)

        // reselect: both ends are cleared here and on the page, the mode stays
        r.tvAgainSelectStation.performClick()
        assertTrue(waitUntil { addRouteSent().getJSONObject("route").let { it.getString("startStationId") == "" && it.getString("endStationId") == "" } })
        assertEquals(1, addRouteSent().getInt("operationType"))
        assertEquals("", r.actvStartStation.text.toString())
        assertEquals("", r.actvEndStation.text.toString())
        assertEquals(StationUiMode.ADD_ROUTE, editor.mViewModel.stationUiMode.value)
    }

    @Test
    fun routePickedOnTheMapIsEditedAndDeleted() {
        val st1 = stationJson("ST_1").getString("id")
        val st2 = stationJson("ST_2").getString("id")
        // The path between ST_1 and ST_2 is added before the editor opens, so it is on the map the
        // editor loads; its id is kept for the delete check.
        val id = robot.update { s ->
            s.addPath(s.appliedMap!!, JsonObject().apply { addProperty("startStationId", st1); addProperty("endStationId", st2) }).get("id").asString
        }
        editor = openFromMapList()
        val r = editor.mBind.includePanelMapRouteEdit
        // The page reports the picked route under origin, and the editor enters VIEW_ROUTE.
        fromPage("selectionRoute", JSONObject().put("origin", JSONObject(paths().single().toString())))
        assertEquals(StationUiMode.VIEW_ROUTE, editor.mViewModel.stationUiMode.value)

        // Each change is saved at once: direction 1 first, then BEZIER with direction 1 kept.
        tapSegment(r.segRouteDirection, 0)  // direction 1
        assertTrue(waitUntil { paths().single().get("direction").asInt == 1 })
        assertEquals(1, sent("updateRouteData").last().getJSONObject("params").getJSONObject("origin").getInt("direction"))
        tapSegment(r.segRouteType, 1)
        assertTrue(waitUntil { paths().single().get("shape").asString == "BEZIER" })
        assertEquals(1, paths().single().get("direction").asInt)
        assertFalse("the ends of a drawn route are not offered", r.linEditRouteTop.isShown)
        assertInsideClearOfStop(r.segRouteDirection, r.segRouteType, editor.mBind.includePanelMapTopGuide.btnDelete)

        // the page moves a control point
        val dragged = JSONObject(paths().single().toString()).put("controlPoints", org.json.JSONArray("[{\"x\":0.7,\"y\":0.9}]"))
        dragged.remove("sessionUuid")
        fromPage("updateRouteData", JSONObject().put("origin", dragged))
        assertTrue(waitUntil { paths().single().getAsJsonArray("controlPoints").size() == 1 })
        assertEquals(0.9, paths().single().getAsJsonArray("controlPoints")[0].asJsonObject.get("y").asDouble, 1e-9)
        assertEquals("BEZIER", paths().single().get("shape").asString)
        assertEquals(1, paths().single().get("direction").asInt)
        // each edit belongs to the map and to this editing session (the robot's undo follows the session)
        robot.requests("/api/map/path/edit").map { it.json.asJsonObject }.also { assertEquals(3, it.size) }.forEach { body ->
            assertEquals(robot.state.appliedMapId, body.get("mapId").asString)
            // Three path/edit requests in all, for direction, shape and the control point, each
            // naming a session the robot opened.
            assertTrue(robot.update { it.sessions.containsKey(body.get("sessionUuid").asString) })
        }

        // Delete plus confirmation removes the path by its id and redraws the map.
        editor.mBind.includePanelMapTopGuide.btnDelete.performClick()
        confirmPopup()
        assertTrue(waitUntil { paths().isEmpty() })
        assertEquals(id, robot.requests("/api/map/path/delete").single().json.asJsonObject.get("id").asString)
        assertTrue(waitUntil { sent("refreshMap").any { it.getJSONObject("params").getInt("refreshType") == 2 } })
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)
    }

    @Test
    fun continuousDeploymentRouteConnectsTheStationsInOrder() {
        editor = openFromMapList()
        val p = editor.mBind.includePanelMapStationEdit
        editor.mBind.mapEditNav.navSite.performClick()
        // Enters CONTINUOUS_DEPLOYMENT_ROUTE, which opens editMap type 10.
        editor.mBind.includePanelMapEditStationAndRouteEditList.linMapEditContinuousDeploymentRoute.performClick()
        assertEquals(StationUiMode.CONTINUOUS_DEPLOYMENT_ROUTE, editor.mViewModel.stationUiMode.value)
        assertTrue(waitUntil { editMaps(10, 0).isNotEmpty() })

        // a station placed by the page is shown, and a typed pose goes back to it
        fromPage("updateStationInfo", JSONObject().put("id", "").put("mapId", "").put("name", "ST_9").put("nickname", "ST9")
            .put("pose", JSONObject().put("x", 4.0).put("y", 0.0).put("yaw", 0.0)).put("stamp", 0).put("type", "ST"))
        // A station placed by the page fills the panel; its name comes from the page and is
        // read-only.
        assertEquals("4.000", p.etStationEditX.text.toString())
        assertFalse("the name is the page's", p.etStationEditName.isEnabled)
        // A typed y goes back to the page for the same station, ST_9.
        p.etStationEditY.setText("0.5")
        p.etStationEditY.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(waitUntil { sent("updateStationInfo").any { it.getJSONObject("params").let { s -> s.getString("name") == "ST_9" && s.getJSONObject("pose").getDouble("y") == 0.5 } } })

        // an empty list is refused
        editor.mBind.includePanelMapTopRouteEdit.btnDone.performClick()
        // Done asks the page for its station list; the reply is played below.
        assertTrue(waitUntil { sent("completeContinuousDeploymentRoute").size == 1 })
        // An empty list is refused: Done stays enabled and no connect-by-order request is sent.
        fromPage("completeContinuousDeploymentRoute", JSONObject().put("stations", org.json.JSONArray()))
        assertTrue(editor.mBind.includePanelMapTopRouteEdit.btnDone.isEnabled)
        assertTrue(robot.requests("/api/map/path/connect-by-order").isEmpty())

        editor.mBind.includePanelMapTopRouteEdit.btnDone.performClick()
        assertTrue(waitUntil { sent("completeContinuousDeploymentRoute").size == 2 })
        // ST_1, then a new ST_9 at y 0.5: the robot creates ST_9 and connects the two in order,
        // giving one path that ends at ST_9.
        fromPage("completeContinuousDeploymentRoute", JSONObject().put("stations", org.json.JSONArray()
            .put(JSONObject().put("name", "ST_1").put("type", "ST"))
            .put(JSONObject().put("name", "ST_9").put("type", "ST").put("createNew", true)
                .put("pose", JSONObject().put("x", 4.0).put("y", 0.5).put("yaw", 0.0)))))
        assertTrue(waitUntil { paths().size == 1 })
        assertEquals(0.5, stationByName("ST_9")!!.getAsJsonObject("pose").get("y").asDouble, 1e-9)
        assertEquals(stationByName("ST_9")!!.get("id").asString, paths().single().get("endStationId").asString)
        assertTrue(waitUntil { editMaps(10, 1).isNotEmpty() })
        assertTrue(sent("refreshMap").any { it.getJSONObject("params").getInt("refreshType") == 0 })
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)
    }

    private fun areaEdits() = sent("editArea").map { it.getJSONObject("params") }

    @Test
    fun wallAndDecelerationAreasAreDrawnTunedSavedAndDeleted() {
        editor = openFromMapList()
        val a = editor.mBind.includePanelMapAreaEditList
        editor.mBind.mapEditNav.navArea.performClick()
        // Opening the Area panel sends editMap type 6 with status 0.
        assertTrue(waitUntil { editMaps(6, 0).isNotEmpty() })

        // Wall area: areaType 0 is added on the page and the max speed field hides.
        a.linEditListWallArea.performClick()
        assertTrue(waitUntil { sent("addArea").any { it.getJSONObject("params").getInt("areaType") == 0 } })
        assertEquals(View.GONE, a.tilMaxSpeed.visibility)

        a.linEditListDecelerationArea.performClick()
        assertTrue(waitUntil { sent("addArea").any { it.getJSONObject("params").getInt("areaType") == 1 } })
        assertEquals(View.VISIBLE, a.tilMaxSpeed.visibility)
        assertTrue(waitUntil { a.tilMaxSpeed.isShown && a.tilMaxSpeed.height > 0 })
        assertShowsMap(editor.mBind.linRobotWeb)
        assertInsideClearOfStop(a.linEditListWallArea, a.linEditListDecelerationArea, a.etMaxSpeed, a.ivClose, a.etFrontStopDistance,
            a.etSideStopDistance, a.etMaxTranslationSpeed, a.etMaxRotationSpeed, a.etAreaAcceleration, a.etAreaDeceleration,
            a.actvAreaAudio, a.actvAreaLaserStop, editor.mBind.includePanelMapTopGuide.btnDelete)
        // The settings go out on IME Done of max speed. Translation speed 1.2 is sent as 1200 and
        // acceleration 0.3 as 300, rotation 0.5 as is, a blank front stop distance as 0.0, with
        // audio on by default.
        a.etMaxTranslationSpeed.setText("1.2")
        a.etMaxRotationSpeed.setText("0.5")
        a.etAreaAcceleration.setText("0.3")
        a.etAreaDeceleration.setText("0.4")
        a.etMaxSpeed.setText("0.8")
        a.etMaxSpeed.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(waitUntil { areaEdits().isNotEmpty() })
        areaEdits().last().let {
            assertEquals(0.8, it.getDouble("widthSpeed"), 1e-9)
            assertEquals("metres become millimetres", 1200.0, it.getDouble("maxTranslationSpeed"), 1e-9)
            assertEquals(0.5, it.getDouble("maxRotationSpeed"), 1e-9)
            assertEquals(300.0, it.getDouble("acceleration"), 1e-9)
            assertEquals(0.0, it.getDouble("frontStopDistance"), 1e-9)
            assertTrue(it.getBoolean("audioEnabled"))
        }
        // audio off
        a.actvAreaAudio.onItemClickListener.onItemClick(null, null, 1, 0L)
        assertTrue(waitUntil { !areaEdits().last().getBoolean("audioEnabled") })

        // the page saves the areas it holds: the robot keeps them with this session
        val area = JSONObject().put("id", "a-1").put("shape", "POLYGON").put("type", "SLOW_DOWN").put("widthSpeed", 0.8)
            .put("vertex", org.json.JSONArray("[{\"x\":0,\"y\":0},{\"x\":1,\"y\":0},{\"x\":1,\"y\":1}]"))
            .put("recalVertext", org.json.JSONArray()).put("maxTranslationSpeed", 1200.0).put("audioEnabled", false)
        // The page's save carries its areas; the robot stores them on the applied map through one
        // batch-edit naming that map.
        fromPage("saveAddArea", org.json.JSONArray().put(area))
        assertTrue(waitUntil { robot.update { it.appliedMap!!.areas.size() } == 1 })
        val body = robot.requests("/api/map/virtual-area/batch-edit").single().json.asJsonObject
        assertEquals(robot.state.appliedMapId, body.get("mapId").asString)
        assertEquals("SLOW_DOWN", robot.update { it.appliedMap!!.areas[0].asJsonObject.get("type").asString })

        // the page reports a picked area: its settings fill the editor
        fromPage("selectArea", JSONObject().put("type", "SLOW_DOWN").put("shape", "POLYGON").put("widthSpeed", 0.6)
            .put("maxTranslationSpeed", 1500.0).put("laserStopEnabled", false).put("frontStopDistance", 0.25))
        // Fields fill from the picked area: translation speed 1500 shows as "1.5", and laser stop
        // false shows as switch_disabled.
        assertEquals("0.6", a.etMaxSpeed.text.toString())
        assertEquals("1.5", a.etMaxTranslationSpeed.text.toString())
        assertEquals("0.25", a.etFrontStopDistance.text.toString())
        assertEquals(editor.getString(R.string.switch_disabled), a.actvAreaLaserStop.text.toString())

        // Delete removes the selection on the page
        editor.mBind.includePanelMapTopGuide.btnDelete.performClick()
        // Delete here acts on the page's selection and sends deleteSelection.
        assertTrue(waitUntil { sent("deleteSelection").isNotEmpty() })

        // leaving the Area panel ends area editing
        editor.mBind.mapEditNav.navView.performClick()
        // Leaving the Area panel ends area editing with editMap type 6, status 1.
        assertTrue(waitUntil { editMaps(6, 1).isNotEmpty() })
    }

    /** Area speed rules: max speed strictly between 0 and 1.5, stop distances not negative, numbers only. */
    @Test
    fun areaOptionsOutsideTheirRangesAreNotSentAndSaySo() {
        editor = openFromMapList()
        val a = editor.mBind.includePanelMapAreaEditList
        editor.mBind.mapEditNav.navArea.performClick()
        a.linEditListDecelerationArea.performClick()
        // The other speed fields get valid values, so only the field under test can refuse a
        // commit.
        listOf(a.etMaxTranslationSpeed, a.etMaxRotationSpeed, a.etAreaAcceleration, a.etAreaDeceleration).forEach { it.setText("1") }
        // Types a max speed, commits it with IME Done, and reports whether a new editArea went out
        // within 300 ms.
        fun commit(speed: String): Boolean {
            val before = areaEdits().size
            a.etMaxSpeed.setText(speed)
            a.etMaxSpeed.onEditorAction(EditorInfo.IME_ACTION_DONE)
            waitUntil(300) { false }
            return areaEdits().size > before
        }
        val outOfRange = editor.getString(R.string.deceleration_zone_max_speed_range)
        // Both bounds are excluded: 0 and 1.5 are refused with the range toast, while 0.01 and
        // 1.49 are sent.
        assertFalse(commit("0")); assertEquals(outOfRange, ShadowToast.getTextOfLatestToast())
        assertFalse(commit("1.5")); assertEquals(outOfRange, ShadowToast.getTextOfLatestToast())
        assertTrue(commit("0.01"))
        assertTrue(commit("1.49"))
        // Text that is not a number is refused with the please_enter_correct_value toast.
        assertFalse(commit("fast")); assertEquals(editor.getString(R.string.please_enter_correct_value), ShadowToast.getTextOfLatestToast())

        // A negative side stop distance refuses the commit, and the toast names that field.
        a.etSideStopDistance.setText("-0.1")
        assertFalse(commit("1.0"))
        assertEquals(editor.getString(R.string.area_stop_distance_range, editor.getString(R.string.area_side_stop_distance_hint)),
            ShadowToast.getTextOfLatestToast())
        a.etSideStopDistance.setText("0.2")
        // A non-numeric acceleration is refused with param_format_error naming the field.
        a.etAreaAcceleration.setText("x")
        assertFalse(commit("1.0"))
        assertEquals(editor.getString(R.string.param_format_error, editor.getString(R.string.area_acceleration_hint)),
            ShadowToast.getTextOfLatestToast())
        a.etAreaAcceleration.setText("")
        // A blank acceleration is refused as well.
        assertFalse("a blank option sends nothing", commit("1.0"))
    }

    /** A PNG as the page sends it: a data URL. [fill] covers it, [stroke] marks pixel (2, 3). */
    private fun pngDataUrl(fill: Int, stroke: Int? = null): String {
        // An 8×6 ARGB bitmap filled with one colour, with one pixel at (2, 3) set to another if
        // given; it is PNG-encoded at quality 100, base64-encoded without line breaks and put
        // after the data URL prefix.
        val bitmap = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(fill) }
        stroke?.let { bitmap.setPixel(2, 3, it) }
        val out = java.io.ByteArrayOutputStream()
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
        return "data:image/png;base64," + android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP)
    }

    /**
     * The page's save: a gray original and a transparent drawing with one black pixel, so the
     * merged map should stay gray with black at (2, 3).
     */
    private fun pageSavesEmbellishedMap() = fromPage("saveEmbellishMap", JSONObject()
        .put("originalMap", pngDataUrl(android.graphics.Color.GRAY)).put("drawMap", pngDataUrl(android.graphics.Color.TRANSPARENT, android.graphics.Color.BLACK)))

    /**
     * Every selectBrush sent to the page, oldest first; the last one is the brush in use.
     */
    private fun brushes() = sent("selectBrush").map { it.getJSONObject("params") }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mapIsEmbellishedWithBrushesAndSavedOverOrAsANewMapAndLeftOnlyAfterTheUnsavedCheck() {
        // GraphicsMode NATIVE gives real bitmap encoding and decoding, so the saved PNG's pixels
        // can be checked.
        editor = openFromMapList()
        val e = editor.mBind.includePanelMapEmbellishEdit
        editor.mBind.mapEditNav.navDecor.performClick()
        editor.mBind.includePanelMapMoreEditList.linMoreEmbellishMap.performClick()
        // Embellishing opens editMap type 7 and selects a first brush of type 0 and thickness 6.
        assertTrue(waitUntil { editMaps(7, 0).isNotEmpty() && brushes().isNotEmpty() })
        assertEquals(0, brushes().last().getInt("brushType"))
        assertEquals(6, brushes().last().getInt("brushThickness"))
        assertShowsMap(editor.mBind.linRobotWeb)
        assertInsideClearOfStop(e.brush1, e.brush2, e.brush3, e.sliderLaserSpeed, e.tvBrushPx, e.tvBrushType,
            editor.mBind.includePanelMapTopEmbellishMap.btnDone, editor.mBind.includePanelMapTopEmbellishMap.btnEditUndo)

        // The third brush is the eraser, type 2.
        e.brush3.performClick()
        assertTrue(waitUntil { brushes().last().getInt("brushType") == 2 })
        assertEquals(editor.getString(R.string.eraser), e.tvBrushType.text.toString())
        // Calls the slider's listener directly: progress 15 sends thickness 16.
        shadowOf(e.sliderLaserSpeed).onSeekBarChangeListener.onProgressChanged(e.sliderLaserSpeed, 15, true)
        assertTrue(waitUntil { brushes().last().getInt("brushThickness") == 16 })
        editor.mBind.includePanelMapTopEmbellishMap.btnEditUndo.performClick()
        assertTrue(waitUntil { sent("undoAndRedo").any { it.getJSONObject("params").getInt("type") == 0 } })

        // Done: the page hands over the map and the drawing; saving over the map
        editor.mBind.includePanelMapTopEmbellishMap.btnDone.performClick()
        assertTrue(waitUntil { sent("saveEmbellishMap").isNotEmpty() })
        pageSavesEmbellishedMap()
        // After the page hands over its images a save choice appears; confirming the default
        // option saves over the applied map.
        assertTrue(waitUntil { editor.findView(CenterRadioButtonPopupView::class.java) != null })
        editor.findView(CenterRadioButtonPopupView::class.java)!!.findViewById<View>(R.id.tv_center_confirm).performClick()
        assertTrue(waitUntil { robot.update { it.appliedMap!!.data }.isNotEmpty() })
        // the robot gets the map with the stroke drawn over it
        val png = android.util.Base64.decode(robot.update { it.appliedMap!!.data }, android.util.Base64.DEFAULT)
        android.graphics.BitmapFactory.decodeByteArray(png, 0, png.size).let {
            assertEquals(8 to 6, it.width to it.height)
            assertEquals(android.graphics.Color.GRAY, it.getPixel(0, 0))
            assertEquals(android.graphics.Color.BLACK, it.getPixel(2, 3))
        }
        assertEquals(robot.state.appliedMapId, robot.requests("/api/map/embellish").single().json.asJsonObject.get("mapId").asString)
        assertTrue(waitUntil { editMaps(7, 1).isNotEmpty() })
        assertEquals(editor.getString(R.string.save_embellish_map_success), ShadowToast.getTextOfLatestToast())
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)

        // again, saved as a new map
        val maps = robot.update { it.maps.size }
        editor.mBind.mapEditNav.navDecor.performClick()
        editor.mBind.includePanelMapMoreEditList.linMoreEmbellishMap.performClick()
        editor.mBind.includePanelMapTopEmbellishMap.btnDone.performClick()
        pageSavesEmbellishedMap()
        assertTrue(waitUntil { editor.findView(CenterRadioButtonPopupView::class.java) != null })
        editor.findView(CenterRadioButtonPopupView::class.java)!!.let {
            it.findViewById<android.widget.RadioButton>(R.id.rb_map_save_as).performClick()
            it.findViewById<View>(R.id.tv_center_confirm).performClick()
        }
        assertTrue(waitUntil { robot.update { it.maps.size } == maps + 1 })
        val newName = robot.update { it.maps.values.last().name }
        // The success toast ends with the new map's name in quotes.
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.save_as_embellish_map_success) + "\"$newName\"" })

        // Cancel asks the page; with unsaved strokes it asks the user first
        editor.mBind.mapEditNav.navDecor.performClick()
        editor.mBind.includePanelMapMoreEditList.linMoreEmbellishMap.performClick()
        // Embellish mode ends counted first, so the cancel below must add exactly one.
        val ends = editMaps(7, 1).size
        editor.mBind.includePanelMapTopEmbellishMap.btnCancel.performClick()
        assertTrue(waitUntil { sent("exitEmbellishMap").size == 1 })
        // The page refuses to exit because of unsaved strokes: the mode stays until the user
        // confirms leaving.
        fromPage("exitEmbellishMap", JSONObject().put("isExitAllowed", false))
        assertEquals(StationUiMode.EMBELLISH_MAP, editor.mViewModel.stationUiMode.value)
        confirmPopup()
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)
        assertTrue(waitUntil { editMaps(7, 1).size == ends + 1 })
    }

    @Test
    fun mapIsRotatedAndItsOriginMovedWithPreviewOnThePage() {
        editor = openFromMapList()
        editor.mBind.mapEditNav.navDecor.performClick()
        editor.mBind.includePanelMapMoreEditList.let { more ->
            assertTrue(waitUntil { more.linMoreRotateMap.isShown })
            assertInsideClearOfStop(more.linMoreEmbellishMap, more.linMoreRotateMap, more.linMoreModifyOrigin)
        }
        editor.mBind.includePanelMapMoreEditList.linMoreRotateMap.performClick()
        assertTrue(waitUntil { editMaps(11, 0).isNotEmpty() })
        val rot = editor.mBind.includePanelMapRotateEdit
        assertShowsMap(editor.mBind.linRobotWeb)
        assertInsideClearOfStop(rot.btnMapRotateMinus, rot.etMapRotateAngle, rot.btnMapRotatePlus, editor.mBind.includePanelMapTopRotateMap.btnDone)
        // Plus steps the angle by one degree, shown as "1.00", and previews it on the page.
        rot.btnMapRotatePlus.performClick()
        assertEquals("1.00", rot.etMapRotateAngle.text.toString())
        assertTrue(waitUntil { sent("rotateMapOrigin").isNotEmpty() })
        // Typed 90 degrees goes to the page as π/2 radians.
        rot.etMapRotateAngle.setText("90")
        rot.etMapRotateAngle.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(waitUntil { sent("rotateMapOrigin").last().getJSONObject("params").getDouble("yaw") == Math.toRadians(90.0) })
        // the page's own rotation comes back into the field
        fromPage("rotateMapOrigin", JSONObject().put("yaw", Math.PI))
        // π from the page shows as "180.00".
        assertEquals("180.00", rot.etMapRotateAngle.text.toString())
        // Done sends the field's angle in radians, π, to origin/rotate, then sends saveAndConfirm
        // to the page and shows the modify_success toast.
        editor.mBind.includePanelMapTopRotateMap.btnDone.performClick()
        assertTrue(waitUntil { robot.requests("/api/map/origin/rotate").isNotEmpty() })
        assertEquals(Math.PI, robot.requests("/api/map/origin/rotate").single().json.asJsonObject.get("yaw").asDouble, 1e-9)
        assertTrue(waitUntil { editMaps(11, 1).isNotEmpty() && sent("saveAndConfirm").isNotEmpty() })
        assertEquals(editor.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast())
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)

        editor.mBind.includePanelMapMoreEditList.linMoreModifyOrigin.performClick()
        assertTrue(waitUntil { editMaps(12, 0).isNotEmpty() })
        val o = editor.mBind.includePanelMapOriginEdit
        assertInsideClearOfStop(o.btnMapOriginXMinus, o.etMapOriginX, o.btnMapOriginXPlus, o.btnMapOriginYMinus, o.etMapOriginY,
            o.btnMapOriginYPlus, o.tvMapOriginCoordinate, editor.mBind.includePanelMapTopModifyOrigin.btnDone)
        // The origin moves in steps of 0.01: one X plus and one Y minus give [0.01,-0.01],
        // previewed on the page and then saved with the map id.
        o.btnMapOriginXPlus.performClick()
        o.btnMapOriginYMinus.performClick()
        assertEquals("[0.01,-0.01]", o.tvMapOriginCoordinate.text.toString())
        assertTrue(waitUntil { sent("modifyMapOrigin").last().getJSONObject("params").getDouble("y") == -0.01 })
        editor.mBind.includePanelMapTopModifyOrigin.btnDone.performClick()
        assertTrue(waitUntil { robot.requests("/api/map/origin/update").isNotEmpty() })
        robot.requests("/api/map/origin/update").single().json.asJsonObject.let {
            assertEquals(0.01, it.get("x").asDouble, 1e-9)
            assertEquals(robot.state.appliedMapId, it.get("mapId").asString)
        }
        assertTrue(waitUntil { editMaps(12, 1).isNotEmpty() })
        assertEquals(StationUiMode.VIEW, editor.mViewModel.stationUiMode.value)

        // cancelling a rotation saves nothing
        editor.mBind.includePanelMapMoreEditList.linMoreRotateMap.performClick()
        // With no Done, editMap 11 ends a second time while origin/rotate stays at one request.
        editor.mBind.includePanelMapTopRotateMap.btnCancel.performClick()
        assertTrue(waitUntil { editMaps(11, 1).size == 2 })
        assertEquals(1, robot.requests("/api/map/origin/rotate").size)
    }

    /**
     * Opens the positioning popup, which must start with the whole-pose option checked; option 0
     * keeps that option, any other picks the point option, and then it confirms.
     */
    private fun relocationChoice(option: Int) {
        editor.mBind.mapEditNav.navPositioning.performClick()
        assertTrue(waitUntil { editor.findView(CenterRelocationSelectPopupView::class.java) != null })
        editor.findView(CenterRelocationSelectPopupView::class.java)!!.let {
            assertTrue("Confirm goes on with the checked option", it.findViewById<android.widget.RadioButton>(R.id.rb_all_position).isChecked)
            it.findViewById<View>(if (option == 0) R.id.rb_all_position else R.id.rb_select_position).performClick()
            it.findViewById<View>(R.id.tv_center_confirm).performClick()
        }
    }

    @Test
    fun robotIsRelocatedAtItsPoseOrAtAPointPickedOnTheMap() {
        editor = openFromApplicationTab()
        // Moves the robot and waits until the page has that pose, so relocating at the robot's
        // pose sends x 2.0.
        robot.update { it.x = 2.0; it.y = 1.0; it.yaw = 0.5 }
        assertTrue(waitUntil(15_000) { sent("getWSRobotPose").any { it.getJSONObject("params").optDouble("x") == 2.0 } })
        relocationChoice(0)
        assertTrue(waitUntil { robot.requests("/api/agv/relocation").isNotEmpty() })
        assertEquals(2.0, robot.requests("/api/agv/relocation").single().json.asJsonObject.get("x").asDouble, 1e-9)
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.relocation_success) })

        relocationChoice(1)
        // The point option opens editMap type 8, asks the page to start point selection and then
        // polls it for the point.
        assertTrue(waitUntil { editMaps(8, 0).isNotEmpty() && sent("startPointSelectionPosition").isNotEmpty() })
        assertTrue(waitUntil { sent("getSelectionPointPosition").size >= 2 })
        // The page's point (3, 4, 0) fills the panel; Done then relocates the robot there and
        // confirms the point on the page.
        fromPage("getSelectionPointPosition", JSONObject().put("x", 3.0).put("y", 4.0).put("yaw", 0.0))
        assertEquals("3.000", editor.mBind.includePanelMapRelocationEdit.etRelocationX.text.toString())
        editor.mBind.includePanelMapRelocationEdit.let { p ->
            val top = editor.mBind.includePanelMapTopRelocation
            assertEquals(editor.getString(R.string.relocation), top.tvRelocationTitle.text.toString())
            assertShowsMap(editor.mBind.linRobotWeb)
            assertInsideClearOfStop(p.etRelocationX, p.etRelocationY, p.etRelocationYaw, p.sliderRelocationYaw, top.tvRelocationTitle, top.btnDone, top.btnCancel)
        }
        editor.mBind.includePanelMapTopRelocation.btnDone.performClick()
        assertTrue(waitUntil { robot.update { it.x } == 3.0 && robot.update { it.y } == 4.0 })
        assertTrue(waitUntil { sent("confirmPointSelectionPosition").isNotEmpty() && editMaps(8, 1).isNotEmpty() })

        // picking a point and cancelling leaves the robot where it is
        relocationChoice(1)
        // Cancel needs a confirmation; afterwards editMap 8 has ended twice and no third
        // relocation was sent.
        editor.mBind.includePanelMapTopRelocation.btnCancel.performClick()
        confirmPopup()
        assertTrue(waitUntil { editMaps(8, 1).size == 2 })
        assertEquals(2, robot.requests("/api/agv/relocation").size)
    }
}
