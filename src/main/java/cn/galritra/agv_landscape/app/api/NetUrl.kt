package cn.galritra.agv_landscape.app.api

import cn.galritra.agv_landscape.data.AMRSingle

object NetUrl {

    /**
     * 请求成功的Code代码
     */
    const val SUCCESS_CODE: Int = 200


    // api port
    @JvmField
    var BASE_URL_8180 = "http://" + AMRSingle.amrIPAddress + ":8180"
    @JvmField
    var BASE_URL_8185 = "http://" + AMRSingle.amrIPAddress + ":8185"

    @JvmField
    var BASE_URL_DOWNLOAD = "https://" + "app.vendor.example"

    // 获取最新版本
    const val GET_LATEST_VERSION = "/api/distribution/latest"

    // 根据资源块id得到链接地址
    const val HOME_LIST = "article/list/%1\$d/json"

    // 登录
    const val LOGIN = "user/login"

    // 下载文件的地址
    const val DOWNLOAD_URL = "http://update.9158.com/miaolive/Miaolive.apk"

    // 上传文件的地址
    const val UPLOAD_URL = "http://t.xinhuo.com/index.php/Api/Pic/uploadPic"


    // 安装包下载地址
    const val DOWNLOAD_APK_URL = "http://developapp.vendor.example/storage/tx/download/"



    const val GET_ALL_MAPS = "/api/map/list" // get 无参数

    /**
     * coordinates : [{"x":0,"y":0},{"x":0,"y":1}]
     * safeDistanceLevel : 1  0 -  2
     * startStationGuideDirection : 1  1 / -1 / 0
     * endStationGuideDirection : 1   1 / -1 / 0
     * lockControllerSwitchDirection : 1 0 / 1 / 2
     * speedControlMinimum : 0.5 0.0 -  1.0
     * speedControlWarning : 0.5  0.0 -  1.0
     */
    const val ADD_PATH = "/api/map/path/add" // post 路径

    /**
     * coordinate : {"x":120,"y":30}
     * name : 测试名称
     * operations : ["3","3"]
     * paths : %5B%7B%22pathId%22:1,%22backward%22:false%7D,%7B%22pathId%22:3,%22backward%22:false%7D%5D
     */
    const val ADD_STATION = "/api/map/station/add" // post 站点
    /**
     * x : 120
     * y : 30
     * count : 1 // 都不填，代表创建一个站点
     * areaStationName : 测试站点 // 需要添加进区域的站点名称，如果不需要，请填null
     * areaName : 测试区域  // 需要添加的区域名称，如果不填，则会自动创建区域
     */
    const val ADD_CHARGING_STATIONS = "/api/map/station/add-cp" // post 充电站

    const val GET_ALL_STATIONS = "/api/map/stations" // get 无参数 站点信息列表

    /**
     * operations : ["3","3"] // ApplyMapRequest.API_OPERATION_ADD_STATION新建站点
     */
    const val GENERATE_NAME = "/api/map/station/generate" // post 站点生成名称

    /**
     * ids : [1,2] // 合并连接地图id
     * name : 测试 // 名称
     */
    const val BATCH_ADD_ROUTE = "/api/map/path/batch-add" // post 批量添加

    /**
     * file : 上传的地图文件 // 参数名称设置为 "file"即可

     */
    const val IMPORT_MAP = "/api/map/import" // post 获取二进制文件上传

    /**
     * id : 1 // 地图id
     */
    const val DOWNLOAD_MAP = "/api/map/download" // get  下载地图，返回二进制文件

    /**
     * id : 地图id // 查询参数填写
     */
    const val DELETE_MAP = "/api/map/delete" // delete  删除地图

    /**
     * x : 0.0 // 绝对面度
     * y : 0.0
     */
    const val MODIFY_MAP_ORIGIN = "/api/map/origin/update" // post 通过x/y值修改原点

    /**
     * angle : 0.0  角度
     */
    const val ROTATE_ORIGIN = "/api/map/origin/rotate" //post 旋转地图

