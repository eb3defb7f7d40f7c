/*
 * Names every call and event exchanged between native code and the web page, pairing each constant
 * with the string carried in a message's method field. JsBridgeManager writes these strings into
 * outgoing JSON and compares message names against them, so the string, not the constant name, is
 * what gets matched.
 */
package cn.galritra.agv_landscape.app.bridge

/**
 * Changing a methodName changes the text written into messages and compared against, so anything
 * expecting the old text stops matching. Adding a constant does nothing until some code sends or
 * handles it.
 */
enum class BridgeMethod(val methodName: String) {
    SAVE_LOG("saveLog"), MOVE_LOG_FILE_TO_AUBO("moveLogFileToAUBO"), GET_WIFI_INFO("getWifiInfo"),
    WIFI_CONNECT_STATE("wifiConnectState"), WIFI_OPEN_STATE("wifiOpenState"), WIFI_SIGNAL_STRENGTH("wifiSignalStrength"),
    DOWNLOAD_FILE("downloadFile"), SOURCE_INFO("sourceInfo"), GET_DEVICELIST_BY_UDP("getDeviceListByUDP"),
    FINISH_SCAN_CODE("finishScanCode"), EVOKE_SCAN_CODE("evokeScanCode"),
    GO_TO_WIFI_SETTING("goToWifiSetting"), COPY_CLIPBOARD("copyClipboard"), PASTE_CLIPBOARD("pasteClipboard"),
    EXIT_APP("exitAPP"), WEB_ACTIVITY_STATE("webActivityState"), SELECT_FILE("selectFile"),
    COPY_LOG_FILE("copyLogFile"), DEBUG_TEST2("debugTest2"), DEBUG_TEST1("debugTest1"),
    /**
     * JsBridgeManager checks GET_WS_ROBOT_NAV_INFO to keep these messages out of the debug log,
     * both for incoming messages (method or action field) and for outgoing events.
     */
    GET_NETWORK_IP("getNetworkIP"), GET_WS_ROBOT_INFO("getWSRobotInfo"), GET_WS_ROBOT_POSE("getWSRobotPose"), GET_WS_ROBOT_NAV_INFO("getWSRobotNavInfo"),
    MOVE_ROBOT_CENTER_POSITION("moveRobotCenterPosition"), GET_DEVICE_IP("getDeviceIP"),
    CANCEL_POINT_SELECTION_POSITION("cancelPointSelectionPosition"),
    CONFIRM_POINT_SELECTION_POSITION("confirmPointSelectionPosition"),
    START_POINT_SELECTION_POSITION("startPointSelectionPosition"),
    /**
     * SHOW_TOAST travels as showMultilingualToast, so the wire text does not follow the constant
     * name. GET_MAP_SOURCE is matched in JsBridgeManager, which calls
     * MapRobotNavInfoBridge.syncLatest after any response or event with this name.
     */
    SHOW_TOAST("showMultilingualToast"), GET_MAP_SOURCE("getMapSource"),
    GET_SELECTION_POINT_POSITION("getSelectionPointPosition"), EDIT_MAP("editMap"), SELECTION_STATION("selectionStation"),
    SELECTION_ROUTE("selectionRoute"), REFRESH_MAP("refreshMap"), START_BUILD_MAP("startBuildMap"),
    STOP_BUILD_MAP_POLLING("stopBuildMapPolling"), BUILD_MAP_POLLING_STOPPED("buildMapPollingStopped"),
    FINISH_BUILD_MAP("finishBuildMap"), USE_ROBOT_POSITION("useRobotPosition"), EDIT_STATION_INFO("editStationInfo"),
    SELECT_BRUSH("selectBrush"), SAVE_AND_CONFIRM("saveAndConfirm"), SELECT_ROUTE_TYPE("selectRouteType"),
    SAVE_EMBELLISH_MAP("saveEmbellishMap"), UNDO_EMBELLISH_MAP("undoEmbellishMap"), SAVE_EDIT_ROUTE("saveEditRoute"), SAVE_ADD_AREA("saveAddArea"),
    SELECT_AREA("selectArea"), EDIT_AREA("editArea"), ADD_AREA("addArea"), EXIT_EMBELLISH_MAP("exitEmbellishMap"),
    MAP_INITIALIZED("mapInitialized"), STATION_INITIALIZED("stationInitialized"),
    PICK_POINT_GESTURE_STATE("pickPointGestureState"),
    UPDATE_ROUTE_DATA("updateRouteData"), UPDATE_ADD_ROUTE_DATA("updateAddRouteData"),
    COMPLETE_ADD_ROUTE("completeAddRoute"),
    COMPLETE_CONTINUOUS_DEPLOYMENT_ROUTE("completeContinuousDeploymentRoute"),
    GET_SESSION_UUID("getSessionUuid"), GET_MAP_ID("getMapId"), UNDO_AND_REDO("undoAndRedo"),
    DELETE_SELECTION("deleteSelection"), MODIFY_MAP_ORIGIN("modifyMapOrigin"), ROTATE_MAP_ORIGIN("rotateMapOrigin"),
    UPDATE_STATION_INFO("updateStationInfo"),CLICK_EMPTY_VIEW("clickEmptyView"), UPDATE_CHARGING_STATION("updateChargingStation"),
    SYNC_MULTIPLE_STATION_DATA("syncMultipleStationData"),
    SYNC_SINGLE_STATION_DATA("syncSingleStationData"),
    SYNC_NAV_STATION_INFO("syncNavStationInfo"),

    // AI助手
    CLOSE_AI_ASSISTANT_POPUP_VIEW("closeAiAssistantPopupView"),
    UPDATE_AI_ASSISTANT_SESSION_ID("updateAiAssistantSessionId"),
    SET_WEB_AUDIO_RECORDING_ENABLED("setWebAudioRecordingEnabled"), TEXT_TO_SPEECH("textToSpeech"), SHOW_MESSAGE("showMesage"),

    START_NAV("startNav"), NAV_STATUS("navStatus"),
    CALL_AUBO_SDK("callAuboSdk"),
    CALL_AUBO_SDK_RTDE("callAuboSdkRtde"),
    CONNECT_STATE_CHANGE("connectStateChange"),
    GET_CONNECT_STATE("getConnectState"),
    GET_SERVER_ID_AND_CLINET_ID("getServerIdAndClientId"),
    CLOSE_BACKEND_SOCKET("closeBackendSocket"),
    // SDK 桥接
    SDK_RPC_CALL("sdkRpcCall"),
    SDK_CONNECT("sdkConnect"),
    SDK_DISCONNECT("sdkDisconnect"),
    SDK_LOGIN("sdkLogin"),
    SDK_SUBSCRIBE_TOPIC("sdkSubscribeTopic"),
    SDK_UNSUBSCRIBE_TOPIC("sdkUnsubscribeTopic"),
    SDK_TOPIC_CALLBACK("sdkTopicCallback"),
    // 批量订阅/退订
    SDK_BATCH_SUBSCRIBE_TOPICS("sdkBatchSubscribeTopics"),
    SDK_BATCH_UNSUBSCRIBE_TOPICS("sdkBatchUnsubscribeTopics")
}
