/*
 * Drives DeploymentRouteActivity under Robolectric against a StandInRobot, checking both what the
 * screen shows and what reaches the robot. Each test opens the activity on a freshly applied map
 * and acts through view clicks or through page messages posted with postMessage. It then waits for
 * a toast, a request the robot recorded, a socket frame or a PageInbox message before checking the
 * robot's stored state. PageInbox is installed as a shadow, so bridge calls bound for the page can
 * be read back from it. The Before and After pair swaps the test's map in and back out, so no test
 * sees another's stations or paths.
 */
package cn.galritra.agv_landscape.mapother

import android.view.View
import android.widget.EditText
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.data.enum_.MapEditStatus
import cn.galritra.agv_landscape.data.enum_.MapEditType
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.data.enum_.RouteDirection
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EditRouteActivity
import com.google.gson.JsonObject
import com.skydoves.powerspinner.PowerSpinnerView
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

/** Route deployment: stations, charging station, routes and driving the robot on the older screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [PageInbox::class])
class DeploymentRouteActivityTest {
    private lateinit var robot: StandInRobot
    private lateinit var map: RobotMap
    /**
     * Holds the robot's applied map id from before the test, possibly null, so that restoreMap can
     * put it back.
     */
    private var appliedBefore: String? = null

    /** Each test works on a map of its own with two stations and one route between them, applied. */
    @Before
    fun applyOwnMap() {
        robot = connectedRobot()
        appliedBefore = robot.update { it.appliedMapId }
        // The id carries a nanoTime remainder so each test gets a map of its own. Station A1 sits
        // at x 0.0 and A2 at x 2.0, joined by one path from A1 to A2.
        map = robot.update { s ->
            RobotMap("map_d${System.nanoTime() % 100000}", "deploy", "Deploy").also { m ->
                val a = s.addStation(m, "ST_1", "A1", 0.0, 0.0, 0.0, "ST")
                val b = s.addStation(m, "ST_2", "A2", 2.0, 0.0, 0.0, "ST")
                s.addPath(m, JsonObject().apply {
                    addProperty("startStationId", a.get("id").asString); addProperty("endStationId", b.get("id").asString)
                })
                // The map is registered and applied in the same update, so the activity opened
                // afterwards finds it already applied.
                s.maps[m.id] = m
                s.appliedMapId = m.id
            }
        }
    }

    @After
    fun restoreMap() {
        // Switches the applied id back before removing this map, so the robot is not left applying
        // a map it no longer holds.
        robot.update { it.appliedMapId = appliedBefore; it.maps.remove(map.id) }
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so its views are
     * live when it returns.
     */
    private fun open(): DeploymentRouteActivity = Robolectric.buildActivity(DeploymentRouteActivity::class.java).setup().get()

    /**
     * Finds the station by nickname inside robot.update and deep-copies it, so later changes on
     * the robot leave the returned object as it was. first throws if no station has that nickname.
     */
    private fun station(nickname: String): JsonObject = robot.update { map.stations.values.first { it.get("nickname").asString == nickname }.deepCopy() }

    /** Opens the add-station panel and waits for both generated names. */
    private fun DeploymentRouteActivity.startAddingStation() {
        // Opening the panel generates both a station name and a charging-station name, and callers
        // read both from the view model, so it waits for each.
        mBind.linDeploymentAddStation.performClick()
        waitUntil("both generated names") {
            mViewModel.stationNameData.value != null && mViewModel.stationCPNameData.value != null
        }
    }

    @Test
    fun addStationSavesItAtThePickedPoint() {
        val activity = open()
        activity.startAddingStation()
        val name = activity.mViewModel.stationNameData.value!!
        // The panel shows the generated nickname, while the EDIT_MAP message sent to the page
        // carries the generated name.
        assertEquals(name.nickname, activity.mBind.includeBottomAddstation.tvAddStationName.text.toString())
        assertEquals(name.name, PageInbox.await(BridgeMethod.EDIT_MAP.methodName).asJsonObject.getAsJsonObject("editContent").get("name").asString)
        laidOut()
        val panel = activity.mBind.includeBottomAddstation
        assertShowsMap(activity.mBind.linRobotWeb)
        assertInsideWindow(activity.mBind.rlDeploymentAddStationClose, activity.mBind.rlDeploymentAddStationCheck, panel.linAddStationName,
            panel.myPowerSpinner, panel.linBottomAddstationYaw, panel.tvUseRobotPosition, panel.tvGenerateChargeStation, panel.linAddStationMoveRobot)
        assertFalse(activity.mBind.linDeploymentRouteGuide.isShown)

        // The page reports the picked point, and x 1.5 appears in the panel with three decimals as
        // 1.500.
        activity.postMessage(pageMessage(BridgeMethod.GET_SELECTION_POINT_POSITION.methodName, mapOf("x" to 1.5, "y" to -0.5, "yaw" to 0.0)))
        assertEquals("1.500", activity.mBind.includeBottomAddstation.tvBottomAddstationX.text.toString())
        activity.mBind.rlDeploymentAddStationCheck.performClick()

        waitUntil("the add toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.add_site_success) }
        // The saved station is found by the generated nickname and must hold the generated name
        // and the picked x.
        val added = station(name.nickname)
        assertEquals(name.name, added.get("name").asString)
        assertEquals(1.5, added.getAsJsonObject("pose").get("x").asDouble, 1e-9)
        assertEquals(View.GONE, activity.mBind.layoutBottomAddStation.visibility)
    }

    @Test
    fun closingTheAddPanelReleasesTheGeneratedNames() {
        val activity = open()
        activity.startAddingStation()
        val names = listOf(activity.mViewModel.stationNameData.value!!.name, activity.mViewModel.stationCPNameData.value!!.name)

        activity.mBind.rlDeploymentAddStationClose.performClick()

        // Each generated name is released by its own delete-name request. Two requests are
        // therefore expected, and afterwards the robot reserves neither name.
        waitUntil("both names released") { robot.requests("/api/map/station/delete-name").size == 2 }
        assertEquals(names.toSet(), robot.requests("/api/map/station/delete-name").map { it.json.asJsonObject.get("name").asString }.toSet())
        assertTrue(robot.update { s -> names.none { it in s.reservedNames } })
    }

    @Test
    fun chargingStationTakesADistanceFromOneToTwoMetres() {
        // The robot's own position is set first so that the charging station's pose can be checked
        // against it.
        robot.update { it.x = 0.5; it.y = 1.0 }
        val activity = open()
        activity.startAddingStation()
        val cpName = activity.mViewModel.stationCPNameData.value!!
        activity.mBind.includeBottomAddstation.tvGenerateChargeStation.performClick()
        // shownView fails while the popup is not up, so runCatching turns that failure into a
        // false until the distance field appears.
        waitUntil("the charging popup") { runCatching { activity.shownView(R.id.tiet_charging_distance) }.isSuccess }
        val distance = activity.shownView(R.id.tiet_charging_distance) as EditText
        val confirm = activity.shownView(R.id.btn_charging_confirm)
        // Confirm starts disabled, and this popup shows no move button.
        assertFalse(confirm.isEnabled)
        assertInsideWindow(distance, confirm)
        assertFalse(allViews(activity.window.decorView).any { it.id == R.id.btn_charging_move && it.isShown })

        // 2.5 lies outside one to two metres and keeps confirm disabled, while 1.5 lies inside and
        // enables it.
        distance.setText("2.5")
        assertFalse(confirm.isEnabled)
        distance.setText("1.5")
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        waitUntil("the charging toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.charging_station_success) }
        // The distance reaches add-cp as disStationBoard. The new station takes the robot's x of
        // 0.5 and has type CP.
        assertEquals(1.5, robot.requests("/api/map/station/add-cp").last().json.asJsonObject.get("disStationBoard").asDouble, 1e-9)
        val cp = robot.update { map.stations.values.first { it.get("name").asString == cpName.name } }
        assertEquals("CP", cp.get("type").asString)
        assertEquals(0.5, cp.getAsJsonObject("pose").get("x").asDouble, 1e-9)
        // The add panel is also expected to close once the charging station is saved.
        waitUntil("the add panel closed") { activity.mBind.layoutBottomAddStation.visibility == View.GONE }
    }

    @Test
    fun connectRouteAddsAPathBetweenTheChosenStations() {
        val activity = open()
        laidOut()
        assertShowsMap(activity.mBind.linRobotWeb)
        assertInsideWindow(activity.mBind.linDeploymentAddStation, activity.mBind.linDeploymentConnectRoute, activity.mBind.linDeploymentMoveRobot)
        with(activity.mBind) {
            // On opening, neither the top add bar nor any bottom panel is shown.
            assertFalse(listOf(linAdddStationTop, layoutBottomAddStation, layoutBottomSelectPoint, layoutBottomSelectRoute, layoutBottomMoveRobot).any { it.isShown })
        }
        activity.mBind.linDeploymentConnectRoute.performClick()
        // The route popup counts as ready once the view model holds an end station id.
        waitUntil("the stations in the route popup") { activity.mViewModel.addRouteData.endStationId.isNotEmpty() }

        // The third direction button must arrive in the request as RouteDirection.BOTH, as checked
        // below.
        activity.shownView(R.id.rb_connect_route_3).performClick()
        activity.shownView(R.id.tv_popup_route_confirm).performClick()

        waitUntil("the route toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.add_route_success) }
        val body = robot.requests("/api/map/path/add").last().json.asJsonObject
        assertEquals(station("A1").get("id").asString, body.get("startStationId").asString)
        assertEquals(station("A2").get("id").asString, body.get("endStationId").asString)
        assertEquals(RouteDirection.BOTH.value, body.get("direction").asInt)
        // The count is two: the path made in applyOwnMap plus the new one from A1 to A2.
        assertEquals(2, robot.update { map.paths.size })
    }

    @Test
    fun holdingADirectionKeyDrivesTheRobotUntilReleased() {
        // Driving is read back as socket frames through awaitWsFrame, so the robot socket is
        // opened before the screen.
        openRobotSocket()
        val activity = open()
        activity.mBind.linDeploymentMoveRobot.performClick()
        assertEquals(View.VISIBLE, activity.mBind.layoutBottomMoveRobot.visibility)
        laidOut()
        assertInsideWindow(activity.mBind.dirRihgt, activity.mBind.ivMoveRobotClose, activity.mBind.tvDeploymentMoveYaw)
        assertShowsMap(activity.mBind.linRobotWeb)
        val up = activity.mBind.dirRihgt.findViewById<View>(R.id.btn_up)

        // Holding btn_up sends frames with source 1, and releasing it sends one with source 2.
        touch(up, down = true)
        waitUntil("a move frame") { robot.awaitWsFrame("\"source\":1", 0) != null }
        touch(up, down = false)

        waitUntil("the stop frame") { robot.awaitWsFrame("\"source\":2", 0) != null }
        // The held frame must carry a v of 0.35.
        assertTrue(robot.awaitWsFrame("\"source\":1", 0)!!.contains("\"v\":0.35"))
    }

    @Test
    fun renamingTheSelectedStationSavesItsNickname() {
        val activity = open()
        // SELECTION_STATION carries the full station JSON, and the panel fills from it.
        activity.postMessage(pageMessage(BridgeMethod.SELECTION_STATION.methodName, station("A1").toString()))
        waitUntil("the station panel") { activity.mBind.tvSelectPointName.text.toString() == "A1" }
        assertEquals(View.VISIBLE, activity.mBind.layoutBottomSelectPoint.visibility)
        laidOut()
        with(activity.mBind) {
            assertInsideWindow(ivSelectPointClose, linSelectPointName, tvDeploymentSelectPointX, tvDeploymentSelectPointY,
                linDeploymentSelectPointYaw, linSelectPointConnectRoute, linSelectPointDelete)
        }
        assertShowsMap(activity.mBind.linRobotWeb)

        activity.mBind.linSelectPointName.performClick()
        waitUntil("the rename popup") { runCatching { activity.shownView(R.id.edit_center_input) }.isSuccess }
        (activity.shownView(R.id.edit_center_input) as EditText).setText("Dock 9")
        activity.shownView(R.id.tv_center_input_confirm).performClick()

        waitUntil("the modify toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.modify_success) }
        // The station is found by its unchanged name ST_1, since its nickname is the value that
        // changed.
        assertEquals("Dock 9", robot.update { map.stations.values.first { it.get("name").asString == "ST_1" }.get("nickname").asString })
    }

    @Test
    fun deletingTheSelectedRouteRemovesIt() {
        val activity = open()
        val path = robot.update { map.paths.values.first().deepCopy() }
        // SELECTION_ROUTE wraps the path JSON under origin.
        activity.postMessage(pageMessage(BridgeMethod.SELECTION_ROUTE.methodName, "{\"origin\":$path}"))
        // Waits until the route panel is visible and the view model also holds the selected route.
        waitUntil("the route panel") { activity.mBind.layoutBottomSelectRoute.visibility == View.VISIBLE && activity.mViewModel.selectRouteInfoData.value != null }
        with(activity.mBind) { assertInsideWindow(ivSelectRouteClose, linSelectRouteName, rgSelectRoute, tvSelectRouteEditRoute, linSelectRouteDelete) }
        assertShowsMap(activity.mBind.linRobotWeb)

        activity.mBind.linSelectRouteDelete.performClick()

        waitUntil("the delete toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.delete_success) }
        assertTrue(robot.update { map.paths.isEmpty() })
        // After the delete, the page is told to refresh its routes.
        assertEquals(RefreshMapType.ROUTE.value, PageInbox.await(BridgeMethod.REFRESH_MAP.methodName).asJsonObject.get("refreshType").asInt)
    }

    @Test
    fun editRouteOpensTheShapeEditorWithTheSelectedRoute() {
        val activity = open()
        val path = robot.update { map.paths.values.first().deepCopy() }
        activity.postMessage(pageMessage(BridgeMethod.SELECTION_ROUTE.methodName, "{\"origin\":$path}"))
        waitUntil("the selected route") { activity.mViewModel.selectRouteInfoData.value != null }

        activity.mBind.tvSelectRouteEditRoute.performClick()

        // startedIntent gives the activity launched by the click. It must name EditRouteActivity
        // and carry the selected route's id.
        val intent = startedIntent(activity)!!
        assertEquals(EditRouteActivity::class.java.name, intent.component!!.className)
        // The getParcelableExtra form that takes only a key is deprecated on newer platform
        // levels, hence the suppression.
        @Suppress("DEPRECATION")
        assertEquals(path.get("id").asString, intent.getParcelableExtra<RouteInfoData>("selectRouteInfoData")!!.id)
    }

    /** Selects [nickname] as the page does and waits for its panel. */
    private fun DeploymentRouteActivity.selectStation(nickname: String) {
        postMessage(pageMessage(BridgeMethod.SELECTION_STATION.methodName, station(nickname).toString()))
        waitUntil("the station panel") { mBind.tvSelectPointName.text.toString() == nickname }
    }

    /** Types [text] into the input popup [opener] shows and confirms it. */
    private fun DeploymentRouteActivity.enter(opener: View, text: String) {
        opener.performClick()
        waitUntil("the input popup") { runCatching { shownView(R.id.edit_center_input) }.isSuccess }
        (shownView(R.id.edit_center_input) as EditText).setText(text)
        shownView(R.id.tv_center_input_confirm).performClick()
    }

    @Test
    fun editingTheSelectedStationsXYAndYawMovesIt() {
        val activity = open()
        activity.selectStation("A2")
        // Counts station edit requests. Each field is saved by its own request, so the count steps
        // from 1 to 3.
        val edits = { robot.requests("/api/map/station/edit").size }

        activity.enter(activity.mBind.tvDeploymentSelectPointX, "3.25")
        waitUntil("the x edit") { edits() == 1 }
        activity.enter(activity.mBind.tvDeploymentSelectPointY, "-1.5")
        waitUntil("the y edit") { edits() == 2 }
        // The yaw is entered as 90 and stored as 1.57, the radian value to two decimals, as
        // checked below.
        activity.enter(activity.mBind.linDeploymentSelectPointYaw, "90")
        waitUntil("the yaw edit") { edits() == 3 }

        val pose = station("A2").getAsJsonObject("pose")
        assertEquals(3.25, pose.get("x").asDouble, 1e-9)
        assertEquals(-1.5, pose.get("y").asDouble, 1e-9)
        assertEquals(1.57, pose.get("yaw").asDouble, 1e-9)
        // The modify toast is checked last, after all three edits have reached the robot.
        waitUntil("the modify toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.modify_success) }
    }

    @Test
    fun aLoneSignOrPointIsRefusedAsACoordinate() {
        val activity = open()
        activity.selectStation("A2")
        // The x shown before the refused entries is kept to confirm that they leave it untouched.
        val x = activity.mBind.tvDeploymentSelectPointX.text.toString()
        // The add panel is opened as well, so its yaw field is tried along with the selected
        // station's x, y and yaw.
        activity.startAddingStation()
        val panel = activity.mBind.includeBottomAddstation
        for ((opener, text) in listOf(activity.mBind.tvDeploymentSelectPointX to "-", activity.mBind.tvDeploymentSelectPointY to ".",
                activity.mBind.linDeploymentSelectPointYaw to "-", panel.linBottomAddstationYaw to ".")) {
            // The toast is reset on each round so that the wait sees this entry's refusal, not the
            // one before.
            ShadowToast.reset()
            activity.enter(opener, text)
            waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.please_enter_content) }
            // The input popup is still shown after a refusal and is cancelled before the next try.
            activity.shownView(R.id.tv_center_input_cancel).performClick()
        }
        assertEquals(x, activity.mBind.tvDeploymentSelectPointX.text.toString())
        // None of the four entries sent a station edit request.
        assertTrue(robot.requests("/api/map/station/edit").isEmpty())
    }

    @Test
    fun deletingTheSelectedStationRemovesIt() {
        val activity = open()
        activity.selectStation("A1")
        // The id is read before deleting, because station() can no longer find the station
        // afterwards.
        val id = station("A1").get("id").asString

        activity.mBind.linSelectPointDelete.performClick()

        waitUntil("the delete toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.delete_success) }
        // The station is gone, the page is told to refresh stations, and the station panel is
        // hidden.
        assertFalse(robot.update { id in map.stations })
        assertEquals(RefreshMapType.STATION.value, PageInbox.await(BridgeMethod.REFRESH_MAP.methodName).asJsonObject.get("refreshType").asInt)
        assertEquals(View.GONE, activity.mBind.layoutBottomSelectPoint.visibility)
    }

    @Test
    fun renamingTheSelectedRouteAndPressingADirectionSaveThem() {
        val activity = open()
        val path = robot.update { map.paths.values.first().deepCopy() }
        activity.postMessage(pageMessage(BridgeMethod.SELECTION_ROUTE.methodName, "{\"origin\":$path}"))
        waitUntil("the selected route") { activity.mViewModel.selectRouteInfoData.value != null }

        activity.enter(activity.mBind.linSelectRouteName, "Lane 7")
        waitUntil("the rename") { robot.requests("/api/map/path/edit").size == 1 }
        // The button is marked pressed before the click, as a touch would leave it.
        activity.mBind.rbSelectRoute2.isPressed = true
        activity.mBind.rbSelectRoute2.performClick()
        // The rename and the direction change each send one path edit, so the count reaches 2.
        waitUntil("the direction edit") { robot.requests("/api/map/path/edit").size == 2 }

        val saved = robot.update { map.paths.values.first().deepCopy() }
        assertEquals("Lane 7", saved.get("nickname").asString)
        // Pressing rbSelectRoute2 saves direction 2.
        assertEquals(2, saved.get("direction").asInt)
        assertEquals(RefreshMapType.ROUTE.value, PageInbox.await(BridgeMethod.REFRESH_MAP.methodName).asJsonObject.get("refreshType").asInt)
    }

    @Test
    fun addPanelAsksThePageForTheRobotPositionAndToMoveTheRobot() {
        val activity = open()
        activity.startAddingStation()
        val panel = activity.mBind.includeBottomAddstation

        // The robot position is asked of the page as a USE_ROBOT_POSITION event.
        panel.tvUseRobotPosition.performClick()
        waitUntil("the robot position request") { PageInbox.events(BridgeMethod.USE_ROBOT_POSITION.methodName).isNotEmpty() }
        panel.linAddStationMoveRobot.performClick()
        assertEquals(View.VISIBLE, activity.mBind.layoutBottomMoveRobot.visibility)
        // Moving the robot from the add panel opens the move panel. It is bracketed by EDIT_MAP
        // start and end messages of type STATION_MOVE_ROBOT.
        val start = PageInbox.await(BridgeMethod.EDIT_MAP.methodName).asJsonObject
        assertEquals(MapEditType.STATION_MOVE_ROBOT.value to MapEditStatus.START.value, start.get("editType").asInt to start.get("editStatus").asInt)
        activity.mBind.ivMoveRobotClose.performClick()
        val end = PageInbox.await(BridgeMethod.EDIT_MAP.methodName).asJsonObject
        assertEquals(MapEditType.STATION_MOVE_ROBOT.value to MapEditStatus.END.value, end.get("editType").asInt to end.get("editStatus").asInt)
    }

    @Test
    fun selectedStationConnectsToTheChosenStationButNotToItself() {
        val activity = open()
        activity.selectStation("A2")
        activity.mBind.linSelectPointConnectRoute.performClick()
        waitUntil("the stations in the route popup") { activity.mViewModel.addRouteData.endStationId.isNotEmpty() }
        // Both spinners list the stations. As the request below shows, index 0 is A1 and index 1
        // is A2.
        val start = activity.shownView(R.id.spinner_connect_route_start) as PowerSpinnerView
        val end = activity.shownView(R.id.spinner_connect_route_end) as PowerSpinnerView
        val confirm = activity.shownView(R.id.tv_popup_route_confirm)

        // With A2 selected, the end is already A2. Picking A2 as the start therefore brings the
        // different-sites refusal and sends no request.
        start.selectItemByIndex(1)
        confirm.performClick()
        waitUntil("the same-station toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.please_select_different_sites) }
        assertTrue(robot.requests("/api/map/path/add").isEmpty())
        // Switching the end to A1 lets the add go through, so exactly one path add is recorded.
        end.selectItemByIndex(0)
        confirm.performClick()

        waitUntil("the route toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.add_route_success) }
        val body = robot.requests("/api/map/path/add").single().json.asJsonObject
        assertEquals(station("A2").get("id").asString, body.get("startStationId").asString)
        assertEquals(station("A1").get("id").asString, body.get("endStationId").asString)
    }
}
