/*
 * Holds the state for a version-upgrade screen. Each public method starts one rxHttpRequest whose
 * onRequest awaits a RobotConnectRepository call and stores the result in a matching LiveData for
 * observers. The request also sets a loading type and uses the API path as its requestCode. The
 * methods share no state, so they can be called in any order.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.AMRVersion
import cn.galritra.agv_landscape.data.response.InstallProcessData
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.data.response.USBUpgradeInfoData
import cn.galritra.agv_landscape.data.response.UpgradeInstallFileData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class VersionUpgradeViewModel : BaseViewModel() {
    var usbUpgradeInfoData = MutableLiveData<USBUpgradeInfoData>()
    var installFromUsbData = MutableLiveData<Boolean>()
    var installProcessData = MutableLiveData<InstallProcessData>()
    var amrVersionData=MutableLiveData<AMRVersion>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; the methods
     * here take the install file data as a parameter and never read this field.
     */
    lateinit var upgradeInstallFileData :UpgradeInstallFileData
    var restartSystemData = SingleLiveEvent<Boolean>()


    /**
     * diskType goes to the repository unchanged, and each completed call replaces the previous
     * disk list.
     */
    fun getUSBDiskList(diskType:String) {
        rxHttpRequest {
            onRequest = {
                usbUpgradeInfoData.value = RobotConnectRepository.getUsbDiskList(diskType).await()
            }
            // This is the only request in the class with loadingType 1; all the others use 0.
            loadingType = 1
            requestCode = "/api/update/disk/list"
        }
    }
    fun installFromUsb(upgradeInstallFileData: UpgradeInstallFileData) {
        rxHttpRequest {
            onRequest = {
                installFromUsbData.value = RobotConnectRepository.installFromUsbDisk(upgradeInstallFileData).await()
            }
            loadingType = 0
            requestCode =
                "/api/update/disk/install"
        }

    }
    /**
     * Each call stores one progress snapshot, so following an install means calling it again with
     * the same file data.
     */
    fun getInstallProcess(upgradeInstallFileData: UpgradeInstallFileData) {
        rxHttpRequest {
            onRequest = {
                installProcessData.value = RobotConnectRepository.getInstallProcess(upgradeInstallFileData).await()
            }
            loadingType = 0
            requestCode = "/api/update/disk/install-process"
        }

    }
    fun getCurrentVersion() {
        rxHttpRequest {
            onRequest = {
                amrVersionData.value = RobotConnectRepository.getCurrentVersion().await()
            }
            loadingType = 0
            requestCode = "/api/update/current-version"
        }

    }
    /**
     * The reboot result goes to a SingleLiveEvent, unlike the other results, which use
     * MutableLiveData.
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
     * This flag starts as true, and nothing in this class reads or changes it.
     */
    var isSoftware=true
}
