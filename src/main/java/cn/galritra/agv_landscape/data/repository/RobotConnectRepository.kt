/*
 * Wraps each robot HTTP endpoint in a function that builds an RxHttp request and returns an unsent
 * Await, or a download Flow for the settings export. Nothing is sent until the caller awaits or
 * collects the result. Request objects are turned into JSON by a new Gson on each call, and addAll
 * merges their top-level fields into the body. Single values go in with add, which makes them
 * query parameters on GET and body fields on postJson. Most paths use RxHttp's configured default
 * domain; the /api/agv calls and the version check pick another base URL through the
 * setDomainTo…IfAbsent calls. Some calls are linked by the types they pass, such as the map-edit
 * session and the install-progress polls.
 */
package cn.galritra.agv_landscape.data.repository

import cn.galritra.agv_landscape.data.request.AddRouteData
import cn.galritra.agv_landscape.data.request.AddStationData
import cn.galritra.agv_landscape.data.request.CameraCalibrationStatus
import cn.galritra.agv_landscape.data.request.CombineImageBase64Data
import cn.galritra.agv_landscape.data.request.ConnectData
import cn.galritra.agv_landscape.data.request.ContinuousDeploymentRouteData
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.DeviceConfigData
import cn.galritra.agv_landscape.data.request.GetMapThumbnailData
import cn.galritra.agv_landscape.data.request.LanguageData
import cn.galritra.agv_landscape.data.request.LineGuideData
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.request.ModifyMapOriginData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.data.request.ParamItemListData
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultThreeData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import cn.galritra.agv_landscape.data.request.ParameterConfigThreeData
import cn.galritra.agv_landscape.data.request.ParameterConfigTwoData
import cn.galritra.agv_landscape.data.request.PasswordInfoData
import cn.galritra.agv_landscape.data.request.PreferencesStatusData
import cn.galritra.agv_landscape.data.request.PreferencesVolumeData
import cn.galritra.agv_landscape.data.request.RequestCameraCalibrationData
import cn.galritra.agv_landscape.data.request.RequestMultiCameraImageData
import cn.galritra.agv_landscape.data.request.ResponseCameraCalibrationData
import cn.galritra.agv_landscape.data.request.ResponseMultiCameraImageData
import cn.galritra.agv_landscape.data.request.RotateMapOriginData
import cn.galritra.agv_landscape.data.request.SavePasswordData
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.agv_landscape.data.request.VirtualAreaData
import cn.galritra.agv_landscape.data.response.AMRVersion
import cn.galritra.agv_landscape.data.response.AddChargingStationData
import cn.galritra.agv_landscape.data.response.AppUpgradeInfoData
import cn.galritra.agv_landscape.data.response.BuildMapData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.CoordinateConfigDataItem
import cn.galritra.agv_landscape.data.response.EditRouteData
import cn.galritra.agv_landscape.data.response.EditStationData
import cn.galritra.agv_landscape.data.response.EndBuilMapData
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.LaserConfigData
import cn.galritra.agv_landscape.data.response.LogExportListData
import cn.galritra.agv_landscape.data.response.LogExportProcessData
import cn.galritra.agv_landscape.data.response.MapEditOperationData
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.MapIds
import cn.galritra.agv_landscape.data.response.MapInfoData
import cn.galritra.agv_landscape.data.response.MapUpdateResponse
import cn.galritra.agv_landscape.data.response.OnlineInstallProcessRequest
import cn.galritra.agv_landscape.data.response.OnlineInstallRequest
import cn.galritra.agv_landscape.data.response.OnlineInstallResponse
import cn.galritra.agv_landscape.data.response.OnlineLatestVersionData
import cn.galritra.agv_landscape.data.response.Pose
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.data.response.RobotConfiguratinData
import cn.galritra.agv_landscape.data.response.RobotInfoBean
import cn.galritra.agv_landscape.data.response.RobotLogBean
import cn.galritra.agv_landscape.data.response.RobotLogExportData
import cn.galritra.agv_landscape.data.response.RobotLogPostBean
import cn.galritra.agv_landscape.data.response.RoboticsPlaylData
import cn.galritra.agv_landscape.data.response.SaveAsMapData
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.agv_landscape.data.response.SetCoordinateConfigData
import cn.galritra.agv_landscape.data.response.SetOperationModeData
import cn.galritra.agv_landscape.data.response.SetRoboticsPlaylData
import cn.galritra.agv_landscape.data.response.SetSimulationModeData
import cn.galritra.agv_landscape.data.response.StationInfoData
import cn.galritra.agv_landscape.data.response.StationNameData
import cn.galritra.agv_landscape.data.response.StationParamRequestData
import cn.galritra.agv_landscape.data.response.StopBuildMapBean
import cn.galritra.agv_landscape.data.response.USBUpgradeInfoData
import cn.galritra.agv_landscape.data.response.UpgradeInstallFileData
import cn.galritra.agv_landscape.data.response.UploadResponseData

import com.google.gson.Gson
import com.google.gson.JsonParser

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.flow.Flow

import rxhttp.toAwait
import rxhttp.toDownloadFlow
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toAwaitResponse

/**
 * Has no fields. Every function builds a new request from its arguments, so no call depends on an
 * earlier one through this object.
 */
