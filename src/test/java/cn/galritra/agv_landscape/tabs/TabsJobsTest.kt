package cn.galritra.agv_landscape.tabs

import AuboSdkQuickVerify
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.core.os.bundleOf
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.assertInsideWindow
import cn.galritra.agv_landscape.assertShowsMap
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.response.ARCSStatus
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.ProgramControlEvent
import cn.galritra.agv_landscape.tabs.RecordingWebViewShadow.Companion.sentToPage
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.fragment.ApplicationRouteFragment
import cn.galritra.agv_landscape.ui.fragment.RobotAiAssistantFragment
import cn.galritra.agv_landscape.ui.fragment.RobotApplicationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotTaskFragment
import cn.galritra.agv_landscape.ui.widget.CenterInputPasswordPopupView
import cn.galritra.agv_landscape.ui.widget.CenterSelectSingleStationOnMapPopupView
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.robot.StandInRobot

/**
 * Application, Task and AI tabs on the robot's main screen, against the stand-in robot. Robolectric
 * runs no JavaScript, so the tests play the page: they call the fragment's @JavascriptInterface
 * methods with the JSON the page sends and read what native code evaluates in the WebView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [RecordingWebViewShadow::class])
@LooperMode(LooperMode.Mode.PAUSED)
class TabsJobsTest {
    /**
     * Shared by every test in the process, so setUp clears its records before each test.
     */
    private val robot = StandInRobot.shared()
    private lateinit var controller: ActivityController<RobotMainActivity>
    private val activity get() = controller.get()
    /**
     * Finds the task fragment among the activity's fragments on each read; page() throws if none
     * is attached.
     */
    private val task get() = activity.page(RobotTaskFragment::class.java)

    @Before
    fun setUp() {
        openBridgeTokenBuckets()
        RecordingWebViewShadow.scripts.clear()
        robot.clearRecords()
        RobotConnectionStore.save("127.0.0.1", "stand-in")
        // Built in setUp, so every test starts with the main screen resumed and its fragments
        // attached.
        controller = Robolectric.buildActivity(RobotMainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /**
     * Sends the page's request shape with the id "t-<method>", leaving params out when null,
     * straight into the task fragment's JavaScript interface.
     */
    private fun fromPage(method: String, params: Any? = null) {
        val msg = JSONObject().put("request", true).put("id", "t-$method").put("method", method)
        if (params != null) msg.put("params", params)
        task.webToNativeRpcBridge(msg.toString())
    }

    /**
     * Only replies sent through nativeToWebRpcBridge are returned, and only those whose "method"
     * matches.
     */
    private fun sent(method: String) = sentToPage(method, "nativeToWebRpcBridge")

    /** Taps [card] of the Application tab's list; the sub-page takes the list's place. */
    private fun openRoute(card: (RobotApplicationFragment) -> View): ApplicationRouteFragment {
        // The Application tab is selected first, so its fragment is attached before the card is
        // looked up.
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_app)
        val app = activity.page(RobotApplicationFragment::class.java)
        card(app).performClick()
        // The route is ready once a visible ApplicationRouteFragment is in the child fragment
        // manager. The list must also be hidden, since the sub-page takes its place.
        assertTrue(waitUntil { app.childFragmentManager.fragments.any { it is ApplicationRouteFragment && it.view?.isShown == true } })
        assertFalse("the list is hidden", app.mBind.scrollContent.isShown)
        return app.childFragmentManager.fragments.first { it is ApplicationRouteFragment } as ApplicationRouteFragment
    }

    @Test
    fun installationCardOpensItsPageOnTheArmAppOnceThePageIsReady() {
        // The TCP/load card must show the back button and both arm items inside the window, and
        // none of the origin or collision sections.
        val route = openRoute { it.mBind.mcAppTcpLoad }.mBind
        assertInsideWindow(route.ivBack, route.macArmTcp, route.mcArmLoad)
        assertFalse("one section a page", route.armOrigin.isShown || route.macArmCollision.isShown)
        route.macArmTcp.performClick()
        // The condition is always false, so the looper's clock runs for the full 2 s. Even so,
        // goToPage must not be sent while the page has not reported ready.
        waitUntil(2_000) { false }
        assertTrue("nothing goes to the page before it is ready", sent("goToPage").isEmpty())

        // closeSplashView is the page's ready signal. The held navigation then goes out as one
        // goToPage for Installation/TCP, and the splash view is hidden.
        fromPage("closeSplashView")
        assertTrue(waitUntil { sent("goToPage").isNotEmpty() })
        val page = sent("goToPage").single().getJSONObject("params")
        assertEquals("Installation", page.getString("name"))
        assertEquals("TCP", page.getString("subName"))
        assertEquals(View.GONE, task.mBind.flSplashView.visibility)
    }

    @Test
    fun safetyCardAsksTheSafetyPasswordAndRetriesAfterAWrongOne() {
        val route = openRoute { it.mBind.mcAppOrigin }.mBind
        assertInsideWindow(route.armOrigin, route.mcArmSafeOrigin)
        assertFalse("one section a page", route.macArmTcp.isShown || route.macArmPlane.isShown)
        // The safety card asks for the safety password in a popup before opening anything.
        route.mcArmSafeOrigin.performClick()
        assertTrue(waitUntil { activity.findView(CenterInputPasswordPopupView::class.java) != null })
        val popup = activity.findView(CenterInputPasswordPopupView::class.java)!!

        popup.findViewById<EditText>(R.id.edit_center_input).setText("000000")
        popup.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.password_error) })
        assertTrue("the popup stays for a retry", popup.isShown)

        popup.findViewById<EditText>(R.id.edit_center_input).setText(StandInRobot.SAFETY_PASSWORD)
        popup.findViewById<View>(R.id.tv_center_input_confirm).performClick()
        fromPage("closeSplashView")
        assertTrue(waitUntil { sent("goToPage").isNotEmpty() })
        assertEquals("SafeHome", sent("goToPage").single().getJSONObject("params").getString("subName"))
        // At least two verify calls: the rejected one and the accepted one.
        assertTrue(robot.requests("/api/arcs/setting/password/verify").size >= 2)
    }

    @Test
    fun taskTabConnectsTheArmSdkAndBackendAndReportsItEverySecond() {
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_task)
        assertTrue(waitUntil(15_000) {
            sent("connectStateChange").any {
                it.getJSONObject("params").let { s -> s.getBoolean("sdkConnectState") && s.getBoolean("backendConnectState") }
            }
        })
        // The SDK connection is confirmed by the robot having served a getRobotNames call.
        assertTrue(robot.armCalls().contains("getRobotNames"))
        // the backend's heartbeat (type 1) comes back on the same socket
        assertNotNull(robot.webScopeFrames.await(5_000) { it.contains("\"type\":1") })
    }

    @Test
    fun armSdkConnectEndsFalseWhenRtdeIsRefused() {
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        val connect = cn.galritra.aubo_sdk.robot_proxy.RobotProxy()
            .connectServer("127.0.0.1", StandInRobot.RPC_PORT, closedPort, StandInRobot.SCRIPT_PORT)
        // The connect future must end with false within 10 s, rather than hanging or throwing.
        assertFalse(connect.get(10, java.util.concurrent.TimeUnit.SECONDS))
    }

    @Test
    fun pageRunsArmSdkCallsAndGetsRtdeNumbersAsNumbers() {
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_task)
        assertTrue(waitUntil(15_000) { sent("connectStateChange").any { it.getJSONObject("params").getBoolean("sdkConnectState") } })

        // The data list is a call chain: getRuntimeMachine and then start on its result, which the
        // robot records as "RuntimeMachine.start".
        fromPage("callAuboSdk", JSONObject("""{"target":"RobotProxy","data":[{"name":"getRuntimeMachine"},{"name":"start"}]}"""))
        assertTrue(waitUntil { sent("callAuboSdk").isNotEmpty() })
        assertTrue(sent("callAuboSdk").single().getJSONObject("params").getBoolean("success"))
        assertTrue(robot.armCalls().contains("RuntimeMachine.start"))

        // A line_number topic at 10 Hz. Samples arrive through the separate nativeToWebRtdeBridge
        // function, not as RPC replies.
        fromPage("callAuboSdkRtde", JSONObject("""{"type":"addRtdeTopicCallback","robotIndex":0,"topicName":"line_number","frequency":10}"""))
        assertTrue(waitUntil { sentToPage("nativeToWebRtdeBridge").any { it.optString("topic") == "line_number" } })
        val sample = sentToPage("nativeToWebRtdeBridge").first { it.optString("topic") == "line_number" }
        // The sample's params must be a JSON number, not a quoted string such as "0".
        assertTrue("a number, not \"0\": $sample", sample.get("params") is Number)

        // stopping the variable events leaves the script errors on
        fromPage("callAuboSdkRtde", JSONObject().put("type", "registerVariableChangeEvent"))
        fromPage("callAuboSdkRtde", JSONObject().put("type", "registerScriptError"))
        // Three callAuboSdkRtde replies in all: the topic subscription plus the two registrations.
        assertTrue(waitUntil { sent("callAuboSdkRtde").size == 3 })
        fromPage("callAuboSdk", JSONObject("""{"target":"RobotProxy","data":[{"name":"stopCallBackVariableChange"}]}"""))
        // The second callAuboSdk reply, after the chained call above, confirms that the
        // variable-change callback is stopped before the robot sends anything.
        assertTrue(waitUntil { sent("callAuboSdk").size == 2 })
        // Two events on the arm's script channel. Only the error must reach the page, and 500 ms
        // pass with no variable-change topic.
        robot.sendArmScript("""{"event":"updateVariable","name":"count","value":1}""")
        robot.sendArmScript("""{"event":"error","message":"line 3"}""")
        val topics = { sentToPage("nativeToWebRtdeBridge").map { it.optString("topic") } }
        assertTrue(waitUntil { "ProgramScriptErrorTopic" in topics() })
        assertFalse(waitUntil(500) { "ProgramScriptVariableChangeTopic" in topics() })
    }

    @Test
    fun quickVerifyRunsItsScriptAndLetsGoAfterTheHoldTime() {
        runBlocking { withTimeout(20_000) { AuboSdkQuickVerify(activity, "127.0.0.1").verify(scriptText = "movej2(q0)", holdMs = 1_000) } }
        assertTrue(waitUntil { robot.armScripts().any { "movej2(q0)" in it } })
    }

    @Test
    fun playIsCheckedByThePageBeforeItRuns() {
        // A Play event with a default status. The native side first asks the page
        // checkProgramDefined and sends no controlProgram yet.
        task.programControlVM.send(ProgramControlEvent(ProgramControlAction.Play, ARCSStatus()))
        assertTrue(waitUntil { sent("checkProgramDefined").isNotEmpty() })
        assertTrue(sent("controlProgram").isEmpty())

        // A false answer shows the program_incomplete_nodes toast and sends nothing to run.
        fromPage("checkProgramDefined", JSONObject().put("result", false))
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.program_incomplete_nodes) })
        assertTrue(sent("controlProgram").isEmpty())

        // A true answer sends controlProgram. single() also proves that the earlier false answer
        // sent none.
        fromPage("checkProgramDefined", JSONObject().put("result", true))
        assertTrue(waitUntil { sent("controlProgram").isNotEmpty() })
        assertEquals("Play", sent("controlProgram").single().getJSONObject("params").getString("action"))
    }

    @Test
    fun stationPickedOnTheMapGoesBackToThePage() {
        // A single station, as the page sends it with its pose. The reply must carry it back under
        // the same source.
        val station = JSONObject(
            """{"id":"st-1","mapId":"m-1","name":"C1","nickname":"Charger","stamp":1,"type":"10","pose":{"x":1.5,"y":2.0,"yaw":0.0}}"""
        )
        // Source 10 and type 1 open the single-station map popup. The reply to the page keeps
        // source 10 and the station's name "C1".
        fromPage("selectStationOnMap", JSONObject().put("source", 10).put("type", 1).put("singleStationData", station))
        assertTrue(waitUntil { activity.findView(CenterSelectSingleStationOnMapPopupView::class.java) != null })
        val popup = activity.findView(CenterSelectSingleStationOnMapPopupView::class.java)!!
        // Waits until the confirm button has been laid out, so the map check runs against the
        // popup's real size.
        assertTrue(waitUntil { popup.findViewById<View>(R.id.tv_center_confirm).height > 0 })
        assertShowsMap(popup.findViewById(R.id.lin_robot_web))
        popup.findViewById<View>(R.id.tv_center_confirm).performClick()

        assertTrue(waitUntil { sent("selectStationOnMap").isNotEmpty() })
        val picked = sent("selectStationOnMap").single().getJSONObject("params")
        assertEquals(10, picked.getInt("source"))
        assertEquals("C1", picked.getJSONObject("singleStationData").getString("name"))
    }

    @Test
    fun aiTabLoadsTheAssistantPageAndHandsItTheRobotAndTheSession() {
        activity.mBind.robotMainNavigation.setSelectedItemId(R.id.nv_amr_robot_ai)
        val ai = activity.page(RobotAiAssistantFragment::class.java)
        assertTrue(waitUntil { ai.mBind.linRobotAiWeb.getChildAt(0) is WebView })
        val webView = ai.mBind.linRobotAiWeb.getChildAt(0) as WebView
        val web = shadowOf(webView)
        // The AI page's WebView loads the URL that WebUrlProvider.ASSISTANT gives.
        assertEquals(WebUrlProvider.ASSISTANT, web.lastLoadedUrl)

        val bridge = web.getJavascriptInterface("steeringJsBridge")
        // getJavascriptInterface returns a plain Object, so the bridge method is reached by
        // reflection, as the page would call it.
        bridge.javaClass.getMethod("webToNativeRpcBridge", String::class.java)
            .apply { isAccessible = true }
            .invoke(bridge, """{"request":true,"id":"a1","method":"getDeviceIP"}""")
        assertTrue(waitUntil { sent("getDeviceIP").isNotEmpty() })
        // getDeviceIP answers with the saved robot address, 127.0.0.1.
        assertEquals("127.0.0.1", sent("getDeviceIP").single().getJSONObject("params").getString("deviceIP"))

        // a session handed over while the page still loads waits for the page
        activity.supportFragmentManager.setFragmentResult(
            RobotAiAssistantFragment.SESSION_RESULT_KEY, bundleOf(RobotAiAssistantFragment.SESSION_ID_KEY to "s-1")
        )
        // Robolectric loads no page and so never reports it finished. For a full second of looper
        // time, the session must not be forwarded.
        waitUntil(1_000) { false }
        assertTrue(sent("updateAiAssistantSessionId").isEmpty())
        // Calling onPageFinished by hand stands for the page finishing its load. The held session
        // id "s-1" must then go out once.
        web.webViewClient.onPageFinished(webView, WebUrlProvider.ASSISTANT)
        assertTrue(waitUntil { sent("updateAiAssistantSessionId").isNotEmpty() })
        assertEquals("s-1", sent("updateAiAssistantSessionId").single().getJSONObject("params").getString("sessionId"))
    }
}
