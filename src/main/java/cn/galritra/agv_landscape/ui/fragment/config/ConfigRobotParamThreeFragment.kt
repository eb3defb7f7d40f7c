/*
 * Shows one level of robot configuration parameters in a one-column list, lets the user edit them,
 * and saves them. The nav arguments pick either a first-level key or a second-level group and key.
 * That choice is sent to the shared ViewModel's getParamThreeList, and the paramThreeList observer
 * fills the title and adapter. On save, the adapter's inputs are synced and the numeric items are
 * range-checked. The values are then converted and sent with setConfigParam, and the
 * setParamBoolean observer shows the result and goes back only on success.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseConfigRouteFragment
import cn.galritra.agv_landscape.data.request.ParamItem
import cn.galritra.agv_landscape.data.request.ParamItemListData
import cn.galritra.agv_landscape.data.request.ParameterConfigThreeData
import cn.galritra.agv_landscape.databinding.FragmentConfigRobotParamThreeBinding
import cn.galritra.agv_landscape.ui.activity.RobotMainActivity
import cn.galritra.agv_landscape.ui.adapter.ConfigRobotConfigurationThreeAdapter
import cn.galritra.agv_landscape.ui.viewmodel.ConfigRobotConfigurationViewModel
import cn.galritra.agv_landscape.ui.viewmodel.TestViewModel
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation

import com.hjq.toast.ToastUtils

/**
 * 类 名 ： ConfigRobotParamThreeFragment
 * <p>
 * 类功能描述：参数配置Fragment
 * <p>
 *
 */
