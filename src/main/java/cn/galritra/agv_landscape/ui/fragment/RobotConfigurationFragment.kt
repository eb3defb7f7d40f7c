/*
 * Hosts the settings pages in a child NavHostFragment and keeps the side list in step with its
 * navigation. A click on a side item navigates top-level, and a destination listener repaints
 * which item is highlighted. A fragment result on the activity's fragment manager can also jump to
 * the licence page. The hidden entry sends a password check through the view model, and the
 * LiveData result either opens the protected activity or shows a toast. The destination listener
 * is added in initView and removed in onDestroyView, while networkWebSession lives until
 * onDestroy.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseFragment
import cn.galritra.agv_landscape.data.request.VerifyPasswordData
import cn.galritra.agv_landscape.databinding.FragmentRobotConfigurationBinding
import cn.galritra.agv_landscape.ui.activity.ProtectedFunctionActivity
import cn.galritra.agv_landscape.ui.fragment.config.RobotNetworkWebSession
import cn.galritra.agv_landscape.ui.viewmodel.PasswordManagerViewModel
import cn.galritra.agv_landscape.ui.widget.CenterInputProtectPasswordPopupView
import cn.galritra.agv_landscape.ui.widget.LicenseUiController
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.toStartActivity
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

/**
 * 机器人设置页（底部导航的设置 Tab）：左侧为设置项列表，右侧为 robot_config_nav 导航图的宿主
 * nav_host_config，点击设置项切换到对应页面，并高亮当前页面所属的设置项。
 * 左下角隐藏入口 tv_go_hide 经保护口令验证后打开受保护功能页。
 */
class RobotConfigurationFragment : BaseFragment<PasswordManagerViewModel, FragmentRobotConfigurationBinding>() {

    /**
     * 网络设置页的网页会话。属于本页而不是网络设置子页，切换设置项时已加载的网页得以保留；
     * 本页销毁时一并销毁。
     */
    val networkWebSession = RobotNetworkWebSession()

    /**
     * Assigned in initView from the child NavHostFragment; onDestroyView checks isInitialized
     * before touching it.
     */
    private lateinit var navController: NavController

    /**
     * Links a side-list view to the navigation destination id it opens; the position in sideItems
     * is what updateSelectionByDest compares.
     */
    private data class SideItem(val container: View, val destId: Int)

    /** 每次按当前视图取，视图重建后仍指向新的设置项 */
    private val sideItems: List<SideItem>
        get() = listOf(
            SideItem(mBind.linConfigRobotInformation, R.id.robotInfoFragment),
            SideItem(mBind.linConfigRunningStatistics, R.id.runStatsFragment),
            SideItem(mBind.linConfigRealTimeStatus, R.id.realTimeFragment),
            SideItem(mBind.linConfigNetworkSettings, R.id.networkConfigFragment),
            SideItem(mBind.linConfigPreferencesSettings, R.id.preferencesFragment),
            SideItem(mBind.linConfigRobotConfiguration, R.id.robotConfigFragment),
            SideItem(mBind.linConfigDeviceConfiguration, R.id.deviceConfigurationFragment),
            SideItem(mBind.linConfigLaserCalibration, R.id.laserCalibrationFragment),
            SideItem(mBind.linConfigCameraCalibration, R.id.cameraCalibrationFragment),
            SideItem(mBind.linConfigPasswordManager, R.id.passwordManagerFragment),
            SideItem(mBind.linConfigLicenseManagement, R.id.licenseManageFragment),
            SideItem(mBind.linConfigVersionUpgrade, R.id.versionManageFragment),
            SideItem(mBind.linConfigExportLogs, R.id.logExportFragment)
        )

