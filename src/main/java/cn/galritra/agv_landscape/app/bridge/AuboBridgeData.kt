package cn.galritra.agv_landscape.app.bridge

import cn.galritra.agv_landscape.data.response.StationNameData

/**
 * Used only as a namespace; the nested classes are not inner, so they are built without an
 * AuboBridgeData instance.
 */
class AuboBridgeData {
    //桥接类型
    class JSBridgeType(
        val type: Int//桥接类型 String=0 Array=1 number=2
    )

    //发送数据
    class JSPostData(
        var action: String,
        var code: Int,
        var id: String,
        var response: String,
        var data: String

    )

    //H5通知当前页面加载完成
    class MapInit(
        val isInitCompleted: Boolean,
    )

    //编辑地图退出的参数
    class ExitEmbellishMap(
        val isExitAllowed: Boolean,
    )

    /**
     * 公共操作接口请求参数
     * @param target 调用目标
     * @param data 调用步骤列表
     */
    data class SdkCallParams(
        val target: String,
        val data: List<SdkCallStep>,
    )

    /**
     * args defaults to null, so a step built without arguments carries null rather than an empty
     * list, and readers of a step must handle both.
     */
    data class SdkCallStep(
        val name: String,
        val args: List<Any>? = null,
    )

    /**
     * error defaults to null, so a response built with only success carries no message.
     */
    data class CommonOperationResponse(
        val success: Boolean,
        val error: String? = null,
    )

    /**
     * sdk通用接口返回
     */
    data class SdkCallResponse(
        val success: Boolean,
        val params: Any? = null,
        val error: String? = null,
    )

    //编辑地图状态
    class EditMapData(
        var editType: Int,//表示事件类型，比如按键点击、长按，不进行操作
        var editStatus: Int,//表示事件状态，数值大小在于标记事件执行到不同步骤
        var editContent: StationNameData? = null, //表示事件附加对象
    )

    //地图来源
    class MapSourceData(
        var source: Int,// 0本地 1机器人
    )

    //移动 移出 恢复 刷新 地图
    class RefreshMapData(
        var refreshType: Int,// 0移动 1移出 2恢复 3刷新
    )

    //修改原点操作结果
    data class ModifyMapOriginData(val x: Double, val y: Double)

    //导航类型
    class NavStatusData(
        var navType: Int,// 0 NAV_START  停止, 1 PAUSE_NAV 暂停, 2 RESUME_NAV 继续, 3 QUICK_CANCEL 暂停（快速进行下个导航） 4 开始
    )

    //撤回和重做
    class UndoAndRedoData(
        val type: Int,//0-false表示不能操作,1-true表示可以操作
    )

    //地图数据
    class EmbellishMapData(
        val originalMap: String,//原始地图文件
        val drawMap: String,//绘制地图文件
    )

    //开启建图对象
    class StartBuildMapData(
        val id: Int,
        val mapId: String,//地图ID
        val name: String,
        val stamp: Long,//时间戳
    )

    //导航对象
    class StartNavData(
        var startStationId: String = "",
        var targetStationId: String = "",
        var stations: List<String> = emptyList(),
        var targetStationName: String? = null,
    )

    //更新建图状态
    class StateDate(
        val state: Int //2 已结束
    )

    //保存最后的服务器ID和clientID
    data class ServerIdAndClientIdData(
        val serverId: String,
        val clientId: String,
    )

    //通用提示框数据，标题和提示信息
    class ShowMessageData(
        var title: String = "",
        var message: String = "",
    )

    //设备通信模式
    class DeviceIP(
        var deviceIP: String
    )

    // H5前往 停止构建地图
    class StopBuildMapPollingData(
        val requestId: String
    )

    // H5前往 地图中 机器人信息
    class RobotInfo(
        var robotInfo: String
    )

    /**
     * RTDE订阅请求参数
     * @param type 固定传入 rtde
     * @param robotIndex 机器人索引
     * @param topicName 主题名称
     * @param frequency 订阅频率 0：表示接口掉用 1：表示 1s 1次，~：表示 1s ~次（数据更新频率）
     */
    data class RtdeSubscribeParams(
        val type: String,
        val robotIndex: Int,
        val topicName: String,
        val frequency: Int,
    )

    /**
     * Same fields as RtdeSubscribeParams except topicName, which holds several topics that share
     * one robotIndex and one frequency.
     */
    data class RtdeBatchSubscribeParams(
        val type: String,
        val robotIndex: Int,
        val topicName: List<String>,
        val frequency: Int,
    )

    /**
     * Same shape as CommonOperationResponse but a distinct type, so the two cannot be swapped for
     * each other; nothing ties error to success being false.
     */
    data class RtdeSubscribeResponse(
        val success: Boolean,
        val error: String? = null,
    )

    /**
     * Neither text has a default, so both must be supplied.
     */
    class ToastMessageStr(
        var message: String,
        var message_en: String,
    )

    /**
     * SDK连接状态回调
     * 回调方法：onConnectStateChanged，参数 connected，连接状态true-连接成功，false-连接断开。
     */
    fun interface SdkConnectStateCallback {
        // Because the type is a fun interface with this single abstract method, callers can pass a
        // lambda such as { connected -> ... } instead of an object expression.
        fun onConnectStateChanged(connected: Boolean)
    }

    /**
     * SDK及后台连接状态
     * @param sdkConnectState true-连接成功，false-连接断开
     * @param backendConnectState true-连接成功，false-连接断开
     * @param closeCode 关闭码
     */
    data class ConnectStateData(
        val sdkConnectState: Boolean,
        val backendConnectState: Boolean,
        val closeCode: Int? = null,
        val delayTime: Long? = null,
        val sdkSessionId: String = "0",
    )

    /**
     * 开启 AI助手
     */
    class AiAssistantSessionData(
        val sessionId: String,
    )

    class StationInfo(
        val yaw: Double,
        val nickname: String,
    )
}
