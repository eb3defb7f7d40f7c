/*
 * Passes TaskCreator to Project.TaskFactory so startup task ids become Task instances.
 */
package cn.galritra.agv_landscape.app

import com.effective.android.anchors.Project

class AppTaskFactory :
    Project.TaskFactory(TaskCreator)
