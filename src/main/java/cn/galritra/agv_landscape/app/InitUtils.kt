/*
 * Startup task "3" that initializes MMKV with the app context, asynchronously, so later key-value
 * storage calls can work.
 */
package cn.galritra.agv_landscape.app

import cn.galritra.baseframe.base.appContext

import com.effective.android.anchors.Task
import com.tencent.mmkv.MMKV

class InitUtils : Task(
    TASK_ID, isAsyncTask = true
) {

    companion object {
        const val TASK_ID = "3"
    }

    override fun run(name: String) {
        //MMKV need to be initialized first
        MMKV.initialize(appContext)
    }

}
