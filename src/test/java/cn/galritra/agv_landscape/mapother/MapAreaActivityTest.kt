package cn.galritra.agv_landscape.mapother

import android.view.View
import android.widget.EditText
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.data.enum_.RefreshMapType
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Virtual areas: adding wall and deceleration areas, their speed, and saving them to the robot. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [PageInbox::class])
class MapAreaActivityTest {

    private fun open(): MapAreaActivity = Robolectric.buildActivity(MapAreaActivity::class.java).setup().get()

    @Test
    fun areaButtonsAskThePageForAWallOrDecelerationArea() {
        connectedRobot()
        val activity = open()

        activity.mBind.linDecelerationArea.performClick()
        // Deceleration is areaType 1 and the wall area is 0. The wall click is the second ADD_AREA
        // event, so the wait counts two.
        assertEquals(1, PageInbox.await(BridgeMethod.ADD_AREA.methodName).asJsonObject.get("areaType").asInt)
        activity.mBind.linWallArea.performClick()
        waitUntil("the wall area event") { PageInbox.events(BridgeMethod.ADD_AREA.methodName).size == 2 }
        assertEquals(0, PageInbox.events(BridgeMethod.ADD_AREA.methodName).last().asJsonObject.get("areaType").asInt)
    }

    @Test
    fun decelerationSpeedMustBeBelowOnePointFive() {
        connectedRobot()
        val activity = open()
        val b = activity.mBind
        // No area picked yet: no speed row; the map takes the room left.
        assertFalse(b.lineEditSpeed.isShown)
        assertShowsMap(b.linMapAreaWeb)
        assertInsideWindow(b.ivMapAreaBack, b.linDecelerationArea, b.linWallArea, b.ivMapAreaConfirm)
        // A SLOW_DOWN selection carrying widthSpeed 0.5 makes the speed row visible and fills the
        // field with that speed.
        activity.postMessage(pageMessage(BridgeMethod.SELECT_AREA.methodName, mapOf("type" to "SLOW_DOWN", "widthSpeed" to 0.5)))
        waitUntil("the speed row") { activity.mBind.lineEditSpeed.visibility == View.VISIBLE }
        laidOut()
        assertShowsMap(b.linMapAreaWeb)
        assertInsideWindow(b.editAreaSpeed)
        assertEquals("0.5", activity.mBind.editAreaSpeed.text.toString())

        activity.mBind.editAreaSpeed.performClick()
        // Clicking the speed field opens an input popup rather than taking typing directly.
        waitUntil("the speed popup") { activity.shows(activity.getString(R.string.enter_max_speed)) }
        (activity.shownView(R.id.edit_center_input) as EditText).setText("1.5")
        activity.shownView(R.id.tv_center_input_confirm).performClick()
        // 1.5 is refused with the range toast and sends no EDIT_AREA, so the limit excludes 1.5
        // itself. The popup stays open for the next entry.
        assertEquals(activity.getString(R.string.deceleration_zone_max_speed_range), ShadowToast.getTextOfLatestToast())
        assertTrue(PageInbox.events(BridgeMethod.EDIT_AREA.methodName).isEmpty())

        (activity.shownView(R.id.edit_center_input) as EditText).setText("0.8")
        activity.shownView(R.id.tv_center_input_confirm).performClick()

        // An accepted value goes to the page as widthSpeed and is echoed back in the field.
        assertEquals(0.8, PageInbox.await(BridgeMethod.EDIT_AREA.methodName).asJsonObject.get("widthSpeed").asDouble, 1e-9)
        assertEquals("0.8", activity.mBind.editAreaSpeed.text.toString())
    }

    @Test
    fun saveSendsThePageAreasToTheRobot() {
        val robot = connectedRobot()
        val activity = open()

        activity.mBind.ivMapAreaConfirm.performClick()
        // Confirm first asks the page for its areas; the robot is written only after the page's
        // reply.
        PageInbox.await(BridgeMethod.SAVE_ADD_AREA.methodName)
        val square = listOf(mapOf("x" to 0.0, "y" to 0.0), mapOf("x" to 1.0, "y" to 0.0), mapOf("x" to 1.0, "y" to 1.0))
        // The reply is a JSON array with one object per area, here a single SLOW_DOWN polygon of
        // three vertices with speed 0.6.
        activity.postMessage(pageMessage(BridgeMethod.SAVE_ADD_AREA.methodName, listOf(mapOf("recalVertext" to square,
            "shape" to "POLYGON", "type" to "SLOW_DOWN", "vertex" to square, "widthSpeed" to 0.6))))

        waitUntil("the save toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.modify_success) }
        // The areas land on the robot's applied map, which must exist for the !! to hold.
        val areas = robot.update { it.appliedMap!!.areas }
        assertEquals("SLOW_DOWN", areas[0].asJsonObject.get("type").asString)
        assertEquals(0.6, areas[0].asJsonObject.get("widthSpeed").asDouble, 1e-9)
        // After saving, the activity asks the page to refresh with the AREA refresh type.
        assertEquals(RefreshMapType.AREA.value, PageInbox.await(BridgeMethod.REFRESH_MAP.methodName).asJsonObject.get("refreshType").asInt)
    }
}
