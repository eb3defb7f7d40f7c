/*
 * Robolectric tests cover the screens reached from the home screen's title and settings icon. Ten
 * quick taps on the title open WebUrlConfigActivity, whose save refuses out-of-range ports and a
 * missing host while debug mode is on, and which stores one address per page when the save passes.
 * The settings icon opens APPSettingsActivity, and the help page closes from its back image. Each
 * activity is opened through open and closed newest first in close.
 */
package cn.galritra.agv_landscape.shell

import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.CompoundButton
import android.widget.EditText
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.config.WebUrlDebugConfig
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import cn.galritra.agv_landscape.ui.activity.APPSettingsActivity
import cn.galritra.agv_landscape.ui.activity.HowToDiscoverRobotsActivity
import cn.galritra.agv_landscape.ui.activity.WebUrlConfigActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The home screen's settings: the hidden web-address settings, the app settings, the discovery help page. */
@RunWith(RobolectricTestRunner::class)
class HomeSettingsTest {
    /**
     * Controllers in opening order, for close to finish and destroy.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    @After
    fun close() {
        // runCatching keeps one failed teardown from skipping the rest.
        controllers.reversed().forEach { c -> runCatching { c.get().finish(); c.pause().stop().destroy() } }
    }

    private fun <T : android.app.Activity> open(controller: ActivityController<T>): T {
        // Registered before setup() runs, so an activity whose setup throws is still closed.
        controllers += controller
        return controller.setup().get()
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun tenTapsOnTheTitleOpenTheWebAddressSettingsWhichCheckPorts() {
        val home = open(Robolectric.buildActivity(APPMainActivity::class.java))
        // The ten taps must fall within 5 s of the first.
        repeat(9) { home.mBind.tvHomeTopInfo.performClick() }
        // Six seconds pass, beyond the 5 s window, so the first nine taps expire and the count
        // starts over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        repeat(9) { home.mBind.tvHomeTopInfo.performClick() }
        // Nine taps in the fresh window are not enough to open anything.
        assertNull(shadowOf(home).nextStartedActivity)
        home.mBind.tvHomeTopInfo.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WebUrlConfigActivity::class.java.name, intent.component?.className)

        val config = open(Robolectric.buildActivity(WebUrlConfigActivity::class.java, intent))
        val host = config.findViewById<EditText>(R.id.et_server_host)
        val mapPort = config.findViewById<EditText>(R.id.et_map_port)
        val arcsPort = config.findViewById<EditText>(R.id.et_arcs_port)
        val save = config.findViewById<View>(R.id.btn_save)
        val assistantPort = config.findViewById<View>(R.id.et_assistant_port)
        assertInsideWindow(host, mapPort, arcsPort, assistantPort, save, config.findViewById(R.id.switch_debug_mode))
        config.findViewById<CompoundButton>(R.id.switch_debug_mode).isChecked = true
        host.setText("127.0.0.1")
        // 70000 is above the TCP maximum of 65535, and 0 is refused as well, so the save fails and
        // the screen stays open.
        mapPort.setText("70000")
        arcsPort.setText("0")
        save.performClick()
        assertNotNull(mapPort.error)
        assertNotNull(arcsPort.error)
        assertFalse(config.isFinishing)
        // A refused save leaves the stored config with debug mode off.
        assertFalse(WebUrlDebugConfig.load(config).enabled)

        // With a port, debug mode needs a host.
        mapPort.setText("8190")
        // A blank arcs port is allowed; that page then gets no remote root, as the null check at
        // the end shows.
        arcsPort.setText("")
        host.setText("")
        save.performClick()
        assertNotNull(host.error)
        assertFalse(config.isFinishing)

        host.setText("127.0.0.1")
        save.performClick()
        assertTrue(config.isFinishing)
        assertEquals("http://127.0.0.1:8190/", WebUrlDebugConfig.remoteRoot(WebUrlDebugConfig.Page.MAP, config))
        assertNull(WebUrlDebugConfig.remoteRoot(WebUrlDebugConfig.Page.ARCS, config))
    }

    @Test
    fun settingsIconOpensAppSettingsAndTheHelpPageGoesBack() {
        val home = open(Robolectric.buildActivity(APPMainActivity::class.java))
        home.mBind.ivHomeSetting.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(APPSettingsActivity::class.java.name, intent.component?.className)
        val settings = open(Robolectric.buildActivity(APPSettingsActivity::class.java, intent))
        assertTrue(settings.mBind.root.isShown)

        // The help page is built directly, with no intent from the settings screen.
        val help = open(Robolectric.buildActivity(HowToDiscoverRobotsActivity::class.java))
        help.backImage.performClick()
        assertTrue(help.isFinishing)
    }
}
