/*
 * Sends a map string to the robot service through rxHttpRequest and publishes each result in
 * LiveData for the screen to observe. embellishMap and getOriginalMap make the same repository
 * call and both write into the embellishMap LiveData; they differ only in requestCode. An observer
 * of that LiveData therefore cannot tell from the value alone which of the two calls produced it.
 * saveAsMap writes its result into saveAsMapData instead.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.BrushData
import cn.galritra.agv_landscape.data.response.SaveAsMapData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest

class EmbellishMapViewModel : BaseViewModel() {

    var originalMap = MutableLiveData<String?>()
    var embellishMap = MutableLiveData<Boolean?>()
    /**
     * Starts with all three constructor values at zero, and nothing in this class changes it.
     */
    var brushData = BrushData(0, 0, 0)
    var saveAsMapData = MutableLiveData<SaveAsMapData?>()
    var mapInitialized = false

    /**
     * 修饰地图
     */
    fun embellishMap(mapStr: String) {
        // The result is assigned through LiveData's value setter, which Android only allows on the
        // main thread, so onRequest has to run there.
        rxHttpRequest {
            onRequest = {
                embellishMap.value = RobotConnectRepository.postEmbellishMap(mapStr).await()
            }
            loadingType = 1
            requestCode = "/api/map/update"
        }
    }

    fun saveAsMap(mapStr: String) {
        rxHttpRequest {
            onRequest = {
                saveAsMapData.value = RobotConnectRepository.postSaveAsMap(mapStr).await()
            }
            loadingType = 1
            requestCode = "/api/map/save-as"
        }
    }


    fun getOriginalMap(mapStr: String) {
        rxHttpRequest {
            onRequest = {
                embellishMap.value = RobotConnectRepository.postEmbellishMap(mapStr).await()
            }
            loadingType = 1
            requestCode = "/api/map/default"
        }
    }
}
