package cn.galritra.agv_landscape.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.config.AppFeatureConfig
import cn.galritra.agv_landscape.app.connect.DeviceConnectManager
import cn.galritra.agv_landscape.app.status.RobotStatusCenter
import cn.galritra.agv_landscape.app.status.RobotStatusUiState
import cn.galritra.agv_landscape.data.request.ConnectData
import cn.galritra.agv_landscape.data.request.LanguageData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.ProgramControlEvent
import cn.galritra.agv_landscape.data.response.RuntimeState
import cn.galritra.agv_landscape.databinding.ActivityRobotMainBinding
import cn.galritra.agv_landscape.ui.adapter.AMRRobotFragmentAdapter
import cn.galritra.agv_landscape.ui.fragment.RobotTabHost
import cn.galritra.agv_landscape.ui.viewmodel.RobotMainViewModel
import cn.galritra.agv_landscape.ui.widget.LicenseUiController
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import java.util.Locale

/**
 * 机器人主页面：左侧导航栏（菜单 robot_amr_navigation，顺序与 [AMRRobotFragmentAdapter] 的页面一致）
 * 切换 ViewPager2 中的标签页，底部为 BaseActivity 绑定的统一控制栏。
 *
 * 进入时连接机器人：8186 长连接、/api/dashboard/connect，并读取机器人信息、AI 助手可用状态与
 * 语音唤醒开关，同步系统语言；离开（finish）时断开。
 */
class RobotMainActivity : BaseActivity<RobotMainViewModel, ActivityRobotMainBinding>(), RobotTabHost {

    private companion object {
        const val TAG = "RobotMainActivity"

        /** 任务页接收路由的 Fragment Result（RobotTaskFragment 监听） */
        const val ROBOT_TASK_ROUTE = "robotTask.route"

        /** /api/dashboard/connect 上报的客户端来源，与前端页面的 htmlSource 一致 */
        const val CONNECT_SOURCE = "steering"
    }

    /** 打开任务页前所在的页面，[closeRobotTaskOverlay] 回到这里 */
    private var pageBeforeTask = AMRRobotFragmentAdapter.PAGE_HOME

    /** 停止运行中的程序成功后要执行的操作 */
    private var pendingAfterStop: (() -> Unit)? = null

    /** AI 助手网页是否正在占用麦克风；占用期间语音唤醒不监听 */
    private var aiAssistantWebAudioCaptureActive = false

    override fun showToolBar(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, color = 0, lightBar = true)
        setNavigationBar(this, darkIcon = false)

        initPages()
        observeViewModel()
        connectRobot()
        openLicenseIfRequested(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openLicenseIfRequested(intent)
    }

    private fun initPages() {
        val pager = mBind.robotMainViewPager
        pager.adapter = AMRRobotFragmentAdapter(this)
        // 所有页面预先创建，网页与 Fragment Result 监听在切换前就已就绪
        pager.offscreenPageLimit = pager.adapter!!.itemCount
        // 只通过导航栏切换页面
        pager.isUserInputEnabled = false

        mBind.robotMainNavigation.setOnItemSelectedListener { item ->
            val page = pageOf(item.itemId)
            if (page < 0) return@setOnItemSelectedListener false
            val from = pager.currentItem
            if (page == AMRRobotFragmentAdapter.PAGE_TASK && from != AMRRobotFragmentAdapter.PAGE_TASK) {
                pageBeforeTask = from
            }
            pager.setCurrentItem(page, false)
            true
        }
    }

    private fun observeViewModel() {
        // AI 助手页只在机器人提供 AI 助手时显示；可用状态确定后再读取语音唤醒开关
        AppFeatureConfig.aiAssistantAvailableLiveData.observe(this) { available ->
            setAiAssistantTabVisible(AppFeatureConfig.AI_ASSISTANT_ENABLED && available == true)
            mViewModel.getVoiceWakeEnabled()
        }
        mViewModel.setProgramStatusLiveData.observe(this) { stopped ->
            val action = pendingAfterStop
            pendingAfterStop = null
            if (stopped == true) {
                action?.invoke()
            } else {
                ToastUtils.show(getString(R.string.current_state_cannot_stop))
            }
        }
    }

    private fun connectRobot() {
        mViewModel.WSConnection()
        mViewModel.connectRobot(ConnectData(CONNECT_SOURCE))
        mViewModel.getRobotInfo()
        mViewModel.getAiVoiceAssistantAvailable()
        mViewModel.setLanguage(LanguageData(robotLanguage(Locale.getDefault())))
    }

    override fun onPause() {
        if (isFinishing) {
            // 离开机器人主页面即结束本次连接：先通知机器人，再关闭长连接并清空状态
            mViewModel.disconnectRobot()
            DeviceConnectManager.stopPingPang()
        }
        super.onPause()
    }

    /** 菜单项在菜单中的位置即页面下标；不在菜单中时为 -1 */
    private fun pageOf(itemId: Int): Int {
        val menu = mBind.robotMainNavigation.menu
        return (0 until menu.size()).firstOrNull { menu.getItem(it).itemId == itemId } ?: -1
    }

