/*
 * Tests MapListActivity against a connected StandInRobot. openList cuts the robot down to its
 * applied map map-0001 plus one map per nickname the test names, each with id map- followed by the
 * lowercased nickname with spaces as dashes. It then opens the screen and waits for the last row.
 * The tests cover the thumbnail and search, the row menu actions (apply, rename, delete,
 * download), multi-select delete, starting an edit session (with a confirmation when a program is
 * running) and importing local zips, each checked through the robot's recorded requests and its
 * map state. @After restores both maps and a stopped runtime, because the robot is shared across
 * tests.
 */
package cn.galritra.agv_landscape.maps

import android.view.View
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.MapEditActivity
import cn.galritra.agv_landscape.ui.activity.MapImportActivity
import cn.galritra.agv_landscape.ui.activity.MapListActivity
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.robot.RobotMap
import java.io.File

/** The map list: the robot's maps, searching them, the row menu, multi-select delete and the editor entry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MapListActivityTest {

    /**
     * JUnit makes a new instance for each test, so this reset runs once per test.
     */
    private val robot = connectedRobot()

    /**
     * Takes the nicknames of the maps to add; the wait below needs at least one of them.
     */
    private fun openList(vararg nicknames: String): MapListActivity {
        // The robot keeps its first map (applied) and the ones this test names, so all rows fit on screen.
        robot.update { s ->
            s.maps.keys.retainAll(setOf("map-0001"))
            s.appliedMapId = "map-0001"
            // For example, "Dock A" becomes a map with id "map-dock-a".
            nicknames.forEach { s.maps[id(it)] = RobotMap(id(it), id(it), it) }
        }
        val activity = Robolectric.buildActivity(MapListActivity::class.java).setup().get()
        // row() fails until the row exists, and runCatching turns that failure into false.
        waitUntil("the map list") { runCatching { activity.row(nicknames.last()) }.isSuccess }
        // Multi-select's Done shows only in multi-select mode.
        assertFalse(activity.mBind.btnSelectComplete.isShown)
        return activity
    }

    /** The robot's maps back as it started. */
    @After
    fun restoreMaps() = robot.update { s ->
        s.maps.keys.retainAll(setOf("map-0001"))
        // Puts back the second map and the stopped runtime that
        // editMapWhileTheProgramRunsAsksFirstThenOpensTheEditor changes.
        s.maps["map-0002"] = RobotMap("map-0002", "map-0002", "Floor 2")
        s.appliedMapId = "map-0001"
        s.robotMode = "PowerOff"; s.runtimeState = "Stopped"
    }

    /**
     * For example, "Old name" becomes "map-old-name"; only spaces are replaced.
     */
    private fun id(nickname: String) = "map-" + nickname.lowercase().replace(' ', '-')

    private fun rowMenu(activity: MapListActivity, nickname: String, item: Int) {
        // Opens the row's More menu, then clicks the menu item with the given id.
        activity.row(nickname).findViewById<View>(R.id.tv_map_list_more).performClick()
        activity.click(item)
    }

    @Test
    fun listShowsThumbnailOfSelectedMapAndSearchNarrowsIt() {
        val activity = openList("Dock A", "Lab")
        // The first map is selected; its thumbnail comes at the size of the image view.
        waitUntil("the thumbnail request") { robot.requests("/api/map/thumbnail").isNotEmpty() }
        // The first thumbnail request is for map-0001, the selected map.
        val asked = robot.requests("/api/map/thumbnail").first().json.asJsonObject
        assertEquals("map-0001", asked["mapId"].asString)
        // The bitmap's width must match the width sent in the request.
        waitUntil("the thumbnail") {
            (activity.mBind.ivMapThumbnail.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == asked["width"].asInt
        }

        assertInsideWindow(activity.mBind.etSearch, activity.mBind.ivAdd, activity.mBind.ivMapThumbnail,
            activity.mBind.tvEditMap, activity.row("Lab").findViewById(R.id.tv_map_list_more))

        // Lowercase "dock" must still keep "Dock A", so the search ignores case, while "Lab" drops
        // out.
        activity.mBind.etSearch.setText("dock")
        waitUntil("the filtered list") { runCatching { activity.row("Lab") }.isFailure }
        assertNotNull(activity.row("Dock A"))
    }

    @Test
    fun applyFromRowMenuPutsMapInUse() {
        val activity = openList("Warehouse")
        rowMenu(activity, "Warehouse", R.id.tv_item_more_apply)

        waitForToast(activity.getString(R.string.apply_success))
        // Applying from the menu changes the robot's applied map.
        assertEquals(id("Warehouse"), robot.update { it.appliedMapId })
        // The in-use tag moves to the applied row once the list refreshes.
        waitUntil("the in-use tag") { activity.row("Warehouse").findViewById<View>(R.id.tv_map_list_use).visibility == View.VISIBLE }
    }

    @Test
    fun renameFromRowMenuSendsNewNickname() {
        val activity = openList("Old name")
        rowMenu(activity, "Old name", R.id.tv_item_more_rename)
        // The rename dialog's input field; its text is replaced before confirming.
        activity.click(R.id.edit_center_input)
        (activity.lastView(R.id.edit_center_input) as TextView).text = "New name"
        activity.click(R.id.tv_center_input_confirm)

        waitForToast(activity.getString(R.string.rename_success))
        assertEquals("New name", robot.update { it.maps[id("Old name")]!!.nickname })
        waitUntil("the renamed row") { runCatching { activity.row("New name") }.isSuccess }
    }

    @Test
    fun deleteFromRowMenuAfterConfirming() {
        val activity = openList("Scrap")
        rowMenu(activity, "Scrap", R.id.tv_item_more_delete)
        // Deleting from the row menu goes through a confirmation.
        activity.click(R.id.tv_center_input_confirm)

        waitForToast(activity.getString(R.string.delete_success))
        assertFalse(robot.update { id("Scrap") in it.maps })
        waitUntil("the row gone") { runCatching { activity.row("Scrap") }.isFailure }
    }

    @Test
    fun batchDeleteRemovesTheCheckedMaps() {
        val activity = openList("Old 1", "Old 2")
        // A long click enters multi-select and ticks "Old 1", and a plain click then ticks "Old
        // 2".
        activity.row("Old 1").performLongClick()
        activity.row("Old 2").performClick()
        assertEquals(View.VISIBLE, activity.mBind.linDelete.visibility)
        waitUntil("the multi-select bar laid out") { activity.mBind.btnSelectComplete.width > 0 }
        val more = activity.row("Old 1").findViewById<View>(R.id.tv_map_list_more)
        assertInsideWindow(activity.mBind.btnSelectComplete, activity.mBind.btnSelectDelete,
            activity.row("Old 1").findViewById(R.id.tv_map_list_check_state))
        // More and the word on it are gone from the rows while maps are ticked.
        assertFalse(more.isShown)
        // The parent of More collapses to zero width, not just out of view.
        assertEquals(0, (more.parent as View).width)
        activity.mBind.btnSelectDelete.performClick()
        activity.click(R.id.tv_center_input_confirm)

        waitForToast(activity.getString(R.string.delete_success))
        // One batch request carries both ids, in the order the rows were ticked.
        assertEquals(listOf(id("Old 1"), id("Old 2")), robot.requests("/api/map/batch-delete").single().json.asJsonObject
            .getAsJsonArray("mapIds").map { it.asString })
        // Only map-0001 remains after the batch delete.
        assertEquals(setOf("map-0001"), robot.update { it.maps.keys.toSet() })
        // The delete bar hides once the delete is done.
        assertEquals(View.GONE, activity.mBind.linDelete.visibility)
    }

    @Test
    fun editMapStartsSessionAndOpensEditor() {
        val activity = openList("Office")
        activity.row("Office").performClick()
        activity.mBind.tvEditMap.performClick()

        // peek leaves the intent in place, so the next line can still take it.
        waitUntil("the editor") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MapEditActivity::class.java.name, intent.component?.className)
        // The edit session is started for the selected map.
        assertEquals(id("Office"), robot.requests("/api/map/session/start").single().json.asJsonObject["mapId"].asString)
        // The editor is opened with a non-blank session uuid.
        assertTrue(intent.getStringExtra("extra_session_uuid")!!.isNotBlank())
    }

    @Test
    fun editMapWhileTheProgramRunsAsksFirstThenOpensTheEditor() {
        // The program is set running before the socket connects, so the bottom bar's first state
        // already shows it.
        robot.update { it.robotMode = "Running"; it.runtimeState = "Running" }
        DeviceConnectManager.startConnect()
        val activity = openList("Office")
        waitUntil("the running program") { activity.mBind.linMainBottom.currentState().runtimeStateRaw == "Running" }
        activity.row("Office").performClick()
        activity.mBind.tvEditMap.performClick()

        waitUntil("the confirmation") { runCatching { activity.lastView(R.id.tv_center_input_confirm) }.isSuccess }
        assertInsideWindow(*listOf(R.id.tv_center_input_title, R.id.tv_center_input_tips, R.id.tv_center_input_cancel,
            R.id.tv_center_input_confirm).map(activity::lastView).toTypedArray())
        // Until the user confirms, no session is started.
        assertTrue(robot.requests("/api/map/session/start").isEmpty())
        activity.click(R.id.tv_center_input_confirm)

        waitUntil("the editor") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MapEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(id("Office"), robot.requests("/api/map/session/start").single().json.asJsonObject["mapId"].asString)
        // Confirming pauses the running program before the editor opens.
        assertEquals("Paused", robot.update { it.runtimeState })
    }

    @Test
    fun plusMenuOpensBuildMap() {
        val activity = openList("Any")
        activity.mBind.ivAdd.performClick()
        activity.click(R.id.tv_more_build_map)
        assertEquals(BuildMapActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun downloadedMapIsListedAsImportedAndAnotherZipImports() {
        val activity = openList("Site plan")
        rowMenu(activity, "Site plan", R.id.tv_item_more_download)
        // The download is saved as "<nickname>+<id>.zip" in the "map" folder of external files;
        // here that is "Site plan+map-site-plan.zip".
        val zip = File(activity.getExternalFilesDir("map"), "Site plan+${id("Site plan")}.zip")
        waitUntil("the zip") { zip.length() > 0 }
        // A copy under an id the robot lacks gives the import screen one zip it can still import.
        File(zip.parentFile, "Elsewhere+map-9999.zip").writeBytes(zip.readBytes())

        activity.mBind.ivAdd.performClick()
        activity.click(R.id.tv_more_map_import)
        // The import screen is built from the intent that the plus menu started.
        val importPage = Robolectric.buildActivity(MapImportActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitUntil("the local zips") { runCatching { importPage.row("Elsewhere") }.isSuccess }

        val imported = importPage.row("Site plan").findViewById<TextView>(R.id.tv_map_import_button)
        assertEquals(importPage.getString(R.string.imported), imported.text.toString())
        // Clicking the already imported row must not upload; single() below allows only one import
        // request.
        imported.performClick()
        val other = importPage.row("Elsewhere").findViewById<TextView>(R.id.tv_map_import_button)
        assertEquals(importPage.getString(R.string.import_str), other.text.toString())
        other.performClick()

        waitForToast(importPage.getString(R.string.import_success))
        val upload = robot.requests("/api/map/import").single()
        // The one upload is the Elsewhere zip, identified by its file name in the body.
        assertTrue(upload.body.contains("Elsewhere+map-9999.zip"))
    }

    @Test
    fun localZipNamesSplitAtTheLastPlusAndRepeatedNamesAreNumbered() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The folder is emptied, so only the files below are listed.
        val dir = context.getExternalFilesDir("map")!!.apply { deleteRecursively(); mkdirs() }
        // notes.txt is not a zip, and folder.zip is made a directory; the expected set shows
        // neither.
        listOf("a+b+c1.zip", "dock+7f-2.ZIP", "plain.zip", "odd+id_1.zip", "Lab+m1.zip", "Lab+m2.zip", "notes.txt").forEach { File(dir, it).writeText("x") }
        File(dir, "folder.zip").mkdir()

        val items = MapManagementViewModel().loadLocalMapFiles(context)
        // Names split at the last plus, and the extension matches in any case ("7f-2.ZIP").
        // "plain" has no plus and "odd+id_1" keeps its whole stem, both with an empty uuid.
        assertEquals(
            setOf("a+b" to "c1", "dock" to "7f-2", "plain" to "", "odd+id_1" to "", "Lab" to "m1", "Lab" to "m2"),
            items.map { it.name to it.uuid }.toSet(),
        )
        // The two zips named "Lab" are shown as Lab_1 and Lab_2.
        assertEquals(listOf("Lab_1", "Lab_2"), items.filter { it.name == "Lab" }.map { it.displayName }.sorted())
        // A name that appears only once is shown as it is.
        assertEquals(setOf("a+b", "dock", "plain", "odd+id_1"), items.filter { it.name != "Lab" }.map { it.displayName }.toSet())
    }
}
