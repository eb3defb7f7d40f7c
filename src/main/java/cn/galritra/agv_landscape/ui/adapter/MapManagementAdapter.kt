/*
 * Binds each MapInfoData row of the map list: its name, creation time, an apply button styled by
 * whether the map is applied, a Glide thumbnail, and a more-icon that opens a
 * rename/download/delete menu. Rename, delete and apply send this row's id to
 * MapManagementViewModel, which the adapter holds for its whole life. Download instead posts the
 * id and name straight to the server through RxHttp, in the host activity's lifecycleScope, and
 * writes a zip under the app's external map folder. The two popup fields are shared by all rows,
 * so each menu choice replaces the popup an earlier row created.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.api.NetUrl
import cn.galritra.agv_landscape.app.ext.expand
import cn.galritra.agv_landscape.data.request.DeleteId
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.data.response.MapInfoData
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import cn.galritra.baseframe.ext.getStringExt

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

import java.io.File

import rxhttp.toDownloadFlow
import rxhttp.wrapper.param.RxHttp

/**
 * mViewModel receives every action that changes map state, and its pageSize and currentPage are
 * read when the list is reloaded.
 */
class MapManagementAdapter(var mViewModel: MapManagementViewModel) :
    BaseQuickAdapter<MapInfoData, BaseViewHolder>(R.layout.item_map_management) {

    //设置标题弹窗
    var centerInputPopupView: CenterInputPopupView? = null

    //删除地图弹窗
    var centerCommonPopupView: CenterCommonPopupView? = null
    /**
     * BaseQuickAdapter calls this for every bound row, including recycled holders, so each branch
     * of the apply check sets both the text and the background; dropping either would leave the
     * previous item's state showing.
     */
    override fun convert(holder: BaseViewHolder, item: MapInfoData) {
        holder.setText(R.id.tv_map_item_name, item.nickname)
        holder.setText(R.id.tv_map_item_time, item.createdAt)
        if (item.apply) {
            holder.getView<TextView>(R.id.tv_map_item_button)
                .setBackgroundResource(R.drawable.shape_icon_robots_94bfff_4)
            holder.getView<TextView>(R.id.tv_map_item_button)
                .text = context.getString(R.string.in_use)
        } else {
            holder.getView<TextView>(R.id.tv_map_item_button).text = context.getString(R.string.apply)
            holder.getView<TextView>(R.id.tv_map_item_button).setBackgroundResource(R.drawable.shape_icon_robots_164dff_4)
        }
        holder.getView<ImageView>(R.id.iv_map_item_more).expand(50, 50)
        with(holder.getView<ImageView>(R.id.iv_map_item_more)) {
            // A new attach-list popup is built on every click and anchored to the icon; the menu
            // position follows the order of the three entries, so 0 is rename, 1 download and 2
            // delete.
            setOnClickListener {
                XPopup.Builder(context)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(false)
                    .atView(holder.getView<View>(R.id.iv_map_item_more))
                    .asAttachList(
                        arrayOf("重命名", "下载", "删除"),
                        intArrayOf()
                    ) { position, _ ->
                        when (position) {
                            // Prefills the dialog with the current nickname, or an empty string
                            // when it is null; the popup is kept in the field so the listener
                            // below can dismiss it.
                            0 -> {
                                //重命名
                                centerInputPopupView = CenterInputPopupView(
                                    context,
                                    R.string.rename_map.getStringExt(),
                                    R.string.enter_new_map_name.getStringExt(),
                                    item.nickname ?: ""
                                )
                                centerInputPopupView?.setOnPopupActionListener(object :
                                    CenterInputPopupView.OnPopupActionListener {
                                    override fun onCancel() {
                                        centerInputPopupView!!.dismiss()
                                    }

                                    override fun onConfirm(inputText: String) {
                                        // Sends the entered text as it is, with this row's id, and
                                        // closes the dialog as soon as the call returns.
                                        mViewModel.updateMapData(MapUpdateData("", item.id, inputText))
                                        centerInputPopupView!!.dismiss()
                                    }
                                })
                                // Back presses and outside taps are turned off, so the dialog
                                // closes only through its cancel or confirm callback.
                                XPopup.Builder(context)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(centerInputPopupView)
                                    .show()
                            }

                            1 -> {
                                val url = NetUrl.BASE_URL_8180 + "/api/map/download"
                                // getExternalFilesDir returns null when external storage is
                                // unavailable; mapDir is then null and the run branch below shows
                                // the cannot-create message. mkdirs runs only when the folder is
                                // missing.
                                val mapDir = context.getExternalFilesDir("map")?.apply {
                                    if (!exists()) mkdirs()
                                }?.absolutePath

                                mapDir?.let { dir ->
                                    val fileName = item.nickname + "+" + item.id + ".zip"
                                    val mapDirFile = File(dir).canonicalFile
                                    val targetFile = File(mapDirFile, fileName).canonicalFile
                                    // Canonical paths resolve segments such as "..": a nickname
                                    // like "../x" puts the target outside the map folder, fails
                                    // this prefix check and shows the download-failed toast
                                    // without sending a request. Adding the separator stops a
                                    // sibling folder such as "map2" from matching the "map"
                                    // prefix.
                                    if (!targetFile.path.startsWith(mapDirFile.path + File.separator)) {
                                        ToastUtils.show(context.getString(R.string.download_failed))
                                        return@let
                                    }
                                    val filePath = targetFile.path
                                    (context as? FragmentActivity)?.lifecycleScope?.launch(Dispatchers.IO) {
                                        RxHttp.postJson(url)
                                            .add("id", item.id)
                                            .add("name", item.nickname)
                                            .toDownloadFlow(filePath)
                                            .onProgress {

                                            }
                                            .catch { e ->
                                                // 错误处理
                                                withContext(Dispatchers.Main) {
                                                    // The flow runs on the IO dispatcher, so the toast
                                                    // is switched to Main. The exception message follows
                                                    // a full-width colon.
                                                    ToastUtils.show(
                                                        context.getString(R.string.download_failed) + "：" + e.message
                                                    )
                                                }
                                            }
                                            .collect { file ->
                                                withContext(Dispatchers.Main) {
                                                    // Shows only the file name, not the full path.
                                                    ToastUtils.show(
                                                        "${context.getString(R.string.map_download_complete)}：${fileName}"
                                                    )
                                                }
                                            }
                                    }
                                } ?: run {
                                    ToastUtils.show(context.getString(R.string.cannot_create_map_dir))
                                }
                            }

                            // Asks for confirmation first; the delete request is sent only from
                            // onConfirm.
                            2 -> {
                                //删除
                                centerCommonPopupView = CenterCommonPopupView(
                                    context,
                                    context.getString(R.string.delete_map),
                                    context.getString(R.string.confirm_delete_map)
                                )
                                centerCommonPopupView?.setOnPopupActionListener(object :
                                    CenterCommonPopupView.OnPopupActionListener {
                                    override fun onCancel() {
                                        centerCommonPopupView!!.dismiss()
                                    }

                                    override fun onConfirm() {
                                        // Deletes by id through the view model, then closes the
                                        // popup as soon as the call returns.
                                        mViewModel.deleteMapInfo(DeleteId(item.id))
                                        centerCommonPopupView!!.dismiss()
                                    }
                                })
                                // Like the rename dialog, this one ignores back presses and
                                // outside taps, and it also sets hasNavigationBar to false.
                                XPopup.Builder(context)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .hasNavigationBar(false)
                                    .asCustom(centerCommonPopupView)
                                    .show()
                            }
                        }
                    }
                    .show()
            }
        }
        // Applies this map, and the view model reloads the list. The reload uses the view model's
        // own page size and current page, so it targets the page being shown.
        holder.getView<TextView>(R.id.tv_map_item_button).setOnClickListener {
            mViewModel.applyMapThenReloadList(
                DeleteId(item.id),
                PageData(mViewModel.pageSize, mViewModel.currentPage)
            )
        }
        // Glide loads item.data asynchronously into the thumbnail. Binding it on every convert
        // replaces any image left by a recycled row.
        Glide.with(context).load(item.data).into(holder.getView(R.id.iv_map_item))
    }
}
