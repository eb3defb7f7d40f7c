/*
 * Groups plain data holders with no logic of their own. The outer class only acts as a namespace,
 * so each nested type is built without an outer instance, as in AuboArcsBridgeData.LogData("x").
 * Most types are data classes, which gives value equality, copy and componentN over their
 * constructor properties. JSPostData and DownloadStatus are ordinary classes with mutable
 * defaulted fields, so equality between two instances falls back to identity. The two objects and
 * the DownloadStatus companion hold Int codes that match the Int fields source, type and status.
 */
package cn.galritra.agv_landscape.app.bridge

/**
 * 定义arcs向app桥接的数据格式
 */
class AuboArcsBridgeData {
    data class SourceChannelInfo(
        var source: String,
        var project: String,
        var webviewInfo: String,
    )

    /**
     * Every field has a default, so an instance can be built empty and filled in field by field;
     * code starts at 0 and the String fields start at null.
     */
    class JSPostData {
        var action: String? = null
        var code: Int = 0
        var data: String? = null
        var id: String? = null
        var response: String? = null
    }

    data class HtmlSourceData(
        var htmlSource: String
    ) {}

    data class LogData(
        var logStr: String
    ) {}

    /**
     * Generic over the payload type, so one class wraps any of the other holders; for example,
     * BodyData(action, response, LogData("x")) has T = LogData.
     */
    data class BodyData<T>(
        var action: String,
        var response: String,
        var data: T
    ) {}

    /**
     * Only the first six properties must be passed, and the rest default to an empty string or 0.
     * A value built from the required fields alone has reqMiss = 0 and occupiedIp = "".
     */
    data class DeviceInfoByUDP(
        var ip: String,
        var id: String,
        var name: String,
        var status: Int,
        var runStatus: String,
        var interfaceVersion: String,
        var serverId: String = "",
        var occupiedIp: String = "",
        var lastRobotIndex: Int = 0,
        var primaryHmiType: String = "",
        var reqMiss: Int = 0
    )

    data class ShowGoToWifiAlertData(
        var title: String,
        var content: String,
        var btnTxt: String
    )

    data class WebscopeConnectState(
        var status: Boolean,
    )

    data class Data(
        var code: Int,
        var deviceId: String,
        var userId: String,
        var appId: String,
        var authorization: String
    )

    data class SteeringJumpWebscopeData(
        var isErrorSource: Boolean
    )

    data class WebActivityLifecycleState(
        var state: String
    )

    data class NetworkIP(
        var ip: String,
        var networkModel: String
    )

    /**
     * subName is nullable but defaults to an empty string, not null, so omitting it and passing
     * null give unequal values.
     */
    data class GoToWebscopePageData(
        var name: String,
        var subName: String?=""
    )

    /**
     * Unlike most holders here, both flags are val, so changing one needs copy.
     */
    data class CheckProgramDefined(
        val isCheckPowerOn: Boolean,
        val isCheckRobotSafetyMode: Boolean
    )

    data class CheckProgramDefinedResult(
        var result: Boolean
    )

    /**
     * outputName and httpMethod default to null, but callbackName has no default. When the two
     * optional fields are left out, callbackName must be passed by name.
     */
    data class DownloadInfo(
        var url: String,
        var path: String,
        var timestamp: String,
        var outputName: String? = null,
        var httpMethod: String? = null,
        var callbackName: String,
    )

    /**
     * timestamp is nullable here, unlike the non-null timestamp of DownloadInfo; total and
     * download are Long counts that start at 0.
     */
    class DownloadStatus {
        var status: Int = 0
        var total: Long = 0
        var download: Long = 0
        var timestamp: String? = null

        companion object {
            /**
             * status takes one of these codes; its initial value 0 matches none of them.
             */
            const val DOWNLOAD_STATUS_START = 1
            const val DOWNLOAD_STATUS_DOWNLOADING = 2
            const val DOWNLOAD_STATUS_SUCCESS = 3
            const val DOWNLOAD_STATUS_FAILED = 4
            const val DOWNLOAD_AUTHORIZATION_FAILED = 5
        }
    }

    /**
     * source and type default to 0, the UNKNOWN code in each object below, and both station fields
     * default to null, so an empty request carries no station.
     */
    data class SelectStationOnMapRequest(
        val source: Int = 0,
        val type: Int = 0,
        val multipleStationData: List<StationData>? = null,
        val singleStationData: StationData? = null
    )

    object SelectStationSource {
        const val UNKNOWN = 0
        const val PATROL = 8
        const val RELOCALIZATION = 9
        const val CHARGING = 10
    }

    object SelectStationType {
        const val UNKNOWN = 0
        const val MULTIPLE = 1
        const val SINGLE = 1
    }

    data class StationData(
        val id: String,
        val mapId: String,
        val name: String,
        val nickname: String,
        val stamp: Long,
        val type: String,
        val pose: StationPose,
    )

    data class StationPose(
        val x: Double,
        val y: Double,
        val yaw: Double,
    )

    data class CopyLogFileData(
        var sourceFileName: String,
        var targetFileName: String
    ) {}

    data class SetSkinInfo(
        var skinType: Int
    )

    data class LanguageData(
        var language: String
    ) {}

    data class ActivityData(
        var url: String,
        var title: String
    ) {}

    data class ClipboardData(
        var clipboardText: String
    ) {}

    /**
     * The defaults give empty text, language "zh_CN", queueMode 0 and both rate and pitch 1.0f, so
     * TextToSpeechRequest(text = "hi") overrides only the text.
     */
    data class TextToSpeechRequest(
        val text: String = "",
        val language: String = "zh_CN",
        val queueMode: Int = 0,
        val speechRate: Float = 1.0f,
        val pitch: Float = 1.0f,
    )

    /**
     * error defaults to null, so a success response needs only success = true.
     */
    data class TextToSpeechResponse(
        val success: Boolean,
        val error: String? = null,
    )
    
    /**
     * The first seven fields are required; the rest default to an empty string, 0 or false, and
     * the memory and storage sizes are Long.
     */
    data class ClientDeviceInfo(
        val appId: String,
        val versionCode: String,
        val versionName: String,
        val manufacturer: String,
        val deviceModel: String,
        val deviceName: String,
        val deviceBrand: String,
        val androidVersion: String = "",
        val sdkInt: Int = 0,
        val securityPatch: String = "",
        val buildId: String = "",
        val product: String = "",
        val hardware: String = "",
        val supportedAbis: String = "",
        val appLabel: String = "",
        val isDebug: Boolean = false,
        val locale: String = "",
        val timeZone: String = "",
        val screenResolution: String = "",
        val density: String = "",
        val networkType: String = "",
        val localIp: String = "",
        val availableMemoryMb: Long = 0,
        val totalMemoryMb: Long = 0,
        val availableStorageMb: Long = 0,
    )
    
    data class EvokeScanCode (
        var typeSource: Int
    )
    
    /**
     * Pairs the scanned text with a typeSource of the same Int type as in EvokeScanCode.
     */
    data class FinishScanCode (
        var resultQRCode: String,
        var typeSource: Int
    )

}