class ConfigRobotParamThreeFragment :
    BaseConfigRouteFragment<TestViewModel, FragmentConfigRobotParamThreeBinding>() {

    /**
     * Scoped to the nav_config graph, so this instance and its LiveData are shared with the other
     * fragments of that graph for as long as the graph stays on the back stack.
     */
    private val configRobotConfigurationViewModel: ConfigRobotConfigurationViewModel by navGraphViewModels(R.id.nav_config) { defaultViewModelProviderFactory }
    private val configRobotConfigurationThreeAdapter: ConfigRobotConfigurationThreeAdapter by lazy { ConfigRobotConfigurationThreeAdapter() }

    /**
     * Set only inside the lazy parameterConfigThreeData block and read by the title observer, so
     * the lazy must be evaluated before the list arrives.
     */
    private var isOnePage: Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        try {

            // Bottom padding follows the keyboard height, so the last rows can scroll above it;
            // the insets are returned unconsumed so other listeners still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(mBind.recycleRobotConfiguration) { v, insets ->
                // 获取软键盘的高度
                val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                // 根据软键盘高度调整视图的底部间距
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, imeHeight)
                insets
            }

            mBind.ivParamCancel.setOnClickListener {
                // 返回上一页
                findNavController().popBackStack()
            }

            // If the activity is not a RobotMainActivity, the elvis branch saves directly.
            mBind.ivParamSave.setOnClickListener {
                // 机器人运行中则先停止再保存
                (activity as? RobotMainActivity)?.runAfterStopIfRunning {
                    doSave()
                }
                    ?: run {
                        // 非 RobotMainActivity 直接保存
                        doSave()
                    }
            }
            // Null values are skipped, and each result is reset to null after handling, so a
            // recreated observer does not replay an old result.
            configRobotConfigurationViewModel.setParamBoolean.observe(viewLifecycleOwner) { paramBoolean ->
                paramBoolean?.let {
                    if (it) {
                        ToastUtils.show(getString(R.string.save_success))
                        configRobotConfigurationViewModel.refreshsetConfigParam()  // ✅ 只在成功时刷新
                        findNavController().popBackStack()  // ✅ 只在成功时返回上一页
                    } else {
                        ToastUtils.show(getString(R.string.save_failed))
                        // ✅ 失败时不刷新，不 pop
                    }
                    // ✅ 重置标志，方便下一次保存继续触发
                    configRobotConfigurationViewModel.setParamBoolean.value = null
                }

            }

            //传过来的参数
            val args = ConfigRobotParamThreeFragmentArgs.fromBundle(requireArguments())
            //参数
            val parameterConfigThreeData: ParameterConfigThreeData by lazy {
                // The first-level argument takes priority; otherwise paramResultTwoData must be
                // present, or the !! throws and the outer catch only logs it.
                if (args.paramResultOneData != null) {
                    isOnePage = true
                    ParameterConfigThreeData(
                        args.paramResultOneData!!.key,
                        "",
                    )
                } else {
                    isOnePage = false
                    ParameterConfigThreeData(
                        args.paramResultTwoData!!.group1,
                        args.paramResultTwoData!!.key,
                    )
                }
            }

            // Reading parameterConfigThreeData here forces the lazy block, which fixes isOnePage
            // before the list observer runs.
            configRobotConfigurationViewModel.getParamThreeList(parameterConfigThreeData)

            mBind.recycleRobotConfiguration.apply {
                grid(1)
                divider {
                    setDivider(resources.getDimensionPixelSize(R.dimen.dp_32))
                    setIncludeVisible(false)
                    orientation = DividerOrientation.VERTICAL
                }
                adapter = configRobotConfigurationThreeAdapter
            }

            configRobotConfigurationViewModel.paramThreeList.observe(viewLifecycleOwner) {
                // A null or empty list leaves the previous title and rows in place.
                if (!it.isNullOrEmpty()) {
                    if (isOnePage) {
                        mBind.tvTitle.text = it.first().group1Name ?: it.first().group1
                    } else {
                        mBind.tvTitle.text = it.first().group2Name ?: it.first().group2
                    }

                    configRobotConfigurationThreeAdapter.setList(it)
                }
            }

        } catch (e: Exception) {
            Logger.e(e.message.toString())
        }
    }

    fun doSave() {
        // 点击保存前，先清除焦点
        activity?.currentFocus?.clearFocus()

        // 关键：先把当前页面输入框里的内容同步到数据列表
        val rv = mBind.recycleRobotConfiguration
        // Text still held in the visible input fields is copied into the adapter's items first, so
        // the checks and the body below see the latest edits.
        configRobotConfigurationThreeAdapter.syncVisibleInputValues(rv)

        // ✅ 1) 校验：Range / Pose / float 类型的值必须是数字，且在 range 范围内
        for (item in configRobotConfigurationThreeAdapter.data) {
            // type 不匹配就不校验
            if (item.type !in listOf("Range", "Pose", "float")) continue

            val str = item.value.toString()

            // min / max 取自 range 的前两个值
            val vMin = (item.range[0] as Number).toDouble()
            val vMax = (item.range[1] as Number).toDouble()

            // 非数字直接报错
            val v = str.toDoubleOrNull()
            if (v == null) {
                ToastUtils.show(getString(R.string.param_format_error, item.name))
                return
            }

            // Both bounds are inclusive, and the first failing item stops the whole save.
            if (!(v >= vMin && v <= vMax)) {
                ToastUtils.show(
                    getString(R.string.param_range_error, item.name, vMin.toString(), vMax.toString())
                )
                return
            }
        }

        // ✅ 2) 校验通过才构建 body 并发请求
        val list = configRobotConfigurationThreeAdapter.data

        val itemList: List<ParamItem> = list.map { item ->
            val raw = item.value?.toString()?.trim() ?: ""

            // Integers are tried before doubles: "30" becomes Int 30, "0.1" becomes Double 0.1,
            // "1e3" becomes 1000.0, and a null value becomes "".
            var finalValue: Any = when {
                raw.toIntOrNull() != null -> raw.toInt()        // "30" -> 30
                raw.toDoubleOrNull() != null -> raw.toDouble()  // "0.1" -> 0.1
                else -> raw                                     // 普通字符串
            }

            // For bool items, only "true" or "false" in any case are accepted; anything else, such
            // as "1", is sent as false.
            if (item.type == "bool") {
                finalValue = when {
                    raw.equals("true", ignoreCase = true) -> true
                    raw.equals("false", ignoreCase = true) -> false
                    else -> false // bool 默认 false
                }
            }

            ParamItem(item.key, finalValue)
        }

        val body = ParamItemListData(itemList)

        // The outcome arrives later through the setParamBoolean observer set up in initView.
        configRobotConfigurationViewModel.setConfigParam(body)
    }

}
