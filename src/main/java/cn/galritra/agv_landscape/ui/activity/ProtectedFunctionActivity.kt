/*
 * Shows a side menu of three entries that switches a navigation host between three top-level
 * fragments and highlights the entry for whichever destination is showing. A click goes through
 * navigateTopLevel, which pops back to the graph's start destination and saves the state of what
 * it pops. The destination listener then recolors the menu, so the highlight follows real
 * navigation rather than the click itself. Back presses pop the navigation stack first and close
 * the activity only when nothing is left to pop.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityProtectedFunctionBinding
import cn.galritra.agv_landscape.ui.viewmodel.SNEntryViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar

class ProtectedFunctionActivity : BaseActivity<SNEntryViewModel, ActivityProtectedFunctionBinding>() {
    private lateinit var navController: NavController

    private data class SideItem(val container: View, val destId: Int)

    /**
     * Lazy, so mBind is first read when initView touches the list, not at construction; list order
     * gives the index used by updateSelection.
     */
    private val sideItems: List<SideItem> by lazy {
        listOf(
            SideItem(mBind.linProtectSnEntry, R.id.snEntryFragment),
            SideItem(mBind.linProtectAuthor, R.id.deviceAuthorizationFragment),
            SideItem(mBind.linDisablePoweroff, R.id.disablePoweroffDetectionFragment)
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, 0, true)
        setNavigationBar(this, false)
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment
        navController = host.navController
        sideItems.forEach { item -> item.container.setOnClickListener { navigateTopLevel(item.destId) } }
        navController.addOnDestinationChangedListener { _, destination, _ -> updateSelectionByDest(destination.id) }
        // Sets the first highlight from the current destination, or from the graph's start
        // destination if none is set yet.
        val startId = navController.currentDestination?.id ?: navController.graph.startDestinationId
        updateSelectionByDest(startId)
        onBackPressedDispatcher.addCallback(this) {
            val popped = navController.popBackStack()
            // popBackStack returns false only when there is nothing to pop, so only then does back
            // close the activity.
            if (!popped) finish()
        }
        mBind.ivBack.setOnClickListener { finish() }
    }

    private fun navigateTopLevel(destId: Int) {
        val currentId = navController.currentDestination?.id
        // Tapping the entry already shown does nothing.
        if (currentId == destId) return
        // Exceptions from navigate are swallowed, so a failed switch leaves the screen and
        // highlight unchanged.
        runCatching { navController.navigate(destId, null, topLevelNavOptions()) }
    }

    private fun topLevelNavOptions(): NavOptions {
        val startId = navController.graph.startDestinationId
        return NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
            .setPopUpTo(startId, inclusive = false, saveState = true)
            .build()
    }

    private fun updateSelectionByDest(destId: Int) {
        val index = sideItems.indexOfFirst { it.destId == destId }
        // Destinations not in the menu yield -1 and keep the old highlight.
        if (index >= 0) updateSelection(index)
    }

    private fun updateSelection(selectedIndex: Int) {
        val sel = cn.galritra.agv_landscape.R.drawable.bg_robort_config_item_selected
        val nor = cn.galritra.agv_landscape.R.drawable.bg_robort_config_item_normal
        // Each entry is reset, so only the selected index shows the selected background.
        sideItems.forEachIndexed { idx, item ->
            item.container.setBackgroundResource(if (idx == selectedIndex) sel else nor)
        }
    }
}
