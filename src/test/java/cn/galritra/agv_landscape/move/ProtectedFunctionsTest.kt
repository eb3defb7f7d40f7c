/*
 * Tests the password-guarded functions under Robolectric: reaching ProtectedFunctionActivity from
 * the settings tab, writing the SN, device authorization with MAC copy and licence CSV upload, and
 * turning power-off detection off. Each test builds its activities into opened, gets the current
 * page through the nav host with page(), drives the page's bound views, and checks toasts through
 * ShadowToast along with the robot's recorded requests and state. Because the robot instance is
 * shared, restore tears controllers down in reverse order and puts back the SN captured at
 * construction. It also turns power-off detection back on.
 */
package cn.galritra.agv_landscape.move

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.ui.activity.ProtectedFunctionActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import cn.galritra.agv_landscape.ui.fragment.protect.DeviceAuthorizationFragment
import cn.galritra.agv_landscape.ui.fragment.protect.DisablePoweroffDetectionFragment
import cn.galritra.agv_landscape.ui.fragment.protect.SnEntryFragment
import cn.galritra.agv_landscape.ui.widget.CenterInputProtectPasswordPopupView
import java.io.ByteArrayInputStream
import java.io.File
import java.io.RandomAccessFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.robot.StandInRobot

/** The protected functions behind the settings tab's hidden spot, against the stand-in robot. */
@RunWith(RobolectricTestRunner::class)
class ProtectedFunctionsTest {
    private val robot = StandInRobot.shared()
    /**
     * Captured when each test instance is created, so restore can undo the SN writes of both SN
     * tests.
     */
    private val startSn = robot.state.sn
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun pointAtTheStandIn() {
        robot.clearRecords()
        RobotConnectionStore.save("127.0.0.1", robot.state.name)
    }

