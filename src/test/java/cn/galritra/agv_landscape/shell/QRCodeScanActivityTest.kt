/*
 * Robolectric tests feed QrFrame objects straight to QRCodeScanActivity.analyze, without a camera.
 * Before each test the camera permission is granted and the saved robot address is cleared. One
 * test checks that text without an address is refused, and that a URL holding an IP sets that
 * address, closes the frame and starts RobotMainActivity. The other opens the activity with
 * EXTRA_EVOKE_SCAN_CODE 3 and checks that the raw text and that code come back as one
 * ScanResultEvent, with no activity started.
 */
package cn.galritra.agv_landscape.shell

import android.Manifest
import android.content.Intent
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ScanResultEvent
import cn.galritra.agv_landscape.ui.activity.QRCodeScanActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Scanning a QR code: a robot's address connects to it; a scan the task page asked for goes back to it. */
@RunWith(RobolectricTestRunner::class)
class QRCodeScanActivityTest {

    @Before
    fun grantCamera() {
        // Granted before any activity is built, so scanning starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Cleared so the later check shows that the scan set the address.
        AMRSingle.amrIPAddress = ""
    }

    @Test
    fun robotAddressInTheCodeConnectsToThatRobot() {
        val activity = Robolectric.buildActivity(QRCodeScanActivity::class.java).setup().get()

        // A code without an address is refused and scanning goes on.
        activity.analyze(QrFrame("hello robot"))
        waitUntil(message = "the refused code") { true }
        // The refused code leaves the activity open and starts nothing.
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Only the host, without the port 8180, is expected in AMRSingle.
        val frame = QrFrame("http://127.0.0.1:8180")
        activity.analyze(frame)
        waitUntil(message = "the robot screen") { activity.isFinishing }

        // The frame that led to the connection has been closed.
        assertTrue(frame.closed)
        assertEquals("127.0.0.1", AMRSingle.amrIPAddress)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RobotMainActivity::class.java.name, started.component?.className)
    }

    @Test
    fun scanAskedForByTheTaskPageIsHandedBack() {
        val received = mutableListOf<ScanResultEvent>()
        // EventBus finds the handler through @Subscribe on this anonymous object; registering it
        // inside try/finally keeps a failed assertion from leaving it on the default bus for other
        // tests.
        val subscriber = object {
            @Subscribe
            fun onScan(event: ScanResultEvent) {
                received += event
            }
        }
        EventBus.getDefault().register(subscriber)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), QRCodeScanActivity::class.java)
                .putExtra(QRCodeScanActivity.EXTRA_EVOKE_SCAN_CODE, 3)
            val activity = Robolectric.buildActivity(QRCodeScanActivity::class.java, intent).setup().get()

            activity.analyze(QrFrame("SN:SI-AMR-0001"))
            waitUntil(message = "the scan result") { received.isNotEmpty() }

            // single() also fails if more than one event arrived.
            assertEquals("SN:SI-AMR-0001", received.single().scanResult)
            assertEquals(3, received.single().typeSource)
            assertTrue(activity.isFinishing)
            // The text is handed back by event only; no robot screen is started.
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
