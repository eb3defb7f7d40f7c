/*
 * Shows a searchable list of maps with one highlighted map, whose thumbnail is fetched and decoded
 * in the background, and supports multi-select batch delete plus per-item apply, rename, download
 * and delete. Each new list from the view model passes through applyFilter, which resubmits the
 * filtered rows, keeps or picks the highlighted map and requests its thumbnail. Click handlers and
 * observers share the highlighted id and item, the thumbnail size, and the pending thumbnail and
 * edit items. Editing a map first asks the view model for an edit session, pausing a running
 * program when the user confirms, and opens the edit page only after a non-blank session id
 * arrives.
 */
package cn.galritra.agv_landscape.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.api.NetUrl
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.data.request.PageData
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import cn.galritra.agv_landscape.data.response.MapIds
import cn.galritra.agv_landscape.data.response.ProgramControlAction
import cn.galritra.agv_landscape.data.response.RuntimeState
import cn.galritra.agv_landscape.data.response.SessionUuidData
import cn.galritra.agv_landscape.databinding.ActivityMapListBinding
import cn.galritra.agv_landscape.ui.adapter.MapListAdapter
import cn.galritra.agv_landscape.ui.viewmodel.MapManagementViewModel
import cn.galritra.agv_landscape.ui.widget.CenterCommonPopupView
import cn.galritra.agv_landscape.ui.widget.CenterInputPopupView
import cn.galritra.agv_landscape.ui.widget.CenterTaskConfirmPopupView
import cn.galritra.agv_landscape.ui.widget.MapListItemMoreOptionsAttachPopupView
import cn.galritra.agv_landscape.ui.widget.MapListMoreOptionsAttachPopupView
import cn.galritra.baseframe.ext.grid
import cn.galritra.baseframe.ext.divider
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.ext.toStartActivity
import cn.galritra.baseframe.util.Logger
import cn.galritra.baseframe.util.decoration.DividerOrientation
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import rxhttp.toDownloadFlow
import rxhttp.wrapper.param.RxHttp

/**
 * 地图列表页面:
 * - 选择/删除
 * - 右上角更多操作
 * - 编辑地图前 startEditSession(不切换地图)
 */
class MapListActivity : BaseActivity<MapManagementViewModel, ActivityMapListBinding>() {

    /**
     * Transition keys sent as the first argument of ChangeProgramStatusData by
     * buildChangeProgramStatusFor, each naming the from and to states of one program state change.
     */
    private object ProgramTransitions {
        const val RUN_TO_PAUSE = "run-to-pause"
        const val RUN_TO_STOP = "run-to-stop"
        const val PAUSE_TO_STOP = "pause-to-stop"
        const val PAUSE_RESUME_RUN = "pause-resume-run"
        const val STOP_TO_RUN = "stop-to-run"
        const val PAUSE_TO_STEP = "pause-to-step"
    }

    /**
     * The popups are kept in fields so their listener callbacks can dismiss them; each new dialog
     * replaces the previous reference.
     */
    private var centerCommonPopupView: CenterCommonPopupView? = null
    private var centerInputPopupView: CenterInputPopupView? = null

    /**
     * Last unfiltered list from mapListLiveData; search filters against this copy, and the add
     * popup receives the ids of every map in it, not only the visible ones.
     */
    private var fullList: List<MapLisData> = emptyList()

    /** 普通模式当前高亮（单选） */
    private var currentNormalSelectedId: String? = null
    /**
     * Kept in step with currentNormalSelectedId; the edit button reads this item, while the
     * thumbnail observer compares map ids. Both become null when a filter leaves no rows.
     */
    private var currentNormalSelectedItem: MapLisData? = null


    /** 缩略图尺寸（px） */
    private var thumbW: Int = 0
    /**
     * Zero until the thumbnail view has been laid out; requestThumbnail defers while either value
     * is zero, and decoding falls back to 800 px in that case.
     */
    private var thumbH: Int = 0

