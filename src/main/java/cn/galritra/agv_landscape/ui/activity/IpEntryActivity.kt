/*
 * Lets the user type or pick a robot IPv4 address, checks that the host answers one ping, and then
 * opens the robot main screen. A click on the connect button validates the text, shows a loading
 * popup and runs ping off the main thread. On exit code 0 it records the address, saves it to
 * RobotConnectionStore and finishes this screen. Past addresses live in SharedPreferences as one
 * pipe-joined string, which addToHistory rewrites and loadHistoryAndRender reads back into
 * clickable items.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.util.RobotConnectionStore
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.databinding.ActivityIpEntryBinding
import cn.galritra.agv_landscape.ui.viewmodel.IpEntryViewModel
import cn.galritra.baseframe.ext.getStringExt
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.ext.toStartActivity
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IpEntryActivity : BaseActivity<IpEntryViewModel, ActivityIpEntryBinding>() {
    // SharedPreferences 常量与数量上限
    private val PREFS_NAME = "ip_entry_prefs"
    private val KEY_HISTORY = "ip_history_list"
    /**
     * The history holds at most this many addresses; addToHistory drops entries past this count
     * from the tail, where the oldest ones sit.
     */
    private val MAX_HISTORY_SIZE = 4

    override fun showToolBar(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(this, color = 0, lightBar = true)
        setNavigationBar(this, darkIcon = false)

        // 返回
        mBind.tvIpEntryBack.setOnClickListener {
            finish()
        }

        // 历史记录渲染
        loadHistoryAndRender()

        // 连接按钮点击事件
        mBind.btnIpConnect.setOnClickListener {
            val rawIpText = mBind.etEntryIpAddress.text.toString().trim()

            if (rawIpText.isEmpty()) {
                ToastUtils.show(getStringExt(cn.galritra.agv_landscape.R.string.ip_input_required))
                return@setOnClickListener
            }

            // IPv4 格式校验
            val ipRegex = "^(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)){3}$".toRegex()
            if (!ipRegex.matches(rawIpText)) {
                ToastUtils.show(getStringExt(cn.galritra.agv_landscape.R.string.ip_format_invalid))
                return@setOnClickListener
            }

            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .isLightStatusBar(true)
                .hasNavigationBar(false)
                .asCustom(customLoadingPopupView)
                .show()

            customLoadingPopupView?.setTip(getStringExt(cn.galritra.agv_landscape.R.string.connecting))
            lifecycleScope.launch {
                // Ping runs on the IO dispatcher because waitFor blocks until the process ends.
                // Its exit status becomes exitCode, and any exception while starting or waiting
                // yields -1, which the check below treats as a failure.
                val exitCode = withContext(Dispatchers.IO) {
                    try {
                        val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", rawIpText))
                        try {
                            process.waitFor()
                        } finally {
                            // Destroying the process in finally releases it even when waitFor is
                            // interrupted.
                            process.destroy()
                        }
                    } catch (e: Exception) {
                        e.message
                        -1
                    }
                }

                // Only exit status 0, meaning ping got a reply, counts as success. History is
                // saved before rendering so the new address appears first in the row.
                if (exitCode == 0) {
                    // 连接成功：写入/更新历史记录
                    addToHistory(rawIpText)
                    loadHistoryAndRender()
                    RobotConnectionStore.save(rawIpText)
                    AMRSingle.lastRobotSn = ""
                    customLoadingPopupView?.dismiss()
                    toStartActivity(RobotMainActivity::class.java)
                    finish()
                } else {
                    customLoadingPopupView?.dismiss()
                    ToastUtils.show(getStringExt(cn.galritra.agv_landscape.R.string.connection_failed))
                }
            }
        }
    }

    // ==========================================
    // 历史记录相关逻辑
    // ==========================================

    /**
     * 读取并渲染历史记录
     */
    private fun loadHistoryAndRender() {
        val sharedPref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        val historyConcat = sharedPref.getString(KEY_HISTORY, "") ?: ""

        val historyList = if (historyConcat.isEmpty()) {
            emptyList()
        } else {
            // Splitting on the pipe and dropping empty pieces turns a stored "A|B" into [A, B],
            // newest first.
            historyConcat.split("|").filter { it.isNotEmpty() }
        }

        if (historyList.isEmpty()) {
            mBind.hsHistory.visibility = View.GONE
            return
        }

        mBind.hsHistory.visibility = View.VISIBLE
        // Old items are removed first, so calling this again after addToHistory rebuilds the row
        // instead of appending duplicates.
        mBind.llHistoryContainer.removeAllViews()

        // 遍历生成视图并注入
        historyList.forEachIndexed { index, ip ->
            val tvItem = createHistoryItemView(ip, isFirst = index == 0)
            mBind.llHistoryContainer.addView(tvItem)
        }
    }

    /**
     * 添加新条目到头部并执行 LRU 截断
     */
    private fun addToHistory(newIp: String) {
        val sharedPref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        val historyConcat = sharedPref.getString(KEY_HISTORY, "") ?: ""

        val historyList = if (historyConcat.isEmpty()) {
            mutableListOf()
        } else {
            historyConcat.split("|").filter { it.isNotEmpty() }.toMutableList()
        }

        // 1. 清除可能存在的重复项，并将新 IP 置顶
        historyList.removeAll { it == newIp }
        // Example: stored [A, B, C, D] plus C becomes [C, A, B, D]. Adding a new E instead gives
        // [E, A, B, C, D], which the trim below cuts back to [E, A, B, C].
        historyList.add(0, newIp)

        // 2. 移除多余的旧记录以防止超限
        if (historyList.size > MAX_HISTORY_SIZE) {
            // 截取前 4 个元素，丢弃后续元素
            historyList.subList(MAX_HISTORY_SIZE, historyList.size).clear()
        }

        // 3. 序列化并保存
        val newHistoryConcat = historyList.joinToString("|")
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // the loadHistoryAndRender call that follows already reads the new list.
        sharedPref.edit().putString(KEY_HISTORY, newHistoryConcat).apply()
    }

    /**
     * 创建单条历史记录的 TextView 组件
     */
    private fun createHistoryItemView(ipText: String, isFirst: Boolean): View {
        return TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // 间距：首项左边距为 0，其余为 8dp
                val startMargin = if (isFirst) 0 else dpToPx(8)
                // Neighbouring items end up 16dp apart, from one item's 8dp end margin plus the
                // next item's 8dp start margin.
                setMargins(startMargin, 0, dpToPx(8), 0)
            }
            text = ipText
            setTextSize(14f)
            setTextColor(ContextCompat.getColor(context, R.color.neutral_30))
            gravity = android.view.Gravity.CENTER
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
            setBackgroundResource(R.drawable.ripple_bg_ip_history_item)

            // Tapping an item only fills the input; connecting still goes through the button and
            // its checks.
            setOnClickListener {
                // 点击后填充至输入框
                mBind.etEntryIpAddress.setText(ipText)
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 8dp gives
        // 22.0 + 0.5 → 22, and 16dp gives 44.5 → 44.
        return (dp * scale + 0.5f).toInt()
    }
}
