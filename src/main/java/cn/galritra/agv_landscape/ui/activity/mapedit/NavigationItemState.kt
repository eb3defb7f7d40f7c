/*
 * Per-item flags that MapEditNavigationPolicy.resolve builds for each navigation index.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

data class NavigationItemState(
    val selected: Boolean,
    val enabled: Boolean,
    val clickable: Boolean
)
