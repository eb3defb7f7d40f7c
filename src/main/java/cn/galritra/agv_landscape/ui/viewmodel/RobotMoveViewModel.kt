/*
 * Exposes robot motion settings to the UI: each public method runs one repository call inside
 * rxHttpRequest and posts the awaited result to its own SingleLiveEvent. Every request sets
 * loading type 0. Only the axis and time-sync calls define error handlers. The time sync also
 * writes a shared clock offset into AMRSingle, and the speed setter stores its clamped value in
 * GlobalMoveSpeedStore before sending it.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.app.util.GlobalMoveSpeedStore
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.repository.AxisData
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.CoordinateConfigDataItem
import cn.galritra.agv_landscape.data.response.SetCoordinateConfigData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class RobotMoveViewModel : BaseViewModel() {

    var coordinateConfigDataList = SingleLiveEvent<ArrayList<CoordinateConfigDataItem>>()
    var axisConfigDataList = SingleLiveEvent<ArrayList<AxisData>>()
    var setCoordinateConfigLiveData = SingleLiveEvent<Boolean>()
    var setMoveSpeedFractionLiveData = SingleLiveEvent<Boolean>()
    val syncTimeDiffLiveData = SingleLiveEvent<Boolean>()

    var tcpCoordinatePoseID = ""
    /**
     * 获取坐标系
     */
    fun getCoordinateConfigList() {
        rxHttpRequest {
            setOnRequest {
                // No error handler is set here, so a failed request posts nothing to this event.
                coordinateConfigDataList.value = RobotConnectRepository.getCoordinateConfig().await()
            }
            setLoadingType(0)
        }
    }

    /**
     * 关节数据
     */
    fun getAxisConfigList() {
        rxHttpRequest {
            setOnRequest {
                axisConfigDataList.value = RobotConnectRepository.getAxisConfigList().await()
            }
            setOnError {
                // On failure an empty list is posted, so observers still get a result instead of
                // waiting.
                axisConfigDataList.value = arrayListOf()
            }
            setLoadingType(0)
        }
    }

    /**
     * 设置坐标系
     */
    fun setCoordinateConfig(setCoordinateConfigData: SetCoordinateConfigData) {
        rxHttpRequest {
            setOnRequest {
                setCoordinateConfigLiveData.value = RobotConnectRepository.setCoordinateConfig(setCoordinateConfigData).await()
            }
            setLoadingType(0)
        }
    }

    /**
     * 获取控制器时间差
     */
    fun syncControlTimeDifference() {
        rxHttpRequest {
            setOnRequest {
                //本地请求时间
                val localRequestTime = System.currentTimeMillis()
                //获取控制器时间
                val systemTime = RobotConnectRepository.getSystemTime().await()
                //本地响应时间
                val localResponseTime = System.currentTimeMillis()
                //请求与响应的中点时间
                val midTime = (localResponseTime - localRequestTime) / 2 + localRequestTime
                //本地时间与控制器的时间差
                AMRSingle.CONTROL_TIME_DIFFERENCE = midTime - systemTime
                // The midpoint of the round trip estimates the local time at which the controller
                // read its clock. Example: request at 1000, response at 1200, midpoint 1100,
                // controller time 1050, stored difference 50.
                syncTimeDiffLiveData.value = true
            }
            setOnError {
                // Resetting to 0 keeps a failed sync from leaving an earlier difference in place.
                AMRSingle.CONTROL_TIME_DIFFERENCE = 0
                syncTimeDiffLiveData.value = false
            }
            setLoadingType(0)
        }
    }

    /**
     * 设置移动速度
     */
    fun setMoveSpeedFraction(speedCount: Int) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        val safeSpeedCount = speedCount.coerceIn(0, 100)
        // The store is updated before the request, so it keeps the new speed even if the request
        // fails.
        GlobalMoveSpeedStore.set(safeSpeedCount)
        rxHttpRequest {
            setOnRequest {
                setMoveSpeedFractionLiveData.value = RobotConnectRepository.setMoveSpeedFraction(safeSpeedCount).await()
            }
            setLoadingType(0)
            setRequestCode("/api/arcs/move/speed/fraction")
        }
    }

}
