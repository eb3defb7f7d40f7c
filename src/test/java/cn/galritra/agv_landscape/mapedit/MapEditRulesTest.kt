/*
 * Checks three map-editor rule classes directly, without any screen, by driving each with a fake
 * clock. StationEditHistoryController and AddRouteSyncPolicy read time through a nowMillis lambda
 * that returns the shared now field. Each test advances now by hand so that debounce and echo
 * windows can be crossed exactly. MapEditNavigationPolicy needs no clock and is checked against
 * item counts, indexes and lock flags.
 */
package cn.galritra.agv_landscape.mapedit

import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.ui.activity.mapedit.AddRouteSyncPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.MapEditNavigationPolicy
import cn.galritra.agv_landscape.ui.activity.mapedit.NavigationItemState
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditHistoryController
import cn.galritra.agv_landscape.ui.activity.mapedit.StationEditSnapshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the map editor's panels rest on: station edit history, side navigation, add-route sync. */
class MapEditRulesTest {
    /**
     * A fake clock in milliseconds that both timed controllers read. Adding to it moves time, so
     * tests cross their windows without sleeping.
     */
    private var now = 1_000L
    /**
     * Two snapshots built here differ only in the first field and the name, so equality between
     * snap results turns on those two values.
     */
    private fun snap(x: String, name: String = "ST1") = StationEditSnapshot(x, "0", "0", name, "ST")

    @Test
    fun stationEditHistoryKeepsTheStartDebouncesStepsAndDropsRedoOnANewStep() {
        val h = StationEditHistoryController(debounceMs = 150, nowMillis = { now })
        h.initialize(snap("0"))
        assertFalse("the first state cannot be undone", h.canUndo)
        assertTrue(h.isPristine())

        // The start is set at 1000 and this step comes at 1200, 200 ms later, so it clears the 150
        // ms debounce. The next step at 1300 is only 100 ms after it and is dropped.
        now += 200; assertTrue(h.record(snap("1")))
        now += 100; assertFalse("a step within 150 ms is dropped", h.record(snap("2")))
        assertTrue("unless forced", h.record(snap("2"), force = true))
        // At 1500 the state equals the last recorded snap("2"), so record refuses it even though
        // the debounce has passed.
        now += 200; assertFalse("an unchanged state is no step", h.record(snap("2")))

        // The history now holds 0, 1 and 2. Each undo steps one back and returns the state to
        // show, and a redo from 0 returns 1.
        assertEquals(snap("1"), h.undo())
        assertEquals(snap("0"), h.undo())
        assertNull("the start is never popped", h.undo())
        assertEquals(snap("1"), h.redo())

        // a new step forgets what could be redone
        now += 200; assertTrue(h.record(snap("5")))
        assertFalse(h.canRedo)
        assertNull(h.redo())

        // restoring a snapshot records nothing
        h.applySnapshot { assertFalse(h.record(snap("9"), force = true)) }
        // After the new step the history is 0, 1, 5, so one undo lands on 1. This shows that the
        // record made inside applySnapshot left no entry.
        assertEquals(snap("1"), h.undo())

        // a generated name replaces the start only while nothing was edited
        assertFalse(h.replaceInitialIfPristine(snap("0", "ST3")))
        // Initializing again resets the history to a single start, which makes it pristine again.
        h.initialize(snap("0"))
        assertTrue(h.replaceInitialIfPristine(snap("0", "ST3")))
        // The replaced start is still the only entry, so there is still nothing to undo.
        assertFalse(h.canUndo)
    }

    @Test
    fun sideNavigationLocksTheOtherItemsAndPositioningWhileAModeRuns() {
        val policy = MapEditNavigationPolicy()
        // With neither lock set, every item is enabled and clickable, and only selectedIndex is
        // marked selected.
        val free = policy.resolve(itemCount = 4, selectedIndex = 1, navLocked = false, hardLocked = false)
        assertTrue(free.items.all { it.enabled && it.clickable })
        assertEquals(listOf(false, true, false, false), free.items.map { it.selected })
        assertTrue(free.positioningEnabled)

        // a soft lock (e.g. station add) leaves the selected item as the way out
        val soft = policy.resolve(4, 0, navLocked = true, hardLocked = false)
        assertEquals(NavigationItemState(selected = true, enabled = true, clickable = true), soft.items[0])
        assertTrue(soft.items.drop(1).none { it.enabled || it.clickable })
        assertFalse(soft.positioningEnabled)

        // a top panel that hard-locks blocks even the selected item
        val hard = policy.resolve(4, 2, navLocked = false, hardLocked = true)
        assertEquals(NavigationItemState(selected = true, enabled = true, clickable = false), hard.items[2])
        assertFalse(hard.positioningEnabled)

        // an index out of range selects the nearest item
        assertTrue(policy.resolve(4, 9, false, false).items[3].selected)
        // With zero items there is nothing to clamp to, so the list is empty even under both
        // locks.
        assertTrue(policy.resolve(0, 0, true, true).items.isEmpty())
    }

    private fun station(id: String, nickname: String = "", name: String = "") =
        StationInfoData(id, "m1", name, nickname, Pose(0.0, 0.0, 0.0), 0L, "ST")

    @Test
    fun addRouteSyncAlignsIdsAndFiltersOnlyTheEchoOfTheLastSend() {
        val policy = AddRouteSyncPolicy(echoWindowMs = 150, nowMillis = { now })
        val draft = policy.buildInitialDraft(station("a"), "m1", "s1")
        assertEquals("a", draft.route.startStationId)
        assertEquals("", draft.route.endStationId)

        // alignRouteIds fills the route's end station id from the draft's endStation and sets the
        // given map and session ids.
        val picked = policy.alignRouteIds(draft.copy(endStation = station("b")), "m1", "s1")
        assertEquals("b", picked.route.endStationId)
        assertEquals("s1", picked.route.sessionUuid)
        assertEquals("m1", picked.route.mapId)

        // The echo window is inclusive. With recordSent at time t, a draft is still an echo at
        // t+150 and becomes news at t+151.
        assertFalse("nothing sent yet", policy.isEcho(picked))
        policy.recordSent(picked)
        now += 150
        // Only drawingData differs here, so the echo check ignores it. The route's direction, the
        // end station and operationType each make a draft count as news.
        assertTrue("the page's copy of what was just sent", policy.isEcho(picked.copy(drawingData = mapOf("k" to 1))))
        assertFalse("another direction is news", policy.isEcho(picked.copy(route = picked.route.copy(direction = 1))))
        assertFalse("another end station is news", policy.isEcho(picked.copy(endStation = station("c"))))
        assertFalse("another selection mode is news", policy.isEcho(picked.copy(operationType = 1)))
        now += 1
        assertFalse("after the window it is news", policy.isEcho(picked))

        // labels: nickname, then name, then id; a placeholder shows nothing
        assertEquals("Dock", policy.stationLabel(station("a", nickname = "Dock", name = "ST_1")))
        assertEquals("ST_1", policy.stationLabel(station("a", name = "ST_1")))
        assertEquals("a", policy.stationLabel(station("a")))
        assertEquals("", policy.stationLabel(policy.emptyStation("m1").copy(nickname = "x")))
    }
}
