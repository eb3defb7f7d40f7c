/*
 * Shows the map list with pull-to-refresh and reacts to the view model's delete, apply and modify
 * results. Paging state lives in the view model's currentPage and pageSize. Refresh, and a
 * successful delete or modify, reset currentPage to 1 before requesting, and onResume re-requests
 * the current page. The import button hands the current map ids to MapImportActivity.
 */
package cn.galritra.agv_landscape.ui.activity

import android.os.Bundle
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.databinding.ActivityMapManagementBinding
import cn.galritra.agv_landscape.ui.adapter.MapManagementAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.refresh
import cn.galritra.baseframe.ext.loadMore
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils

class MapManagementActivity : BaseActivity<MapManagementViewModel, ActivityMapManagementBinding>() {

    private val mapManagementAdapter by lazy { MapManagementAdapter(mViewModel) }

    override fun showToolBar(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        immersive(-1, true)
        mBind.ivMapManagementBack.apply {
            expand(50, 50)
            setOnClickListener {
                finish()
            }
        }
        mBind.smartRefreshMapList.setEnableRefresh(true)
        // Load-more is disabled here, so the loadMore handler below does not fire unless this flag
        // is switched on.
        mBind.smartRefreshMapList.setEnableLoadMore(false)
        mBind.recyclerViewMapList
            .grid(1)
            .divider {
                setColor(getColorExt(R.color.colorFFF5F5F5))
                setDivider(resources.getDimensionPixelSize(R.dimen.dp_16))
                setIncludeVisible(true)
                setOrientation(DividerOrientation.GRID)
            }
        mBind.recyclerViewMapList.adapter = mapManagementAdapter
        // Resets to page 1, so a pull-to-refresh never resumes from a later page.
        mBind.smartRefreshMapList.refresh {
            /*重新加载数据*/
            mViewModel.currentPage = 1
            mViewModel.getMapList(
                PageData(
                    limit = mViewModel.pageSize,
                    page = mViewModel.currentPage
                )
            )
        }
        mBind.smartRefreshMapList.loadMore {
            /*加载下一页数据*/
            mViewModel.currentPage++
            mViewModel.getMapList(
                PageData(
                    limit = mViewModel.pageSize,
                    page = mViewModel.currentPage
                )
            )
        }
        mViewModel.mapInfoDataList.observe(this) {
            mapManagementAdapter.setList(it)
            // Both indicators are stopped on every emission, whichever action started the request.
            mBind.smartRefreshMapList.finishRefresh()
            mBind.smartRefreshMapList.finishLoadMore()
        }
        mViewModel.deleteMapBoolean.observe(this) {
            // On success the list is reloaded from page 1. On failure only a toast is shown.
            if (it) {
                ToastUtils.show(getString(R.string.delete_success))
                /*重新加载数据*/
                mViewModel.currentPage = 1
                mViewModel.getMapList(
                    PageData(
                        limit = mViewModel.pageSize,
                        page = mViewModel.currentPage
                    )
                )
            } else ToastUtils.show(getString(R.string.delete_failure))
        }
        // A successful apply only resets currentPage and does not reload, so the next request,
        // such as the one in onResume, starts at page 1.
        mViewModel.applyMapBoolean.observe(this) {
            if (it) {
                ToastUtils.show(getString(R.string.apply_success))
                /*重置页码*/
                mViewModel.currentPage = 1
            } else ToastUtils.show(getString(R.string.apply_failure))
        }
        // Only success is handled here. Failure text arrives through updateMapFailMessage.
        mViewModel.updateMapBoolean.observe(this) {
            if (it) {
                ToastUtils.show(getString(R.string.modify_success))
                /*重新加载数据*/
                mViewModel.currentPage = 1
                mViewModel.getMapList(
                    PageData(
                        limit = mViewModel.pageSize,
                        page = mViewModel.currentPage
                    )
                )
            }
        }
        mViewModel.updateMapFailMessage.observe(this) { message ->
            ToastUtils.show(message.ifBlank { getString(R.string.modify_failure) })
        }
        mBind.tvImportMap.setOnClickListener {
            val intent = Bundle()
            // Uses whatever list is held now, which is empty if nothing has loaded yet, so the
            // import screen may then receive no ids.
            val currentList = mViewModel.mapInfoDataList.value.orEmpty()
            intent.putStringArrayList(
                "imported_uuid_list",
                ArrayList(currentList.map { it.id })
            )
            toStartActivity(MapImportActivity::class.java,intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after initView, and requests the page held
        // in currentPage.
        mViewModel.getMapList(PageData(mViewModel.pageSize, mViewModel.currentPage))
    }
}
