/*
 * Shows one of five mutually exclusive panels (map management or one of four arm setup sections)
 * under a shared title, chosen by a page key taken from the fragment arguments and changeable
 * later through switchPage. initView wires the back button, reads the key with a fallback to the
 * arm-origin page, renders it, and then attaches card click handlers. Map cards start activities
 * directly. Arm cards ask the hosting activity, if it implements RobotTabHost, to open an
 * "Installation" task with a sub-name. Four safety-related cards first pass through
 * PasswordGuardHelper using the view model's safety password type.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.app.util.PasswordGuardHelper
import cn.galritra.agv_landscape.databinding.FragmentApplicationRouteBinding
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.DeploymentRouteActivity
import cn.galritra.agv_landscape.ui.activity.EmbellishMapActivity
import cn.galritra.agv_landscape.ui.activity.MapAreaActivity
import cn.galritra.agv_landscape.ui.activity.MapManagementActivity
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.baseframe.ext.toStartActivity

class ApplicationRouteFragment : BaseFragment<PasswordManagerViewModel, FragmentApplicationRouteBinding>() {

    companion object {
        /**
         * Bundle key under which newInstance stores the page key and initView reads it back.
         */
        private const val ARG_PAGE = "arg_page"

        /**
         * Page keys that showPage matches. Any other string hides every panel and leaves the title
         * text unchanged.
         */
        const val PAGE_ARM_ORIGIN = "arm_origin"
        const val PAGE_TCP_LOAD = "tcp_load"
        const val PAGE_DRAG_TEACH = "drag_teach"
        const val PAGE_COLLISION = "collision_protection"
        const val MAP_MANAGEMENT = "map_management"

        /**
         * Called with no argument, it opens the arm-origin panel, e.g. newInstance() shows
         * linRouteOrigin.
         */
        fun newInstance(page: String = PAGE_ARM_ORIGIN): ApplicationRouteFragment {
            val fragment = ApplicationRouteFragment()
            val bundle = Bundle()
            bundle.putString(ARG_PAGE, page)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Tracks the page last rendered so switchPage can skip a redraw when asked for the same key.
     */
    private var currentPage = PAGE_ARM_ORIGIN

    override fun initView(savedInstanceState: Bundle?) {
        // Back only does something when the parent fragment is a RobotApplicationFragment. Under
        // any other parent the safe cast yields null and the click is ignored.
        mBind.ivBack.setOnClickListener {
            (parentFragment as? RobotApplicationFragment)?.backToApplicationMain()
        }

        // Covers both missing arguments and a missing key.
        currentPage = arguments?.getString(ARG_PAGE) ?: PAGE_ARM_ORIGIN
        showPage(currentPage)
        initCardClicks()
    }

    fun switchPage(page: String) {
        if (page == currentPage) return
        currentPage = page
        showPage(page)
    }

    private fun showPage(page: String) {
        // Hiding all panels first keeps at most one visible after the when below, whatever was
        // shown before.
        mBind.linMapManager.visibility = View.GONE
        mBind.linRouteOrigin.visibility = View.GONE
        mBind.linRouteTcpAndLoad.visibility = View.GONE
        mBind.linRouteArmDragTeach.visibility = View.GONE
        mBind.linRouteArmCollisionProtection.visibility = View.GONE

        when (page) {
            PAGE_ARM_ORIGIN -> {
                mBind.linRouteOrigin.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.arm_origin)
            }
            PAGE_TCP_LOAD -> {
                mBind.linRouteTcpAndLoad.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.arm_tcp_and_load)
            }
            PAGE_DRAG_TEACH -> {
                mBind.linRouteArmDragTeach.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.arm_drag_teach)
            }
            PAGE_COLLISION -> {
                mBind.linRouteArmCollisionProtection.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.arm_collision_protection)
            }
            MAP_MANAGEMENT -> {
                mBind.linMapManager.visibility = View.VISIBLE
                mBind.tvRouteTitle.text = getString(R.string.map_management)
            }
        }
    }

    private fun initCardClicks() {
        // Resolved once when the listeners are set up. If the activity is not a RobotTabHost,
        // every arm card below becomes a no-op.
        val tabHost = requireActivity() as? RobotTabHost

        // MAP
        mBind.mcBuildMap.setOnClickListener {
            toStartActivity(BuildMapActivity::class.java)
        }
        mBind.mcAmrSelectMap.setOnClickListener {
            toStartActivity(MapManagementActivity::class.java)
        }
        mBind.mcAmrDeployRoute.setOnClickListener {
            toStartActivity(DeploymentRouteActivity::class.java)
        }
        mBind.mcAmrEmbellishMap.setOnClickListener {
            toStartActivity(EmbellishMapActivity::class.java)
        }
        mBind.mcAmrArea.setOnClickListener {
            toStartActivity(MapAreaActivity::class.java)
        }

        // ARM  安装设置任务
        mBind.armOrigin.setOnClickListener { tabHost?.openRobotTask("Installation", true, "Home") }
        // Each arm card opens the same "Installation" route, keeps the bottom navigation, and
        // differs only in the sub-name string.
        mBind.macArmTcp.setOnClickListener { tabHost?.openRobotTask("Installation", true, "TCP") }
        mBind.mcArmLoad.setOnClickListener { tabHost?.openRobotTask("Installation", true, "Payload") }
        mBind.macArmDragDamping.setOnClickListener { tabHost?.openRobotTask("Installation", true, "DragDamping") }
        mBind.macArmCollision.setOnClickListener { tabHost?.openRobotTask("Installation", true, "CollisionV2") }

        // ARM  安全设置任务，需要密码
        mBind.mcArmSafeOrigin.setOnClickListener { openSafetyTask("Installation", true, "SafeHome") }
        // These cards go through openSafetyTask instead of calling tabHost directly, so the
        // password check runs before the task opens.
        mBind.macArmToolPosition.setOnClickListener { openSafetyTask("Installation", true, "ToolPosition") }
        mBind.macArmPlane.setOnClickListener { openSafetyTask("Installation", true, "Planes") }
        mBind.macArmObstacleMarking.setOnClickListener { openSafetyTask("Installation", true, "ObstacleMarker") }
    }

    private fun openSafetyTask(route: String? = null, keepBottomNav: Boolean = true, subName: String? = null) {
        // Returns before any password prompt when the activity is not a RobotTabHost, so the user
        // is never asked for a password that leads nowhere.
        val tabHost = requireActivity() as? RobotTabHost ?: return
        // Both onNotSet and onPassed open the same task. Whichever callback the helper invokes,
        // the outcome is identical, and only the password step before it differs.
        PasswordGuardHelper.requirePassword(
            fragment = this,
            viewModel = mViewModel,
            pwdType = mViewModel.settingPwd_SafetyPwd,
            title = getString(R.string.password_robot_arm_safety),
            onNotSet = { tabHost.openRobotTask(route, keepBottomNav, subName) },
            onPassed = { tabHost.openRobotTask(route, keepBottomNav, subName) }
        )
    }

}
