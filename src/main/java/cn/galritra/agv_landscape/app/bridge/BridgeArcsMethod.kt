/*
 * Pairs each enum constant with a fixed method-name string, so code holding a constant can get the
 * exact string, and code holding a string can find the constant whose methodName equals it.
 */
package cn.galritra.agv_landscape.app.bridge

/**
 * Every methodName is distinct and spells its constant name without underscores, but the capitals
 * follow no single rule (exitAPP, isNativeApp). The string therefore cannot be derived from name
 * and must be read from methodName.
 */
enum class BridgeArcsMethod(val methodName: String) {
    SAVE_LOG("saveLog"),
    MOVE_LOG_FILE_TO_AUBO("moveLogFileToAUBO"),
    GET_WIFI_INFO("getWifiInfo"),
    WIFI_CONNECT_STATE("wifiConnectState"),
    WIFI_OPEN_STATE("wifiOpenState"),
    WIFI_SIGNAL_STRENGTH("wifiSignalStrength"),
    DOWNLOAD_FILE("downloadFile"),
    SOURCE_INFO("sourceInfo"),
    GET_DEVICELIST_BY_UDP("getDeviceListByUDP"),
    FINISH_SCAN_CODE("finishScanCode"),
    EVOKE_SCAN_CODE("evokeScanCode"),
    GO_TO_WIFI_SETTING("goToWifiSetting"),
    COPY_CLIPBOARD("copyClipboard"),
    PASTE_CLIPBOARD("pasteClipboard"),
    EXIT_APP("exitAPP"),
    WEB_ACTIVITY_STATE("webActivityState"),
    SELECT_FILE("selectFile"),
    COPY_LOG_FILE("copyLogFile"),
    DEBUG_TEST2("debugTest2"),
    DEBUG_TEST1("debugTest1"),
    GET_NETWORK_IP("getNetworkIP"),
    CURRENT_CONNECTED_DEVICE("currentConnectedDevice"),
    GET_CLIENT_DEVICEINFO("getClientDeviceInfo"),
    CLOSE_SPLASH_VIEW("closeSplashView"),
    SHOW_GO_TO_WIFI_ALERT("showGoToWifiAlert"),
    IS_NATIVE_APP("isNativeApp"),
    NOTIFY_WEBVIEW_CONNECTION_CHANGE("notifyWebviewConnectionChange"), // 网络连接断开或恢复（弱连接、无连接、强连接、无网络）
    CONTROL_PROGRAM("controlProgram"), // steering对程序进行单步、运行、停止等操作
    STEERING_JUMP_WEBSCOPE("steeringJumpWebscope"),
    CHECK_PROGRAM_DEFINED("checkProgramDefined"),
    RELOAD_WEBSCOPE("reloadWebscope"), // steering通知webscope刷新页面
    GO_TO_PAGE("goToPage"),
    GO_BACK_STEERING("goBackSteering"), // 返回steering
    SET_LANGUAGE("setLanguage"), // 切换语言
    TEXT_TO_SPEECH("textToSpeech"), // TTS文本转语音配置
    SELECT_STATION_ON_MAP("selectStationOnMap"); // 选择地图上的站点
}
