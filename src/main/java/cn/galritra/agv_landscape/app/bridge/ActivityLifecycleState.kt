package cn.galritra.agv_landscape.app.bridge

/**
 * Activity 生命周期状态。
 */
enum class ActivityLifecycleState {
    /**
     * Mirrors Activity callbacks; PAUSED and STOPPED may return to RESUMED or STARTED.
     */
    CREATED,     // onCreate 完成
    STARTED,     // onStart，可见
    RESUMED,     // onResume，可交互
    PAUSED,      // onPause，部分可见
    STOPPED,     // onStop，完全不可见
    DESTROYED    // onDestroy
}
