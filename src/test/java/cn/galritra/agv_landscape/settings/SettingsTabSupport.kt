package cn.galritra.agv_landscape.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.adapter.AMRRobotFragmentAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboCursor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import cn.galritra.agv_landscape.home.restartEventBusMainPoster
import standin.robot.RecordedRequest
import standin.robot.RobotState
import standin.robot.StandInRobot

/** Tablet landscape, as the app is used; the side list and the page both get room. */
const val TABLET = "w1280dp-h800dp-land"

/**
 * The Settings tab as the program opens it: RobotMainActivity connected to the stand-in robot on
 * 127.0.0.1, its pager on PAGE_SET.
 */
class SettingsTab {
    val robot: StandInRobot = StandInRobot.shared()
    val activity: RobotMainActivity
    val tab: RobotConfigurationFragment

    init {
        resetRobotSettings()
        // EventBus outlives the test in its sandbox; a main-thread delivery still queued when the last
        // test's looper was cleared would block every later one. The bus itself stays: a fresh one
        // would hide the screens earlier tests left started from those that end them.
        restartEventBusMainPoster()
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
        robot.clearRecords()
        ShadowToast.reset()
        activity = Robolectric.buildActivity(RobotMainActivity::class.java).also { openTab = it }.setup().get()
        activity.mBind.robotMainViewPager.setCurrentItem(AMRRobotFragmentAdapter.PAGE_SET, false)
        tab = waitFor("the Settings tab") {
            activity.supportFragmentManager.fragments.filterIsInstance<RobotConfigurationFragment>().firstOrNull()
                ?.takeIf { it.view != null }
        }
    }

    private val host get() = tab.childFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment

    /** The page the nav host shows now. */
    val page: Fragment? get() = host.childFragmentManager.primaryNavigationFragment

    /** Taps [view] (a side item or a control) and waits for the page it opens. */
    inline fun <reified F : Fragment> open(view: View): F {
        view.performClick()
        return waitFor("page ${F::class.java.simpleName}") { (page as? F)?.takeIf { it.view != null } }
    }

    /** Taps the view [id] of the popup shown over the activity. */
    fun clickInPopup(id: Int) = popupView<View>(id).performClick()

    fun <V : View> popupView(id: Int): V = waitFor("popup view ${activity.resources.getResourceEntryName(id)}") {
        activity.window.decorView.findViewById<V>(id)?.takeIf { it.isShown }
    }

    /**
     * Answers the document picker the page opened with [file], as the system picker would: a
     * content URI that gives the file's name and bytes.
     */
    fun pick(file: File) {
        val request = waitFor("the document picker") { shadowOf(activity).nextStartedActivityForResult }
        val uri = Uri.parse("content://settings.test.picker/document/${System.nanoTime()}")
        val resolver = shadowOf(activity.contentResolver)
        resolver.setCursor(uri, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
            setResults(arrayOf(arrayOf<Any>(file.name, file.length())))
        })
        resolver.registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** A file the user can pick. */
    fun userFile(name: String, content: ByteArray): File =
        File(activity.cacheDir, "picked").apply { mkdirs() }.resolve(name).apply { writeBytes(content) }

    /** The robot's latest request to [path] (with [method]). */
    fun request(path: String, method: String = "POST"): RecordedRequest =
        waitFor("$method $path") { robot.requests(path).lastOrNull { it.method == method } }

    /** Waits until the latest toast reads [text]. */
    fun awaitToast(text: String) = waitUntil("toast '$text'", seen = { ShadowToast.getTextOfLatestToast() }) {
        ShadowToast.getTextOfLatestToast()?.toString() == text
    }
}

/** The screen the last [SettingsTab] opened. */
private var openTab: ActivityController<RobotMainActivity>? = null

/**
 * Ends the screen the last test opened (a live one keeps collecting the robot's status and takes the
 * global popup edges from later tests' screens), then puts back the robot settings these tests change
 * (name, preferences, parameters, versions…).
 */
fun resetRobotSettings() {
    openTab?.let { runCatching { it.pause().stop().destroy() } }
    openTab = null
    restoreRobotSettings()
}

private fun restoreRobotSettings() = StandInRobot.shared().update { s ->
    val d = RobotState()
    s.name = d.name; s.volume = d.volume; s.voiceWakeEnabled = d.voiceWakeEnabled; s.floatingBallEnabled = d.floatingBallEnabled
    s.rising = d.rising; s.usbDiskPresent = d.usbDiskPresent; s.robotMode = d.robotMode; s.laserFront = d.laserFront; s.x = d.x
    s.params.clear(); s.params += d.params; s.passwords.clear(); s.passwords += d.passwords
    s.softwareVersion = d.softwareVersion; s.softwareVersions.clear(); s.softwareVersions += d.softwareVersions
}

/** The row of [list] at [position], once laid out. */
fun row(list: RecyclerView, position: Int): View =
    waitFor("row $position") { list.findViewHolderForAdapterPosition(position)?.itemView }

/**
 * Runs the main looper, advancing its clock with the wall clock, until [value] gives non-null
 * (HTTP answers arrive on other threads; polls and delays run on the main looper).
 */
fun <T> waitFor(what: String, timeoutMs: Long = 15_000, seen: () -> Any? = { null }, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        value()?.let { return it }
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what" + (seen()?.let { " (seen: $it)" } ?: ""))
        Thread.sleep(20)
    }
}

fun waitUntil(what: String, timeoutMs: Long = 15_000, seen: () -> Any? = { null }, condition: () -> Boolean) {
    waitFor(what, timeoutMs, seen) { if (condition()) true else null }
}

/** Moves the main looper's clock on by [duration] (long holds and countdowns). */
fun advance(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)