    /**
     * Kept in a field so the very same instance can be removed in onDestroyView.
     */
    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        updateSelectionByDest(destination)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cast throws if nav_host_config holds anything other than a NavHostFragment.
        val host = childFragmentManager.findFragmentById(R.id.nav_host_config) as NavHostFragment
        navController = host.navController
        // Each side item gets a click listener that goes through navigateTopLevel with its own
        // destination id.
        sideItems.forEach { item -> item.container.setOnClickListener { navigateTopLevel(item.destId) } }
        // Called at once with the current destination, so one item is highlighted from the start.
        navController.addOnDestinationChangedListener(destinationListener)
        mBind.tvGoHide.setOnClickListener { showProtectPasswordPopup() }
        // Observed with viewLifecycleOwner, so the observer ends with the view and a recreated
        // view does not get two.
        mViewModel.verifyPasswordLiveData.observe(viewLifecycleOwner) { passed ->
            if (passed) {
                // A true result opens ProtectedFunctionActivity; any false result only shows the
                // password error toast.
                toStartActivity(ProtectedFunctionActivity::class.java)
            } else {
                ToastUtils.show(getString(R.string.password_error))
            }
        }
        // RobotMainActivity.openLicenseManagement (licence reminder "activate") lands here.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            LicenseUiController.RESULT_OPEN_LICENSE,
            viewLifecycleOwner
        ) { _, _ -> navigateTopLevel(R.id.licenseManageFragment) }
    }

    private fun navigateTopLevel(destId: Int) {
        // Tapping the page already shown does nothing.
        if (navController.currentDestination?.id == destId) return
        // Every side-item navigation uses the same options, so all settings pages share one back
        // stack above the start destination.
        navController.navigate(destId, null, topLevelNavOptions())
    }

    /**
     * Popping to the start destination with saved state keeps one copy of each settings page and
     * restores its sub-page when the item is chosen again.
     */
    private fun topLevelNavOptions(): NavOptions {
        // Example: on networkConfigFragment with a sub-page open, tapping the password item pops
        // to the start destination and saves that stack; tapping network again restores the
        // sub-page instead of opening a fresh page.
        val startId = navController.graph.startDestinationId
        return NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
            .setPopUpTo(startId, inclusive = false, saveState = true)
            .build()
    }

    /**
     * A sub-page (e.g. rename, parameter levels two and three) keeps the highlight of the item it
     * was opened from.
     */
    private fun updateSelectionByDest(destination: NavDestination) {
        // indexOfFirst gives -1 for any destination that is not one of the side items, and the
        // early return leaves every background as it was.
        val index = sideItems.indexOfFirst { it.destId == destination.id }
        if (index < 0) return
        // Every item is repainted, so exactly one item carries the selected background after a
        // match.
        sideItems.forEachIndexed { idx, item ->
            item.container.setBackgroundResource(
                if (idx == index) R.drawable.bg_robort_config_item_selected else R.drawable.bg_robort_config_item_normal
            )
        }
    }

    /**
     * 受保护功能入口：输入保护口令，由机器人校验（安全口令）通过后打开受保护功能页。
     */
    private fun showProtectPasswordPopup() {
        // The text class with the password variation masks what is typed.
        val popup = CenterInputProtectPasswordPopupView(
            requireContext(),
            title = getString(R.string.protect_password_title),
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        // The popup dismisses itself only through these callbacks.
        popup.setOnPopupActionListener(object : CenterInputProtectPasswordPopupView.OnPopupActionListener {
            override fun onCancel() {
                // Cancel only closes the popup; nothing is sent.
                popup.dismiss()
            }

            override fun onConfirm(inputText: String) {
                // Empty or whitespace-only input keeps the popup open with a prompt, and nothing
                // is sent.
                if (inputText.isBlank()) {
                    ToastUtils.show(getString(R.string.password_input))
                    return
                }
                // The popup closes before the check is sent; the outcome arrives later through the
                // verifyPasswordLiveData observer set in initView.
                popup.dismiss()
                // The typed text is sent together with mViewModel.settingPwd_SafetyPwd in one
                // VerifyPasswordData.
                mViewModel.verifyPasswordInfo(VerifyPasswordData(inputText, mViewModel.settingPwd_SafetyPwd))
            }
        })
        // The popup width is capped at 480 dp, converted to pixels.
        XPopup.Builder(requireContext())
            .hasNavigationBar(false)
            .maxWidth(dp2px(480f))
            .asCustom(popup)
            .show()
    }

    override fun onDestroyView() {
        // The guard covers a view destroyed before initView assigned navController.
        if (::navController.isInitialized) navController.removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The web session outlives view recreation and is destroyed only with the fragment itself.
        networkWebSession.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * The Bundle is empty; no argument is read back by this class.
         */
        fun newInstance(): RobotConfigurationFragment {
            val args = Bundle()
            val fragment = RobotConfigurationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
