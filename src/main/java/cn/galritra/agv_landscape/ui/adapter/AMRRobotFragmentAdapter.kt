/*
 * Serves the robot management ViewPager2 with seven pages, each built once in the constructor and
 * stored in a SparseArray under its page constant. ViewPager2 asks for a position, createFragment
 * looks that position up as a key, and getItemCount reports how many entries were stored. Adding a
 * page means adding a constant and a put call together, keeping the keys gap-free from 0.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotAiAssistantFragment
import cn.galritra.agv_landscape.ui.fragment.RobotApplicationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotConfigurationFragment
import cn.galritra.agv_landscape.ui.fragment.RobotHomeFragment
import cn.galritra.agv_landscape.ui.fragment.RobotMoveFragment
import cn.galritra.agv_landscape.ui.fragment.RobotTaskFragment

/**
 * 机器人管理界面Fragment适配器
 *
 * 负责管理机器人管理主界面的Fragment导航适配器
 * 处理ViewPager2中不同Fragment页面的创建和管理
 *
 */
class AMRRobotFragmentAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    /**
     * Holds one fragment instance per page, indexed by the constants in the companion object.
     */
    private val fragments = SparseArray<Fragment>()

    init {
        fragments.put(PAGE_HOME, RobotHomeFragment.newInstance())
        fragments.put(PAGE_APP, RobotApplicationFragment.newInstance())
        fragments.put(PAGE_TASK, RobotTaskFragment.newInstance())
        fragments.put(PAGE_MOVE, RobotMoveFragment.newInstance())
        fragments.put(PAGE_SET, RobotConfigurationFragment.newInstance())
        // The IO slot at index 5 is filled by PlaceholderFragment.
        fragments.put(PAGE_IO, PlaceholderFragment.newInstance())
        fragments.put(PAGE_AI, RobotAiAssistantFragment.newInstance())
    }

    /**
     * A position with no stored key would not resolve to a fragment, so every index below
     * getItemCount must have been put in init.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Seven puts with distinct keys 0 to 6 give a count of 7.
     */
    override fun getItemCount(): Int {
        return fragments.size()
    }

    companion object {
        /** 机器人首页 */
        const val PAGE_HOME = 0

        /** 机器人应用管理页 */
        const val PAGE_APP = 1

        /** 任务管理页 */
        const val PAGE_TASK = 2

        /** 机器人运动管理 */
        const val PAGE_MOVE = 3

        /** 机器人参数配置 */
        const val PAGE_SET = 4

        // 机器人IO管理
        const val PAGE_IO = 5

        /** 机器人AI助手 */
        const val PAGE_AI = 6
    }
}
