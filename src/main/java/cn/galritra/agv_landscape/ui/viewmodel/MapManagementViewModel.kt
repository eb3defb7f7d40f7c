/*
 * Runs the map management screens: each remote map operation runs in its own rxHttpRequest block
 * that awaits a RobotConnectRepository call and publishes the outcome on a SingleLiveEvent for the
 * screen to observe. The combined operations (apply, rename, delete) post the operation result
 * first and fetch the list again only if it succeeded. A per-call flag stops a failed list reload
 * from being reported as a failed operation. Local map zips are read from app-specific external
 * storage and parsed into display items, either directly or on the IO dispatcher with a
 * main-thread callback. Thumbnail requests share one sequence counter so that only the newest
 * reply reaches observers.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import android.content.Context
import android.text.format.Formatter
import androidx.lifecycle.viewModelScope
import cn.galritra.agv_landscape.app.api.NetUrl
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.GetMapThumbnailData
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.MapFileItem
import cn.galritra.agv_landscape.data.response.MapId
import cn.galritra.agv_landscape.data.response.MapIds
import cn.galritra.agv_landscape.data.response.MapInfoData
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.msg
import cn.galritra.baseframe.ext.rxHttpRequest
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapManagementViewModel : BaseViewModel() {
    var setProgramStatusLiveData = SingleLiveEvent<Boolean>()
    var mapInfoDataList = SingleLiveEvent<List<MapInfoData>>()
    var deleteMapBoolean = SingleLiveEvent<Boolean>()
    var updateMapBoolean = SingleLiveEvent<Boolean>()
    val updateMapFailMessage = SingleLiveEvent<String>()
    var applyMapBoolean = SingleLiveEvent<Boolean>()
    var importMapBoolean = SingleLiveEvent<Boolean>()
    val mapThumbnailResultLiveData = SingleLiveEvent<MapThumbResult>()

    /**
     * Raised on every thumbnail request. A reply is posted only while its captured number still
     * equals this value, so a slow earlier reply cannot overwrite a newer one.
     */
    private var thumbReqSeq = 0L

    /**
     * 获取地图缩略图 Base64，只推送最近一次请求的结果到 [mapThumbnailResultLiveData]；失败时推送空串。
     */
    fun loadMapThumbnail(mapId: String, width: Int, height: Int) {
        // Captured before the request starts, so any later call makes this request stale. For
        // example, requests 1 and 2 start; when reply 1 arrives the counter is 2 and the reply is
        // dropped.
        val mySeq = ++thumbReqSeq
        rxHttpRequest {
            requestCode = "/api/map/thumbnail"
            onRequest = onRequest@{
                val base64 = RobotConnectRepository.getMapThumbnailData(
                    GetMapThumbnailData(
                        height = height,
                        mapId = mapId,
                        width = width
                    )
                ).await()
                // A stale reply is dropped silently, with no post at all, rather than being posted
                // with an empty value.
                if (mySeq != thumbReqSeq) return@onRequest
                mapThumbnailResultLiveData.postValue(MapThumbResult(mapId, base64))
            }
            // On failure the latest request posts an empty base64 string for its mapId, so
            // observers detect failure by the empty value rather than through a separate event.
            onError = {
                if (mySeq == thumbReqSeq) {
                    mapThumbnailResultLiveData.postValue(MapThumbResult(mapId, ""))
                }
            }
            loadingType = 0
        }
    }

    /**
     * 列表分页参数
     */
    var currentPage = 1
    var pageSize = 99
    val mapListLiveData = SingleLiveEvent<List<MapLisData>>()
    val mapListFailLiveData = SingleLiveEvent<String>()
    val batchDeleteLiveData = SingleLiveEvent<Boolean>()
    val mapThumbnailBase64LiveData = SingleLiveEvent<String>()
    /** 开启地图编辑会话成功 */
    val startEditSessionLiveData = SingleLiveEvent<SessionUuidData>()
    /** 开启地图编辑会话失败提示文案 */
    val startEditSessionFailLiveData = SingleLiveEvent<String>()

    /**
     * 开启地图编辑会话，成功后推送 [startEditSessionLiveData]。
     */
    fun startMapEditSessionForEditPage(mapId: String) {
        // A blank id, including whitespace only, never reaches the network: the fail event gets a
        // fixed message and no request or loading indicator is started.
        if (mapId.isBlank()) {
            startEditSessionFailLiveData.value = "mapId 为空，无法开启编辑会话"
            return
        }
        rxHttpRequest {
            requestCode = "MAP_SESSION_START_FOR_EDIT_PAGE"
            onRequest = {
                val uuidData = RobotConnectRepository
                    .startSessionMap(MapId(mapId = mapId))
                    .await()
                startEditSessionLiveData.value = uuidData
            }
            onError = { e ->
                startEditSessionFailLiveData.value = e.msg
            }
            loadingType = 1
            loadingMessage = "正在进入编辑..."
        }
    }

    fun loadMapList(pageData: PageData) {
        rxHttpRequest {
            requestCode = "/api/map/list-all"
            onRequest = {
                val list = RobotConnectRepository.getMapListData(pageData).await()
                mapListLiveData.value = list
            }
            onError = { e -> mapListFailLiveData.value = e.msg }
            loadingType = 1
            loadingMessage = "加载中..."
        }
    }

    /**
     * [/api/map/batch-delete] 批量删除，完成后推送 [batchDeleteLiveData]（成功为 true）。
     */
    fun batchDelete(mapIds: MapIds) {
        rxHttpRequest {
            requestCode = "/api/map/batch-delete"
            onRequest = {
                val ok = RobotConnectRepository.deleteMapList(mapIds).await()
                batchDeleteLiveData.value = ok
            }
            onError = { batchDeleteLiveData.value = false }
            loadingType = 1
            loadingMessage = "正在删除..."
        }
    }

    /** 应用地图；若成功则随后刷新列表推送 [mapListLiveData] */
    fun applyMapAndReloadList(mapId: String, pageData: PageData) {
        // Set only after the apply result has been posted. If the list reload afterwards throws,
        // onError sees true and skips posting false, so a successful apply is not reported as
        // failed. In that case the list is simply not refreshed.
        var applyPosted = false
        rxHttpRequest {
            requestCode = "APPLY_MAP_RELOAD_LIST"
            onRequest = {
                val ok = RobotConnectRepository.applyMap(DeleteId(mapId)).await()
                applyMapBoolean.postValue(ok)
                applyPosted = true
                if (ok) {
                    // The list is fetched again only when the apply returned true. A false result
                    // ends the request with just applyMapBoolean posted.
                    mapListLiveData.postValue(RobotConnectRepository.getMapListData(pageData).await())
                }
            }
            onError = { if (!applyPosted) applyMapBoolean.postValue(false) }
            loadingType = 1
            loadingMessage = "正在应用地图..."
        }
    }

    /**
     * 重命名地图；success 为 true 且 code 为 200 才算成功，成功后刷新列表推送 [mapListLiveData]。
     * - 否则把 message 推送到 updateMapFailMessage
     */
    fun renameMapAndReloadList(mapId: String, newName: String, pageData: PageData, ) {
        // Plays the same role as applyPosted: once success has been posted, a failing list reload
        // must not push its error into updateMapFailMessage.
        var renamed = false
        rxHttpRequest {
            requestCode = "RENAME_MAP_RELOAD_LIST"
            onRequest = onRequest@{
                val resp = RobotConnectRepository.updateMapWithResponse(
                    MapUpdateData("", mapId, newName)
                ).await()

                val msg = resp.message
                // Both conditions must hold. For example, success true with a code other than
                // NetUrl.SUCCESS_CODE still counts as a failure, and resp.message is shown.
                val isSuccess = resp.success && resp.code == NetUrl.SUCCESS_CODE

                if (!isSuccess) {
                    // 失败：反馈业务 message
                    updateMapFailMessage.postValue(msg)
                    // Returning here leaves renamed false and skips the list reload.
                    return@onRequest
                }

                // 成功：通知重命名成功，并用接口数据刷新列表
                updateMapBoolean.postValue(true)
                renamed = true
                mapListLiveData.postValue(
                    RobotConnectRepository.getMapListData(pageData).await()
                )
            }
            onError = { e ->
                if (!renamed) updateMapFailMessage.postValue(e.msg)
            }
            loadingType = 0
        }
    }



    /** 删除地图；若成功则刷新列表推送 [mapListLiveData] */
    fun deleteMapAndReloadList(mapId: String, pageData: PageData) {
        // Guards deleteMapBoolean in the same way: a failing reload after a posted delete result
        // does not add a second, false result.
        var deletePosted = false
        rxHttpRequest {
            requestCode = "DELETE_MAP_RELOAD_LIST"
            onRequest = {
                val ok = RobotConnectRepository.deleteMap(DeleteId(mapId)).await()
                deleteMapBoolean.postValue(ok)
                deletePosted = true
                if (ok) {
                    mapListLiveData.postValue(RobotConnectRepository.getMapListData(pageData).await())
                }
            }
            onError = { if (!deletePosted) deleteMapBoolean.postValue(false) }
            loadingType = 0
        }
    }

    /**
     * 应用地图；若成功则随后刷新列表。
     * 应用结果通过 [applyMapBoolean] 推送，刷新结果推送 [mapInfoDataList]。
     */
    fun applyMapThenReloadList(mapId: DeleteId, pageData: PageData) {
        // Follows the same apply-then-reload pattern, but takes a ready DeleteId and reloads
        // through getMapList. The refreshed list goes to mapInfoDataList, not mapListLiveData.
        var applyPosted = false
        rxHttpRequest {
            requestCode = "APPLY_MAP_AND_REFRESH"
            onRequest = {
                val applyOk = RobotConnectRepository.applyMap(mapId).await()
                applyMapBoolean.postValue(applyOk)
                applyPosted = true
                if (applyOk) {
                    mapInfoDataList.postValue(RobotConnectRepository.getMapList(pageData).await())
                }
            }
            onError = { if (!applyPosted) applyMapBoolean.postValue(false) }
            loadingType = 1
            loadingMessage = "正在应用地图..."
        }
    }

    /**
     * Fills mapInfoDataList. No onError is set here, so this method posts nothing on failure.
     */
    fun getMapList(pageData: PageData) {
        rxHttpRequest {
            onRequest = {
                val list = RobotConnectRepository.getMapList(pageData).await()
                mapInfoDataList.value = list
            }
            loadingType = 1
            requestCode = "/api/map/list"
        }
    }

    /**
     * Only reports the delete result; the caller must reload the list itself.
     * deleteMapAndReloadList does that in one request.
     */
    fun deleteMapInfo(id: DeleteId) {
        rxHttpRequest {
            onRequest = {
                val state = RobotConnectRepository.deleteMap(id).await()
                deleteMapBoolean.value = state
            }
            loadingType = 0
            requestCode = "/api/map/delete"
        }
    }

    /**
     * Uses the same success rule as the rename, without any list refresh. Both business failures
     * and thrown errors end up in updateMapFailMessage.
     */
    fun updateMapData(mapUpdateData: MapUpdateData) {
        rxHttpRequest {
            onRequest = {
                val resp = RobotConnectRepository
                    .updateMapWithResponse(mapUpdateData)
                    .await()

                // success 为 true 且 code 为 200 才算成功
                val isSuccess = resp.success && resp.code == NetUrl.SUCCESS_CODE

                if (isSuccess) {
                    updateMapBoolean.value = true
                } else {
                    updateMapFailMessage.value = resp.message
                }
            }
            onError = { e ->
                // 网络异常 / 不可用，把错误信息抛给 Activity 显示
                updateMapFailMessage.value = e.msg
            }
            loadingType = 0
            requestCode = "/api/map/update"
        }
    }

    /**
     * 读取 Android/data/.../files/map 下的 .zip，解析文件名格式：
     * [mapName]+[mapId].zip
     * 同名显示为重复项时，自动加序号（_1, _2, ...）。
     */
    fun loadLocalMapFiles(context: Context): List<MapFileItem> {
        // getExternalFilesDir returns null when the storage is unavailable; in that case an empty
        // list is returned without scanning.
        val dir = context.getExternalFilesDir("map") ?: return emptyList()
        if (!dir.exists()) dir.mkdirs()

        // Only regular files with a zip extension are kept, matched in any letter case. A null
        // listing becomes an empty list.
        val files = dir.listFiles { f -> f.isFile && f.extension.equals("zip", ignoreCase = true) }
            ?.toList()
            .orEmpty()

        // The lazy name group together with the anchored id, which cannot contain "+", splits the
        // name at the last "+". For example, "Floor1+ab-12" gives name "Floor1" and id "ab-12",
        // and "a+b+c" gives name "a+b" and id "c".
        val regex = Regex("^(.+?)\\+([0-9A-Za-z\\-]+)$")

        // 先解析
        val parsedList = files.map { zip ->
            val nameNoExt = zip.nameWithoutExtension
            val m = regex.matchEntire(nameNoExt)
            if (m != null) {
                Triple(zip, m.groupValues[1], m.groupValues[2])
            } else {
                // A name without a valid "+id" suffix keeps the whole base name as its name and an
                // empty id.
                Triple(zip, nameNoExt, "")
            }
        }

        // 同名分组后，重复的自动加序号
        val grouped = parsedList.groupBy { it.second } // group by mapName

        val result = ArrayList<MapFileItem>()

        // For example, "A+1.zip", "A+2.zip" and "B.zip" give display names "A_1", "A_2" and "B".
        // Numbering starts at 1 and follows the position within the group.
        grouped.values.forEach { list ->
            if (list.size == 1) {
                val (f, mapName, mapId) = list.first()
                result.add(
                    MapFileItem(
                        file = f,
                        name = mapName,
                        uuid = mapId,
                        displayName = mapName,
                        sizeText = Formatter.formatFileSize(context, f.length())
                    )
                )
            } else {
                // 重复显示：name_1, name_2...
                list.forEachIndexed { index, (f, mapName, mapId) ->
                    result.add(
                        MapFileItem(
                            file = f,
                            name = mapName,
                            uuid = mapId,
                            displayName = "${mapName}_${index + 1}",
                            sizeText = Formatter.formatFileSize(context, f.length())
                        )
                    )
                }
            }
        }

        return result
    }

    /**
     * The directory scan and file-length reads run on Dispatchers.IO, and onDone is invoked on
     * Main. Because the coroutine is tied to viewModelScope, onDone is not called once that scope
     * is cancelled.
     */
    fun loadLocalMapFilesAsync(context: Context, onDone: (List<MapFileItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = loadLocalMapFiles(context)
            withContext(Dispatchers.Main) { onDone(list) }
        }
    }

    /**
     * [/api/map/import] 导入本地地图 zip。
     */
    fun importMap(mapFile: File) {
        // Posts the import result only on a completed request; no onError is set, so nothing is
        // posted when the import fails.
        rxHttpRequest {
            onRequest = {
                val ok = RobotConnectRepository.importMap(mapFile).await()
                importMapBoolean.value = ok
            }
            loadingType = 1
            requestCode = "/api/map/import"
        }
    }


    /**
     * Sets neither requestCode, loading options nor onError; only a completed call posts to
     * setProgramStatusLiveData.
     */
    fun setProgramStatus(changeProgramStatusData: ChangeProgramStatusData) {
        rxHttpRequest {
            onRequest = {
                val state = RobotConnectRepository
                    .setProgramStatus(changeProgramStatusData)
                    .await()

                setProgramStatusLiveData.value = state
            }
        }
    }

}