    private fun selectPage(page: Int) {
        val nav = mBind.robotMainNavigation
        val itemId = nav.menu.getItem(page).itemId
        if (nav.getSelectedItemId() == itemId) {
            mBind.robotMainViewPager.setCurrentItem(page, false)
        } else {
            nav.setSelectedItemId(itemId)
        }
    }

    private fun setAiAssistantTabVisible(visible: Boolean) {
        val nav = mBind.robotMainNavigation
        val aiItemId = nav.menu.getItem(AMRRobotFragmentAdapter.PAGE_AI).itemId
        nav.setMenuItemVisible(aiItemId, visible)
        if (!visible && mBind.robotMainViewPager.currentItem == AMRRobotFragmentAdapter.PAGE_AI) {
            selectPage(AMRRobotFragmentAdapter.PAGE_HOME)
        }
    }

    /** 导航栏与分隔线的显示；任务页全屏打开时隐藏 */
    private fun setNavigationVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        mBind.robotMainNavigation.visibility = visibility
        mBind.viewNavigationLine.visibility = visibility
    }

    /**
     * 切到任务页，并把 [route]（及子页面 [subName]）交给 RobotTaskFragment 打开；
     * [keepBottomNav] 为 false 时任务页全屏，直到 [closeRobotTaskOverlay]。
     */
    override fun openRobotTask(route: String?, keepBottomNav: Boolean, subName: String?) {
        setNavigationVisible(keepBottomNav)
        selectPage(AMRRobotFragmentAdapter.PAGE_TASK)
        if (route != null) {
            supportFragmentManager.setFragmentResult(
                ROBOT_TASK_ROUTE,
                bundleOf("route" to route, "subName" to subName),
            )
        }
    }

    override fun switchToRobotTask() {
        selectPage(AMRRobotFragmentAdapter.PAGE_TASK)
    }

    /**
     * 任务页网页请求返回：恢复导航栏，回到打开任务页之前的页面。
     */
    fun closeRobotTaskOverlay() {
        setNavigationVisible(true)
        if (mBind.robotMainViewPager.currentItem == AMRRobotFragmentAdapter.PAGE_TASK) {
            selectPage(pageBeforeTask)
        }
    }

    /**
     * 打开配置页的授权管理：切到配置页，并以 Fragment Result
     * [LicenseUiController.RESULT_OPEN_LICENSE] 通知配置页进入授权管理。
     */
    fun openLicenseManagement() {
        setNavigationVisible(true)
        selectPage(AMRRobotFragmentAdapter.PAGE_SET)
        supportFragmentManager.setFragmentResult(LicenseUiController.RESULT_OPEN_LICENSE, Bundle())
    }

    private fun openLicenseIfRequested(intent: Intent) {
        if (!intent.getBooleanExtra(LicenseUiController.OPEN_LICENSE, false)) return
        // 只处理一次，重建页面时不再重复打开
        intent.removeExtra(LicenseUiController.OPEN_LICENSE)
        openLicenseManagement()
    }

    /**
     * 底部控制栏的程序控制在本页面交给任务页的 ARCS 网页执行（经 [programControlVM] 的事件转发）：
     * 运行类动作先做运行前检查。
     */
    override fun onBottomProgramControlAction(action: ProgramControlAction, state: RobotStatusUiState) {
        if (action == ProgramControlAction.Play || action == ProgramControlAction.Resume || action == ProgramControlAction.Step) {
            bottomProgramPreRunBlockingReason(state)?.let {
                ToastUtils.show(it)
                return
            }
        }
        val arcsStatus = state.lastArcsStatus ?: run {
            ToastUtils.show(getString(R.string.robot_status_not_yet_obtained))
            return
        }
        programControlVM.send(ProgramControlEvent(action, arcsStatus))
    }

    /**
     * 程序运行或暂停时先停止程序，停止成功后再执行 [action]；程序未运行时直接执行。
     */
    fun runAfterStopIfRunning(action: () -> Unit) {
        val runtime = RobotStatusCenter.uiState.value.runtimeStateRaw?.takeIf(String::isNotBlank)?.let { raw ->
            RuntimeState.values().firstOrNull { it.name.equals(raw, ignoreCase = true) }
        }
        val stopData = when (runtime) {
            RuntimeState.Running -> ChangeProgramStatusData("run-to-stop", "STOP")
            RuntimeState.Paused -> ChangeProgramStatusData("pause-to-stop", "STOP")
            else -> null
        }
        if (stopData == null) {
            action()
            return
        }
        pendingAfterStop = action
        mViewModel.setProgramStatus(stopData)
    }

    /**
     * 配置页修改语音唤醒开关成功后同步到本页面。
     */
    fun updateVoiceWakeEnabled(enabled: Boolean) {
        mViewModel.voiceWakeEnabledLiveData.value = enabled
    }

    /**
     * AI 助手网页开始 / 结束录音。
     */
    fun setAiAssistantWebAudioCaptureActive(active: Boolean) {
        aiAssistantWebAudioCaptureActive = active
        Logger.i(TAG, "AI assistant web audio capture active=$active")
    }

    /** 机器人系统语言标识：中文 zh_CN、日文 ja，其余为 en */
    private fun robotLanguage(locale: Locale): String = when (locale.language.lowercase()) {
        "zh" -> "zh_CN"
        "ja" -> "ja"
        else -> "en"
    }
}
