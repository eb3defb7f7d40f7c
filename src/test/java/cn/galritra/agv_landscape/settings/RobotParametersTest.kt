/*
 * Exercises the robot parameter pages through their three levels, the app's range and number
 * checks before saving, configuration export to Downloads, import through the picker, and factory
 * reset. maxLinearSpeed walks level one, the Chassis row and the Motion row, then finds the field
 * on level three, so both editing tests share one navigation path. Robot-side values are read
 * through param, which looks a key up in the robot's params list; resetRobotSettings restores that
 * list after each test.
 */
package cn.galritra.agv_landscape.settings

import android.widget.EditText
import android.widget.TextView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotConfigurationFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotParamThreeFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigRobotParamTwoFragment
import android.net.Uri
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Robot parameters: levels one to three, range check and save, configuration file import, factory reset (jobs 38, 40, 41). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TABLET)
class RobotParametersTest {
    /**
     * Opens level one from the side list, written as an extension so tests read tab.parameters().
     */
    private fun SettingsTab.parameters() = open<ConfigRobotConfigurationFragment>(tab.mBind.linConfigRobotConfiguration)

    private fun param(tab: SettingsTab, key: String) = tab.robot.update { s -> s.params.first { it.key == key }.value.toString().toDouble() }

    @After
    fun tearDown() = resetRobotSettings()

    /** Level three of Chassis › Motion and its "Max linear speed" field (range 0.1–1.5). */
    private fun maxLinearSpeed(tab: SettingsTab): Pair<ConfigRobotParamThreeFragment, EditText> {
        val one = tab.parameters()
        val chassis = row(one.mBind.recycleRobotConfiguration, 0)
        // Row 0 of level one must be the Chassis group.
        assertEquals("Chassis", chassis.findViewById<TextView>(R.id.tv_cofig_name).text.toString())
        val two = tab.open<ConfigRobotParamTwoFragment>(chassis)
        // Level two's rows come from the robot asynchronously, so row 0 is polled until it reads
        // Motion.
        val motion = waitFor("the motion group") {
            row(two.mBind.recycleRobotConfiguration, 0).takeIf { it.findViewById<TextView>(R.id.tv_cofig_name).text == "Motion" }
        }
        val three = tab.open<ConfigRobotParamThreeFragment>(motion)
        val list = three.mBind.recycleRobotConfiguration
        // Only the first two rows of level three are searched; if the field sat lower, this wait
        // would time out.
        val maxSpeed = waitFor("max linear speed") {
            (0 until 2).map { row(list, it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_cofig_name).text == "Max linear speed" }
        }
        // Returns the page, for its save button, together with the row's value field.
        return three to maxSpeed.findViewById(R.id.et_configutation_value)
    }

    @Test
    fun aParameterOutOfRangeIsRefusedAndOneInRangeIsSavedAndRefreshed() {
        val tab = SettingsTab()
        val (three, field) = maxLinearSpeed(tab)
        // 3 is above the 1.5 maximum: the toast names the parameter and both bounds, and no edit
        // request may leave.
        field.setText("3")
        three.mBind.ivParamSave.performClick()
        tab.awaitToast(tab.activity.getString(R.string.param_range_error, "Max linear speed", "0.1", "1.5"))
        assertTrue(tab.robot.requests("/api/settings/config/edit").isEmpty())

        field.setText("1.2")
        three.mBind.ivParamSave.performClick()
        // The edit body holds an items array; the entry whose key is maxLinearSpeed must carry
        // 1.2, and the robot must hold it too.
        val item = tab.request("/api/settings/config/edit").json.asJsonObject["items"].asJsonArray
            .map { it.asJsonObject }.first { it["key"].asString == "maxLinearSpeed" }
        assertEquals(1.2, item["value"].asDouble, 1e-9)
        assertEquals(1.2, param(tab, "maxLinearSpeed"), 1e-9)
        // After saving, the app asks the robot to refresh its controller parameters and then
        // returns to level two.
        tab.request("/api/settings/refresh-agv-controller-params")
        waitFor("back on level two") { tab.page as? ConfigRobotParamTwoFragment }
    }

