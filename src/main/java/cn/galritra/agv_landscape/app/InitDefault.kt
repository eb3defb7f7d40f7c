/*
 * Fallback task with id "0". TaskCreator returns it for any unmatched task name, and it does
 * nothing.
 */
package cn.galritra.agv_landscape.app

import com.effective.android.anchors.Task

class InitDefault : Task(
    TASK_ID, isAsyncTask = true
) {

    companion object {
        const val TASK_ID = "0"
    }

    override fun run(name: String) {
    }

}
