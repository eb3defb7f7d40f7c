/*
 * Covers the version pages and log export: uninstalling and switching control versions, online and
 * USB upgrades with progress, firmware display and USB firmware install, and exporting app and
 * robot logs to the robot's USB disk. Helpers carry the shared paths: controlVersions opens
 * version management and waits for the current version before entering the control list;
 * robotLogList turns on the USB disk and opens the backend log list. exportRobotLogs clears the
 * robot's records, runs one export with a chosen time range and returns the request body. Tests
 * change the robot's version list and USB flag before opening pages, and resetRobotSettings
 * restores both after each test.
 */
package cn.galritra.agv_landscape.settings

import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.ui.fragment.config.ConfigControlVersionFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigFirmwareVersionFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigLogExportFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigUsbVersionListFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigVersionManagementFragment
import cn.galritra.agv_landscape.ui.fragment.config.LogExportUsbListFragment
import android.view.View
import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import cn.galritra.baseframe.util.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Version management, online and USB upgrade, log export (jobs 49–52). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TABLET)
class VersionsAndLogsTest {
    private fun SettingsTab.controlVersions(): ConfigControlVersionFragment {
        val versions = open<ConfigVersionManagementFragment>(tab.mBind.linConfigVersionUpgrade)
        // The current version must have arrived from the robot before the control list is opened.
        waitUntil("the current version") { versions.mBind.tvConfigControlVersion.text.toString() == robot.state.softwareVersion }
        // open takes its fragment type from the return type here.
        return open(versions.mBind.clControlVersion)
    }

    @After
    fun tearDown() = resetRobotSettings()

