package cn.galritra.agv_landscape

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import cn.galritra.agv_landscape.ui.activity.AMRSplashActivity
import cn.galritra.agv_landscape.ui.activity.APPMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.robot.StandInRobot
import java.io.File

/**
 * The start: App runs its startup tasks, the splash asks for storage and moves on to the robot
 * discovery screen. The start command (README) runs this test and keeps its screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class AppStartTest {

    @Test
    fun splashMovesOnToDiscoveryScreen() {
        // The start command runs the stand-in robot beside the app (-Dstart.robot=true); the other
        // tests start it in their own Robolectric sandbox, which owns its ports.
        if (System.getProperty("start.robot") == "true") StandInRobot.shared()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(AMRSplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(APPMainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(APPMainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
        println("START: reached ${main.javaClass.simpleName}")
        val title = main.findViewById<android.widget.TextView>(R.id.tv_home_top_info)
        assertEquals(View.VISIBLE, title.visibility)
        assertTrue(title.text.isNotBlank())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cons_no_data).visibility)

        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START: screenshot ${png.absolutePath}")
    }
}
