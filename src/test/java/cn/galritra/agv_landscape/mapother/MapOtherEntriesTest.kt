package cn.galritra.agv_landscape.mapother

import android.view.View
import android.view.ViewGroup
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.tabs.page
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.ApplicationRouteFragment
import cn.galritra.agv_landscape.ui.fragment.RobotAppFragment
import cn.galritra.agv_landscape.ui.fragment.RobotApplicationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotSetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The older map screens are started from the cards of the Application tab's map page and of the two
 * settings fragments. Those fragments are made only through their factories (nothing in the app adds
 * them), so they are added to the robot screen here; RobotViewActivity has no opener at all.
 */
@RunWith(RobolectricTestRunner::class)
class MapOtherEntriesTest {
    private var controller: ActivityController<RobotMainActivity>? = null

    @After
    fun leave() {
        controller?.let { runCatching { it.pause().stop().destroy() } }
    }

    @Test
    fun mapCardsOpenTheOlderMapScreens() {
        connectedRobot()
        val activity = Robolectric.buildActivity(RobotMainActivity::class.java).also { controller = it }.setup().get()
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_app)
        activity.page(RobotApplicationFragment::class.java).openApplicationRoute(ApplicationRouteFragment.MAP_MANAGEMENT)
        waitUntil("the route page") { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is ApplicationRouteFragment } }
        val route = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ApplicationRouteFragment>().single()
        val set = RobotSetFragment.newInstance()
        val app = RobotAppFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, set).add(android.R.id.content, app).commitNow()

        fun opens(screen: Class<*>, vararg cards: View) = cards.forEach { card ->
            card.performClick()
            assertEquals(screen.name, startedIntent(activity)?.component?.className)
        }
        // A settings row listens on the row layout it inflates, not on itself.
        fun row(item: ViewGroup) = item.getChildAt(0)
        opens(MapManagementActivity::class.java, route.mBind.mcAmrSelectMap, row(set.mBind.itemRobotMapManagement), app.mBind.macvAmrMapManagement)
        opens(MapAreaActivity::class.java, route.mBind.mcAmrArea, row(set.mBind.itemRobotArea), app.mBind.macvAmrArea)
        opens(EmbellishMapActivity::class.java, route.mBind.mcAmrEmbellishMap, row(set.mBind.itemRobotEmbellishMap), app.mBind.macvAmrEmbellishMap)
        opens(DeploymentRouteActivity::class.java, route.mBind.mcAmrDeployRoute, row(set.mBind.itemRobotDeploymentRoute), app.mBind.macvAmrDeployRoute)
    }
}
