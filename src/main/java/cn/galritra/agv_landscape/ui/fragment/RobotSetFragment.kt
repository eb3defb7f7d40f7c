/*
 * Shows the robot settings screen as a list of items, each of which opens its own activity when
 * tapped. The fragment keeps no state of its own. newInstance builds it with an empty argument
 * bundle, and initView gives each of the eight items a click listener that calls toStartActivity
 * with one target activity class.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.databinding.FragmentRobotSetBinding
import cn.galritra.agv_landscape.ui.activity.AdvancedSetActivity
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import cn.galritra.agv_landscape.ui.activity.LogExportActivity
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import cn.galritra.agv_landscape.ui.activity.VersionUpgradeActivity
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.toStartActivity

class RobotSetFragment : BaseFragment<TestViewModel, FragmentRobotSetBinding>() {
    companion object {
        /**
         * Arguments is set to an empty Bundle, so it is non-null but carries no values.
         */
        fun newInstance(): RobotSetFragment {
            val args = Bundle()
            val fragment = RobotSetFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only the binding is used here; the TestViewModel type argument is never read in this method.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mBind.itemRobotMap.setLayoutClickListener {
            toStartActivity(BuildMapActivity::class.java)
        }
        mBind.itemRobotMapManagement.setLayoutClickListener {
            toStartActivity(MapManagementActivity::class.java)
        }
        mBind.itemRobotDeploymentRoute.setLayoutClickListener {
            toStartActivity(DeploymentRouteActivity::class.java)
        }
        mBind.itemRobotEmbellishMap.setLayoutClickListener {
            toStartActivity(EmbellishMapActivity::class.java)
        }
        mBind.itemRobotArea.setLayoutClickListener {
            toStartActivity(MapAreaActivity::class.java)
        }
        // The firmware item opens the version upgrade screen.
        mBind.itemRobotFirmware.setLayoutClickListener {
            toStartActivity(VersionUpgradeActivity::class.java)
        }
        mBind.itemRobotAdvancedSet.setLayoutClickListener {
            toStartActivity(AdvancedSetActivity::class.java)
        }
        mBind.itemRobotLogExport.setLayoutClickListener {
            toStartActivity(LogExportActivity::class.java)
        }
    }
}
