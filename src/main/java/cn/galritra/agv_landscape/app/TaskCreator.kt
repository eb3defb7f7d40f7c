/*
 * Maps task name strings to Task instances. Names "1", "2" and "3" get their init tasks, and any
 * other name gets a no-op InitDefault.
 */
package cn.galritra.agv_landscape.app

import com.effective.android.anchors.Task

object TaskCreator : com.effective.android.anchors.TaskCreator {

    override fun createTask(taskName: String): Task {
        return when (taskName) {
            InitNetWork.TASK_ID -> InitNetWork()//注意,这里一定要和前面设置的Id一致
            InitComm.TASK_ID -> InitComm()//注意,这里一定要和前面设置的Id一致
            InitUtils.TASK_ID -> InitUtils()//注意,这里一定要和前面设置的Id一致
            else -> InitDefault()
        }
    }
}
