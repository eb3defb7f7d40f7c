/*
 * Drives the settings tab's device configuration, laser calibration, camera calibration and camera
 * test pages through SettingsTab. It checks that controls lie inside the window, which HTTP
 * requests and socket frames reach the robot, and what the pages show afterwards. Each test makes
 * its own SettingsTab, sets any robot state it needs before opening a page, and then alternates
 * between clicks and labelled waits on requests, toasts and views. resetRobotSettings runs after
 * every test.
 */
package cn.galritra.agv_landscape.settings

import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.LaserCalibrationBus
import cn.galritra.agv_landscape.app.api.NetUrl
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.home.topPopup
import cn.galritra.agv_landscape.ui.activity.CameraExtrinsicParameterCalibrationActivity
import cn.galritra.agv_landscape.ui.activity.CameraTestActivity
import cn.galritra.agv_landscape.ui.fragment.config.ConfigCameraCalibrationFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigDeviceConfigurationFragment
import cn.galritra.agv_landscape.ui.fragment.config.ConfigLaserCalibrationFragment
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Device configuration, laser calibration, camera calibration and camera test (jobs 42–45). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TABLET)
class DeviceAndCalibrationTest {
    /**
     * Runs after every test, including failed ones, so settings such as rising and robotMode do
     * not carry over into later tests.
     */
    @After
    fun tearDown() = resetRobotSettings()

    /**
     * The column is switched off on the robot before the page opens. The wait makes sure the page
     * has loaded that value and enabled the switch, so every click starts from the off state.
     */
    private fun openDeviceConfigurationWithTheColumnOff(tab: SettingsTab): ConfigDeviceConfigurationFragment {
        tab.robot.update { it.rising = false }
        val page = tab.open<ConfigDeviceConfigurationFragment>(tab.tab.mBind.linConfigDeviceConfiguration)
        waitUntil("the robot's setting") { page.mViewModel.risingConfigLiveData.value == false && page.mBind.switchConfigButton.isEnabled }
        return page
    }

    @Test
    fun switchingTheLiftingColumnOnAsksForARestart() {
        val tab = SettingsTab()
        val page = openDeviceConfigurationWithTheColumnOff(tab)
        assertFalse(page.mBind.switchConfigButton.isChecked)
        assertInsideWindow(page.mBind.tvCofigName, page.mBind.switchConfigButton, page.mBind.tvConfigurationUnit)

        // The click goes to the hit area around the switch, not to the switch itself.
        page.mBind.layoutSwitchHitArea.performClick()
        assertFalse(page.mBind.switchConfigButton.isEnabled) // dimmed, still in its card while the request runs
        assertInsideWindow(page.mBind.tvCofigName, page.mBind.switchConfigButton)
        // The request body must ask for the column to be enabled.
        assertTrue(tab.request("/api/settings/execute-rising").json.asJsonObject["enable"].asBoolean)
        waitUntil("the robot's column on") { tab.robot.state.rising }
        waitUntil("the reboot tip") { page.mBind.tvConfigDeviceTips.visibility == View.VISIBLE }
        assertInsideWindow(page.mBind.tvConfigDeviceTips, page.mBind.switchConfigButton)
        // Confirming the reboot tip's popup must send a reboot command.
        tab.clickInPopup(R.id.tv_center_input_confirm)
        assertEquals("reboot", tab.request("/api/settings/reboot").json.asJsonObject["command"].asString)
    }

    @Test
    fun aFailedLiftingColumnRequestLeavesTheSwitchUsable() {
        val tab = SettingsTab()
        val page = openDeviceConfigurationWithTheColumnOff(tab)
        // The working URL is saved so the finally block can put it back even if the toast never
        // comes, which keeps later requests reaching the robot.
        val robotUrl = NetUrl.BASE_URL_8180
        NetUrl.BASE_URL_8180 = "http://127.0.0.1:1" // a closed port: the robot is unreachable
        try {
            page.mBind.layoutSwitchHitArea.performClick()
            tab.awaitToast(tab.activity.getString(R.string.switch_failed))
        } finally {
            NetUrl.BASE_URL_8180 = robotUrl
        }
        // After the failure the switch is usable again and still reads off.
        assertTrue(page.mBind.switchConfigButton.isEnabled)
        assertFalse(page.mBind.switchConfigButton.isChecked)

        // The retry goes to the restored URL and must reach the robot with enable true.
        page.mBind.layoutSwitchHitArea.performClick()
        assertTrue(tab.request("/api/settings/execute-rising").json.asJsonObject["enable"].asBoolean)
    }

