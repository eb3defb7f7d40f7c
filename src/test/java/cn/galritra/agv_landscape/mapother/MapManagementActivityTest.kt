package cn.galritra.agv_landscape.mapother

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.ui.activity.MapImportActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.robot.RobotMap
import standin.robot.StandInRobot

/** The older map management screen: the robot's maps and what each row's buttons do. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MapManagementActivityTest {

    private fun open(robot: StandInRobot, id: String, nickname: String): MapManagementActivity {
        robot.update { it.maps[id] = RobotMap(id, id, nickname) }
        val activity = Robolectric.buildActivity(MapManagementActivity::class.java).setup().get()
        activity.scrollTo(nickname)
        return activity
    }

    /** Waits for the map [nickname] in the list and scrolls its row into view. */
    private fun MapManagementActivity.scrollTo(nickname: String) {
        // The view model's list is polled until it holds the map, before any row is looked for.
        waitUntil("the map $nickname in the list") { mViewModel.mapInfoDataList.value.orEmpty().any { it.nickname == nickname } }
        // RecyclerView binds only rows near the visible range, so the list scrolls to the map's
        // index in the view model list before its text is searched.
        mBind.recyclerViewMapList.scrollToPosition(mViewModel.mapInfoDataList.value!!.indexOfFirst { it.nickname == nickname })
        waitUntil("the row of $nickname") { shows(nickname) }
    }

    /** The list row that shows [nickname]. */
    private fun Activity.row(nickname: String): View {
        // Walks up from the name text and stops at the first ancestor that contains
        // tv_map_item_button, which is taken as the row.
        var v: View = textView(nickname)
        while (v.findViewById<View>(R.id.tv_map_item_button) == null) v = v.parent as View
        return v
    }

    private fun Activity.rowMenu(nickname: String, item: String) {
        // Menu items are matched by their literal text, not by a string resource.
        row(nickname).findViewById<View>(R.id.iv_map_item_more).performClick()
        waitUntil("the row menu") { shows(item) }
        textView(item).performClick()
    }

    @Test
    fun pullToRefreshListsMapsAddedSince() {
        val robot = connectedRobot()
        val activity = open(robot, "map_m101", "Hall A")
        // The second map is added after the list has loaded, so it can appear only if the refresh
        // reloads from the robot.
        robot.update { it.maps["map_m102"] = RobotMap("map_m102", "map_m102", "Hall B") }

        activity.mBind.smartRefreshMapList.autoRefresh()

        activity.scrollTo("Hall B")
    }

    @Test
    fun applyPutsTheMapInUse() {
        val robot = connectedRobot()
        val before = robot.update { it.appliedMapId }
        try {
            val activity = open(robot, "map_m111", "Hall C")
            // The row's main button applies the map.
            activity.row("Hall C").findViewById<View>(R.id.tv_map_item_button).performClick()

            waitUntil("the apply toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.apply_success) }
            assertEquals("map_m111", robot.update { it.appliedMapId })
            // After applying, the same button reads in_use.
            waitUntil("the in-use label") { activity.row("Hall C").findViewById<TextView>(R.id.tv_map_item_button).text == activity.getString(R.string.in_use) }
            laidOut()
            val row = activity.row("Hall C")
            assertInsideWindow(row.findViewById(R.id.tv_map_item_name), row.findViewById(R.id.tv_map_item_button), row.findViewById(R.id.iv_map_item_more))
        } finally {
            robot.update { it.appliedMapId = before }
        }
    }

    @Test
    fun renameChangesTheNickname() {
        val robot = connectedRobot()
        val activity = open(robot, "map_m121", "Hall D")
        activity.rowMenu("Hall D", "重命名")
        waitUntil("the rename popup") { activity.shows(activity.getString(R.string.rename_map)) }

        (activity.shownView(R.id.edit_center_input) as EditText).setText("Hall E")
        activity.shownView(R.id.tv_center_input_confirm).performClick()

        // The new nickname must appear both in the list and on the robot.
        activity.scrollTo("Hall E")
        assertEquals("Hall E", robot.update { it.maps["map_m121"]!!.nickname })
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadSavesTheMapZip() {
        val robot = connectedRobot()
        val activity = open(robot, "map_m131", "Hall F")
        // The expected file is named nickname, "+", id, then .zip, in the app's external map
        // folder. It is deleted first so that a leftover file cannot pass the length check.
        val file = File(activity.getExternalFilesDir("map"), "Hall F+map_m131.zip")
        file.delete()

        activity.rowMenu("Hall F", "下载")

        waitUntil("the downloaded zip") { file.length() > 0 && ShadowToast.getTextOfLatestToast().orEmpty().startsWith(activity.getString(R.string.map_download_complete)) }
        // The robot's log of download requests shows the map id was sent as id in the JSON body.
        assertEquals("map_m131", robot.requests("/api/map/download").last().json.asJsonObject.get("id").asString)
    }

    @Test
    fun deleteRemovesTheMap() {
        val robot = connectedRobot()
        val activity = open(robot, "map_m141", "Hall G")
        activity.rowMenu("Hall G", "删除")
        waitUntil("the delete confirmation") { activity.shows(activity.getString(R.string.confirm_delete_map)) }

        // The delete confirmation reuses the input popup's confirm button.
        activity.shownView(R.id.tv_center_input_confirm).performClick()

        waitUntil("the delete toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.delete_success) }
        assertFalse(robot.update { "map_m141" in it.maps })
        waitUntil("the row gone") { !activity.shows("Hall G") }
    }

    @Test
    fun importOpensTheImportScreenWithTheListedMaps() {
        val robot = connectedRobot()
        val activity = open(robot, "map_m151", "Hall H")

        activity.mBind.tvImportMap.performClick()

        // Import does nothing on this screen itself. It starts MapImportActivity and passes the
        // listed map ids as imported_uuid_list.
        val intent = startedIntent(activity)!!
        assertEquals(MapImportActivity::class.java.name, intent.component!!.className)
        assertTrue("map_m151" in intent.getStringArrayListExtra("imported_uuid_list")!!)
    }
}
