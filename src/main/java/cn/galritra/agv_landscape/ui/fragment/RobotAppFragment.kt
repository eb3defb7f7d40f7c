/*
 * Wires a flat grid of cards with no page switching or password step. Five cards start map-related
 * activities directly. One asks the host activity, when it implements RobotTabHost, to open the
 * "Installation" task without a sub-name.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentRobotAppBinding
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.toStartActivity

class RobotAppFragment : BaseFragment<TestViewModel, FragmentRobotAppBinding>(){
    companion object {
        /**
         * Arguments are set to an empty Bundle, so arguments is non-null but carries no keys.
         */
        fun newInstance(): RobotAppFragment = RobotAppFragment().apply {
            arguments = Bundle().apply { }
        }
    }

    /**
     * Every listener acts on click at once. The config card's safe cast means it does nothing when
     * the activity is not a RobotTabHost.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mBind.macvAmrBuildMap.setOnClickListener {
            toStartActivity(BuildMapActivity::class.java)
        }
        mBind.macvAmrMapManagement.setOnClickListener {
            toStartActivity(MapManagementActivity::class.java)
        }
        mBind.macvAmrDeployRoute.setOnClickListener {
            toStartActivity(DeploymentRouteActivity::class.java)
        }
        mBind.macvAmrEmbellishMap.setOnClickListener {
            toStartActivity(EmbellishMapActivity::class.java)
        }
        mBind.macvAmrArea.setOnClickListener {
            toStartActivity(MapAreaActivity::class.java)
        }
        //  安装 Installation 任务
        mBind.macvAmrRobotConfig.setOnClickListener {
            (requireActivity() as? RobotTabHost)?.openRobotTask("Installation", true)
        }
    }

}