    @After
    fun restore() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        robot.update { it.sn = startSn; it.poweroffDetection = true }
    }

    /**
     * Returns whether the latest toast reached the given text in time; callers pass the result to
     * assertTrue.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun openProtected(): ProtectedFunctionActivity =
        Robolectric.buildActivity(ProtectedFunctionActivity::class.java).setup().also { opened += it }.get()

    private fun ProtectedFunctionActivity.page(): Fragment {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment
        // The !! on the next line fails if the page's view never arrived, since the result of
        // waitUntil is ignored here. Waiting for the view makes sure the fragment's mBind is
        // ready.
        waitUntil { host.childFragmentManager.primaryNavigationFragment?.view != null }
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun hiddenSpotInSettingsOpensProtectedFunctionsOnlyWithThePassword() {
        val main = Robolectric.buildActivity(RobotMainActivity::class.java).setup().also { opened += it }.get()
        main.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_set)
        val settings = main.supportFragmentManager.fragments.filterIsInstance<RobotConfigurationFragment>().single()

        // Each call taps the hidden spot, waits for the password popup, types the given password
        // and confirms it.
        fun enter(password: String) {
            settings.mBind.tvGoHide.performClick()
            assertTrue(waitUntil { main.findShown(CenterInputProtectPasswordPopupView::class.java) != null })
            val popup = main.findShown(CenterInputProtectPasswordPopupView::class.java)!!
            popup.findViewById<EditText>(R.id.edit_center_input).setText(password)
            popup.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        }
        enter("000000")
        assertTrue(toast(main.getString(R.string.password_error)))
        // A wrong password shows password_error and starts no activity.
        assertNull(shadowOf(main).peekNextStartedActivity())

        enter(StandInRobot.SAFETY_PASSWORD)
        assertTrue(waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        assertEquals(ProtectedFunctionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Both attempts, the wrong one included, were sent to the robot for checking, so the
        // verify endpoint was called exactly twice.
        assertEquals(2, robot.requests("/api/arcs/setting/password/verify").size)
    }

    @Test
    fun snEntryWritesTheRobotSn() {
        val activity = openProtected()
        // The SN entry page is the nav host's first page, so no menu click is needed to reach it.
        val sn = activity.page() as SnEntryFragment
        sn.mBind.etEntrySn.setText("SI-AMR-0042")
        sn.mBind.btnConfirmSn.performClick()
        assertTrue(toast(activity.getString(R.string.write_success)))
        assertEquals("SI-AMR-0042", robot.state.sn)
    }

    @Test
    fun deviceAuthorizationShowsAndCopiesTheMacAndUploadsTheCsv() {
        val activity = openProtected()
        activity.mBind.linProtectAuthor.performClick()
        val auth = activity.page() as DeviceAuthorizationFragment
        // The MAC is filled in from the robot asynchronously, so the test waits for it before the
        // copy button is tapped.
        assertTrue(waitUntil { auth.mBind.tvDeviceAuthorMac.text == "02:53:49:00:00:01" })
        auth.mBind.tvCopyMac.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("02:53:49:00:00:01", clipboard.primaryClip!!.getItemAt(0).text.toString())

        auth.mBind.tvUploadFile.performClick()
        // Upload starts a document picker for a result instead of reading a file directly.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        val uri = Uri.parse("content://standin.documents/licence.csv")
        // The stream is registered before the result is delivered, so reading the returned uri
        // yields this CSV text.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream("mac,key\n02:53:49:00:00:01,abc\n".toByteArray()))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))

        val upload = robot.request("/api/settings/license/upload")!!
        assertTrue(upload.body.contains("02:53:49:00:00:01,abc"))
        // the stand-in refuses every licence: the failure is shown and the copy kept for a retry
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("上传失败") == true })
        // The picked content is kept under the cache directory as license.csv.
        assertTrue(File(activity.cacheDir, "license.csv").exists())
    }

    @Test
    fun disablePoweroffDetectionTurnsItOffOnTheRobot() {
        val activity = openProtected()
        activity.mBind.linDisablePoweroff.performClick()
        val page = activity.page() as DisablePoweroffDetectionFragment
        page.mBind.tvDisablePoweroff.performClick()
        assertTrue(toast(activity.getString(R.string.apply_success)))
        // restore turns detection back on after this test.
        assertEquals(false, robot.state.poweroffDetection)
    }

    @Test
    fun snAndCsvChecksStopBadInputBeforeAnyRequest() {
        val activity = openProtected()
        val sn = activity.page() as SnEntryFragment
        sn.mBind.etEntrySn.setText("   ")
        sn.mBind.btnConfirmSn.performClick()
        // A blank SN is rejected with sn_code_format_error.
        assertTrue(toast(activity.getString(R.string.sn_code_format_error)))
        sn.mBind.etEntrySn.setText("  SI-AMR-0043 ")
        sn.mBind.btnConfirmSn.performClick()
        // Spaces around a valid SN are trimmed, so the robot receives exactly "SI-AMR-0043".
        assertEquals("SI-AMR-0043", robot.request("/api/settings/sn-code")!!.json.asJsonObject["snCode"].asString)

        activity.mBind.linProtectAuthor.performClick()
        // The view model is called directly with local files, bypassing the picker.
        val vm = (activity.page() as DeviceAuthorizationFragment).mViewModel
        val dir = activity.cacheDir
        val notCsv = File(dir, "licence.txt").apply { writeText("x") }
        val empty = File(dir, "empty.csv").apply { writeText("") }
        // 10 × 1024 × 1024 + 1 = 10,485,761 bytes, one byte over the limit the message names.
        val big = File(dir, "big.csv").apply { RandomAccessFile(this, "rw").use { it.setLength(10L * 1024 * 1024 + 1) } }
        // One case for each check, in order: a file that does not exist, a wrong extension, an
        // empty file and one that is too large. Each maps to the toast text expected for it.
        val expected = mapOf(
            File(dir, "missing.csv") to "文件不可用，请重新选择",
            notCsv to "仅支持CSV文件",
            empty to "文件为空，请重新选择",
            big to "文件过大（>10MB），请更换",
        )
        expected.forEach { (file, message) ->
            vm.uploadLicenseCsv(file)
            // Each rejected file must post its own message and a false upload result.
            assertEquals(message, vm.toastEvent.value)
            assertEquals(false, vm.uploadResultEvent.value)
        }
        // a file of exactly 10 MB named in capitals passes the checks and is sent
        RandomAccessFile(big, "rw").use { it.setLength(10L * 1024 * 1024) }
        // Renaming to capitals checks that the extension test ignores case.
        val upper = File(dir, "BIG.CSV").also { big.renameTo(it) }
        vm.uploadLicenseCsv(upper)
        assertTrue(robot.request("/api/settings/license/upload", 15_000) != null)
        // Exactly one upload was recorded, so none of the four rejected files reached the robot.
        assertTrue(robot.requests("/api/settings/license/upload").size == 1)
    }
}