    @Test
    fun controlVersionsCanBeUninstalledAndSwitchedWithARestart() {
        val tab = SettingsTab()
        // Puts 2.2.0 at the head of the robot's list, once only, so the page shows it in row 0.
        tab.robot.update { if ("2.2.0" !in it.softwareVersions) it.softwareVersions.add(0, "2.2.0") }
        val page = tab.controlVersions()
        assertEquals(tab.robot.state.softwareVersion, page.mBind.tvConfigControlNowVersion.text.toString())
        // Row 0 can be laid out before the list data arrives, so it is polled until it reads
        // 2.2.0.
        val old = waitFor("version 2.2.0") {
            row(page.mBind.recycleConfigControlVersionList, 0).takeIf { it.findViewById<TextView>(R.id.tv_control_version).text == "2.2.0" }
        }
        old.findViewById<TextView>(R.id.tv_control_version_uninstall).performClick()
        tab.clickInPopup(R.id.tv_center_input_confirm)
        // The uninstall request names the version; the robot then drops it, and the page's item
        // count must come to match the robot's list size.
        assertEquals("2.2.0", tab.request("/api/update/uninstall-software-version").json.asJsonObject["version"].asString)
        tab.awaitToast(tab.activity.getString(R.string.uninstall_success))
        assertFalse("2.2.0" in tab.robot.state.softwareVersions)
        waitUntil("the list without 2.2.0") {
            page.mBind.recycleConfigControlVersionList.adapter?.itemCount == tab.robot.state.softwareVersions.size
        }

        // Tapping the current-version card opens a popup list; popupView waits until it is shown
        // before row 0 is read.
        page.mBind.linConfigControlNowUse.performClick()
        tab.popupView<View>(R.id.recycle_attach_list)
        val choice = waitFor("the version choice") {
            tab.activity.window.decorView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycle_attach_list)
                ?.findViewHolderForAdapterPosition(0)?.itemView
        }
        // Choosing row 0 sends the switch to the robot's first listed version at once, before the
        // restart popup is confirmed.
        choice.performClick()
        assertEquals(tab.robot.state.softwareVersions[0], tab.request("/api/update/switch-software-version").json.asJsonObject["version"].asString)
        // Confirming the restart popup sends the reboot command.
        tab.clickInPopup(R.id.tv_center_input_confirm)
        assertEquals("reboot", tab.request("/api/settings/reboot").json.asJsonObject["command"].asString)
    }

    @Test
    fun onlineUpgradeInstallsTheLatestVersionWithProgressThenAsksForARestart() {
        val tab = SettingsTab()
        // With 2.4.0 removed the robot's latest version is not installed, so the upgrade is
        // offered.
        tab.robot.update { it.softwareVersions.remove("2.4.0") }
        val page = tab.controlVersions()
        page.mBind.linConfigControlUpdate.performClick()
        tab.request("/api/update/online/latest", "GET")
        val title = tab.popupView<TextView>(R.id.tv_center_input_title)
        // The confirm popup's title ends with the offered version written as V.2.4.0.
        assertTrue(title.text.endsWith("V.2.4.0"))
        tab.clickInPopup(R.id.tv_center_input_confirm)

        tab.request("/api/update/online/install")
        // 2.4.0 appears in the robot's list only once the install has run to the end.
        waitUntil("install progress polled to the end") { "2.4.0" in tab.robot.state.softwareVersions }
        // tv_center_input_title also titled the upgrade popup, so the restart prompt is matched by
        // being shown and reading the reboot-required text.
        val restart = waitFor("the restart prompt") {
            tab.activity.window.decorView.findViewById<TextView>(R.id.tv_center_input_title)
                ?.takeIf { it.isShown && it.text == tab.activity.getString(R.string.switch_version_reboot_required) }
        }
        assertTrue(restart.isShown)
    }

    @Test
    fun anUpToDateControllerIsNotOfferedAnUpgrade() {
        val tab = SettingsTab()
        // With 2.4.0 already installed, only the latest-version toast appears and no install
        // request may be sent.
        tab.robot.update { it.softwareVersions.add("2.4.0") }
        val page = tab.controlVersions()
        page.mBind.linConfigControlUpdate.performClick()
        tab.request("/api/update/online/latest", "GET")
        tab.awaitToast(tab.activity.getString(R.string.latest_version))
        assertTrue(tab.robot.requests("/api/update/online/install").isEmpty())
    }

    @Test
    fun aControllerPackageOnTheUsbDiskInstallsWithProgressThenAsksForARestart() {
        val tab = SettingsTab()
        // The disk is present, 2.4.0 is removed so the disk package is newer, and four older
        // versions are added at the head of the list.
        tab.robot.update { it.usbDiskPresent = true; it.softwareVersions.remove("2.4.0"); it.softwareVersions.addAll(0, listOf("1.8.0", "1.9.0", "2.0.0", "2.1.0")) }
        val page = tab.controlVersions()
        // a long list of installed versions scrolls under the cards, which stay in the window
        waitUntil("the installed versions") { page.mBind.recycleConfigControlVersionList.adapter?.itemCount == tab.robot.state.softwareVersions.size }
        assertInsideWindow(page.mBind.tvConfigControlNowVersion, page.mBind.linConfigControlUpdate, page.mBind.linConfigUsbInstall)
        val list = tab.open<ConfigUsbVersionListFragment>(page.mBind.linConfigUsbInstall)
        val file = row(list.mBind.recyclerViewUsbList, 0)
        // Row 0 is the package the robot lists on its disk.
        assertEquals("agv-2.4.0.tar.gz", file.findViewById<TextView>(R.id.tv_usb_name).text.toString())
        assertInsideWindow(file.findViewById(R.id.tv_install_item_button))
        // With a package listed, none of the no-disk, empty-disk or loading states may show.
        assertFalse(list.mBind.linUsbDriveNotDetected.isShown || list.mBind.linUsbDriveIsEmpty.isShown || list.mBind.progressUsbList.isShown)
        file.findViewById<TextView>(R.id.tv_install_item_button).performClick()

        // Install starts on the tap with no confirm popup and sends the package's path on the
        // disk.
        assertEquals("/media/usb0/agv-2.4.0.tar.gz", tab.request("/api/update/disk/install").json.asJsonObject["path"].asString)
        waitUntil("install progress polled to the end") { "2.4.0" in tab.robot.state.softwareVersions }
        waitFor("the restart prompt") {
            tab.activity.window.decorView.findViewById<TextView>(R.id.tv_center_input_title)
                ?.takeIf { it.isShown && it.text == tab.activity.getString(R.string.usb_import_finished) }
        }
    }

    @Test
    fun withoutAUsbDiskTheUpgradeAndLogListsSaySo() {
        val tab = SettingsTab()
        // With the restored default robot state there is no USB disk, so the list must show its
        // no-disk panel and nothing else.
        val list = tab.open<ConfigUsbVersionListFragment>(tab.controlVersions().mBind.linConfigUsbInstall)
        waitUntil("the upgrade list's no-disk state") { list.mBind.linUsbDriveNotDetected.isShown }
        assertInsideWindow(list.mBind.tvUsbNoDiskMessage)
        assertFalse(list.mBind.linUsbDriveIsEmpty.isShown || list.mBind.progressUsbList.isShown || list.mBind.recyclerViewUsbList.isShown)

        // Opens the log export page and then its app-log entry; each open waits for its page.
        val logs = tab.open<LogExportUsbListFragment>(tab.open<ConfigLogExportFragment>(tab.tab.mBind.linConfigExportLogs).mBind.clLogExportApp)
        waitUntil("the log list's no-disk state") { logs.mBind.linUsbDriveLogNotDetected.isShown }
        assertInsideWindow(logs.mBind.linUsbDriveLogNotDetected)
    }

    @Test
    fun firmwareVersionsShowWhatTheRobotReports() {
        val tab = SettingsTab()
        val versions = tab.open<ConfigVersionManagementFragment>(tab.tab.mBind.linConfigVersionUpgrade)
        waitUntil("the current version") { versions.mBind.tvConfigControlVersion.text.toString() == tab.robot.state.softwareVersion }
        val firmware = tab.open<ConfigFirmwareVersionFragment>(versions.mBind.clFirmwareVersion)
        // Firmware versions are compared with fixed texts reported by the robot, and the value
        // keeps its label.
        assertEquals("MB-3.0.1", firmware.mBind.tvMasterBoardVersion.text.toString())
        assertEquals("M-2.1.0", firmware.mBind.tvLeftMotorVersion.text.toString())
        assertEquals(tab.activity.getString(R.string.label_master_board), labelOf(firmware.mBind.tvMasterBoardVersion))
    }

    @Test
    fun firmwareFromTheUsbDiskInstallsTheChosenComponents() {
        val tab = SettingsTab()
        tab.robot.update { it.usbDiskPresent = true }
        val versions = tab.open<ConfigVersionManagementFragment>(tab.tab.mBind.linConfigVersionUpgrade)
        val firmware = tab.open<ConfigFirmwareVersionFragment>(versions.mBind.clFirmwareVersion)
        val list = tab.open<ConfigUsbVersionListFragment>(firmware.mBind.linConfigUsbInstall)
        row(list.mBind.recyclerViewUsbList, 0).findViewById<TextView>(R.id.tv_install_item_button).performClick()
        // Unticking the left motor must leave exactly master_board and right_motor in the
        // request's type list, in that order.
        tab.clickInPopup(R.id.cb_left_motor)
        tab.clickInPopup(R.id.tv_center_input_confirm)

        val types = tab.request("/api/update/disk/install").json.asJsonObject["type"].asJsonArray.map { it.asString }
        assertEquals(listOf("master_board", "right_motor"), types)
        waitFor("the restart prompt") {
            tab.activity.window.decorView.findViewById<TextView>(R.id.tv_center_input_title)
                ?.takeIf { it.isShown && it.text == tab.activity.getString(R.string.usb_import_finished) }
        }
    }

    @Test
    fun appLogsGoFromTheLoggersFolderToTheUsbDiskAndAFailedExportCanBeRetried() {
        val tab = SettingsTab()
        tab.robot.update { it.usbDiskPresent = true }
        // The newest file in the Logger's folder is the one the upload must name; getLogDir or
        // listFiles can give null, so this polls until a file exists.
        val logFile = waitFor("the app's log file") { Logger.getLogDir()?.listFiles()?.maxByOrNull { it.lastModified() } }
        val page = tab.open<ConfigLogExportFragment>(tab.tab.mBind.linConfigExportLogs)
        val list = tab.open<LogExportUsbListFragment>(page.mBind.clLogExportApp)
        // Row 0 of the drive list is the robot's USB disk.
        row(list.mBind.recyclerViewLogExportUsbList, 0).findViewById<View>(R.id.cl_log_export_usb_drive).performClick()
        tab.clickInPopup(R.id.tv_center_input_confirm)

        val upload = tab.request("/api/log/export-app-log")
        // The upload body must carry the log file's name in a filename field.
        assertTrue(upload.body.contains("filename=\"${logFile.name}\""))
        // While the export runs, the progress panel is shown and neither result panel.
        tab.popupView<View>(R.id.lin_export_log_process)
        val popup = tab.activity.window.decorView
        assertFalse(popup.findViewById<View>(R.id.lin_export_fail).isShown || popup.findViewById<View>(R.id.lin_export_success).isShown)
        // Taking the disk away makes the export fail; the fail panel replaces progress and its two
        // buttons must fit the window.
        tab.robot.update { it.usbDiskPresent = false }
        tab.popupView<View>(R.id.lin_export_fail)
        assertFalse(popup.findViewById<View>(R.id.lin_export_log_process).isShown)
        assertInsideWindow(popup.findViewById(R.id.tv_export_fail_cancel), popup.findViewById(R.id.tv_export_fail_confirm))
        // With the disk back, the fail panel's retry sends a second upload of the same file.
        tab.robot.update { it.usbDiskPresent = true }
        tab.clickInPopup(R.id.tv_export_fail_confirm)
        waitUntil("the retry") { tab.robot.requests("/api/log/export-app-log").size == 2 }
        assertTrue(tab.robot.requests("/api/log/export-app-log")[1].body.contains("filename=\"${logFile.name}\""))
    }

    /** Exports the robot's logs for the time range [option] and returns what the robot received. */
    private fun SettingsTab.exportRobotLogs(list: LogExportUsbListFragment, option: Int): JsonObject {
        // Without clearing, request below would return the previous export's body at once instead
        // of waiting for this one.
        robot.clearRecords()
        row(list.mBind.recyclerViewLogExportUsbList, 0).findViewById<View>(R.id.cl_log_export_usb_drive).performClick()
        // Picks the range option, confirms, and closes the success popup so the next export starts
        // from the list again.
        clickInPopup(option)
        clickInPopup(R.id.tv_center_confirm)
        val body = request("/api/log/export-arcs-agvc-log").json.asJsonObject
        clickInPopup(R.id.tv_export_sucess_confirm)
        return body
    }

    /**
     * Reads a body time field written as yyyy-MM-dd HH:mm:ss with no zone.
     */
    private fun JsonObject.time(key: String) = LocalDateTime.parse(this[key].asString, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    private fun SettingsTab.robotLogList(): LogExportUsbListFragment {
        // The disk must be present before the list loads.
        robot.update { it.usbDiskPresent = true }
        val page = open<ConfigLogExportFragment>(tab.mBind.linConfigExportLogs)
        return open(page.mBind.clLogExportBackend)
    }

    @Test
    fun robotLogsOfTheLastDayAreExportedToTheUsbDiskWithProgress() {
        val tab = SettingsTab()
        val body = tab.exportRobotLogs(tab.robotLogList(), R.id.rb_last_24_hours)
        assertEquals("/media/usb0", body["path"].asString)
        // atZone turns both times into instants, so start and end must be 24 hours of elapsed time
        // apart even across a clock change.
        val zone = ZoneId.systemDefault()
        assertEquals(Duration.ofHours(24), Duration.between(body.time("startTime").atZone(zone), body.time("endTime").atZone(zone)))
    }

    @Test
    fun robotLogRangesAreAllOrTheLastWeek() {
        val tab = SettingsTab()
        val list = tab.robotLogList()
        // Exporting all logs sends no startTime.
        assertFalse(tab.exportRobotLogs(list, R.id.rb_all).has("startTime"))
        val week = tab.exportRobotLogs(list, R.id.rb_last_week)
        // The week is compared in local date-time: endTime minus 7 days must equal startTime
        // exactly, to the second.
        assertEquals(week.time("endTime").minusDays(7), week.time("startTime"))
    }
}
