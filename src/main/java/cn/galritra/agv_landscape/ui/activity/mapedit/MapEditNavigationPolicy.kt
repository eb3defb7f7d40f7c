/*
 * Derives per-item selected, enabled and clickable flags for a navigation bar from the selection
 * and two lock flags, and decides whether positioning stays enabled.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

class MapEditNavigationPolicy {
    fun resolve(
        itemCount: Int,
        selectedIndex: Int,
        navLocked: Boolean,
        hardLocked: Boolean
    ): MapEditNavigationState {
        // The upper bound is floored at 0 so coerceIn still gets a valid range when itemCount is
        // 0; index 5 with 3 items becomes 2.
        val safeSelectedIndex = selectedIndex.coerceIn(0, (itemCount - 1).coerceAtLeast(0))
        val lockOthers = navLocked || hardLocked
        val items = List(itemCount) { index ->
            val selected = index == safeSelectedIndex
            when {
                !lockOthers -> NavigationItemState(
                    selected = selected,
                    enabled = true,
                    clickable = true
                )

                // Under a soft lock the selected item stays tappable; a hard lock freezes it too.
                selected -> NavigationItemState(
                    selected = true,
                    enabled = true,
                    clickable = !hardLocked
                )

                else -> NavigationItemState(
                    selected = false,
                    enabled = false,
                    clickable = false
                )
            }
        }

        return MapEditNavigationState(
            items = items,
            positioningEnabled = !lockOthers
        )
    }
}