    @Test
    fun laserCalibrationCollectsDataThenCalibratesAndShowsTheNewPose() {
        val tab = SettingsTab()
        val page = tab.open<ConfigLaserCalibrationFragment>(tab.tab.mBind.linConfigLaserCalibration)
        // The front laser starts at 0.32 m; calibration later changes it to 0.321 m.
        waitUntil("the front laser") { page.mBind.tvPreLaserX.text.toString() == "0.32 m" }
        with(page.mBind) { assertInsideWindow(linLaserStartCalibration, tvTextX, tvPreLaserX, tvRearLaserX, tvPreLaserRz, tvRearLaserRz) }

        page.mBind.linLaserStartCalibration.performClick()
        val popup = waitFor("the laser popup") { tab.activity.topPopup() }
        val keys = listOf(R.id.btn_left_up, R.id.btn_right_up, R.id.btn_left_bottom, R.id.btn_right_bottom, R.id.btn_up, R.id.btn_bottom, R.id.btn_left, R.id.btn_right)
            .map { popup.findViewById<View>(it) } // the drive pads' keys, not the Move tab's behind
        assertInsideWindow(tab.popupView(R.id.tv_start_collect_1), tab.popupView(R.id.tv_cancel_collect_1), *keys.toTypedArray())
        // Only the first step of the popup is shown at first.
        assertFalse(tab.activity.window.decorView.findViewById<View>(R.id.lin_collect_2).isShown)
        tab.clickInPopup(R.id.tv_start_collect_1)
        // Starting a collection sends an HTTP request, and after it a socket frame containing
        // "type":7.
        tab.request("/api/settings/start-collect-calibration-data")
        waitFor("the collect command on 8186") { tab.robot.wsFrames().firstOrNull { "\"type\":7" in it } }
        val confirm = tab.popupView<TextView>(R.id.tv_start_collect)
        assertInsideWindow(confirm, tab.popupView(R.id.tv_cancel_collect))
        // Once collection starts, the first step is hidden and the second step's buttons replace
        // it.
        assertFalse(tab.activity.window.decorView.findViewById<View>(R.id.lin_collect_1).isShown)
        // Confirm stays disabled until the collection is complete.
        waitUntil("1500 frames collected") { confirm.isEnabled }
        confirm.performClick()

        tab.request("/api/settings/start-calibration")
        tab.awaitToast(tab.activity.getString(R.string.calibration_success))
        waitUntil("the calibrated front laser") { page.mBind.tvPreLaserX.text.toString() == "0.321 m" }

        // A second collection, from a new popup, once the robot's FINISHED frame has come (a late one would end it).
        waitUntil("the finished frame") { LaserCalibrationBus.state.value?.status == "FINISHED" }
        page.mBind.linLaserStartCalibration.performClick()
        tab.clickInPopup(R.id.tv_start_collect_1)
        // At least two such frames must have arrived, so the second popup sent its own collect
        // command.
        waitUntil("the second collect command on 8186") { tab.robot.wsFrames().count { "\"type\":7" in it } >= 2 }
    }

    @Test
    fun cameraCalibrationTakesAPictureThenCalibratesUntilTheRobotReportsSuccess() {
        val tab = SettingsTab()
        // robotMode is set to Idle before the page opens.
        tab.robot.update { it.robotMode = "Idle" }
        val page = tab.open<ConfigCameraCalibrationFragment>(tab.tab.mBind.linConfigCameraCalibration)
        page.mBind.linCameraCalibration.performClick()
        // The intent is taken off the queue and the activity is built from it, so its extras reach
        // the calibration screen.
        val intent = shadowOf(tab.activity).nextStartedActivity
        assertEquals(CameraExtrinsicParameterCalibrationActivity::class.java.name, intent.component?.className)

        val calibration = Robolectric.buildActivity(CameraExtrinsicParameterCalibrationActivity::class.java, intent).setup().get()
        assertInsideWindow(calibration.mBind.btnConfirmTakePhoto, calibration.mBind.btnConfirmSatrtCamera)
        // Calibration cannot start until a picture has been taken.
        assertFalse(calibration.mBind.btnConfirmSatrtCamera.isEnabled)
        calibration.mBind.btnConfirmTakePhoto.performClick()
        tab.request("/api/settings/getImageWithBoundingBox")
        waitUntil("the start button") { calibration.mBind.btnConfirmSatrtCamera.isEnabled }
        calibration.mBind.btnConfirmSatrtCamera.performClick()

        // This endpoint is expected as a GET.
        tab.request("/api/settings/runHandEyeCalibScript", "GET")
        tab.awaitToast(calibration.getString(R.string.camera_calibration_success))
        // The success toast comes only after the status endpoint was polled at least three times.
        assertTrue(tab.robot.requests("/api/settings/getHandEyeCalibStatus").size >= 3)
        waitUntil("the calibration screen closes") { calibration.isFinishing }
    }

    @Test
    fun cameraTestAsksTheRobotForThePicturesOfItsCameras() {
        val tab = SettingsTab()
        val page = tab.open<ConfigCameraCalibrationFragment>(tab.tab.mBind.linConfigCameraCalibration)
        page.mBind.linCameraTest.performClick()
        val intent = shadowOf(tab.activity).nextStartedActivity
        assertEquals(CameraTestActivity::class.java.name, intent.component?.className)

        val test = Robolectric.buildActivity(CameraTestActivity::class.java, intent).setup().get()
        // One picture view for each of the three cameras.
        val pictures = listOf(test.mBind.ivFrontCamera, test.mBind.ivBackCamera, test.mBind.ivEndCamera)
        assertInsideWindow(test.mBind.tvCameraCalibrationBack, test.mBind.btnConfirmTakePhoto, test.mBind.linMainBottom, *pictures.toTypedArray())
        val window = test.window.decorView
        // each picture gets a share of the window, not a thumbnail; the control bar lies on the bottom edge
        for (picture in pictures) assertTrue("picture ${picture.width}×${picture.height}", picture.width * 4 >= window.width && picture.height * 4 >= window.height)
        val bar = IntArray(2).also { test.mBind.linMainBottom.getLocationInWindow(it) }
        // The bar's top plus its height equals the window height, so it reaches the bottom edge
        // exactly.
        assertEquals(window.height, bar[1] + test.mBind.linMainBottom.height)
        test.mBind.btnConfirmTakePhoto.performClick()
        // The capture button is disabled while the request runs.
        assertFalse(test.mBind.btnConfirmTakePhoto.isEnabled)
        tab.request("/api/settings/getMultiCameraImage")
        waitUntil("the retry button") {
            test.mBind.btnConfirmTakePhoto.isEnabled && test.mBind.btnConfirmTakePhoto.text.toString() == test.getString(R.string.camera_capture_retry)
        }
    }
}
