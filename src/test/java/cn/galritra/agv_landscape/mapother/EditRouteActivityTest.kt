package cn.galritra.agv_landscape.mapother

import android.content.Intent
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.data.enum_.PathType
import cn.galritra.agv_landscape.data.response.RouteInfoData
import cn.galritra.agv_landscape.ui.activity.EditRouteActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.robot.RobotMap

/** The route shape editor opened from route deployment: line or bezier, saved with its control points. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [PageInbox::class])
class EditRouteActivityTest {

    @Test
    fun bezierShapeIsSavedWithThePageControlPoints() {
        val robot = connectedRobot()
        val map = RobotMap("map_r101", "route", "Route")
        // robot.update runs the block against the robot state and returns its result. Here that
        // result is the new path's JSON as a string, which Gson then reads as RouteInfoData.
        val path = robot.update { s ->
            val a = s.addStation(map, "ST_1", "R1", 0.0, 0.0, 0.0, "ST")
            // The two stations lie 3.0 apart on the x axis, so the control points posted later at
            // x 1.0 and 2.0 fall between them.
            val b = s.addStation(map, "ST_2", "R2", 3.0, 0.0, 0.0, "ST")
            s.maps[map.id] = map
            s.addPath(map, JsonObject().apply {
                addProperty("startStationId", a.get("id").asString); addProperty("endStationId", b.get("id").asString)
            }).toString()
        }
        try {
            val route = Gson().fromJson(path, RouteInfoData::class.java)
            // The route travels under the extra key selectRouteInfoData.
            val intent = Intent(RuntimeEnvironment.getApplication(), EditRouteActivity::class.java).putExtra("selectRouteInfoData", route)
            val activity = Robolectric.buildActivity(EditRouteActivity::class.java, intent).setup().get()

            // Before the page reports it is initialized, the bottom shape bar is not shown.
            assertFalse(activity.mBind.linEditRouteBottom.isShown)
            activity.postMessage(pageMessage(BridgeMethod.MAP_INITIALIZED.methodName, mapOf("isInitCompleted" to true)))
            // Initialization makes the activity send the current shape to the page, and a freshly
            // added path arrives as LINE.
            assertEquals(PathType.LINE.type, PageInbox.await(BridgeMethod.SELECT_ROUTE_TYPE.methodName).asJsonObject.get("type").asString)
            waitUntil("the shape buttons") { activity.mBind.linEditRouteBottom.visibility == View.VISIBLE }
            laidOut()
            assertShowsMap(activity.mBind.linEditRouteWeb)
            with(activity.mBind) { assertInsideWindow(ivEditRouteBack, ivEditRouteConfirm, tvEditLine, tvEditBazel) }

            // Choosing bezier sends a second SELECT_ROUTE_TYPE event. The wait therefore counts
            // two events, and only the last one must be BEZIER.
            activity.mBind.tvEditBazel.performClick()
            waitUntil("the bezier choice") { PageInbox.events(BridgeMethod.SELECT_ROUTE_TYPE.methodName).size == 2 }
            assertEquals(PathType.BEZIER.type, PageInbox.events(BridgeMethod.SELECT_ROUTE_TYPE.methodName).last().asJsonObject.get("type").asString)
            activity.mBind.ivEditRouteConfirm.performClick()
            // Confirm only asks the page for the edited shape. Nothing reaches the robot until the
            // page's reply below carries the control points.
            PageInbox.await(BridgeMethod.SAVE_EDIT_ROUTE.methodName)
            activity.postMessage(pageMessage(BridgeMethod.SAVE_EDIT_ROUTE.methodName,
                mapOf("controlPoints" to listOf(mapOf("x" to 1.0, "y" to 0.8), mapOf("x" to 2.0, "y" to 0.8)))))

            // The toast marks the end of the robot write; reading the path before it could still
            // see the old shape.
            waitUntil("the modify toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.modify_success) }
            // deepCopy takes a snapshot of the stored JSON out of the update block, so the asserts
            // below do not read live robot state.
            val saved = robot.update { map.paths[route.id]!!.deepCopy() }
            assertEquals(PathType.BEZIER.type, saved.get("shape").asString)
            // Index 1 is the second posted point, (2.0, 0.8), so the stored y must be 0.8.
            assertEquals(0.8, saved.getAsJsonArray("controlPoints")[1].asJsonObject.get("y").asDouble, 1e-9)
            // A successful save also closes the editor.
            assertTrue(activity.isFinishing)
        } finally {
            robot.update { it.maps.remove(map.id) }
        }
    }
}