object RobotConnectRepository {
    /**
     * The appId is fixed to the app's own package string. This is the one request sent through
     * setDomainToBaseUrlDownloadIfAbsent, so it goes to that base URL and not the default domain.
     * getOnlineLatestVersion takes the appId as an argument and keeps the default domain.
     */
    fun getLatestVersion(): Await<AppUpgradeInfoData> {
        return RxHttp.get("/api/distribution/latest")
            .add("appId", "cn.galritra.agv_landscape")
            .setDomainToBaseUrlDownloadIfAbsent()
            .toAwaitResponse<AppUpgradeInfoData>()
    }

    /**
     * post start guide
     */
    fun postStartGuide(lineGuideData: LineGuideData): Await<String> {
        // The LineGuideData is serialized and its top-level fields become the JSON body. Every
        // /api/agv path in this object, including this one, calls setDomainToBaseUrl8185IfAbsent,
        // so a relative path is resolved against that base URL and not the default one.
        return RxHttp.postJson("/api/agv/nav-goal")
            .addAll(Gson().toJson(lineGuideData))
            .setDomainToBaseUrl8185IfAbsent()
            .toAwaitResponse<String>()
    }

    /**
     * pause nav
     */
    fun pauseNavGuide(): Await<String> {
        // A plain GET with no parameters. resumeNavGuide calls the matching resume path on the
        // same base URL, and both replies are parsed as String.
        return RxHttp.get("/api/agv/pause-nav")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwaitResponse<String>()
    }

    /**
     * resume nav
     */
    fun resumeNavGuide(): Await<String> {
        // Mirrors pauseNavGuide: no parameters, same base URL, and the reply is parsed as String.
        return RxHttp.get("/api/agv/resume-nav")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwaitResponse<String>()
    }

    /**
     * cancel navigation
     */
    fun cancelNavigation(): Await<Boolean> {
        // Unlike pause and resume, the reply is parsed as Boolean, so callers get a success flag
        // and not text.
        return RxHttp.get("/api/agv/cancel-nav")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwaitResponse<Boolean>()
    }

    /**
     * post relocation
     */
    fun postRelocation(pose: Pose): Await<Boolean> {
        // The Pose fields are sent as the JSON body. The Boolean reply is the only result; no
        // corrected pose comes back.
        return RxHttp.postJson("/api/agv/relocation")
            .addAll(Gson().toJson(pose))
            .setDomainToBaseUrl8185IfAbsent()
            .toAwaitResponse<Boolean>()
    }

