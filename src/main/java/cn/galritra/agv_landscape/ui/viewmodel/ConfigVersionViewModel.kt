/*
 * Exposes robot software-version operations to the UI: reading the current version, listing,
 * switching and uninstalling control software versions, rebooting, and the online latest-version,
 * install and install-progress calls. Each public method runs one RobotConnectRepository call
 * inside an rxHttpRequest block, awaits it, and stores the result in the matching LiveData field
 * for observers. The methods share no other state and none checks or enforces call order, so the
 * caller decides sequencing, such as installing before polling progress.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.AMRVersion
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.OnlineInstallProcessRequest
import cn.galritra.agv_landscape.data.response.OnlineInstallRequest
import cn.galritra.agv_landscape.data.response.OnlineInstallResponse
import cn.galritra.agv_landscape.data.response.OnlineLatestVersionData
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class ConfigVersionViewModel : BaseViewModel() {

    /**
     * Stays null until the first successful getCurrentVersion result, and may be set to null again
     * if the awaited result is null.
     */
    var amrVersionData: MutableLiveData<AMRVersion?> = MutableLiveData()

    var versionList: MutableLiveData<List<String>?> = MutableLiveData()

    /**
     * The three Boolean results of switching, uninstalling and rebooting go to SingleLiveEvent
     * fields, while the read-style results use plain MutableLiveData.
     */
    var selectData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    var uninstallData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    var restartSystemData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    var onlineLatestVersionData: MutableLiveData<OnlineLatestVersionData?> = MutableLiveData()
    var onlineInstallData: MutableLiveData<OnlineInstallResponse?> = MutableLiveData()
    var onlineInstallProcessData: MutableLiveData<InstallProcessData?> = MutableLiveData()

    var amrVersion = AMRVersion("", "", "", "", "")

    fun getCurrentVersion() {
        rxHttpRequest {
            onRequest = {
                amrVersionData.value = RobotConnectRepository.getCurrentVersion().await()
            }
            loadingType = 0
            // Each method passes its own distinct requestCode string, which matches the endpoint
            // path of the call it makes.
            requestCode = "/api/update/current-version"
        }
    }

    fun getAgvControlVersionList() {
        rxHttpRequest {
            onRequest = {
                versionList.value = RobotConnectRepository.getAgvControlVersionList().await()
            }
            loadingType = 0
            requestCode = "/api/update/software-version-list"
        }
    }

    /**
     * The version string is passed to the repository unchanged, and the Boolean outcome lands in
     * selectData.
     */
    fun selectAgvControlVersion(
        versionStr: String,
    ) {
        rxHttpRequest {
            onRequest = {
                selectData.value = RobotConnectRepository.selectAgvControlVersion(versionStr).await()
            }
            loadingType = 0
            requestCode = "/api/update/switch-software-version"
        }
    }

    fun uninstallAgvControlVersion(
        versionStr: String,
    ) {
        rxHttpRequest {
            onRequest = {
                uninstallData.value = RobotConnectRepository.uninstallAgvControlVersion(versionStr).await()
            }
            loadingType = 0
            requestCode = "/api/update/uninstall-software-version"
        }
    }

    /**
     * The caller builds the RebootData, and the outcome lands in restartSystemData.
     */
    fun postRestartSystem(rebootData: RebootData) {
        rxHttpRequest {
            onRequest = {
                restartSystemData.value = RobotConnectRepository.restartSystem(rebootData).await()
            }
            loadingType = 0
            requestCode = "/api/settings/reboot"
        }
    }

    /**
     * Stores the latest online version for the given appId, replacing any earlier value.
     */
    fun getOnlineLatestVersion(appId: String) {
        rxHttpRequest {
            onRequest = {
                onlineLatestVersionData.value =
                    RobotConnectRepository.getOnlineLatestVersion(appId).await()
            }
            loadingType = 0
            requestCode = "/api/update/online/latest"
        }
    }

    /**
     * Stores the install response, and the caller builds the OnlineInstallRequest.
     */
    fun installOnlineLatest(
        onlineInstallRequest: OnlineInstallRequest
    ) {
        rxHttpRequest {
            onRequest = {
                onlineInstallData.value =
                    RobotConnectRepository.installOnlineLatest(onlineInstallRequest).await()
            }
            loadingType = 0
            requestCode = "/api/update/online/install"
        }
    }

    /**
     * Each call overwrites onlineInstallProcessData with the latest progress, so repeated calls
     * show only the newest state.
     */
    fun getOnlineInstallProcess(
        onlineInstallProcessRequest: OnlineInstallProcessRequest
    ) {
        rxHttpRequest {
            onRequest = {
                onlineInstallProcessData.value =
                    RobotConnectRepository.getOnlineInstallProcess(onlineInstallProcessRequest).await()
            }
            loadingType = 0
            requestCode = "/api/update/online/install-process"
        }
    }
}
