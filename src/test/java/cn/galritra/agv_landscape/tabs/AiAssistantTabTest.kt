package cn.galritra.agv_landscape.tabs

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.webkit.PermissionRequest
import android.webkit.WebView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow.Companion.sentToPage
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.RobotAiAssistantFragment
import java.util.Locale
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import standin.robot.StandInRobot

/**
 * The AI tab: shown as the robot reports its assistant, and the assistant page's bridge. The test
 * plays the page through the WebView's "steeringJsBridge" and its permission requests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebViewShadow::class])
class AiAssistantTabTest {
    private val robot = StandInRobot.shared()
    /**
     * Accessed lazily, because Robolectric's application is only set once the test is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<RobotMainActivity>? = null
    /**
     * Throws until open() has built an activity.
     */
    private val activity get() = controller!!.get()

    @Before
    fun setUp() {
        // Done before any activity is built, so its first bridge messages already find a full
        // bucket.
        openBridgeTokenBuckets()
        // The recorded scripts live in a companion list that outlives each test; clearing it means
        // sent() only sees this test's replies.
        RecordingWebViewShadow.scripts.clear()
        robot.clearRecords()
        RobotConnectionStore.save("127.0.0.1", "stand-in")
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // aiTabIsShownOnlyWhenTheRobotOffersTheAssistant switches the shared robot's assistant
        // off, and later tests expect it on.
        robot.update { it.aiVoiceAssistantAvailable = true }
        // Clears the last TTS instance and the language availability added by the speech part of
        // the test.
        ShadowTextToSpeech.reset()
    }

    /**
     * Any earlier activity is taken down first, so a test can open the screen twice. Records are
     * cleared before the build so the awaited availability request is known to come from this
     * activity.
     */
    private fun open() {
        controller?.pause()?.stop()?.destroy()
        robot.clearRecords()
        controller = Robolectric.buildActivity(RobotMainActivity::class.java).setup()
        assertNotNull(robot.awaitRequest("/api/settings/preferences/ai-voice-assistant/available"))
    }

    /**
     * The AI tab counts as shown when its bottom-navigation item is visible.
     */
    private fun aiTabShown() = activity.mBind.robotMainNavigation.menu.findItem(R.id.nv_amr_robot_ai).isVisible

    private fun sent(method: String) = sentToPage(method, "nativeToWebRpcBridge")

    @Test
    fun aiTabIsShownOnlyWhenTheRobotOffersTheAssistant() {
        robot.update { it.aiVoiceAssistantAvailable = false }
        open()
        // The condition is always false, so this waits the whole 1.5 s of real time while the
        // looper clock moves on. This gives a late reply room to show the tab, which it must not
        // do.
        waitUntil(1_500) { false }
        assertFalse(aiTabShown())
        // Without the assistant, the AI page has no WebView added to its container.
        assertNull(activity.page(RobotAiAssistantFragment::class.java).mBind.linRobotAiWeb.getChildAt(0))

        robot.update { it.aiVoiceAssistantAvailable = true }
        open()
        // After a fresh open with the assistant available, the tab must appear.
        assertTrue(waitUntil { aiTabShown() })
    }

    @Test
    fun assistantPageGetsItsMapSourceTheMicrophoneAndSpeech() {
        open()
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_ai)
        val ai = activity.page(RobotAiAssistantFragment::class.java)
        assertTrue(waitUntil { ai.mBind.linRobotAiWeb.getChildAt(0) is WebView })
        val web = shadowOf(ai.mBind.linRobotAiWeb.getChildAt(0) as WebView)
        val bridge = web.getJavascriptInterface("steeringJsBridge")
        // getJavascriptInterface hands back a plain Object, so the bridge method is found and
        // called by reflection.
        val call = bridge.javaClass.getMethod("webToNativeRpcBridge", String::class.java).apply { isAccessible = true }
        // Builds the same request shape the page sends, with the id "a-<method>". With org.json,
        // putting a null params removes the key.
        fun fromPage(method: String, params: JSONObject? = null) = call.invoke(
            bridge, JSONObject().put("request", true).put("id", "a-$method").put("method", method).put("params", params).toString(),
        )
        // A private flag of the activity, read by reflection to see whether web audio capture is
        // on.
        val captureActive = RobotMainActivity::class.java.getDeclaredField("aiAssistantWebAudioCaptureActive")
            .apply { isAccessible = true }

        fromPage("getMapSource")
        assertTrue(waitUntil { sent("getMapSource").isNotEmpty() })
        // The reply to getMapSource carries source 14.
        assertEquals(14, sent("getMapSource").single().getJSONObject("params").getInt("source"))

        // the page asks for the microphone: the app asks the user first, then grants the page
        var granted: Array<String>? = null
        // A hand-made request for audio capture. grant records what was granted, so the test can
        // tell when and whether the page got the microphone.
        val micRequest = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("file:///android_asset/")
            override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = resources }
            override fun deny() {}
        }
        // The chrome client first asks the user for RECORD_AUDIO. Until that result comes in, the
        // page is granted nothing.
        web.webChromeClient.onPermissionRequest(micRequest)
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions)
        assertNull(granted)
        // Both the shadow's granted permission and the result callback are needed: the first is
        // what a permission check then sees, and the second resumes the pending page request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(waitUntil { granted != null })
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), granted)
        assertTrue(captureActive.getBoolean(activity))

        // setWebAudioRecordingEnabled switches the capture flag off and then back on, and each
        // change is waited for on the looper.
        fromPage("setWebAudioRecordingEnabled", JSONObject().put("enabled", false))
        assertTrue(waitUntil { !captureActive.getBoolean(activity) })
        fromPage("setWebAudioRecordingEnabled", JSONObject().put("enabled", true))
        assertTrue(waitUntil { captureActive.getBoolean(activity) })

        // speech through the device's TTS engine
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.tts"; name = "com.tts.Engine" } },
        )
        // An engine was registered for the TTS service intent just above, and Locale.US is marked
        // available, so the "en" request can be spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        fromPage("textToSpeech", JSONObject().put("text", "On my way").put("language", "en"))
        assertTrue(waitUntil { ShadowTextToSpeech.getLastTextToSpeechInstance() != null })
        // The shadow does not finish initialising by itself, so onInit(SUCCESS) is called by hand.
        // After that, the reply reports success and the engine holds the spoken text.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue(waitUntil { sent("textToSpeech").isNotEmpty() })
        assertTrue(sent("textToSpeech").single().getJSONObject("params").getBoolean("success"))
        assertEquals("On my way", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }
}