    /**
     * connect
     */
    fun connectRobot(connectData: ConnectData): Await<Boolean> {
        // No setDomain call is made, so this request and the rest of the dashboard, map and
        // settings calls go to the default domain.
        return RxHttp.postJson("/api/dashboard/connect")
            .addAll(Gson().toJson(connectData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * disconnect
     */
    fun disconnectRobot(): Await<Boolean> {
        // Takes no arguments. It is a GET with no parameters, while connectRobot posts a body.
        return RxHttp.get("/api/dashboard/disconnect")
            .toAwaitResponse<Boolean>()
    }

    /**
     * get device information
     */
    fun getRobotInfo(): Await<RobotInfoBean> {
        // A GET with no parameters. The whole reply is parsed into a RobotInfoBean.
        return RxHttp.get("/api/settings/robot-info")
            .toAwaitResponse<RobotInfoBean>()
    }
    /**
     * start build map
     */
    fun startBuildMap(): Await<BuildMapData> {
        // No fields are added to the JSON body. The only output is the BuildMapData parsed from
        // the reply.
        return RxHttp.postJson("/api/map/build/start")
            .toAwaitResponse<BuildMapData>()
    }

    /**
     * stop build map
     */
    fun stopBuildMap(buildMapBean: StopBuildMapBean): Await<Any> {
        // Sends the same StopBuildMapBean as stopBuildMapV2, but to the older path. The reply is
        // parsed as Any, so callers get no typed result.
        return RxHttp.postJson("/api/map/build/end")
            .addAll(Gson().toJson(buildMapBean))
            .toAwaitResponse<Any>()
    }

    /**
     * Posts the same bean as stopBuildMap to the v2 path. The reply is parsed into EndBuilMapData.
     */
    fun stopBuildMapV2(buildMapBean: StopBuildMapBean): Await<EndBuilMapData> {
        return RxHttp.postJson("/api/map/v2/build/end")
            .addAll(Gson().toJson(buildMapBean))
            .toAwaitResponse<EndBuilMapData>()
    }

    /**
     * quick save map
     */
    fun quickSaveMap(mapId: String): Await<Boolean> =
        RxHttp.postJson("/api/map/build/save ")
            .add("mapId", mapId)
            .toAwaitResponse<Boolean>()

    /**
     * robot log
     */
    fun postRobotLog(robotLogPostBean: RobotLogPostBean):
            Await<ArrayList<RobotLogBean>> {
        // The filter fields come from RobotLogPostBean. The reply is parsed as a list, so an empty
        // result is an empty ArrayList.
        return RxHttp.postJson("/api/log/recent")
            .addAll(Gson().toJson(robotLogPostBean))
            .toAwaitResponse<ArrayList<RobotLogBean>>()
    }

    /**
     * getGenerateName
     */
    fun getGenerateName(sprd: StationParamRequestData): Await<StationNameData> {
        // The StationParamRequestData fields go into the body. The generated name comes back in a
        // StationNameData.
        return RxHttp.postJson("/api/map/station/generate")
            .addAll(Gson().toJson(sprd))
            .toAwaitResponse<StationNameData>()
    }

    /**
     * 删除被占用的名称
     */
    fun deleteStationName(namsStr: String): Await<Boolean> {
        // Sends a body with one field, "name", holding namsStr. Nothing else identifies which name
        // to free.
        return RxHttp.postJson("/api/map/station/delete-name")
            .add("name", namsStr)
            .toAwaitResponse<Boolean>()
    }

    /**
     * add station
     */
    fun postAddStation(addStationData: AddStationData): Await<Boolean> {
        // The AddStationData fields become the body. Only a Boolean comes back; the new station's
        // data can be fetched afterwards with getStationList.
        return RxHttp.postJson("/api/map/station/add")
            .addAll(Gson().toJson(addStationData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * get station list
     */
    fun getStationList(): Await<ArrayList<StationInfoData>> {
        // Posts with no body fields. The overload below posts to the same path with a MapId, and
        // both parse the same list type.
        return RxHttp.postJson("/api/map/stations")
            .toAwaitResponse<ArrayList<StationInfoData>>()
    }

    /**
     * Same path and reply type as the no-argument overload. The MapId fields are added to the
     * body, so the station list can be asked for by map.
     */
    fun getStationList(mapId: MapId): Await<ArrayList<StationInfoData>> {
        return RxHttp.postJson("/api/map/stations")
            .addAll(Gson().toJson(mapId))
            .toAwaitResponse<ArrayList<StationInfoData>>()
    }

    /**
     * add route
     */
    fun postAddRoute(addRouteData: AddRouteData): Await<Boolean> {
        // Adds one route from AddRouteData. batchAddRoute sends many routes at once as a JSON
        // array instead.
        return RxHttp.postJson("/api/map/path/add")
            .addAll(Gson().toJson(addRouteData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * The ContinuousDeploymentRouteData fields are posted to the connect-by-order path. The reply
     * is a Boolean.
     */
    fun connectRouteByOrder(data: ContinuousDeploymentRouteData): Await<Boolean> {
        return RxHttp.postJson("/api/map/path/connect-by-order")
            .addAll(Gson().toJson(data))
            .toAwaitResponse<Boolean>()
    }

    /**
     * delete route
     */
    fun deleteMapRoute(deleteId: DeleteId): Await<Boolean> {
        // DeleteId is the same argument type taken by deleteMapStation, deleteMap and applyMap.
        // Only the path decides what the id is applied to.
        return RxHttp.postJson("/api/map/path/delete")
            .addAll(Gson().toJson(deleteId))
            .toAwaitResponse<Boolean>()
    }

    /**
     * delete station
     */
    fun deleteMapStation(deleteId: DeleteId): Await<Boolean> {
        // Same DeleteId body shape as deleteMapRoute, posted to the station delete path.
        return RxHttp.postJson("/api/map/station/delete")
            .addAll(Gson().toJson(deleteId))
            .toAwaitResponse<Boolean>()
    }

    /**
     * edit station
     */
    fun editMapStation(editStationData: EditStationData): Await<Boolean> {
        // EditStationData is the type this call sends; the name comes from the response package.
        return RxHttp.postJson("/api/map/station/edit")
            .addAll(Gson().toJson(editStationData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * edit route
     */
    fun editMapRoute(editRouteData: EditRouteData): Await<Boolean> {
        // EditRouteData is also the element type of the list that batchAddRoute sends.
        return RxHttp.postJson("/api/map/path/edit")
            .addAll(Gson().toJson(editRouteData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * get map list
     */
    fun getMapList(pageData: PageData): Await<ArrayList<MapInfoData>> {
        // Posts the PageData fields and parses MapInfoData items. getMapListData sends the same
        // PageData to list-all and parses MapLisData items instead.
        return RxHttp.postJson("/api/map/list")
            .addAll(Gson().toJson(pageData))
            .toAwaitResponse<ArrayList<MapInfoData>>()
    }

    /**
     * delete map
     */
    fun deleteMap(deleteId: DeleteId): Await<Boolean> {
        // Takes the same DeleteId wrapper as applyMap. Only the path separates deleting a map from
        // applying it.
        return RxHttp.postJson("/api/map/delete")
            .addAll(Gson().toJson(deleteId))
            .toAwaitResponse<Boolean>()
    }

    /**
     * apply map
     */
    fun applyMap(deleteId: DeleteId): Await<Boolean> {
        // Reuses the DeleteId type as the map identifier for the apply path.
        return RxHttp.postJson("/api/map/apply")
            .addAll(Gson().toJson(deleteId))
            .toAwaitResponse<Boolean>()
    }

    /**
     * update map
     */
    fun upadateMap(mapUpdateData: MapUpdateData): Await<Boolean> {
        // Posts to the same path as updateMapWithResponse, and the reply is read through
        // toAwaitResponse as a Boolean.
        return RxHttp.postJson("/api/map/update")
            .addAll(Gson().toJson(mapUpdateData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * update map with response
     */
    fun updateMapWithResponse(mapUpdateData: MapUpdateData): Await<MapUpdateResponse> {
        // The one function here that uses toAwait in place of toAwaitResponse. The body is
        // converted straight into MapUpdateResponse and does not go through the Response parser
        // the other calls use.
        return RxHttp.postJson("/api/map/update")
            .addAll(Gson().toJson(mapUpdateData))
            .toAwait<MapUpdateResponse>()
    }

    /**
     * The ModifyMapOriginData fields become the body. The reply is a Boolean.
     */
    fun modifyMapOrigin(data: ModifyMapOriginData): Await<Boolean> {
        return RxHttp.postJson("/api/map/origin/update")
            .addAll(Gson().toJson(data))
            .toAwaitResponse<Boolean>()
    }

    /**
     * Like modifyMapOrigin, but posts RotateMapOriginData to the rotate path.
     */
    fun rotateMapOrigin(data: RotateMapOriginData): Await<Boolean> {
        return RxHttp.postJson("/api/map/origin/rotate")
            .addAll(Gson().toJson(data))
            .toAwaitResponse<Boolean>()
    }

    /**
     * 地图点亮
     */
    fun postEmbellishMap(mapResult: String, mapId: String = ""): Await<Boolean> =
        RxHttp.postJson("/api/map/embellish")
            .addAll(
                Gson().toJson(
                    CombineImageBase64Data(mapResult, mapId.ifBlank { null })
                )
            )
            .toAwaitResponse<Boolean>()

    /**
     * Builds a CombineImageBase64Data from the image string alone, with no map id passed. The
     * reply is parsed as SaveAsMapData.
     */
    fun postSaveAsMap(mapResult: String): Await<SaveAsMapData> =
        RxHttp.postJson("/api/map/save-as")
            .addAll(Gson().toJson(CombineImageBase64Data(mapResult)))
            .toAwaitResponse<SaveAsMapData>()

    /**
     * All virtual-area changes go in one VirtualAreaData body to the batch-edit path, so they are
     * sent as a single request.
     */
    fun postEditArea(virtualAreaData: VirtualAreaData): Await<Boolean> =
        RxHttp.postJson("/api/map/virtual-area/batch-edit")
            .addAll(Gson().toJson(virtualAreaData))
            .toAwaitResponse<Boolean>()

    /**
     * get usb disk list
     */
    fun getUsbDiskList(diskType: String): Await<USBUpgradeInfoData> =
        RxHttp.get("/api/update/disk/list")
            .add("diskType", diskType)
            .toAwaitResponse<USBUpgradeInfoData>()


    /**
     * install from usb disk
     */
    fun installFromUsbDisk(upgradeInstallFileData: UpgradeInstallFileData): Await<Boolean> {
        // getInstallProcess takes the same UpgradeInstallFileData type. A caller can start the
        // install here and then poll progress with the same object.
        return RxHttp.postJson("/api/update/disk/install")
            .addAll(Gson().toJson(upgradeInstallFileData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * get Install process
     */
    fun getInstallProcess(
        upgradeInstallFileData: UpgradeInstallFileData
    ): Await<InstallProcessData> =
        RxHttp.postJson("/api/update/disk/install-process")
            .addAll(Gson().toJson(upgradeInstallFileData))
            .toAwaitResponse<InstallProcessData>()

    /**
     * The type string goes into the query string, since this is a GET. The reply is parsed as
     * LogExportProcessData.
     */
    fun getLogExportProcess(type: String): Await<LogExportProcessData> =
        RxHttp.get("/api/log/export-process")
            .add("type", type)
            .toAwaitResponse<LogExportProcessData>()

    /**
     * getCurrentVersion
     */
    fun getCurrentVersion(): Await<AMRVersion> =
        RxHttp.get("/api/update/current-version")
            .toAwaitResponse<AMRVersion>()

    /**
     * restart System
     */
    fun restartSystem(rebootData: RebootData): Await<Boolean> =
        RxHttp.postJson("/api/settings/reboot")
            .addAll(Gson().toJson(rebootData))
            .toAwaitResponse<Boolean>()

    /**
     * get list
     */
    fun getUsbDriveList(): Await<LogExportListData> =
        RxHttp.get("/api/log/disk-info")
            .toAwaitResponse<LogExportListData>()

    /**
     * upload Log To USB
     */
    fun uploadLogToUSB(files: List<File>, path: String): Await<UploadResponseData> =
        RxHttp.postForm("/api/log/export-app-log")
            .addFiles("file", files)
            .add("path", path)
            .toAwaitResponse<UploadResponseData>()

    /**
     * upload robot Log To USB
     */
    fun exportRobotLogToUSB(robotLogExportData: RobotLogExportData): Await<UploadResponseData> =
        RxHttp.postJson("/api/log/export-arcs-agvc-log")
            .addAll(Gson().toJson(robotLogExportData))
            .toAwaitResponse<UploadResponseData>()

    /**
     * set Language
     */
    fun setLanguage(languageData: LanguageData): Await<Boolean> {
        // LanguageData is posted as JSON. Only a Boolean comes back.
        return RxHttp.postJson("/api/settings/language")
            .addAll(Gson().toJson(languageData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * Returns the version strings as a mutable list. selectAgvControlVersion and
     * uninstallAgvControlVersion each take one version string.
     */
    fun getAgvControlVersionList(): Await<MutableList<String>> {
        return RxHttp.get("/api/update/software-version-list")
            .toAwaitResponse<MutableList<String>>()
    }

    /**
     * Sends a JSON body with one field, "version". The string is sent as given.
     */
    fun selectAgvControlVersion(versionStr: String): Await<Boolean> {
        return RxHttp.postJson("/api/update/switch-software-version")
            .add("version", versionStr)
            .toAwaitResponse<Boolean>()
    }

    /**
     * Same body shape as selectAgvControlVersion, sent to the uninstall path.
     */
    fun uninstallAgvControlVersion(versionStr: String): Await<Boolean> {
        return RxHttp.postJson("/api/update/uninstall-software-version")
            .add("version", versionStr)
            .toAwaitResponse<Boolean>()
    }

    /**
     * This and the next two functions post to the same config path. They differ only in the body
     * sent and the type the reply list is parsed into; this one sends no body fields.
     */
    fun getSettingsConfigOne(): Await<MutableList<ParamResultOneData>> {
        return RxHttp.postJson("/api/settings/config")
            .toAwaitResponse<MutableList<ParamResultOneData>>()
    }

    /**
     * Adds the ParameterConfigTwoData fields to the body. The reply is read as ParamResultTwoData
     * items.
     */
    fun getSettingsConfigTwo(parameterConfigTwoData: ParameterConfigTwoData):
            Await<MutableList<ParamResultTwoData>> {
        return RxHttp.postJson("/api/settings/config")
            .addAll(Gson().toJson(parameterConfigTwoData))
            .toAwaitResponse<MutableList<ParamResultTwoData>>()
    }

    /**
     * Adds the ParameterConfigThreeData fields to the body. The reply is read as
     * ParamResultThreeData items.
     */
    fun getSettingsConfigThree(parameterConfigThreeData: ParameterConfigThreeData):
            Await<MutableList<ParamResultThreeData>> {
        return RxHttp.postJson("/api/settings/config")
            .addAll(Gson().toJson(parameterConfigThreeData))
            .toAwaitResponse<MutableList<ParamResultThreeData>>()
    }

    /**
     * Writes the edited items to the config/edit path, not the path the three readers use.
     */
    fun setSettingsConfig(paramItemListData: ParamItemListData): Await<Boolean> {
        return RxHttp.postJson("/api/settings/config/edit")
            .addAll(Gson().toJson(paramItemListData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * A POST with no body fields to the controller-params refresh path. The reply is a Boolean.
     */
    fun refreshSetSettingsConfig(): Await<Boolean> {
        return RxHttp.postJson("/api/settings/refresh-agv-controller-params")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Sends a body with one field, "name".
     */
    fun setAGVName(nameStr: String): Await<Boolean> {
        return RxHttp.postJson("/api/settings/agv-name")
            .add("name", nameStr)
            .toAwaitResponse<Boolean>()
    }

    /**
     * Multipart form upload with the map file in a part named "file".
     */
    fun importMap(file: File): Await<Boolean> {
        return RxHttp.postForm("/api/map/import")
            .addFile("file", file)
            .toAwaitResponse<Boolean>()
    }

    /**
     * A GET with no parameters, parsed into LaserConfigData.
     */
    fun getLaserConfig(): Await<LaserConfigData> {
        return RxHttp.get("/api/settings/laser-config")
            .toAwaitResponse<LaserConfigData>()
    }

    /**
     * This and the next two calls take no arguments and post no body fields. Each returns only a
     * Boolean.
     */
    fun startCollectCalibrationData(): Await<Boolean> {
        return RxHttp.postJson("/api/settings/start-collect-calibration-data")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Posts to the cancel path that matches startCollectCalibrationData.
     */
    fun cancelCollectCalibrationData(): Await<Boolean> {
        return RxHttp.postJson("/api/settings/cancel-collect-calibration-data")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Like the collect calls, this posts with no body fields.
     */
    fun laserStartCalibration(): Await<Boolean> {
        return RxHttp.postJson("/api/settings/start-calibration")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Sends a JSON body with one field, "snCode".
     */
    fun writeSnCode(snCode: String): Await<Boolean> {
        return RxHttp.postJson("/api/settings/sn-code")
            .add("snCode", snCode)
            .toAwaitResponse<Boolean>()
    }

    /**
     * The RequestCameraCalibrationData fields go into the body. The reply is parsed as
     * ResponseCameraCalibrationData.
     */
    fun getCameraCaliImage(
        requestCameraCalibrationData: RequestCameraCalibrationData
    ): Await<ResponseCameraCalibrationData> {
        return RxHttp.postJson("/api/settings/getImageWithBoundingBox")
            .addAll(Gson().toJson(requestCameraCalibrationData))
            .toAwaitResponse<ResponseCameraCalibrationData>()
    }

    /**
     * Same pattern as getCameraCaliImage, but posts to the multi-camera path with its own request
     * and response types.
     */
    fun getMultiCameraImage(
        requestMultiCameraImageData: RequestMultiCameraImageData
    ): Await<ResponseMultiCameraImageData> {
        return RxHttp.postJson("/api/settings/getMultiCameraImage")
            .addAll(Gson().toJson(requestMultiCameraImageData))
            .toAwaitResponse<ResponseMultiCameraImageData>()
    }

    /**
     * 相机标定
     */
    fun startCameraCaliImage(): Await<Boolean> {
        // A GET with no arguments. getCameraCaliImageStatus also takes none, so the status is read
        // without any id linking it to this call.
        return RxHttp.get("/api/settings/runHandEyeCalibScript")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Parses the reply into CameraCalibrationStatus.
     */
    fun getCameraCaliImageStatus(): Await<CameraCalibrationStatus> {
        return RxHttp.get("/api/settings/getHandEyeCalibStatus")
            .toAwaitResponse<CameraCalibrationStatus>()
    }

    /**
     * A GET on the charge default-payload path, parsed into RoboticsPlaylData.
     */
    fun getRoboticsDefaultPayload(): Await<RoboticsPlaylData> {
        return RxHttp.get("/api/arcs/charge/default-payload")
            .toAwaitResponse<RoboticsPlaylData>()
    }

    /**
     * A GET parsed into RobotConfiguratinData.
     */
    fun getCurrentRobotConfig(): Await<RobotConfiguratinData> {
        return RxHttp.get("/api/arcs/charge/current-robot-config")
            .toAwaitResponse<RobotConfiguratinData>()
    }

    fun controlArcsPowerOn(customSetRoboticsPlaylData: SetRoboticsPlaylData):
            Await<Boolean> {
        // Power-on is the only charge-control call here that sends a body, built from
        // SetRoboticsPlaylData. Power-off and start-up are bare GETs.
        return RxHttp.postJson("/api/arcs/charge/power-on")
            .addAll(Gson().toJson(customSetRoboticsPlaylData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * A bare GET with no parameters.
     */
    fun controlArcsPowerOff(): Await<Boolean> {
        return RxHttp.get("/api/arcs/charge/power-off")
            .toAwaitResponse<Boolean>()
    }

    /**
     * A bare GET with no parameters.
     */
    fun controlArcsStartUp(): Await<Boolean> {
        return RxHttp.get("/api/arcs/charge/start-up")
            .toAwaitResponse<Boolean>()
    }

    /**
     * SetSimulationModeData is posted as JSON. The reply is a Boolean.
     */
    fun setSimulationMode(setSimulationModeData: SetSimulationModeData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/charge/set-simulation-mode")
            .addAll(Gson().toJson(setSimulationModeData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * SetOperationModeData is posted as JSON to the operation-mode set path.
     */
    fun setOperationMode(data: SetOperationModeData): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/setting/operation-mode/set")
            .addAll(Gson().toJson(data))
            .toAwaitResponse<Boolean>()
    }

    /**
     * 获取密码信息
     */
    fun getPasswordInfo(type: String): Await<PasswordInfoData> {
        // The type goes in through addJsonElement and not add. The string is read as a JSON value
        // and not added as a plain string field.
        return RxHttp.postJson("/api/arcs/setting/password/info")
            .addJsonElement("type", type)
            .toAwaitResponse<PasswordInfoData>()
    }

    /**
     * 保存密码
     */
    fun savePasswordInfo(savePasswordData: SavePasswordData): Await<Boolean> {
        // SavePasswordData is posted as JSON. Only a Boolean comes back.
        return RxHttp.postJson("/api/arcs/setting/password/save")
            .addAll(Gson().toJson(savePasswordData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * 验证密码是否正确
     */
    fun verifyPasswordInfo(verifyPasswordData: VerifyPasswordData): Await<Boolean> {
        // The Boolean reply is the verification result.
        return RxHttp.postJson("/api/arcs/setting/password/verify")
            .addAll(Gson().toJson(verifyPasswordData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * 机器人构型恢复出厂设置
     */
    fun cleanRuntimeData(): Await<Boolean> {
        // Issued as a GET with no parameters, even though it changes state on the robot.
        return RxHttp.get("/api/settings/cleanRuntimeData")
            .toAwaitResponse<Boolean>()
    }

    /**
     * 添加充电站点
     */
    fun addChargingStation(addChargingStationData: AddChargingStationData): Await<Boolean> {
        // Posts to the same add-cp path as addUpdateChargingStation. This one parses the reply as
        // a Boolean.
        return RxHttp.postJson("/api/map/station/add-cp")
            .addAll(Gson().toJson(addChargingStationData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * 添加充电站点并返回站点信息
     */
    fun addUpdateChargingStation(addChargingStationData: AddChargingStationData): Await<StationInfoData> {
        // Same path and body as addChargingStation. The reply is parsed as StationInfoData, so the
        // caller gets the station back.
        return RxHttp.postJson("/api/map/station/add-cp")
            .addAll(Gson().toJson(addChargingStationData))
            .toAwaitResponse<StationInfoData>()
    }

    /**
     * 切换运行状态机
     */
    fun setProgramStatus(changeProgramStatusData: ChangeProgramStatusData): Await<Boolean> {
        // ChangeProgramStatusData is posted as JSON to the runtime status path.
        return RxHttp.postJson("/api/arcs/setting/runtime/status")
            .addAll(Gson().toJson(changeProgramStatusData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * 设置碰撞等级
     */
    fun setCollisionLevel(levelData: SetCollisionLevelData): Await<Boolean> {
        // setCollisionLevel and getCollisionLevel use separate set and info paths.
        return RxHttp.postJson("/api/arcs/setting/collision-level/set")
            .addAll(Gson().toJson(levelData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * 获取碰撞等级
     */
    fun getCollisionLevel(): Await<Int> {
        // The level is parsed as a bare Int.
        return RxHttp.get("/api/arcs/setting/collision-level/info")
            .toAwaitResponse<Int>()
    }

    /**
     * A GET with no parameters. The reply is a Boolean.
     */
    fun setReleaseProtectiveStop(): Await<Boolean> {
        return RxHttp.get("/api/arcs/setting/set-unlock-protective-stop")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Always adds the query parameter hasDefined=true. Callers cannot ask for the list without it.
     */
    fun getCoordinateConfig(): Await<ArrayList<CoordinateConfigDataItem>> {
        return RxHttp.get("/api/arcs/move/coordinate/config")
            .add("hasDefined", true)
            .toAwaitResponse<ArrayList<CoordinateConfigDataItem>>()
    }

    /**
     * SetCoordinateConfigData is posted as JSON to the move setting path.
     */
    fun setCoordinateConfig(setCoordinateConfigData: SetCoordinateConfigData):
            Await<Boolean> {
        return RxHttp.postJson("/api/arcs/move/setting")
            .addAll(Gson().toJson(setCoordinateConfigData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * Posts PageData to list-all and parses MapLisData items.
     */
    fun getMapListData(pageData: PageData): Await<ArrayList<MapLisData>> {
        return RxHttp.postJson("/api/map/list-all")
            .addAll(Gson().toJson(pageData))
            .toAwaitResponse<ArrayList<MapLisData>>()
    }

    /**
     * The thumbnail comes back as a String.
     */
    fun getMapThumbnailData(getMapThumbnailData: GetMapThumbnailData): Await<String> {
        return RxHttp.postJson("/api/map/thumbnail")
            .addAll(Gson().toJson(getMapThumbnailData))
            .toAwaitResponse<String>()
    }

    /**
     * All ids go in one MapIds body to the batch-delete path, so they are sent in a single
     * request.
     */
    fun deleteMapList(mapIds: MapIds): Await<Boolean> {
        return RxHttp.postJson("/api/map/batch-delete")
            .addAll(Gson().toJson(mapIds))
            .toAwaitResponse<Boolean>()
    }

    fun batchAddRoute(routeList:  ArrayList<EditRouteData> ): Await<Boolean> {
        // Serializes the list with Gson and parses it back into a JsonArray, because
        // postJsonArray's addAll takes a JsonArray. An empty list becomes an empty array.
        val jsonArray = JsonParser().parse(Gson().toJson(routeList)).asJsonArray
        return RxHttp.postJsonArray("/api/map/path/batch-add")
            .addAll(jsonArray)
            .toAwaitResponse<Boolean>()
    }

    /**
     * Opens an edit session for the given map. The SessionUuidData it returns is the argument
     * undoEditMap and redoEditMap need, so this call comes first.
     */
    fun startSessionMap(mapId: MapId): Await<SessionUuidData> {
        return RxHttp.postJson("/api/map/session/start")
            .addAll(Gson().toJson(mapId))
            .toAwaitResponse<SessionUuidData>()
    }

    /**
     * Posts the session's SessionUuidData fields. The result is parsed as MapEditOperationData.
     */
    fun undoEditMap(sessionUuidData: SessionUuidData): Await<MapEditOperationData> {
        return RxHttp.postJson("/api/map/undo")
            .addAll(Gson().toJson(sessionUuidData))
            .toAwaitResponse<MapEditOperationData>()
    }

    /**
     * Same body and reply types as undoEditMap, sent to the redo path.
     */
    fun redoEditMap(sessionUuidData: SessionUuidData): Await<MapEditOperationData> {
        return RxHttp.postJson("/api/map/redo")
            .addAll(Gson().toJson(sessionUuidData))
            .toAwaitResponse<MapEditOperationData>()
    }

    /**
     * Multipart upload with the license file in a part named "file".
     */
    fun uploadLicense(file: File): Await<Boolean> {
        return RxHttp.postForm("/api/settings/license/upload")
            .addFile("file", file)
            .toAwaitResponse<Boolean>()
    }

    /**
     * The reply is parsed as a String.
     */
    fun getServiceMac(): Await<String> {
        return RxHttp.get("/api/settings/license/mac")
            .toAwaitResponse<String>()
    }

    /**
     * The time is parsed as a Long.
     */
    fun getSystemTime(): Await<Long> {
        return RxHttp.get("/api/settings/get-system-time")
            .toAwaitResponse<Long>()
    }

    /**
     * The appId goes into the query string. Unlike getLatestVersion, this call keeps the default
     * domain.
     */
    fun getOnlineLatestVersion(appId: String): Await<OnlineLatestVersionData> {
        return RxHttp.get("/api/update/online/latest")
            .add("appId", appId)
            .toAwaitResponse<OnlineLatestVersionData>()
    }

    /**
     * OnlineInstallRequest is posted as JSON. The reply is parsed as OnlineInstallResponse.
     */
    fun installOnlineLatest(
        onlineInstallRequest: OnlineInstallRequest
    ): Await<OnlineInstallResponse> {
        return RxHttp.postJson("/api/update/online/install")
            .addAll(Gson().toJson(onlineInstallRequest))
            .toAwaitResponse<OnlineInstallResponse>()
    }

    /**
     * Progress is parsed into InstallProcessData, the same type getInstallProcess returns for USB
     * installs.
     */
    fun getOnlineInstallProcess(
        onlineInstallProcessRequest: OnlineInstallProcessRequest
    ): Await<InstallProcessData> {
        return RxHttp.postJson("/api/update/online/install-process")
            .addAll(Gson().toJson(onlineInstallProcessRequest))
            .toAwaitResponse<InstallProcessData>()
    }

    /**
     * An /api/agv call, so it goes to the 8185 base URL. No body fields are added.
     */
    fun returnToCharging(): Await<Boolean> {
        return RxHttp
            .postJson("/api/agv/recharge")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwaitResponse<Boolean>()
    }

    /**
     * DeviceConfigData is posted as JSON to the execute-rising path.
     */
    fun setRisingDeviceConfig(deviceConfigData: DeviceConfigData): Await<Boolean> {
        return RxHttp.postJson("/api/settings/execute-rising")
            .addAll(Gson().toJson(deviceConfigData))
            .toAwaitResponse<Boolean>()
    }

    /**
     * Reads a Boolean status from rising-status, not a DeviceConfigData.
     */
    fun getRisingStatus(): Await<Boolean> {
        return RxHttp.get("/api/settings/rising-status")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Writes to the same path that getPreferencesStatus reads, with the same data type. The POST
     * reply is parsed as Any.
     */
    fun setPreferencesStatus(preferencesStatusData: PreferencesStatusData): Await<Any> {
        return RxHttp.postJson("/api/settings/preferences/status")
            .addAll(Gson().toJson(preferencesStatusData))
            .toAwaitResponse<Any>()
    }

    /**
     * A GET on the path setPreferencesStatus posts to. The reply is read back as
     * PreferencesStatusData.
     */
    fun getPreferencesStatus(): Await<PreferencesStatusData> {
        return RxHttp.get("/api/settings/preferences/status")
            .toAwaitResponse<PreferencesStatusData>()
    }

    /**
     * A GET with no parameters. The reply is a Boolean.
     */
    fun getAiVoiceAssistantAvailable(): Await<Boolean> {
        return RxHttp.get("/api/settings/preferences/ai-voice-assistant/available")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Posts to the volume path that getPreferencesVolume reads with the same type. The reply is
     * parsed as Any.
     */
    fun setPreferencesVolume(preferencesVolumeData: PreferencesVolumeData): Await<Any> {
        return RxHttp.postJson("/api/settings/preferences/volume")
            .addAll(Gson().toJson(preferencesVolumeData))
            .toAwaitResponse<Any>()
    }

    /**
     * A GET on the volume path, parsed into PreferencesVolumeData.
     */
    fun getPreferencesVolume(): Await<PreferencesVolumeData> {
        return RxHttp.get("/api/settings/preferences/volume")
            .toAwaitResponse<PreferencesVolumeData>()
    }

    /**
     * A GET parsed as a list of AxisData.
     */
    fun getAxisConfigList(): Await<ArrayList<AxisData>> {
        return RxHttp.get("/api/arcs/move/axis/config")
            .toAwaitResponse<ArrayList<AxisData>>()
    }

    /**
     * A POST with no body fields. The reply is a Boolean.
     */
    fun softEmergencyStop(): Await<Boolean> {
        return RxHttp.postJson("/api/arcs/setting/soft-emergency-stop")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Goes to the 8185 base URL like the other /api/agv calls. It posts with no body fields.
     */
    fun restoreConfidenceDetection(): Await<Boolean> {
        return RxHttp
            .postJson("/api/agv/localization-loss/ack")
            .setDomainToBaseUrl8185IfAbsent()
            .toAwaitResponse<Boolean>()
    }

    /**
     * A GET with no parameters. The reply is a Boolean.
     */
    fun disablePoweroffDetection(): Await<Boolean> {
        return RxHttp
            .get("/api/arcs/setting/disable-poweroff-detection")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Sends speedCount as a JSON number field. No range check is made here, so any Int is passed
     * through.
     */
    fun setMoveSpeedFraction(speedCount: Int): Await<Boolean> {
        return RxHttp
            .postJson("/api/arcs/move/speed/fraction")
            .add("speedCount",speedCount)
            .toAwaitResponse<Boolean>()
    }

    /**
     * A POST with no body fields, unlike cleanRuntimeData, which uses a GET.
     */
    fun settingsFactoryReset(): Await<Boolean> {
        return RxHttp
            .postJson("/api/settings/factory-reset")
            .toAwaitResponse<Boolean>()
    }

    /**
     * Downloads the export into filePath. append = false makes an existing file be overwritten.
     * The Flow starts the request only when collected.
     */
    fun exportSettingsConfig(filePath: String): Flow<String> {
        return RxHttp.get("/api/settings/config/export")
            .toDownloadFlow(filePath, append = false)
    }

    /**
     * Multipart upload with the config file in a part named "file", the counterpart of
     * exportSettingsConfig.
     */
    fun importSettingsConfig(file: File): Await<Boolean> {
        return RxHttp.postForm("/api/settings/config/import")
            .addFile("file", file)
            .toAwaitResponse<Boolean>()
    }
}
