package cn.galritra.agv_landscape

import android.graphics.Rect
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue

/**
 * Layout checks on the tablet's window (1280×800 dp): each view that the screen's code shows for the
 * state under test is shown, has a size and lies inside the window, and the map container gets room.
 */
fun assertInsideWindow(vararg views: View) {
    for (view in views) {
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.toString())
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name has no size (${view.width}×${view.height})", view.width > 0 && view.height > 0)
        assertTrue(
            "$name at ${at[0]},${at[1]} ${view.width}×${view.height} is outside the window ${root.width}×${root.height}",
            at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= root.width && at[1] + view.height <= root.height
        )
    }
}

/** The map container takes at least half of the window's height and width, inside the window. */
fun assertShowsMap(map: View) {
    assertInsideWindow(map)
    val root = map.rootView
    assertTrue(
        "map ${map.width}×${map.height} in a window ${root.width}×${root.height}",
        map.height * 2 >= root.height && map.width * 2 >= root.width
    )
}

/** Inside the window, and clear of the floating STOP button that the screen lays over its right edge. */
fun assertInsideClearOfStop(vararg views: View) {
    assertInsideWindow(*views)
    val found = ArrayList<View>()
    views[0].rootView.findViewsWithText(found, views[0].context.getString(R.string.software_emergency_stop_button), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    val stop = found.single().let { s -> IntArray(2).also(s::getLocationInWindow).let { Rect(it[0], it[1], it[0] + s.width, it[1] + s.height) } }
    for (v in views) {
        val at = IntArray(2).also(v::getLocationInWindow)
        assertFalse("${v.resources.getResourceEntryName(v.id)} lies under the STOP button $stop", Rect.intersects(stop, Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)))
    }
}
