/*
 * Forwards taps on the shared floating Cancel and Done buttons to the matching buttons of
 * whichever top panel is showing, by calling performClick on them so each panel's own listener
 * does the work. The current panel is read through the currentPanel lambda at tap time rather than
 * stored, so it always reflects the latest panel switch. The click listeners are installed once in
 * init; a second instance on the same binding would replace them, since setOnClickListener keeps
 * only one listener per view. render is independent of the taps and only toggles the floating
 * pair's visibility.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import android.view.View
import cn.galritra.agv_landscape.databinding.ActivityMapEditBinding

internal class MapEditTopActionController(
    private val binding: ActivityMapEditBinding,
    private val currentPanel: () -> TopPanel
) {
    init {
        binding.btnMapEditFloatingCancel.setOnClickListener { performCancel() }
        binding.btnMapEditFloatingDone.setOnClickListener { performDone() }
    }

    /**
     * Call this on each panel change; the guide panel has no Cancel or Done of its own in the
     * dispatch below, so the floating pair is hidden there.
     */
    fun render(panel: TopPanel) {
        binding.linMapEditFloatingActions.visibility =
            if (panel == TopPanel.PANEL_MAP_TOP_GUIDE) View.GONE else View.VISIBLE
    }

    /**
     * Replays the tap on the current panel's Cancel button; on the guide panel the tap is ignored.
     */
    private fun performCancel() {
        when (currentPanel()) {
            TopPanel.PANEL_MAP_TOP_STATION_EDIT -> binding.includePanelMapTopStationEdit.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_ROUTE_EDIT -> binding.includePanelMapTopRouteEdit.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_EMBELLISH_MAP -> binding.includePanelMapTopEmbellishMap.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_AREA_MAP -> binding.includePanelMapTopAreaMap.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_RELOCATION -> binding.includePanelMapTopRelocation.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_ROTATE_MAP -> binding.includePanelMapTopRotateMap.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_MODIFY_ORIGIN -> binding.includePanelMapTopModifyOrigin.btnCancel.performClick()
            TopPanel.PANEL_MAP_TOP_GUIDE -> Unit
        }
    }

    /**
     * Same dispatch as performCancel but targeting each panel's Done button.
     */
    private fun performDone() {
        when (currentPanel()) {
            TopPanel.PANEL_MAP_TOP_STATION_EDIT -> binding.includePanelMapTopStationEdit.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_ROUTE_EDIT -> binding.includePanelMapTopRouteEdit.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_EMBELLISH_MAP -> binding.includePanelMapTopEmbellishMap.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_AREA_MAP -> binding.includePanelMapTopAreaMap.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_RELOCATION -> binding.includePanelMapTopRelocation.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_ROTATE_MAP -> binding.includePanelMapTopRotateMap.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_MODIFY_ORIGIN -> binding.includePanelMapTopModifyOrigin.btnDone.performClick()
            TopPanel.PANEL_MAP_TOP_GUIDE -> Unit
        }
    }
}
