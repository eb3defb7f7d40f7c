/*
 * Fetches and edits robot parameter settings through RobotConnectRepository and publishes each
 * result into a LiveData for the UI to observe. Every method wraps a single repository call in
 * rxHttpRequest: onRequest awaits the call and assigns the result, and setRequestCode tags the
 * request. The three tabs each have their own list holder, and the edit and refresh calls report a
 * Boolean. Factory reset and import report through SingleLiveEvent holders instead of
 * MutableLiveData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ParamItemListData
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultThreeData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import cn.galritra.agv_landscape.data.request.ParameterConfigThreeData
import cn.galritra.agv_landscape.data.request.ParameterConfigTwoData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import java.io.File

/**
 * 提供恢复默认  参数配置  参数编辑逻辑
 */

class ConfigRobotConfigurationViewModel: BaseViewModel(){

    /**
     * One holder per tab; as MutableLiveData, each keeps its last list, so an observer that
     * subscribes later still receives it.
     */
    var paramOneList = MutableLiveData<List<ParamResultOneData>>()
    var paramTwoList = MutableLiveData<List<ParamResultTwoData>>()
    var paramThreeList = MutableLiveData<List<ParamResultThreeData>>()

    /**
     * The result of an edit and the result of a controller-parameter refresh are kept in separate
     * holders, so observers can tell the two operations apart.
     */
    var setParamBoolean = MutableLiveData<Boolean>()
    var refreshSetParamBoolean = MutableLiveData<Boolean>()

    var factoryResetLiveData = SingleLiveEvent<Boolean>()
    var importConfigLiveData = SingleLiveEvent<Boolean>()

    //获取Tab1参数
    fun getParamOneList() {
        // The assignment uses value, not postValue, so onRequest must run on the main thread;
        // LiveData throws if value is set from another thread.
        rxHttpRequest {
            onRequest = {
                paramOneList.value = RobotConnectRepository.getSettingsConfigOne().await()
            }
            loadingType = 0
            setRequestCode("/api/update/current-version")
        }
    }

    //获取Tab2参数
    fun getParamTwoList(parameterConfigTwoData: ParameterConfigTwoData) {
        rxHttpRequest {
            // The caller's ParameterConfigTwoData is passed straight to the repository, and the
            // list it returns replaces the whole Tab 2 list.
            onRequest = {
                paramTwoList.value = RobotConnectRepository.getSettingsConfigTwo(parameterConfigTwoData).await()
            }
            loadingType = 0
            setRequestCode("/api/update/current-version")
        }
    }

    //获取Tab3参数
    fun getParamThreeList(parameterConfigThreeData: ParameterConfigThreeData) {
        rxHttpRequest {
            onRequest = {
                paramThreeList.value = RobotConnectRepository.getSettingsConfigThree(parameterConfigThreeData).await()
            }
            loadingType = 0
            setRequestCode("/api/update/current-version")

        }
    }

    //编辑参数配置
    fun setConfigParam(paramItemListData: ParamItemListData) {
        rxHttpRequest {
            onRequest = {
                setParamBoolean.value = RobotConnectRepository.setSettingsConfig(paramItemListData).await()
            }
            loadingType = 0
            setRequestCode("/api/settings/config/edit")
        }
    }

    //刷新机器人控制器参数
    fun refreshsetConfigParam() {
        rxHttpRequest {
            onRequest = {
                refreshSetParamBoolean.value = RobotConnectRepository.refreshSetSettingsConfig().await()
            }
            loadingType = 0
            setRequestCode("/api/settings/refresh-agv-controller-params")
        }
    }

    /**
     * 恢复出厂设置
     */
    fun settingsFactoryReset() {
        rxHttpRequest {
            onRequest = {
                factoryResetLiveData.value = RobotConnectRepository.settingsFactoryReset().await()
            }
            loadingType = 0
            setRequestCode("/api/settings/factory-reset")
        }
    }
    /**
     * 导入参数配置
     */
    fun importSettingsConfig(file: File) {
        rxHttpRequest {
            onRequest = {
                importConfigLiveData.value = RobotConnectRepository.importSettingsConfig(file).await()
            }

            // Only this method sets onError. A failed import still emits false, so its observer is
            // notified on failure as well as on success.
            onError = {_->
                importConfigLiveData.value = false
            }
            loadingType = 0
            setRequestCode("/api/settings/config/import")
        }
    }
}
