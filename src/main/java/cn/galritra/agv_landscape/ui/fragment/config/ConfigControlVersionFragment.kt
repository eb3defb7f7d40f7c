/*
 * Shows the controller software version in use and lets the user switch to another installed
 * version, browse the installed list, open the USB install screen, or check for and install an
 * online update. All data comes from a ConfigVersionViewModel scoped to the nav_config graph.
 * Click listeners call its request methods, and LiveData observers react to the results with
 * toasts or popups. The online path runs update click, getOnlineLatestVersion,
 * onlineLatestVersionData, update dialog, installOnlineLatest, onlineInstallData, progress popup,
 * reboot dialog, postRestartSystem, restartSystemData and finally exitAPP.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.response.OnlineInstallRequest
import cn.galritra.agv_landscape.data.response.RebootData
import cn.galritra.agv_landscape.databinding.FragmentConfigControlVersionBinding
import cn.galritra.agv_landscape.ui.adapter.ConfigVersionListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.ConfigVersionViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CustomStrListAttachPopupView
import cn.galritra.agv_landscape.ui.widget.OnlineUpgradeProcessPopupView
import cn.galritra.baseframe.ext.currentActivity
import cn.galritra.baseframe.ext.dp2px
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

class ConfigControlVersionFragment :
    BaseConfigRouteFragment<TestViewModel, FragmentConfigControlVersionBinding>() {
    /**
     * Scoped to the nav_config back stack entry, so other screens in that graph share this same
     * instance and its loaded list while they stay on the stack.
     */
    internal val configVersionViewModel by navGraphViewModels<ConfigVersionViewModel>(R.id.nav_config)
    /**
     * Lazy, so the adapter and its view model reference are only created when the RecyclerView
     * setup first reads them.
     */
    private val configVersionListAdapter by lazy { ConfigVersionListAdapter(configVersionViewModel) }
    override fun initView(savedInstanceState: Bundle?) {
        mBind.tvControlVersionBack.setOnClickListener {
            findNavController().popBackStack()
        }
        // Runs after the back listener is set, so the back button still works if the setup in
        // initData throws.
        initData()
    }

    private fun initData() {
        // Any exception thrown during setup is logged, and every step after the failing one is
        // skipped, so later listeners or observers may be left unregistered.
        try {
            mBind.linConfigControlNowUse.setOnClickListener {
                // With a null or empty list, tapping the current version row does nothing instead
                // of opening an empty picker.
                if (configVersionViewModel.versionList.value.isNullOrEmpty()) return@setOnClickListener
                XPopup.Builder(context)
                    .atView(mBind.linConfigControlNowUse)
                    .hasNavigationBar(false)
                    .asCustom(CustomStrListAttachPopupView(currentActivity!!).apply {
                        // Passes a snapshot copy of the list together with the version text
                        // currently shown.
                        setData(
                            configVersionViewModel.versionList.value!!.toList(),
                            mBind.tvConfigControlNowVersion.text.toString()
                        )
                        // The picked string goes to the view model, and its boolean outcome comes
                        // back through selectData below.
                        setOnItemSelectedListener { content ->
                            configVersionViewModel.selectAgvControlVersion(content)
                        }
                    }).show()
            }
            configVersionViewModel.selectData.observe(viewLifecycleOwner) {
                // True means the switch succeeded and a reboot is needed. False only shows a
                // toast.
                if (it) {
                    val restartLater = getStringExt(R.string.restart_later)
                    val restartNow = getStringExt(R.string.restart_now)
                    val popupText = getStringExt(R.string.switch_version_reboot_required)
                    val contentText = getStringExt(R.string.switch_version_reboot_tip)
                    CenterCommonPopupView(
                        currentActivity!!,
                        popupText,
                        contentText,
                        leftStr = restartLater,
                        rightStr = restartNow
                    ).also { popup ->
                        popup.setOnPopupActionListener(
                            object : CenterCommonPopupView.OnPopupActionListener {
                                override fun onCancel() {
                                    popup.dismiss()
                                }

                                override fun onConfirm() {
                                    popup.dismiss()
                                    // Confirming requests a reboot, and the result arrives through
                                    // restartSystemData, which exits the app on success.
                                    configVersionViewModel.postRestartSystem(RebootData("reboot"))
                                }
                            }
                        )
                        // Back press and outside taps are disabled, so the user must choose one of
                        // the two buttons. Width is capped at 480dp.
                        XPopup.Builder(currentActivity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .hasNavigationBar(false)
                            .maxWidth(dp2px(480F))
                            .asCustom(popup).show()
                    }
                } else {
                    ToastUtils.show(getStringExt(R.string.switch_failed))
                }
            }
            mBind.linConfigUsbInstall.setOnClickListener {
                // Passes the list as it is now, or an empty array when none has loaded yet.
                // isSoftware marks the target screen as opened from the controller page.
                val action =
                    ConfigControlVersionFragmentDirections.actionVersionListItem(configVersionViewModel.versionList.value.orEmpty()
                        .toTypedArray(), isSoftware = true)

                findNavController().navigate(action)
            }
            // Set once during setup from amrVersion, and not refreshed by any observer here, even
            // after a successful switch.
            mBind.tvConfigControlNowVersion.text =
                configVersionViewModel.amrVersion.softwareVersion
            // The request is made before the observer below is registered. This is harmless
            // because LiveData delivers its latest value to a new observer.
            configVersionViewModel.getAgvControlVersionList()
            mBind.recycleConfigControlVersionList.apply {
                // A single-column grid with 4dp dividers, which is effectively a vertical list.
                grid(1)
                divider {
                    setColor(getColorExt(R.color.neutral_100))
                    setDivider(resources.getDimensionPixelSize(R.dimen.dp_4))
                    includeVisible = true
                    orientation = DividerOrientation.GRID
                }
            }.adapter = configVersionListAdapter
            configVersionViewModel.versionList.observe(viewLifecycleOwner) {
                // A null or empty result hides the container, the list and the hint together. The
                // adapter keeps its old items but they are not visible.
                if (!it.isNullOrEmpty()) {
                    mBind.linConfigControlVersionList.visibility = View.VISIBLE
                    mBind.recycleConfigControlVersionList.visibility = View.VISIBLE
                    mBind.tvConfigControlVersionListHint.visibility = View.VISIBLE
                    configVersionListAdapter.setList(it)
                } else {
                    mBind.linConfigControlVersionList.visibility = View.GONE
                    mBind.recycleConfigControlVersionList.visibility = View.GONE
                    mBind.tvConfigControlVersionListHint.visibility = View.GONE
                }
            }
            configVersionViewModel.uninstallData.observe(viewLifecycleOwner) {
                // On success the list is fetched again, so the removed version disappears through
                // the versionList observer.
                if (it) {
                    ToastUtils.show(getStringExt(R.string.uninstall_success))
                    configVersionViewModel.getAgvControlVersionList()
                } else {
                    ToastUtils.show(getStringExt(R.string.uninstall_failed))
                }
            }
            configVersionViewModel.restartSystemData.observe(viewLifecycleOwner) {
                if (it) {
                    // A successful reboot request ends the app entirely.
                    exitAPP()
                } else {
                    ToastUtils.show(getStringExt(R.string.restart_failed))
                }
            }
            mBind.linConfigControlUpdate.setOnClickListener {
                val appId = configVersionViewModel.amrVersion.appId
                // Without an appId no request is sent, and the user only gets a toast.
                if (appId.isNullOrEmpty()) {
                    ToastUtils.show(getStringExt(R.string.version_check_update))
                    return@setOnClickListener
                }
                configVersionViewModel.getOnlineLatestVersion(appId)
            }
            configVersionViewModel.onlineLatestVersionData.observe(viewLifecycleOwner) { data ->
                if (data == null) return@observe
                // Clearing the value after reading it makes each result fire only once, so a
                // recreated view does not show the dialog again. The null emission this causes
                // returns at the check above.
                configVersionViewModel.onlineLatestVersionData.value = null
                if (data.hasUpdate) {
                    showOnlineUpdateDialog(data.latest.version, data.latest.changelog)
                } else {
                    ToastUtils.show(getStringExt(R.string.latest_version))
                }
            }
            configVersionViewModel.onlineInstallData.observe(viewLifecycleOwner) { resp ->
                if (resp == null) return@observe
                configVersionViewModel.onlineInstallData.value = null
                // Both conditions are required. A started response with an empty taskId counts as
                // a failure, because the progress popup needs the id to follow the task.
                if (resp.started && resp.taskId.isNotEmpty()) {
                    showOnlineUpgradeProcessDialog(resp.taskId)
                } else {
                    ToastUtils.show(getStringExt(R.string.install_fail))
                }
            }
        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    /**
     * Builds the title by appending "：V." and the version. For example, "2.1.0" gives the
     * new_version_found text followed by "：V.2.1.0".
     */
    private fun showOnlineUpdateDialog(newVersion: String, changelog: String) {
        val title =
            getStringExt(R.string.new_version_found) + "：V." + newVersion
        val cancelText = getStringExt(R.string.cancel)
        val confirmText = getStringExt(R.string.upgrade_now)
        CenterCommonPopupView(
            currentActivity!!,
            title,
            changelog,
            leftStr = cancelText,
            rightStr = confirmText
        ).also { popup ->
            popup.setOnPopupActionListener(
                object : CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        popup.dismiss()
                    }

                    override fun onConfirm() {
                        popup.dismiss()
                        // The appId is read again at confirm time and is not re-checked for null
                        // or empty here. The earlier check happened before the version request.
                        val appId = configVersionViewModel.amrVersion.appId
                        configVersionViewModel.installOnlineLatest(
                            OnlineInstallRequest(appId)
                        )
                    }
                }
            )
            XPopup.Builder(currentActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .maxWidth(dp2px(480F))
                .asCustom(popup).show()
        }
    }

    /**
     * The popup gets the view model and taskId to follow the install itself. It only reports the
     * final outcome back through onSuccess or onFail.
     */
    private fun showOnlineUpgradeProcessDialog(taskId: String) {
        OnlineUpgradeProcessPopupView(
            currentActivity!!,
            configVersionViewModel,
            taskId
        ).also { processPopup ->
            processPopup.setOnPopupActionListener(object :
                OnlineUpgradeProcessPopupView.OnPopupActionListener {
                override fun onSuccess() {
                    // A finished upgrade leads to the same reboot prompt and reboot request as a
                    // version switch.
                    showRebootAfterUpgradeDialog()
                }

                override fun onFail() {
                    ToastUtils.show(getStringExt(R.string.install_fail))
                }
            })
            XPopup.Builder(currentActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .maxWidth(dp2px(480F))
                .asCustom(processPopup)
                .show()
        }
    }

    private fun showRebootAfterUpgradeDialog() {
        // Uses the same title and buttons as the switch prompt in initData, but with the
        // usb_import_controller_success text as the body.
        CenterCommonPopupView(
            currentActivity!!,
            getStringExt(R.string.switch_version_reboot_required),
            getStringExt(R.string.usb_import_controller_success),
            leftStr = getStringExt(R.string.restart_later),
            rightStr = getStringExt(R.string.restart_now)
        ).also { popup ->
            popup.setOnPopupActionListener(
                object : CenterCommonPopupView.OnPopupActionListener {
                    override fun onCancel() {
                        popup.dismiss()
                    }

                    override fun onConfirm() {
                        popup.dismiss()
                        configVersionViewModel.postRestartSystem(RebootData("reboot"))
                    }
                })
            XPopup.Builder(currentActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .maxWidth(dp2px(480F))
                .asCustom(popup)
                .show()
        }
    }

    /**
     * 退出应用程序的逻辑
     */
    fun exitAPP() {
        // Closes every activity in the task, removes the task from recents, then kills the
        // process, so no component of the app keeps running afterwards.
        currentActivity!!.finishAffinity()
        currentActivity!!.finishAndRemoveTask()
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