    /**
     *
     * name : 名字不重复

     * id : 1   id
     */
    const val EDIT_STATION = "/api/map/station/edit" // put 编辑站点

    /**
     * @Query id : 地图id  // 不填则为当前打开的地图
     */
    const val GET_MAP_LIST = "/api/map/list-all" // get

    /**
     * @Query id : 地图id  // 不填则为默认
     */
    const val GET_DEFAULT_MAP = "/api/map/default" // get 获取默认地图

    /**
     * @Query id : 地图id  // 不填则为默认
     */
    const val GET_MAP_THUMBNAIL = "/api/map/thumbnail" // get 获取图片缩略图


    /**
     *
     * x : 0.0 绝对坐标
     * y : 0.0
     * paths : %5B%7B%22pathId%22:1,%22backward%22:false%7D,%7B%22pathId%22:3,%22backward%22:false%7D%5D
     */
    const val EDIT_PATH = "/api/map/path/edit" // put 编辑路径

    /**
     * 可以传递固定格式数据,用于连接路径
     */
    const val CONNECT_BY_ORDER = "/api/map/path/connect-by-order" // post

    /**
     * id : 1
     */
    const val DELETE_PATH = "/api/map/path/delete" // delete 删除路径

    const val DELETE_STATION = "/api/map/station/delete" // delete 删除站点

    /**
     *
     * name : 站点名称
     */
    const val DELETE_STATION_NAME = "/api/map/station/delete-name" // post

    /**
     * id : 1
     */
    const val GET_BASE64_MAP_PNG = "/api/map/base64map" // get 转换图片base64

    /**
     * coordinates : [{"x":1,"y":2},{"x":3,"y":4}]
     * id : 1
     */
    const val UPDATE_MAP = "/api/map/update" // post//修改地图坐标


    const val END_BUILD_MAP_V2 = "/api/map/v2/build/end"

    // 结束建图

    const val END_BUILD_MAP = "/api/map/build/end"

    const val START_BUILD_MAP = "/api/map/build/start"

    // 地图快速保存
    const val QUICK_SAVE = "/api/map/build/save "

    // 地图图片美化
    const val EMBELLISH_MAP = "/api/map/embellish "

    // 地图另存为
    const val SAVE_AS_MAP = "/api/map/save-as"

    // 地图批量删除
    const val BATCH_DELETE_MAP = "/api/map/batch-delete"

    // 地图编辑区域
    const val EDIT_AREA = "/api/map/virtual-area/batch-edit "

    // 地图编辑会话
    const val MAP_SESSION_START = "/api/map/session/start"

    const val MAP_SESSION_UNDO = "/api/map/undo"

    const val MAP_SESSION_REDO = "/api/map/redo"

    const val APPLY_MAP = "/api/map/apply" // get 应用地图

    const val CONNECT_ROBOT = "/api/dashboard/connect" // post

    const val DISCONNECT_ROBOT = "/api/dashboard/disconnect" // post

    const val AGV_RECHARGE = "/api/agv/recharge" // post

    const val PAUSE_NAV = "/api/agv/pause-nav" // post

    const val RESUME_NAV = "/api/agv/resume-nav" // post

    const val STOP_GUIDE = "/api/agv/cancel-nav" // post

    const val START_GUIDE = "/api/agv/nav-goal" // post

    const val RE_LOCATION = "/api/agv/relocation" // post

    const val LOCALIZATION_LOSS = "/api/agv/localization-loss/ack" // post

    const val GET_CURRENT_VERSION = "/api/update/current-version" // get

    const val GET_AGV_CONTROL_VERSION = "/api/update/software-version-list" // get

    const val SELECT_AGV_CONTROL_VERSION = "/api/update/switch-software-version" // post

    const val UNINSTALL_SOFTWARE_VERSION = "/api/update/uninstall-software-version" // post

    const val GET_USB_DISK = "/api/update/disk/list" // get

    const val INSTALL_USB_DISK = "/api/update/disk/install" // post

