/*
 * Drives the Settings tab's safety password, protected-functions entrance and licence pages
 * through their real fragments against the shared StandInRobot, and checks both what the screens
 * show and which requests the robot records. Each test builds a fresh SettingsTab and reaches a
 * page by tapping its side item. It types into popups found in the activity's decor view, then
 * waits on toasts, texts or recorded requests, because the robot's answers arrive off the main
 * thread. The @After hook ends the screen the test opened and restores the robot's passwords, USB
 * flag and other settings, so no test depends on another having run first.
 */
package cn.galritra.agv_landscape.settings

import android.widget.EditText
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.ui.activity.ProtectedFunctionActivity
import cn.galritra.agv_landscape.ui.fragment.config.ConfigLicenseFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigLicenseUsbFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigPasswordManagerFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigSetPasswordFragment
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.robot.RobotState
import standin.robot.StandInRobot

/** Safety password, the protected functions entrance and the licence (jobs 46–48). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TABLET)
class PasswordAndLicenceTest {
    @After
    fun tearDown() = resetRobotSettings()

    @Test
    fun changingTheSafetyPasswordNeedsTheOldOne() {
        val tab = SettingsTab()
        val page = tab.open<ConfigPasswordManagerFragment>(tab.tab.mBind.linConfigPasswordManager)
        // The page fills its status from the robot asynchronously; the test waits until it reports
        // a password is already set, since the change flow below starts from the existing one.
        waitUntil("password set") { page.mBind.tvHasPassword.text.toString() == tab.activity.getString(R.string.setting_done) }

        // A wrong old password must be refused with the password-error toast.
        page.mBind.linRoboticSafetyPassword.performClick()
        tab.popupView<EditText>(R.id.edit_center_input).setText("000000")
        tab.clickInPopup(R.id.tv_center_input_confirm)
        tab.awaitToast(tab.activity.getString(R.string.password_error))

        // popupView waits for a visible input, so this types into the popup still shown after the
        // refusal; only the robot's current safety password leads on.
        tab.popupView<EditText>(R.id.edit_center_input).setText(StandInRobot.SAFETY_PASSWORD)
        tab.clickInPopup(R.id.tv_center_input_confirm)
        // Polls until the nav host's primary fragment is the set-password page and its view
        // exists; the view check keeps mBind from being read before the view is created.
        val set = waitFor("the new password page") { (tab.page as? ConfigSetPasswordFragment)?.takeIf { it.view != null } }
        // Both the entry field and its confirm button must lie within the tablet window set by
        // TABLET, so the user can reach them.
        assertInsideWindow(set.mBind.etEntryPassword, set.mBind.ivConfirm)
        set.mBind.etEntryPassword.setText("654321")
        set.mBind.ivConfirm.performClick()

        // The save request must carry the accepted old password as oldPwd, not the refused first
        // attempt.
        val body = tab.request("/api/arcs/setting/password/save").json.asJsonObject
        assertEquals(StandInRobot.SAFETY_PASSWORD, body["oldPwd"].asString)
        // The robot's state changes only after it handles the request, so this is polled rather
        // than asserted once.
        waitUntil("the robot's new password") { tab.robot.state.passwords[RobotState.SAFETY_PWD_TYPE] == "654321" }
    }

    @Test
    fun protectedFunctionsOpenOnlyAfterTheProtectPassword() {
        val tab = SettingsTab()
        tab.tab.mBind.tvGoHide.performClick()
        tab.popupView<EditText>(R.id.edit_center_input).setText("wrong")
        tab.clickInPopup(R.id.tv_center_input_confirm)
        tab.awaitToast(tab.activity.getString(R.string.password_error))
        // peekNextStartedActivity looks without consuming, so a refused password must have started
        // nothing while the later wait still sees the next start.
        assertNull(shadowOf(tab.activity).peekNextStartedActivity())

        tab.tab.mBind.tvGoHide.performClick()
        tab.popupView<EditText>(R.id.edit_center_input).setText(StandInRobot.SAFETY_PASSWORD)
        tab.clickInPopup(R.id.tv_center_input_confirm)
        // nextStartedActivity removes and returns the next started intent or null, so waitFor
        // keeps polling until the right password has launched a screen.
        val next = waitFor("the protected functions") { shadowOf(tab.activity).nextStartedActivity }
        assertEquals(ProtectedFunctionActivity::class.java.name, next.component?.className)
    }

    @Test
    fun aLocalLicenceFileIsSentAndTheRobotsRefusalIsShown() {
        val tab = SettingsTab()
        val page = tab.open<ConfigLicenseFragment>(tab.tab.mBind.linConfigLicenseManagement)
        val notActivated = tab.activity.getString(R.string.license_unactivated)
        // Waiting for the not-activated status first means the same text after the upload shows
        // the state unchanged.
        waitUntil("the licence status") { page.mBind.tvLicenseStatus.text.toString() == notActivated }

        // The local upload opens the document picker; pick answers it with robot.lic, 11 bytes
        // with a .lic name, which passes the file checks, and the popup's confirm sends it.
        page.mBind.tvLocalUpload.performClick()
        tab.pick(tab.userFile("robot.lic", "LICENCE-KEY".toByteArray()))
        tab.clickInPopup(R.id.tv_center_input_confirm)

        // Waits for the POST to the activate endpoint; after the robot's refusal the not-activated
        // text appears as a toast and stays as the status.
        tab.request("/api/settings/license/activate")
        tab.awaitToast(notActivated)
        waitUntil("still not activated") { page.mBind.tvLicenseStatus.text.toString() == notActivated }
    }

    @Test
    fun onlyANonEmptyLicFileOfAtMostTwoMiBIsOffered() {
        val tab = SettingsTab()
        val page = tab.open<ConfigLicenseFragment>(tab.tab.mBind.linConfigLicenseManagement)
        val invalid = tab.activity.getString(R.string.license_file_invalid)
        // Each file breaks one rule: a .txt name, zero bytes, and 2 * 1024 * 1024 + 1 = 2097153
        // bytes, one past 2 MiB.
        for (file in listOf(tab.userFile("robot.txt", "KEY".toByteArray()), tab.userFile("empty.lic", ByteArray(0)),
            tab.userFile("big.lic", ByteArray(2 * 1024 * 1024 + 1)))) {
            // The button can be disabled while the previous pick is handled, so each round waits
            // for it first.
            waitUntil("the upload button") { page.mBind.tvLocalUpload.isEnabled }
            // After a reset the latest toast is null, so awaitToast must see a new invalid-file
            // toast each round rather than the previous one.
            ShadowToast.reset()
            page.mBind.tvLocalUpload.performClick()
            tab.pick(file)
            tab.awaitToast(invalid)
        }
        assertTrue(tab.robot.requests("/api/settings/license/activate").isEmpty())
    }

    @Test
    fun aLicenceFileOnTheUsbDiskIsSentAndTheRobotsRefusalIsShown() {
        val tab = SettingsTab()
        // The robot lists a USB disk only with this flag set; resetRobotSettings puts it back
        // after the test.
        tab.robot.update { it.usbDiskPresent = true }
        val page = tab.open<ConfigLicenseFragment>(tab.tab.mBind.linConfigLicenseManagement)
        waitUntil("the licence status") { page.mBind.tvLicenseStatus.text.isNotEmpty() && page.mBind.tvUsbImport.isEnabled }
        val usb = tab.open<ConfigLicenseUsbFragment>(page.mBind.tvUsbImport)
        // Row 0 is the licence file the robot lists on its disk.
        val file = row(usb.mBind.recyclerViewUsbList, 0)
        assertInsideWindow(file.findViewById(R.id.tv_install_item_button))
        // With a file listed, neither the no-disk nor the empty-disk panel may show.
        assertFalse(usb.mBind.linUsbDriveNotDetected.isShown || usb.mBind.linUsbDriveIsEmpty.isShown)
        file.findViewById<TextView>(R.id.tv_install_item_button).performClick()
        tab.clickInPopup(R.id.tv_center_input_confirm)

        // The USB activation names the file by its path on the robot's disk.
        assertEquals("/media/usb0/robot.lic", tab.request("/api/settings/license/usb/activate").json.asJsonObject["path"].asString)
        // The refusal appears in the popup's tips line, not as a toast, and is matched by its
        // literal text rather than a string resource.
        val tips = tab.popupView<TextView>(R.id.tv_center_input_tips)
        waitUntil("the refusal") { tips.text.contains("licence rejected") }
    }
}
