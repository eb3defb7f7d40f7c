/*
 * Holds compile-time feature switches plus an observable AI assistant availability flag. Callers
 * change the flag only through the update and reset methods, and read it either as LiveData or as
 * the boolean snapshot, where a null value counts as false.
 */
package cn.galritra.agv_landscape.app.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * 应用功能开关与 AI 助手可用状态。
 */
object AppFeatureConfig {

    const val RECONNECT_POPUP_DEPENDS_ON_WEBSCOPE_BACKEND = false

    const val MAP_ORIGIN_ADJUSTMENT_ENABLED = true
    const val AI_ASSISTANT_ENABLED = true
    const val CONTINUOUS_DEPLOYMENT_ROUTE_ENABLED = true

    private val _aiAssistantAvailableLiveData = MutableLiveData(false)
    val aiAssistantAvailableLiveData: LiveData<Boolean> = _aiAssistantAvailableLiveData

    /** AI 助手当前是否可用。 */
    val isAiAssistantAvailable: Boolean
        get() = _aiAssistantAvailableLiveData.value == true

    /**
     * 更新 AI 助手可用状态。
     */
    fun updateAiAssistantAvailability(available: Boolean) {
        // LiveData.setValue must run on the main thread; calling it from another thread throws.
        _aiAssistantAvailableLiveData.value = available
    }

    /** 将 AI 助手置为不可用。 */
    fun resetAiAssistantAvailability() {
        _aiAssistantAvailableLiveData.value = false
    }
}
