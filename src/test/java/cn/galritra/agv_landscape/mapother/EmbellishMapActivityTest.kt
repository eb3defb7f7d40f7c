package cn.galritra.agv_landscape.mapother

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.ext.mmkv
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import java.io.ByteArrayOutputStream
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

/** Map embellishing: brushes, undo, saving the painted map, leaving, and the first-run tip. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [PageInbox::class])
class EmbellishMapActivityTest {

    /**
     * tipSeen is stored inverted: FirstOpenEmbellish true means the tip is still due, so
     * open(tipSeen = false) writes true.
     */
    private fun open(tipSeen: Boolean = true): EmbellishMapActivity {
        mmkv.encode("FirstOpenEmbellish", !tipSeen)
        return Robolectric.buildActivity(EmbellishMapActivity::class.java).setup().get()
    }

    /** A 4x4 PNG data URL of [color], with [dot] at pixel (1, 1) when given. */
    private fun png(color: Int, dot: Int? = null): String {
        // eraseColor fills all 16 pixels, so without a dot the image is one flat color.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        dot?.let { bitmap.setPixel(1, 1, it) }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        // NO_WRAP keeps the base64 on one line, so the data URL holds no line breaks.
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    private fun pagePaints(activity: EmbellishMapActivity) {
        activity.mBind.ivEmbellishConfirm.performClick()
        // The confirm click only requests the painted result. The activity has nothing to save
        // until the reply below arrives.
        PageInbox.await(BridgeMethod.SAVE_EMBELLISH_MAP.methodName)
        // Both images are 4x4: the original is flat grey (205, 205, 205), and drawMap is
        // transparent with one black pixel at (1, 1).
        activity.postMessage(pageMessage(BridgeMethod.SAVE_EMBELLISH_MAP.methodName,
            mapOf("originalMap" to png(Color.rgb(205, 205, 205)), "drawMap" to png(Color.TRANSPARENT, Color.BLACK))))
        // shownView fails while the view is absent, so wrapping it in runCatching turns it into a
        // poll for the save choice dialog.
        waitUntil("the save choice") { runCatching { activity.shownView(R.id.tv_center_confirm) }.isSuccess }
    }

    @Test
    fun firstRunShowsTheTipOnce() {
        connectedRobot()
        val first = open(tipSeen = false)
        val tip = first.getString(R.string.select_brush_to_finish_map_modification)
        waitUntil("the tip") { first.shows(tip) }
        // Exactly one visible Confirm text may exist, the single-button dialog's
        // tv_center_only_bottom_confirm, and no Cancel.
        val confirms = allViews(first.window.decorView).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() == first.getString(R.string.confirm) }
        assertEquals(listOf(R.id.tv_center_only_bottom_confirm), confirms.map { it.id })
        assertFalse(first.shows(first.getString(R.string.cancel)))
        assertInsideWindow(confirms.single())
        first.shownView(R.id.tv_center_only_bottom_confirm).performClick()
        // Dismissing the tip clears the flag. The default of true passed to decodeBool means a
        // missing key would also fail this check.
        assertFalse(mmkv.decodeBool("FirstOpenEmbellish", true))

        // Built without open, so the flag left behind by dismissing the tip is what this second
        // start reads.
        val again = Robolectric.buildActivity(EmbellishMapActivity::class.java).setup().get()
        waitUntil("the page to load") { true }
        assertFalse(again.shows(tip))
    }

    @Test
    fun brushesAndThicknessGoToThePage() {
        connectedRobot()
        val activity = open()
        val b = activity.mBind
        assertShowsMap(b.linEmbellishWeb)
        assertInsideWindow(b.ivEmbellishBack, b.brush1, b.brush2, b.brush3, b.rb1, b.rb5, b.flEmbellishMapUndo, b.ivEmbellishConfirm)

        activity.mBind.brush2.performClick()
        // Picking a brush sends its type along with the current thickness, which is 2 before rb5
        // is chosen.
        val brush = PageInbox.await(BridgeMethod.SELECT_BRUSH.methodName).asJsonObject
        assertEquals(1, brush.get("brushType").asInt)
        assertEquals(0, brush.get("selectState").asInt)
        assertEquals(2, brush.get("brushThickness").asInt)

        activity.mBind.rb5.performClick()
        waitUntil("the thickness event") { PageInbox.events(BridgeMethod.SELECT_BRUSH.methodName).size == 2 }
        // Choosing rb5 resends SELECT_BRUSH, and the thickness sent for it is 4, not 5.
        assertEquals(4, PageInbox.events(BridgeMethod.SELECT_BRUSH.methodName).last().asJsonObject.get("brushThickness").asInt)
    }

    @Test
    fun undoAsksThePageToDropTheLastStroke() {
        connectedRobot()
        val activity = open()

        activity.mBind.flEmbellishMapUndo.performClick()

        // Undo is left to the page; the activity only forwards the request.
        PageInbox.await(BridgeMethod.UNDO_EMBELLISH_MAP.methodName)
    }

    @Test
    fun saveOverwritesTheMapWithThePaintedLayer() {
        val robot = connectedRobot()
        // The applied map id is kept and restored in finally, so that switching it here does not
        // carry over into later tests.
        val before = robot.update { it.appliedMapId }
        // Save overwrites the applied map, so a throwaway map is made the applied one first.
        robot.update { it.maps["map_e101"] = RobotMap("map_e101", "map_e101", "Paint"); it.appliedMapId = "map_e101" }
        try {
            val activity = open()
            pagePaints(activity)
            activity.shownView(R.id.rb_map_save).performClick()
            activity.shownView(R.id.tv_center_confirm).performClick()

            waitUntil("the save toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.save_embellish_map_success) }
            // The stored map data is base64. Decoding it to a bitmap 4 pixels wide shows that the
            // 4x4 images from the page were written.
            val bytes = Base64.decode(robot.update { it.maps["map_e101"]!!.data }, Base64.DEFAULT)
            assertEquals(4, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        } finally {
            robot.update { it.appliedMapId = before }
        }
    }

    @Test
    fun saveAsMakesANewMap() {
        val robot = connectedRobot()
        // Save-as adds a map instead of replacing one, so the map count must grow by exactly one.
        val maps = robot.update { it.maps.size }
        val activity = open()
        pagePaints(activity)

        activity.shownView(R.id.rb_map_save_as).performClick()
        activity.shownView(R.id.tv_center_confirm).performClick()

        // The toast begins with the success text and carries more after it, hence startsWith.
        waitUntil("the save-as toast") { ShadowToast.getTextOfLatestToast().orEmpty().startsWith(activity.getString(R.string.save_as_embellish_map_success)) }
        assertEquals(maps + 1, robot.update { it.maps.size })
    }

    @Test
    fun leavingAsksThePageAndConfirmsUnsavedChanges() {
        connectedRobot()
        val activity = open()
        activity.postMessage(pageMessage(BridgeMethod.MAP_INITIALIZED.methodName, mapOf("isInitCompleted" to true)))

        activity.onBackPressedDispatcher.onBackPressed()
        // Back does not finish at once; it first asks the page whether leaving is allowed.
        PageInbox.await(BridgeMethod.EXIT_EMBELLISH_MAP.methodName)
        assertFalse(activity.isFinishing)
        // isExitAllowed false stands for unsaved changes, so a confirm popup appears instead of
        // the screen finishing.
        activity.postMessage(pageMessage(BridgeMethod.EXIT_EMBELLISH_MAP.methodName, mapOf("isExitAllowed" to false)))
        waitUntil("the unsaved-changes popup") { activity.shows(activity.getString(R.string.exit_map_modification)) }
        assertFalse(activity.isFinishing)

        // Confirming the popup is what finishes the activity.
        activity.shownView(R.id.btn_confirm).performClick()
        assertTrue(activity.isFinishing)
    }
}
