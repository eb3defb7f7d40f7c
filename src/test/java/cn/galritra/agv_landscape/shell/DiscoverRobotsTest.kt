/*
 * Robolectric tests drive the home screen's robot list against a shared robot object that answers
 * on the loopback interface. setUp makes the connectivity manager report a wifi network on "lo",
 * clears any saved robot choice, and gives the robot a map, an applied map and a battery level;
 * tearDown undoes the robot changes and closes every activity that was opened. Tests must open
 * activities through open so that tearDown can find them. They reach a card only through
 * firstCard, which waits for discovery to fill the list.
 */
package cn.galritra.agv_landscape.shell

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.ext.mmkv
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.IpEntryActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.widget.CenterSearchRobotPopupView
import cn.galritra.agv_landscape.ui.widget.DiscoverRobotGuidePopupView
import cn.galritra.agv_landscape.ui.widget.HomeMoreOptionsAttachPopupView
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.robot.RobotMap
import standin.robot.StandInRobot

/** The home screen finds robots; a found robot is located or connected, or one is reached by its address. */
@RunWith(RobolectricTestRunner::class)
class DiscoverRobotsTest {
    /**
     * The object comes from shared() and is not built for each test, so setUp's changes to it are
     * reverted in tearDown.
     */
    private val robot = StandInRobot.shared()
    /**
     * Every controller passed to open, kept in opening order so tearDown can close them newest
     * first.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    /**
     * The map id applied before setUp replaced it, possibly null; tearDown puts it back.
     */
    private var appliedBefore: String? = null

