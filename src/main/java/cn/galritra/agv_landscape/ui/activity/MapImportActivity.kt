/*
 * Lists local map files for import in a single-column list and marks the ones whose uuid the
 * caller already has. initView reads the uuid set from the launching intent and shows an empty
 * list at once. When the view model's asynchronous load calls back, the list is replaced by the
 * merged one.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityMapImportBinding
import cn.galritra.agv_landscape.ui.adapter.MapImportAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.decoration.DividerOrientation

class MapImportActivity : BaseActivity<MapManagementViewModel, ActivityMapImportBinding>() {

    /**
     * Lazy, so the adapter is built with the view model and this activity only when initView first
     * uses it.
     */
    private val mapImportAdapter by lazy { MapImportAdapter(mViewModel, this) }

    override fun initView(savedInstanceState: Bundle?) {
        // Draws edge to edge, and the root listener consumes every inset, so no child view gets
        // system-bar padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(mBind.linMapImportRootLayout) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
        immersive(0, true)
        setNavigationBar(false)
        val importedUuidSet = readImportedUuidSet()

        mBind.tvMapImportBack.setOnClickListener { finish() }
        mBind.recycleRobotMapImport
            .grid(1)
            .divider {
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_16))
                setIncludeVisible(false)
                setOrientation(DividerOrientation.HORIZONTAL)
            }
        mBind.recycleRobotMapImport.adapter = mapImportAdapter
        // 先显示空列表，确保界面立即渲染
        mapImportAdapter.setList(emptyList())
        
        mViewModel.loadLocalMapFilesAsync(this) { localList ->
            // 如果机器人已存在相同 uuid，则本地地图标记为已导入
            val merged = localList.map {
                // Example: with importedUuidSet {"a"}, a local file with uuid "a" gets isImported
                // true and one with uuid "b" gets false.
                it.copy(isImported = it.uuid in importedUuidSet)
            }
            mapImportAdapter.setList(merged)
        }
    }

    private fun readImportedUuidSet(): Set<String> {
        // Prefers imported_uuid_list and falls back to mapUuidList. If both are missing the set is
        // empty. Null entries are dropped and duplicates collapse.
        val list = intent.getStringArrayListExtra("imported_uuid_list")
            ?: intent.getStringArrayListExtra("mapUuidList")
            ?: arrayListOf()
        return list.filterNotNull().toSet()
    }
}