    const val INSTALL_ONLINE_LATEST = "/api/update/online/install" // post

    const val GET_INSTALL_PROCESS = "/api/update/disk/install-process" // get 获取安装进度

    const val INSTALL_ONLINE_LATEST_PROCESS = "/api/update/online/install-process" // get 获取安装进度

    const val GET_ONLINE_LATEST = "/api/update/online/latest" // get 获取在线最新版本

    const val AI_VOICE_ASSISTANT_AVAILABLE = "/api/settings/preferences/ai-voice-assistant/available" // get

    const val PREFERENCES_STATUS = "/api/settings/preferences/status" // get

    // ------------------------------------- setting begin ---------------------

    const val CLEAN_RUNTIME_DATA = "/api/settings/cleanRuntimeData"

    /**
     * 一级接口
     * /api/settings/laser-config
     * 包含：设备信息、本体参数、输入信号、SN接口、控制卡信息、激光器状态、版本信息
     * 二级接口
     * /api/settings/config
     * 参数设置、告警阈值取这一块
     * AGV控制器参数
     * /api/settings/refresh-agv-controller-params
     * 获取激光器配置
     * /api/settings/laser-config
     */
    const val GET_SETTINGS_CONFIG_ONE = "/api/settings/config" // get 获取配置
    const val SET_SETTINGS_CONFIG_EDIT = "/api/settings/config/edit" // put 设置配置

    const val REFRESH_SET_SETTINGS_CONFIG_EDIT = "/api/settings/refresh-agv-controller-params" // put 设置配置 获取agv控制参数

    const val GET_LASER_CONFIG = "/api/settings/laser-config" // get 获取Laser

    const val GET_SETTINGS_CONFIG_TWO = "/api/settings/config" // get 获取配置

    const val GET_SETTINGS_CONFIG_THREE = "/api/settings/config" // get 获取配置

    const val SETTINGS_CONFIG_IMPORT = "/api/settings/config/import" // 导入配置

    const val SETTINGS_CONFIG_EXPORT = "/api/settings/config/export" // 导出配置

    const val LASER_START_COLLECT_CALIBRATION_DATA = "/api/settings/start-collect-calibration-data" // get

    const val LASER_CANCEL_COLLECT_CALIBRATION_DATA = "/api/settings/cancel-collect-calibration-data" // get

    const val LASER_START_CALIBRATION = "/api/settings/start-calibration" // get

    const val SOUND_LIGHT_PROMPT = "/api/settings/soundLightPrompt" // get

    const val GET_DEVICE_CONFIG_EXECUTE_RISING = "/api/settings/rising-status" // get

    const val DEVICE_CONFIG_EXECUTE_RISING = "/api/settings/execute-rising" // get

    const val WRITE_SN_CODE = "/api/settings/sn-code" // put

    const val SET_ROBOT_INFO = "/api/settings/robot-info" // put

    const val GET_SERVER_MAC = "/api/settings/license/mac" // get

    const val UPLOAD_LICENSE = "/api/settings/license/upload" // post license上传

    const val GET_LICENSE_STATUS = "/api/settings/license/status" // get 获取状态

    const val ACTIVATE_LICENSE = "/api/settings/license/activate" // post 激活

    // U盘：files 列表 -> upload 上传 -> activate 选择激活
    const val GET_LICENSE_USB_FILES = "/api/settings/license/usb/files" // get
    const val ACTIVATE_LICENSE_USB = "/api/settings/license/usb/activate" // post

    const val RUN_HAND_EYE_CALIB_SCRIPT = "/api/settings/runHandEyeCalibScript" // post 运行手动校准视觉

    const val GET_HAND_EYE_CALIB_STATUS = "/api/settings/getHandEyeCalibStatus" // get 获取手动校准状态

    const val GET_MULTI_CAMERA_IMAGE = "/api/settings/getMultiCameraImage" // get 获取多相机图像

    const val GET_IMAGE_WITH_BOUNDING_BOX = "/api/settings/getImageWithBoundingBox" // post 获取相机图像

