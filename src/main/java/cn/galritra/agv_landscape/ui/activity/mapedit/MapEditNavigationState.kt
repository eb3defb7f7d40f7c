/*
 * Result of MapEditNavigationPolicy.resolve: per-item states plus whether positioning is enabled.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

data class MapEditNavigationState(
    val items: List<NavigationItemState>,
    val positioningEnabled: Boolean
)
