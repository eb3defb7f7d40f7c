package cn.galritra.agv_landscape.ui.fragment

/**
 * 承载机器人各标签页的宿主（机器人主页面），供子页面切换到“任务”页。
 */
interface RobotTabHost {

    /**
     * Opens the task page on [route], with sub page [subName] when given; [keepBottomNav] keeps
     * the bottom navigation visible.
     */
    fun openRobotTask(route: String?, keepBottomNav: Boolean, subName: String? = null)

    /** Switches to the task page as it is. */
    fun switchToRobotTask()
}
