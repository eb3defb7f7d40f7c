/*
 * Shows an application tool page with a chassis section and an arm section, and keeps two
 * left-side nav buttons in step with the scroll position. Tapping a nav button checks it and
 * smooth-scrolls to its section; scroll-driven selection pauses until that scroll settles or the
 * user touches the view. Tool cards either swap the page for a hidden route area hosting an
 * ApplicationRouteFragment child with a page key, start an activity, or ask the host for a task.
 * Editing the current map is a chain: load the map list, pick the applied map, start an edit
 * session, then open MapEditActivity with the map and session uuid.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.viewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.databinding.FragmentRobotApplicationBinding
import cn.galritra.agv_landscape.ui.activity.BuildMapActivity
import cn.galritra.agv_landscape.ui.activity.MapEditActivity
import cn.galritra.agv_landscape.ui.activity.MapListActivity
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.NavAnchorButton
import cn.galritra.baseframe.ext.toStartActivity
import com.hjq.toast.ToastUtils

class RobotApplicationFragment : BaseFragment<TestViewModel, FragmentRobotApplicationBinding>() {

    companion object {
        /** 应用主页面（工具入口）*/
        const val ROUTE_MAIN = "AppMain"
        /** 应用路由页面（拖动示教等子页面）*/
        const val ROUTE_ROUTE = "AppRoute"
        /**
         * The arguments Bundle is empty; no state is passed in.
         */
        fun newInstance() = RobotApplicationFragment().apply { arguments = Bundle() }
    }

    private val mapManagementViewModel: MapManagementViewModel by viewModels()
    /**
     * True only from requestCurrentMapForEdit until the first list or list-failure result, so the
     * list observers ignore list loads they did not ask for.
     */
    private var waitingCurrentMapList = false
    /**
     * Holds the applied map between the list result and the session result; while non-null it also
     * blocks a second request.
     */
    private var pendingCurrentEditMapItem: MapLisData? = null

    // 左侧导航按钮
    private lateinit var btnChassis : NavAnchorButton
    private lateinit var btnArm     : NavAnchorButton

    // 各分区顶部像素坐标，布局完成后初始化
    private var chassisTop = 0
    /**
     * These stay 0 until the posted layout read runs, so an earlier tap scrolls to the top.
     */
    private var armTop     = 0

    /**
     * Target of a button-driven scroll; null when none is running.
     */
    private var clickTargetY: Int? = null
    private var isClickScrolling = false

    override fun initView(savedInstanceState: Bundle?) {
        btnChassis = mBind.btnChassis
        btnArm = mBind.btnArm

        // 点击导航按钮：选中该按钮并滚动到对应分区
        listOf(btnChassis, btnArm).forEach { btn ->
            btn.setOnClickListener {
                selectButton(btn)
                scrollToSection(when(btn) {
                    btnChassis  -> chassisTop
                    else        -> armTop
                })
            }
        }

        // Posting defers the read until after layout so the section tops are real; they are read
        // once and not updated if the layout later changes.
        view?.post {
            chassisTop = mBind.sectionChassis.top
            armTop     = mBind.sectionArm.top
        }

        // A new finger-down ends any button-driven scroll, so selection follows the user's own
        // scrolling again at once.
        mBind.scrollContent.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isClickScrolling = false
                    clickTargetY = null
                }
            }
            // 不拦截，让滚动继续向下传递
            false
        }

        mBind.scrollContent.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isClickScrolling) {
                val target = clickTargetY ?: 0
                // 8 px tolerance: with target 1200, a scrollY of 1195 counts as reached.
                val reached = Math.abs(scrollY - target) <= 8
                // Also ends the mode at a scroll edge once past the target, e.g. stopped at the
                // bottom with scrollY 1210 and target 1200.
                val cannotScrollMore =
                    (!mBind.scrollContent.canScrollVertically(1) && scrollY >= target - 8) ||
                            (!mBind.scrollContent.canScrollVertically(-1) && scrollY <= target + 8)

                if (reached || cannotScrollMore) {
                    isClickScrolling = false
                    clickTargetY = null
                }
                // Skipping selection here keeps the tapped button checked instead of letting it
                // change while the scroll passes over sections.
                return@setOnScrollChangeListener
            }

            // The arm button takes over 50 px before the arm section's top: with armTop 800 it is
            // checked from scrollY 750.
            val triggerPadding = 50
            val activeButton = when {
                scrollY >= armTop - triggerPadding -> btnArm
                else -> btnChassis
            }
            selectButton(activeButton)
        }

        switchRoute(ROUTE_MAIN)

        // 应用工具：直接切换到应用路由页面的对应子页面
        mBind.mcAppOrigin.setOnClickListener { openApplicationRoute("arm_origin") }
        mBind.mcAppTcpLoad.setOnClickListener { openApplicationRoute("tcp_load") }

        // 臂应用：拖动示教 / 碰撞保护
        mBind.mcArmDragTeach.setOnClickListener { openApplicationRoute("drag_teach") }
        mBind.mcArmCollisionProtection.setOnClickListener { openApplicationRoute("collision_protection") }

        // Does nothing if the activity does not implement RobotTabHost.
        mBind.mcArmAdvanced.setOnClickListener {
            (requireActivity() as? RobotTabHost)?.openRobotTask(
                route = "Installation",
                keepBottomNav = true,
                subName = ""
            )
        }

        // 地图工具：地图管理 / 建图
        mBind.mcAppMapManagement.setOnClickListener { toStartActivity(MapListActivity::class.java) }
        mBind.mcAppBuildMap.setOnClickListener { toStartActivity(BuildMapActivity::class.java) }
        observeCurrentMapEditData()

        mBind.mcAppMapEditCurrent.setOnClickListener {
            // When the activity is a RobotMainActivity, runAfterStopIfRunning wraps the request;
            // the elvis branch calls it directly when the cast fails or that call yields null.
            val openCurrentMapEdit = {
                requestCurrentMapForEdit()
            }
            (requireActivity() as? RobotMainActivity)?.runAfterStopIfRunning { openCurrentMapEdit() }
                ?: openCurrentMapEdit()
        }

    }

    private fun selectButton(target: NavAnchorButton) {
        // Identity comparison, so exactly the target ends up checked.
        listOf(btnChassis, btnArm).forEach { it.isChecked = it === target }
    }

    private fun observeCurrentMapEditData() {
        mapManagementViewModel.mapListLiveData.observe(viewLifecycleOwner) { list ->
            if (!waitingCurrentMapList) return@observe

            waitingCurrentMapList = false
            // Only the first map flagged apply is used.
            val currentMap = list.firstOrNull { it.apply }
            if (currentMap == null) {
                resetCurrentMapEditState()
                ToastUtils.show("当前没有已应用的地图")
                return@observe
            }
            pendingCurrentEditMapItem = currentMap
            mapManagementViewModel.startMapEditSessionForEditPage(currentMap.id)
        }
        mapManagementViewModel.mapListFailLiveData.observe(viewLifecycleOwner) { msg ->
            if (!waitingCurrentMapList) return@observe

            resetCurrentMapEditState()
            ToastUtils.show(msg.ifBlank { "获取当前地图失败" })
        }
        // Reset happens first, so the button is re-enabled on every session result. A session that
        // this fragment did not request finds no pending map and opens nothing.
        mapManagementViewModel.startEditSessionLiveData.observe(viewLifecycleOwner) { session ->
            val mapItem = pendingCurrentEditMapItem
            resetCurrentMapEditState()
            // A null uuid becomes empty and is then rejected as blank.
            val sessionUuid = session.sessionUuid.orEmpty()
            if (mapItem == null) return@observe
            if (sessionUuid.isBlank()) {
                ToastUtils.show(getString(R.string.session_uuid_empty))
                return@observe
            }

            val bundle = Bundle().apply {
                putParcelable("mapListToEdit", mapItem)
                putString("extra_session_uuid", sessionUuid)
            }
            toStartActivity(MapEditActivity::class.java, bundle)
        }
        // Any session failure resets the pending state and re-enables the button, even one this
        // fragment did not request.
        mapManagementViewModel.startEditSessionFailLiveData.observe(viewLifecycleOwner) { msg ->
            resetCurrentMapEditState()
            ToastUtils.show(msg.ifBlank { getString(R.string.session_uuid_empty) })
        }
    }

    private fun requestCurrentMapForEdit() {
        // Ignores repeat taps while a request is in progress.
        if (waitingCurrentMapList || pendingCurrentEditMapItem != null) return
        mBind.mcAppMapEditCurrent.isEnabled = false
        waitingCurrentMapList = true
        // Only page 1 is requested, so the applied map is looked for among its first pageSize
        // entries.
        mapManagementViewModel.loadMapList(
            PageData(mapManagementViewModel.pageSize, 1)
        )
    }

    private fun resetCurrentMapEditState() {
        waitingCurrentMapList = false
        pendingCurrentEditMapItem = null
        mBind.mcAppMapEditCurrent.isEnabled = true
    }

    // 对外接口
    fun scrollToSection(targetY: Int) {
        isClickScrolling = true
        clickTargetY = targetY
        mBind.scrollContent.smoothScrollTo(0, targetY)
    }


    /** 切换到应用路由页面并显示指定子页面 */
    fun openApplicationRoute(page: String) {
        switchRoute(ROUTE_ROUTE, page)
    }


    /** 从路由页返回主页 */
    fun backToApplicationMain() {
        switchRoute(ROUTE_MAIN)
    }

    /**
     * An unknown route leaves the visibility unchanged.
     */
    private fun switchRoute(route: String, page: String? = null) {
        when (route) {
            ROUTE_MAIN -> {
                mBind.linApplication.visibility = View.VISIBLE
                mBind.linApplicationRoute.visibility = View.GONE
            }

            ROUTE_ROUTE -> {
                mBind.linApplication.visibility = View.GONE
                mBind.linApplicationRoute.visibility = View.VISIBLE

                // 未添加则 add 进来，已存在则直接切换 page
                val existing = childFragmentManager.findFragmentById(R.id.lin_application_route)
                if (existing == null) {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.lin_application_route, ApplicationRouteFragment.newInstance(page ?: "arm_origin"))
                        .commit()
                } else if (existing is ApplicationRouteFragment && page != null) {
                    existing.switchPage(page)
                }
            }
        }
    }
}