    const val GET_SYSTEM_TIME = "/api/settings/get-system-time" // GET

    const val SET_AGV_NAME = "/api/settings/agv-name" // POST

    const val SET_LANGUAGE = "/api/settings/language" // POST

    const val PREFERENCES_VOLUME = "/api/settings/preferences/volume" // POST

    @Deprecated("Use ARCS_RUNTIME_STATUS instead.", ReplaceWith("ARCS_RUNTIME_STATUS"))
    const val ARCS_RUNTIEM_STATUS = "/api/arcs/setting/runtime/status" // GET

    const val DISABLE_POWEROFF_DETECTION = "/api/arcs/setting/disable-poweroff-detection" // GET

    const val SET_UNLOCK_PROTECTIVE_STOP = "/api/arcs/setting/set-unlock-protective-stop"

    const val SET_MOVE_SPEED_FRACTION = "/api/arcs/move/speed/fraction" // get

    const val GET_PASSWORD_INFO = "/api/arcs/setting/password/info" // get

    const val VERIFY_PASSWORD_INFO = "/api/arcs/setting/password/verify" // post

    const val SAVE_PASSWORD_INFO = "/api/arcs/setting/password/save" // post

    const val GET_AXIS_CONFIG_LIST = "/api/arcs/move/axis/config" //get

    const val ARCS_RUNTIME_STATUS = "/api/arcs/setting/runtime/status" // get

    const val GET_COLLISION_LEVEL = "/api/arcs/setting/collision-level/info" // get

    const val SET_COLLISION_LEVEL = "/api/arcs/setting/collision-level/set" // get

    const val SOFT_EMERGENCY_STOP = "/api/arcs/setting/soft-emergency-stop" // get

    const val COORDINATE_CONFIG = "/api/arcs/move/coordinate/config" // get

    const val MOVE_COORDINATE_SETTING = "/api/arcs/move/setting" // POST

    // arcs 上下电及运行模式控制
    const val CONTROL_ARCS_POWER_ON = "/api/arcs/charge/power-on"

    const val CONTROL_ARCS_POWER_OFF = "/api/arcs/charge/power-off"

    const val CONTROL_ARCS_START_UP = "/api/arcs/charge/start-up"

    const val CONTROL_ARCS_SET_SIMULATION_MODE = "/api/arcs/charge/set-simulation-mode"

    const val CONTROL_ARCS_SET_OPERATION_MODE = "/api/arcs/setting/operation-mode/set"

    const val CONTROL_ARCS_GET_DEFAULT_PAYLOAD = "/api/arcs/charge/default-payload"

    const val CONTROL_ARCS_CURRENT_ROBOT_CONFIG = "/api/arcs/charge/current-robot-config"

    /**
     * 恢复出厂设置
     */
    const val SETTINGS_FACTORY_RESET = "/api/settings/factory-reset" // get


     /**
     * 倒计时重启系统
     */
    const val RESTART_SYSTEM = "/api/settings/reboot" // get



    // ------------------------------------- setting end ---------------------

    // -------------------------- log begin -----------------


    /**
     * 导出机器人本体日志
     */
    const val EXPORT_ROBOT_LOG = "/api/log/export-robot-log" // get

    /**
     * 导出robot日志进度
     */
    const val GET_EXPORT_LOG_PROCESS = "/api/log/export-process" // get

    /**
     * 获取log日志列表
     */
    const val GET_LOG_USB_LIST = "/api/log/disk-info" // get


    /**
     * 获取最近日志
     */
    const val RECENT_LOG = "/api/log/recent" // get

    /**
     * 导出app日志
     */
    const val EXPORT_APP_LOG = "/api/log/export-app-log" // get

    /**
     * 导出arcs服务器日志以及 agvc server日志
     */
    const val EXPORT_ARCS_AGVC_LOG = "/api/log/export-arcs-agvc-log" // get


    // --------------------------- log  end -------------------------
}
