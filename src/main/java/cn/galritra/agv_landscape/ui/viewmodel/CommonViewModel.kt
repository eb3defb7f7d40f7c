/*
 * Sends robot-control commands through RobotConnectRepository, each wrapped in an rxHttpRequest
 * block that awaits one repository call. Only the collision-level calls publish their results,
 * through LiveData. The soft emergency stop and the move speed also update shared app state, and
 * the other calls discard their results. Most commands set loading type 0 and a request code equal
 * to an API path.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.agv_landscape.app.util.GlobalMoveSpeedStore
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.SetCollisionLevelData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class CommonViewModel: BaseViewModel() {


    /**
     * Receives the awaited set result. The block assigns value rather than posting it, so it must
     * run on the main thread.
     */
    var setCollisionLevelLiveData = MutableLiveData<Boolean>()
    var getCollisionLevelLiveData = MutableLiveData<Int>()

    fun setCollisionLevel(setCollisionLevelData: SetCollisionLevelData) {
        rxHttpRequest {
            setOnRequest {
                setCollisionLevelLiveData.value =
                    RobotConnectRepository.setCollisionLevel(setCollisionLevelData).await()
            }
        }
    }

    fun getCollisionLevel() {
        rxHttpRequest {
            setOnRequest {
                // The awaited level is assigned directly, and observers see each new value.
                getCollisionLevelLiveData.value = RobotConnectRepository.getCollisionLevel().await()
            }
        }
    }

    fun setReleaseProtectiveStop() {
        rxHttpRequest {
            setOnRequest {
                RobotConnectRepository.setReleaseProtectiveStop().await()
            }
        }
    }

    fun retryReturnToCharging() {
        rxHttpRequest {
            setOnRequest {
                RobotConnectRepository.returnToCharging().await()
            }
            setLoadingType(0)
            setRequestCode("/api/agv/recharge")
        }
    }

    fun softEmergencyStop() {
        rxHttpRequest {
            setOnRequest {
                val stopSuccess = RobotConnectRepository.softEmergencyStop().await()
                // A false result leaves SoftwareEmergencyStopState unchanged, so the app marks the
                // robot stopped only after the robot confirms the stop.
                if (stopSuccess) {
                    SoftwareEmergencyStopState.markStopped()
                }
            }
            setLoadingType(0)
            setRequestCode("/api/arcs/setting/soft-emergency-stop")
        }
    }

    fun setMoveSpeedFraction(speedCount: Int) {
        // The value is clamped before it is stored and sent, so 150 becomes 100 and -5 becomes 0.
        val safeSpeedCount = speedCount.coerceIn(0, 100)
        // The global store is updated before the request runs, so it keeps the new value even if
        // the request fails.
        GlobalMoveSpeedStore.set(safeSpeedCount)
        rxHttpRequest {
            setOnRequest {
                RobotConnectRepository.setMoveSpeedFraction(safeSpeedCount).await()
            }
            setLoadingType(0)
            setRequestCode("/api/arcs/move/speed/fraction")
        }
    }

    fun setProgramStatus(changeProgramStatusData: ChangeProgramStatusData) {
        rxHttpRequest {
            setOnRequest {
                RobotConnectRepository.setProgramStatus(changeProgramStatusData).await()
            }
            setLoadingType(0)
            setRequestCode("/api/arcs/setting/runtime/status")
        }
    }

    fun restoreConfidenceDetection() {
        rxHttpRequest {
            setOnRequest {
                RobotConnectRepository.restoreConfidenceDetection().await()
            }
            setLoadingType(0)
            setRequestCode("/api/agv/localization-loss/ack")
        }
    }

}