    @Before
    fun setUp() {
        // The tablet is on a wifi network whose interface, under test, is loopback: there the
        // stand-in answers the app's discovery multicast.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The !! fails setup outright if Robolectric reports no active network.
        val network = cm.activeNetwork!!
        shadowOf(cm).setLinkProperties(network, LinkProperties().apply { interfaceName = "lo" })
        shadowOf(cm).setNetworkCapabilities(
            network,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) },
        )
        AMRSingle.amrIPAddress = ""
        AMRSingle.amrRobotName = ""
        mmkv.encode("robot_selected_ip", "")
        mmkv.encode("robot_selected_name", "")
        robot.update {
            // This is read inside the same update and before the overwrite below; swapping the
            // lines would capture "m-floor1" and restore the wrong map.
            appliedBefore = it.appliedMapId
            it.maps["m-floor1"] = RobotMap("m-floor1", "floor1", "Floor 1")
            it.appliedMapId = "m-floor1"
            // This is the battery value a card shows: 57.0 becomes 57 through toInt() and then
            // "57%".
            it.capacity = 57.0
        }
        robot.clearRecords()
    }

    @After
    fun tearDown() {
        // runCatching lets a controller that a test already finished or destroyed fail quietly
        // without skipping the rest. Closing in reverse closes screens started from home before
        // home itself.
        controllers.reversed().forEach { c -> runCatching { c.get().finish(); c.pause().stop().destroy() } }
        // Restarted because noAnswerShowsTheEmptyStateAndTheHelp stops the robot.
        robot.start()
        robot.update {
            it.appliedMapId = appliedBefore
            it.maps.remove("m-floor1")
            // Capacity goes back to a fixed 80.0, because its value before setUp is not recorded.
            it.capacity = 80.0
        }
    }

    private fun <T : android.app.Activity> open(controller: ActivityController<T>): T {
        // Registered before setup() runs, so tearDown still closes an activity whose setup throws.
        controllers += controller
        return controller.setup().get()
    }

    private fun openHome(): APPMainActivity = open(Robolectric.buildActivity(APPMainActivity::class.java))

    /** The first robot card, once the list shows one. */
    private fun firstCard(home: APPMainActivity): View {
        val list = home.mBind.recyclerViewAmrDiscoverRobot
        waitUntil(timeoutMs = 15000, message = "the stand-in in the list") {
            // A RecyclerView creates no child views until it is measured and laid out, so each
            // poll forces an exact 1200×800 layout to pick up rows that arrived since the last
            // poll.
            list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1200, 800)
            list.childCount > 0
        }
        return list.getChildAt(0)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun standInIsListedWithItsMapAndBattery() {
        val home = openHome()
        val card = firstCard(home)

        assertEquals(robot.state.name, card.text(R.id.tv_robot_discover_name))
        assertEquals("Floor 1", card.text(R.id.tv_robot_discover_map_name))
        assertEquals("${robot.update { it.capacity.toInt() }}%", card.text(R.id.tv_robot_discover_batteryLevel))
        // GONE means the empty-state panel is hidden while a robot is listed.
        assertEquals(View.GONE, home.mBind.consNoData.visibility)

        // Pulling the list down asks again and closes the indicator.
        val refresh = home.mBind.smartRefreshAmrDiscoverRobot
        // autoRefresh(0) starts a refresh with no delay and returns false if none started.
        assertTrue(refresh.autoRefresh(0))
        waitUntil(message = "the refresh to finish") {
            // Each poll advances the main looper's clock by 100 ms, so delayed callbacks that end
            // the refresh can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            refresh.state == RefreshState.None
        }
        // Asking again still yields one card: the same robot answering twice is not listed twice.
        assertEquals(1, home.mBind.recyclerViewAmrDiscoverRobot.adapter!!.itemCount)
    }

    @Test
    fun noAnswerShowsTheEmptyStateAndTheHelp() {
        // The robot is stopped before home opens, so discovery never receives an answer.
        robot.stop()
        val home = openHome()
        // Real time passes first for work done off the main looper, then six seconds of
        // main-looper time for whatever was posted.
        Thread.sleep(3000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertEquals(View.VISIBLE, home.mBind.consNoData.visibility)
        assertEquals(View.GONE, home.mBind.smartRefreshAmrDiscoverRobot.visibility)
        assertEquals(1f, home.mBind.tvHomeSearchEmpty.alpha)

        home.mBind.fabQuestion.performClick()
        val guide = popupOver<DiscoverRobotGuidePopupView>(home)
        assertNotNull(guide)
        guide!!.findViewById<View>(R.id.fab_close).performClick()
        assertFalse(guide.isShow)
    }

    @Test
    fun losingTheNetworkEmptiesTheListWhileTheRobotStillAnswers() {
        val home = openHome()
        firstCard(home)
        val cm = home.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        // The network is removed, and then each registered callback is told by hand that the old
        // network was lost.
        shadowOf(cm).clearAllNetworks()
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }

        waitUntil(message = "the empty state") { home.mBind.consNoData.visibility == View.VISIBLE }
        Thread.sleep(2500) // a poll and a discovery answer later, it stays empty
        // Runs anything posted during the sleep, so a late discovery answer would show up before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, home.mBind.consNoData.visibility)
        assertEquals(View.GONE, home.mBind.smartRefreshAmrDiscoverRobot.visibility)
    }

    @Test
    fun longPressThenSpeakerMakesTheRobotSignal() {
        val home = openHome()
        // The prompt count before the press; the speaker tap must raise it by exactly one.
        val before = robot.update { it.soundLightPrompts }
        firstCard(home).findViewById<View>(R.id.lin_discover_robot_item).performLongClick()

        val popup = popupOver<CenterSearchRobotPopupView>(home)!!
        // The popup shows the loopback address, since the robot answers on "lo".
        assertEquals("127.0.0.1", popup.text(R.id.tv_popup_search_ip))
        assertEquals(robot.state.sn, popup.text(R.id.tv_popup_search_sn))
        popup.findViewById<View>(R.id.iv_search_robot_audio_prompt).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(robot.awaitRequest("/api/settings/soundLightPrompt"))
        waitUntil(message = "the robot's signal") { robot.update { it.soundLightPrompts } == before + 1 }
        // Neither the long press nor the speaker tap leaves the home screen.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun tappingTheRobotSavesItAndItsScreenConnects() {
        val home = openHome()
        // A plain click selects the robot, unlike the long press, which only opens the popup.
        firstCard(home).findViewById<View>(R.id.lin_discover_robot_item).performClick()

        assertEquals("127.0.0.1", mmkv.decodeString("robot_selected_ip", ""))
        assertEquals(robot.state.name, mmkv.decodeString("robot_selected_name", ""))
        assertEquals("127.0.0.1", AMRSingle.amrIPAddress)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(RobotMainActivity::class.java.name, started.component?.className)

        // The intent that home started is handed to the robot screen, so it gets the same extras.
        open(Robolectric.buildActivity(RobotMainActivity::class.java, started))
        // Opening the robot screen sends a connect request whose JSON "source" field is
        // "steering".
        assertEquals("steering", robot.awaitRequest("/api/dashboard/connect")!!.json.asJsonObject["source"].asString)
    }

    @Test
    fun plusMenuTypedAddressIsCheckedPingedAndRemembered() {
        val home = openHome()
        home.mBind.ivHomeAddMore.performClick()
        popupOver<HomeMoreOptionsAttachPopupView>(home)!!.findViewById<View>(R.id.tv_home_more_keyboard_ip).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(IpEntryActivity::class.java.name, intent.component?.className)
        // Choosing the typed-address item also dismisses the plus menu.
        assertNull(popupOver<HomeMoreOptionsAttachPopupView>(home))

        val entry = open(Robolectric.buildActivity(IpEntryActivity::class.java, intent))
        // An octet of 300 is above 255, so this address is refused with a toast and the entry
        // screen stays open.
        entry.mBind.etEntryIpAddress.setText("192.168.1.300")
        entry.mBind.btnIpConnect.performClick()
        waitUntil(message = "the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(entry.getString(R.string.ip_format_invalid), ShadowToast.getTextOfLatestToast())
        assertFalse(entry.isFinishing)

        entry.mBind.etEntryIpAddress.setText("127.0.0.1")
        entry.mBind.btnIpConnect.performClick()
        // The entry screen finishes only after accepting the address and starting the robot
        // screen.
        waitUntil(message = "the robot screen") { entry.isFinishing }

        assertEquals("127.0.0.1", mmkv.decodeString("robot_selected_ip", ""))
        assertEquals(RobotMainActivity::class.java.name, shadowOf(entry).nextStartedActivity.component?.className)
        // The history is one "|"-separated string under "ip_history_list", and the address just
        // used is at its head.
        val history = entry.getSharedPreferences("ip_entry_prefs", 0).getString("ip_history_list", "")
        assertEquals("127.0.0.1", history!!.split("|").first())
    }
}