    @Test
    fun aValueThatIsNoNumberIsRefusedAndTheRangesBoundIsAccepted() {
        val tab = SettingsTab()
        val (three, field) = maxLinearSpeed(tab)
        // A value that is not a number gets the format error, not the range error.
        field.setText("fast")
        three.mBind.ivParamSave.performClick()
        tab.awaitToast(tab.activity.getString(R.string.param_format_error, "Max linear speed"))
        assertTrue(tab.robot.requests("/api/settings/config/edit").isEmpty())

        // 1.5 equals the upper bound, so the range check includes its bounds.
        field.setText("1.5")
        three.mBind.ivParamSave.performClick()
        tab.request("/api/settings/config/edit")
        // Exact equality is used here because 1.5 is exactly representable as a double.
        waitUntil("the robot at 1.5") { param(tab, "maxLinearSpeed") == 1.5 }
    }

    @Test
    fun exportingTheConfigurationSavesTheRobotsFileInDownloads() {
        val tab = SettingsTab()
        val page = tab.parameters()
        val saved = ByteArrayOutputStream()
        val resolver = shadowOf(tab.activity.contentResolver)
        // The next insert is numbered so that its URI ends in /1, the URI whose output stream is
        // captured in saved.
        resolver.setNextDatabaseIdForInserts(0)
        resolver.registerOutputStreamSupplier(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1")) { saved }

        page.mBind.tvDownloadToml.performClick()
        // The export fetches the file from the robot with a GET.
        tab.request("/api/settings/config/export", "GET")
        // The file name carries a timestamp, so it is taken from the toast by pattern: eight
        // digits, an underscore, six digits, then .toml.
        val name = waitFor("the export toast") {
            ShadowToast.getTextOfLatestToast()?.let { Regex("Steering_Config_\\d{8}_\\d{6}\\.toml").find(it)?.value }
        }
        tab.awaitToast(tab.activity.getString(R.string.config_export_success, name))
        // The Downloads entry must get the same display name as the toast.
        assertEquals(name, resolver.insertStatements.last().contentValues.getAsString(MediaStore.Downloads.DISPLAY_NAME))
        // The saved bytes must be the robot's file, recognised by its quoted maxLinearSpeed key.
        assertTrue(saved.toString(Charsets.UTF_8).contains("\"maxLinearSpeed\""))
    }

    @Test
    fun importingAConfigurationFileChecksItThenSendsIt() {
        val tab = SettingsTab()
        val page = tab.parameters()

        page.mBind.tvUploadToml.performClick()
        // Three rejected picks: a .txt name, zero bytes, and 10 * 1024 * 1024 + 1 = 10485761
        // bytes, one past 10 MiB; none may reach the import endpoint.
        tab.pick(tab.userFile("params.txt", "{}".toByteArray()))
        tab.awaitToast(tab.activity.getString(R.string.config_select_toml_only))

        page.mBind.tvUploadToml.performClick()
        tab.pick(tab.userFile("empty.toml", ByteArray(0)))
        tab.awaitToast(tab.activity.getString(R.string.config_file_empty))

        page.mBind.tvUploadToml.performClick()
        tab.pick(tab.userFile("big.toml", ByteArray(10 * 1024 * 1024 + 1)))
        tab.awaitToast(tab.activity.getString(R.string.config_file_too_large))
        assertTrue(tab.robot.requests("/api/settings/config/import").isEmpty())

        page.mBind.tvUploadToml.performClick()
        // A valid file setting goalTolerance is sent, and the robot must hold 0.1 afterwards.
        tab.pick(tab.userFile("robot.toml", """{"goalTolerance": 0.1}""".toByteArray()))
        tab.request("/api/settings/config/import")
        tab.awaitToast(tab.activity.getString(R.string.config_import_success))
        assertEquals(0.1, param(tab, "goalTolerance"), 1e-9)
    }

    @Test
    fun factoryResetAfterConfirmationRestoresTheRobotsParameters() {
        val tab = SettingsTab()
        // retryCount is moved to 7 so the reset is visible; factory reset must bring it back to 3.
        tab.robot.update { s -> s.params.first { it.key == "retryCount" }.value = 7 }
        val page = tab.parameters()
        page.mBind.tvFactoryReset.performClick()
        tab.clickInPopup(R.id.tv_center_input_confirm)

        tab.request("/api/settings/factory-reset")
        tab.awaitToast(tab.activity.getString(R.string.factory_reset_success))
        assertEquals(3.0, param(tab, "retryCount"), 1e-9)
    }
}