    /** 等待编辑会话返回的地图项：避免重复点击重复进入编辑页 */
    private var pendingEditMapItem: MapLisData? = null

    /**
     * A new thumbnail result cancels the previous decode job, so an older image cannot be set
     * after a newer one.
     */
    private var decodeJob: Job? = null
    /**
     * Map id held back because a thumbnail was requested before layout; the post in initView sends
     * it once the size is known. Only the latest id is kept.
     */
    private var pendingThumbMapId: String? = null

    /**
     * Lazy, so the lambdas can refer to adapter itself; a long press enters multi-select, a toggle
     * refreshes the delete count, and a plain click becomes the highlighted map.
     */
    private val adapter: MapListAdapter by lazy {
        MapListAdapter(
            onEnterMultiSelect = { clicked: MapLisData ->
                enterMultiSelect(clicked)
            },
            onToggleSelect = { toggled: MapLisData ->
                adapter.toggleSelection(toggled)
                updateBottomBar()
            },
            onClickNormal = { toUpdate: MapLisData ->
                syncCurrentNormalSelection(toUpdate)
            },
            moreActionListener = object :
                MapListItemMoreOptionsAttachPopupView.OnPopupActionListener {

                // Applying highlights the item first, then asks the view model to apply it and
                // reload the current page with the same page size and index.
                override fun onApply(item: MapLisData) {
                    syncCurrentNormalSelection(item)
                    val data = PageData(mViewModel.pageSize, mViewModel.currentPage)
                    mViewModel.applyMapAndReloadList(item.id, data)
                }

                override fun onRename(item: MapLisData) {
                    // The prefilled name is the nickname, or the name when the nickname is null or
                    // blank; nickname "" and name "A1" gives "A1".
                    val defaultName = item.nickname.takeUnless { it.isNullOrBlank() } ?: item.name
                    centerInputPopupView = CenterInputPopupView(
                        this@MapListActivity,
                        getString(R.string.rename_map_title),
                        getString(R.string.enter_new_map_name_prompt),
                        defaultName,
                    )
                    centerInputPopupView?.setOnPopupActionListener(object :
                        CenterInputPopupView.OnPopupActionListener {
                        override fun onConfirm(inputText: String) {
                            val pageData = PageData(mViewModel.pageSize, mViewModel.currentPage)
                            // The typed text is passed on as entered, and the current page is
                            // reloaded after the rename.
                            mViewModel.renameMapAndReloadList(mapId = item.id, newName = inputText, pageData)
                            centerInputPopupView?.dismiss()
                        }

                        override fun onCancel() {
                            centerInputPopupView?.dismiss()
                        }
                    })
                    // Back presses and outside taps are disabled, so the popup closes only through
                    // confirm or cancel.
                    XPopup.Builder(this@MapListActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(centerInputPopupView).show()
                }

                override fun onDownload(item: MapLisData) {
                    downloadMap(item)
                }

                // Deletion runs only after confirmation; its result is shown by the
                // deleteMapBoolean observer.
                override fun onDelete(item: MapLisData) {
                    centerCommonPopupView = CenterCommonPopupView(
                        this@MapListActivity,
                        getString(R.string.delete_map),
                        getString(R.string.delete_map_irreversible_warning),
                    )
                    centerCommonPopupView?.setOnPopupActionListener(object :
                        CenterCommonPopupView.OnPopupActionListener {
                        override fun onConfirm() {
                            val pageData = PageData(mViewModel.pageSize, mViewModel.currentPage)
                            mViewModel.deleteMapAndReloadList(item.id, pageData)
                            centerCommonPopupView?.dismiss()
                        }

                        override fun onCancel() {
                            centerCommonPopupView?.dismiss()
                        }
                    })
                    XPopup.Builder(this@MapListActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(centerCommonPopupView).show()
                }
            },
        )
    }

    /**
     * Wires the list, multi-select bar, search box, buttons and observers; any exception is
     * caught, so the steps after it are skipped and the screen stays partly set up.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            immersive(0, true)
            setNavigationBar(false)

            mBind.recyclerViewMapList.apply {
                // A one-column grid, so each map takes a full row.
                grid(1)
                divider { orientation = DividerOrientation.GRID }
                adapter = this@MapListActivity.adapter
            }

            /**-----------------------多选入口------------------------*/
            mBind.linDelete.visibility = View.GONE
            mBind.btnSelectComplete.text = getString(R.string.done)

            mBind.btnSelectComplete.setOnClickListener {
                exitMultiSelect()
            }

            mBind.btnSelectDelete.setOnClickListener {
                // The selected ids are read at click time; with none selected only a toast is
                // shown, otherwise the confirm text includes the count.
                val ids = adapter.getSelectedIds()
                if (ids.isEmpty()) {
                    toast(getString(R.string.please_select_map_first))
                    return@setOnClickListener
                }
                centerCommonPopupView = CenterCommonPopupView(
                    this,
                    getString(R.string.batch_delete_map),
                    getString(R.string.batch_delete_map_tip, ids.size),
                )
                centerCommonPopupView?.setOnPopupActionListener(object :
                    CenterCommonPopupView.OnPopupActionListener {
                    override fun onConfirm() {
                        // The outcome arrives on batchDeleteLiveData, which exits multi-select and
                        // reloads on success.
                        mViewModel.batchDelete(MapIds(ids))
                        centerCommonPopupView?.dismiss()
                    }

                    override fun onCancel() {
                        centerCommonPopupView?.dismiss()
                    }
                })
                XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(centerCommonPopupView).show()
            }
            /**-----------------------多选入口------------------------*/

            /**
             * 布局完成后取缩略图尺寸，并补发挂起的缩略图请求
             */
            mBind.ivMapThumbnail.post {
                // Inside post the view has been measured, so these are real sizes; a thumbnail
                // request that was deferred earlier is then sent.
                thumbW = mBind.ivMapThumbnail.width
                thumbH = mBind.ivMapThumbnail.height
                pendingThumbMapId?.let {
                    requestThumbnail(it)
                    pendingThumbMapId = null
                }
            }

            // The list is filtered on every text change, with no delay between keystrokes.
            mBind.etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    applyFilter(s?.toString().orEmpty())
                }
            })

            // The search action, or an Enter key-down, only clears focus, because filtering
            // already ran on each text change; returning true consumes the event.
            mBind.etSearch.setOnEditorActionListener { _, actionId, event ->
                val isSearch = actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                if (isSearch) mBind.etSearch.clearFocus()
                isSearch
            }


            /**
             * 编辑地图按钮点击监听
             */
            mBind.tvEditMap.setOnClickListener {
                val item = currentNormalSelectedItem
                if (item == null) {
                    ToastUtils.show(getString(R.string.please_select_one_map))
                    return@setOnClickListener
                }

                // Compares the raw runtime state from the bottom bar with the string form of
                // Running; only a running program gets the pause confirmation before editing.
                if (mBind.linMainBottom.currentState().runtimeStateRaw == "${RuntimeState.Running}") {
                    val titlePopup = CenterTaskConfirmPopupView(this)
                    titlePopup.setOnPopupActionListener(object : CenterTaskConfirmPopupView.OnPopupActionListener {
                        override fun onConfirm() {
                            titlePopup.dismiss()

                            // 1) 发送程序状态切换请求（可切换时）
                            val req = buildChangeProgramStatusFor(
                                ProgramControlAction.Pause,
                                RuntimeState.Running
                            )
                            // For Pause with Running the builder always returns a RUN_TO_PAUSE
                            // request, and it is sent without waiting for its result before the
                            // edit session is requested.
                            if (req != null) sendSetProgramStatus(req)

                            // 2) 再开启编辑会话
                            pendingEditMapItem = item
                            // The button stays disabled until either edit session observer enables
                            // it again, so repeated taps cannot open two sessions.
                            mBind.tvEditMap.isEnabled = false
                            mViewModel.startMapEditSessionForEditPage(item.id)
                        }

                        override fun onCancel() {
                            titlePopup.dismiss()
                        }
                    })

                    XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .hasNavigationBar(false)
                        .asCustom(titlePopup)
                        .show()
                    return@setOnClickListener
                }

                /**
                 * 防重复点击 + 等会话成功再进入编辑页
                 */
                pendingEditMapItem = item
                // Same guard as the running case: disable, remember the item, then wait for the
                // session result.
                mBind.tvEditMap.isEnabled = false
                mViewModel.startMapEditSessionForEditPage(item.id)
            }

            // Observers are registered here, so the reload from onResume is delivered to them.
            observeData()




            mBind.ivAdd.setOnClickListener {
                // The attach popup is anchored at the add icon and gets the ids of the full
                // unfiltered list.
                val onePop = XPopup.Builder(this)
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .isLightStatusBar(true)
                    .atView(mBind.ivAdd)
                    .hasStatusBarShadow(false)
                    .isDarkTheme(false)
                    .asCustom(MapListMoreOptionsAttachPopupView(this, fullList.map { it.id }))
                onePop.show()
            }

            mBind.ivBack.setOnClickListener {
                finish()
            }

        } catch (e: Exception) {
            // Only the exception message is logged.
            Logger.e(e.message.toString())
        }
    }

    /**
     * 按动作与当前运行状态组装程序状态切换请求，不可切换时返回 null
     */
    fun buildChangeProgramStatusFor(
        action: ProgramControlAction,
        runtime: RuntimeState?
    ): ChangeProgramStatusData? {
        // Maps an action and the current state to a transition, for example Stop while Paused
        // gives PAUSE_TO_STOP with "STOP", Step while Running gives null, and a null runtime gives
        // null for every action.
        return when (action) {
            ProgramControlAction.Pause -> {
                if (runtime == RuntimeState.Running) ChangeProgramStatusData(ProgramTransitions.RUN_TO_PAUSE, "PAUSE")
                else null
            }

            ProgramControlAction.Stop -> {
                when (runtime) {
                    RuntimeState.Running -> ChangeProgramStatusData(ProgramTransitions.RUN_TO_STOP, "STOP")
                    RuntimeState.Paused -> ChangeProgramStatusData(ProgramTransitions.PAUSE_TO_STOP, "STOP")
                    else -> null
                }
            }

            ProgramControlAction.Step -> {
                if (runtime == RuntimeState.Paused) ChangeProgramStatusData(ProgramTransitions.PAUSE_TO_STEP, "STEP")
                else null
            }

            else -> null
        }
    }

    /** 发送 设置状态  */
    fun sendSetProgramStatus(data: ChangeProgramStatusData) {
        // Passes the request straight to the view model; this screen observes no result from it.
        mViewModel.setProgramStatus(data)
    }

    private fun observeData() {

        /**
         * =================== 缩略图结果（按 mapId 匹配） ===================
         */
        mViewModel.mapThumbnailResultLiveData.observe(this@MapListActivity) { res ->
            // 只响应当前选中地图的缩略图
            if (currentNormalSelectedId.isNullOrBlank()) return@observe
            // Results for any map other than the highlighted one are dropped.
            if (res.mapId != currentNormalSelectedId) return@observe

            decodeJob?.cancel()
            // Decoding runs on the Default dispatcher, away from the main thread, and
            // lifecycleScope cancels it when the activity is destroyed.
            decodeJob = lifecycleScope.launch(Dispatchers.Default) {
                val bmp = decodeBase64ToBitmap(
                    base64 = res.base64,
                    reqW = if (thumbW > 0) thumbW else 800,
                    reqH = if (thumbH > 0) thumbH else 800,
                )

                // The selection is checked again because the user may pick another map while
                // decoding runs.
                withContext(Dispatchers.Main) {
                    /**
                     * 再次防串图：确保此时选中仍然是这张图
                     */
                    if (currentNormalSelectedId != res.mapId) return@withContext

                    // A failed decode gives null, and the image is then cleared instead of keeping
                    // the previous map.
                    if (bmp != null) mBind.ivMapThumbnail.setImageBitmap(bmp)
                    else mBind.ivMapThumbnail.setImageDrawable(null)
                }
            }
        }

        /**
         * =================== 列表 ===================
         */
        mViewModel.mapListLiveData.observe(this@MapListActivity) { list ->
            fullList = list

            /**
             * 初始化默认选中（仅第一次没有选中时）
             */
            if (currentNormalSelectedId == null && list.isNotEmpty()) {
                // The first map is highlighted only when nothing is highlighted yet; an existing
                // highlight is kept across reloads.
                currentNormalSelectedId = list.first().id
                currentNormalSelectedItem = list.first()
            }

            // The current search text is applied again, so a reload keeps the filtered view.
            val keyword = mBind.etSearch.text?.toString().orEmpty()
            applyFilter(keyword)

            if (adapter.multiSelectMode) updateBottomBar()
        }

        /**
         * =================== 批量删除 ===================
         */
        mViewModel.batchDeleteLiveData.observe(this@MapListActivity) { success ->
            if (success) {
                toast(getString(R.string.delete_success))
                // Multi-select is left before the reload, so the new list is shown in normal mode.
                exitMultiSelect()
                reload()
            } else {
                toast(getString(R.string.delete_failure))
            }
        }

        /**
         * =================== 缩略图 ===================
         */
        mViewModel.mapThumbnailBase64LiveData.observe(this@MapListActivity) { base64 ->
            val bmp = decodeBase64ToBitmap(
                base64 = base64,
                reqW = if (thumbW > 0) thumbW else 800,
                reqH = if (thumbH > 0) thumbH else 800,
            )
            // Unlike the id-matched observer above, this one decodes on the main thread and shows
            // whatever arrives without comparing map ids.
            if (bmp != null) mBind.ivMapThumbnail.setImageBitmap(bmp)
            else mBind.ivMapThumbnail.setImageDrawable(null)
        }

        /**
         * =================== 应用/重命名/删除 ===================
         */
        mViewModel.applyMapBoolean.observe(this@MapListActivity) { ok ->
            toast(if (ok) getString(R.string.apply_success) else getString(R.string.apply_failure))
        }
        // Only success shows a toast here; failures come through updateMapFailMessage.
        mViewModel.updateMapBoolean.observe(this@MapListActivity) { ok ->
            if (ok) {
                toast(getString(R.string.rename_success))
            }
        }


        mViewModel.updateMapFailMessage.observe(this) {
            // A blank server message falls back to the generic rename failure text.
            toast(it.ifBlank {
                getString(R.string.rename_failure)
            })
        }

        mViewModel.deleteMapBoolean.observe(this@MapListActivity) { ok ->
            toast(if (ok) getString(R.string.delete_success) else getString(R.string.delete_failure))
        }

        /**
         *  编辑会话回调：成功后才跳编辑页
         */
        mViewModel.startEditSessionLiveData.observe(this@MapListActivity) { data: SessionUuidData ->
            mBind.tvEditMap.isEnabled = true

            // The pending item is read and cleared before any check, so a later session event
            // cannot reuse it, and an event with no pending item is ignored.
            val item = pendingEditMapItem
            pendingEditMapItem = null

            val sessionUuid = data.sessionUuid.orEmpty()
            if (item == null) return@observe

            if (sessionUuid.isBlank()) {
                toast(getString(R.string.session_uuid_empty))
                return@observe
            }

            // The selected map goes in as a Parcelable and the session id as a string, under these
            // keys.
            val bundle = Bundle().apply {
                putParcelable("mapListToEdit", item)
                putString("extra_session_uuid", sessionUuid)
            }
            toStartActivity(MapEditActivity::class.java, bundle)
        }



        // On failure the button is enabled again and the pending item dropped; a blank message
        // falls back to the empty session text.
        mViewModel.startEditSessionFailLiveData.observe(this@MapListActivity) { msg: String ->
            mBind.tvEditMap.isEnabled = true
            pendingEditMapItem = null
            toast(msg.ifBlank { getString(R.string.session_uuid_empty) })
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the current page on every resume, including the return from the edit page.
        reload()
    }

    private fun reload() {
        val data = PageData(mViewModel.pageSize, mViewModel.currentPage)
        mViewModel.loadMapList(data)
    }

    /**
     * 进入多选模式：只选中长按的这一项
     */
    private fun enterMultiSelect(clickedItem: MapLisData) {
        // The mode is switched on before selectOnly, so the long-pressed item starts as the only
        // selected one.
        adapter.multiSelectMode = true
        adapter.selectOnly(clickedItem)

        // 多选高亮也作为“当前普通选中”同步（保持 UI 一致）
        syncCurrentNormalSelection(clickedItem)

        updateBottomBar()
    }

    /**
     * 退出多选模式
     */
    private fun exitMultiSelect() {
        // Turning off the mode and running applyFilter resubmits the rows and restores the normal
        // highlight and its thumbnail.
        adapter.multiSelectMode = false
        mBind.linDelete.visibility = View.GONE

        val keyword = mBind.etSearch.text?.toString().orEmpty()
        applyFilter(keyword)
    }

    /**
     * 刷新底部操作栏显示状态
     */
    private fun updateBottomBar() {
        // Shows the count after the label, for example three selected ids give the delete text
        // followed by "(3)".
        mBind.linDelete.visibility = if (adapter.multiSelectMode) View.VISIBLE else View.GONE

        val count = adapter.getSelectedIds().size
        val base = getString(R.string.delete)
        mBind.btnSelectDelete.text = if (count > 0) "$base($count)" else base
    }

    override fun onBackPressed() {
        // Back leaves multi-select first, and closes the screen only in normal mode.
        if (adapter.multiSelectMode) exitMultiSelect()
        else super.onBackPressed()
    }

    /**
     * 搜索
     * - 已进入多选：只刷新列表 + 底部栏
     * - 未进入多选：刷新列表 + 保证普通选中仍正确 + 刷新缩略图（选中项）+ 不清空列表
     */
    private fun applyFilter(keywordRaw: String) {
        // The keyword is trimmed and matched as a case-insensitive substring of the nickname or
        // the name, so "  lab " matches nickname "Lab-2".
        val kw = keywordRaw.trim()
        val filtered =
            if (kw.isBlank()) fullList
            else fullList.filter { item ->
                item.nickname?.contains(kw, ignoreCase = true) == true ||
                        item.name.contains(kw, ignoreCase = true)
            }

        adapter.submitList(filtered)

        if (adapter.multiSelectMode) {
            updateBottomBar()
        } else {
            val keepId = currentNormalSelectedId
            // The highlighted map is kept if it is still visible, otherwise the first visible one
            // is used; with [A, B, C], B highlighted and only C matching, C becomes highlighted.
            val keepItem = keepId?.let { id -> filtered.find { it.id == id } }
            val finalSelected = keepItem ?: filtered.firstOrNull()
            if (finalSelected != null) {
                currentNormalSelectedId = finalSelected.id
                currentNormalSelectedItem = finalSelected
                adapter.setNormalSelected(finalSelected)
                // Every filter pass requests the thumbnail again, even when the highlighted map
                // has not changed.
                requestThumbnail(finalSelected.id)
            }else{
                currentNormalSelectedId = null
                currentNormalSelectedItem = null
                adapter.clearNormalSelected()
                // An empty result clears the highlight and the image.
                mBind.ivMapThumbnail.setImageDrawable(null)
            }
        }
    }

    /**
     * 单击/菜单：同步当前普通选中 + 请求缩略图（不跳转编辑页）
     */
    private fun syncCurrentNormalSelection(item: MapLisData) {
        currentNormalSelectedId = item.id
        currentNormalSelectedItem = item

        adapter.setNormalSelected(item)
        requestThumbnail(item.id)
    }

    /**
     * 请求缩略图（宽高未 ready 就延迟）
     */
    private fun requestThumbnail(mapId: String) {
        // Both sizes must be positive; otherwise the id is stored and sent after layout.
        if (thumbW > 0 && thumbH > 0) {
            mViewModel.loadMapThumbnail(mapId, width = thumbW, height = thumbH)
        } else {
            pendingThumbMapId = mapId
        }
    }

    private fun decodeBase64ToBitmap(base64: String, reqW: Int, reqH: Int): Bitmap? {
        return runCatching {
            // Drops a data URI prefix up to "base64,"; substringAfter returns the whole string
            // when the marker is absent.
            val pure = base64.substringAfter("base64,", base64).trim()
            if (pure.isBlank()) return@runCatching null

            // Malformed input makes Base64.decode throw, and runCatching turns that into a null
            // result.
            val bytes = Base64.decode(pure, Base64.DEFAULT)
            if (bytes.isEmpty()) return@runCatching null

            // The first pass reads only the image size and allocates no pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)

            val opts = BitmapFactory.Options().apply {
                inSampleSize = calculateInSampleSize(bounds, reqW, reqH)
                inJustDecodeBounds = false
            }
            // Returns null when the bytes are not a decodable image.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
        }.getOrNull()
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqW: Int, reqH: Int): Int {
        // If the bounds pass failed, the sizes are not positive, so no scaling happens and 1 is
        // returned.
        val (height, width) = options.outHeight to options.outWidth
        var inSampleSize = 1
        if (height > reqH || width > reqW) {
            val halfH = height / 2
            val halfW = width / 2
            // Doubles while both halved sides stay at or above the request; 4000x3000 with 800x600
            // gives 2 (2000, 1500), then 4 (1000, 750), then stops at 4 because 500 is under 800,
            // decoding about 1000x750.
            while (halfH / inSampleSize >= reqH && halfW / inSampleSize >= reqW) {
                inSampleSize *= 2
            }
        }
        // Keeps the sample size at least 1.
        return if (inSampleSize <= 0) 1 else inSampleSize
    }

    private fun downloadMap(item: MapLisData) {
        // A fixed download endpoint on the 8180 base URL.
        val mapUrl = NetUrl.BASE_URL_8180 + "/api/map/download"

        val mapName = item.nickname.takeUnless { it.isNullOrBlank() } ?: item.name
        // Uses the app-specific external "map" folder, created when missing; null when external
        // storage is unavailable.
        val dirPath = getExternalFilesDir("map")?.apply {
            if (!exists()) mkdirs()
        }?.absolutePath

        if (dirPath.isNullOrBlank()) {
            toast("无法创建 map 目录")
            return
        }

        // The file is named from the display name and id, so name "Lab" and id "7" give
        // "Lab+7.zip".
        val fileName = "$mapName+${item.id}.zip"
        val fullPath = "$dirPath/$fileName"

        // The request runs on the IO dispatcher, and each toast switches back to the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            RxHttp.postJson(mapUrl)
                .add("id", item.id)
                .add("name", mapName)
                .toDownloadFlow(fullPath, false)
                .catch { e ->
                    withContext(Dispatchers.Main) { toast("下载失败：${e.message}") }
                }
                .collect {
                    // Each value the download flow emits shows the completion toast.
                    withContext(Dispatchers.Main) { toast("地图下载完成：$fileName") }
                }
        }
    }

    private fun toast(msg: String) {
        // All messages on this screen go through this helper.
        ToastUtils.show(msg)
    }
}
