/*
 * Checks which screen each map entry on RobotMainActivity starts. On Home, the map button opens
 * RobotMapViewActivity without the relocation popup, and the relocate button opens it with
 * EXTRA_SHOW_RELOCATION_POPUP set to true. On the Application tab, the map management and build
 * map cards open MapListActivity and BuildMapActivity. Each started() call takes the next intent
 * the app started, so every check reads the intent from the click just before it.
 */
package cn.galritra.agv_landscape.maps

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.tabs.page
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.MapListActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.activity.RobotMapViewActivity
import cn.galritra.agv_landscape.ui.fragment.RobotApplicationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Where the robot screen opens the map screens: Home's map and relocate buttons, the Application tab's cards. */
@RunWith(RobolectricTestRunner::class)
class MapEntriesTest {

    /**
     * JUnit makes a new instance for each test, so this reset runs once per test.
     */
    private val robot = connectedRobot()
    private var controller: ActivityController<RobotMainActivity>? = null

    @After
    fun leave() {
        // runCatching swallows any exception thrown while pausing, stopping or destroying.
        controller?.let { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * nextStartedActivity removes the intent it returns, so two calls never see the same intent.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun homeButtonsAndApplicationCardsOpenTheMapScreens() {
        val activity = Robolectric.buildActivity(RobotMainActivity::class.java).also { controller = it }.setup().get()
        val home = activity.page(RobotHomeFragment::class.java)

        home.mBind.layoutRobotHomeGoMap.performClick()
        val map = started()
        assertEquals(RobotMapViewActivity::class.java.name, map.component?.className)
        // false is also the default, so a missing extra passes as well.
        assertFalse(map.getBooleanExtra(RobotMapViewActivity.EXTRA_SHOW_RELOCATION_POPUP, false))
        home.mBind.layoutRobotHomeRelocate.performClick()
        assertTrue(started().getBooleanExtra(RobotMapViewActivity.EXTRA_SHOW_RELOCATION_POPUP, false))

        // Selecting the tab first makes sure the Application fragment is there for page() to find.
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_app)
        val app = activity.page(RobotApplicationFragment::class.java)
        app.mBind.mcAppMapManagement.performClick()
        assertEquals(MapListActivity::class.java.name, started().component?.className)
        app.mBind.mcAppBuildMap.performClick()
        assertEquals(BuildMapActivity::class.java.name, started().component?.className)
    }
}
