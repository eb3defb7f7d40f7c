/*
 * Shows a centered popup that lets the user build a single station or an ordered list of stations
 * by picking them on a web map in a WebView, and returns the result through OnPopupActionListener.
 * The native list in stationItems and the web page are kept in step over a JavaScript bridge. List
 * edits are pushed to the page as SYNC_MULTIPLE_STATION_DATA messages, and the page pushes its own
 * version back, which replaces the native list without being echoed. Every edit rebuilds
 * stationItems, runs it through normalizeStationItems to drop surplus placeholders and keep at
 * most one selected row, then hands a copy to the RecyclerView adapter. Placeholder rows have no
 * stationInfo and mark the slot the map should fill next; they are used only when the request has
 * type 1 or carries multipleStationData.
 */
package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.bridge.AuboArcsBridgeData
import cn.galritra.agv_landscape.app.bridge.AuboBridge
import cn.galritra.agv_landscape.app.bridge.AuboBridgeData
import cn.galritra.agv_landscape.app.bridge.BridgeMethod
import cn.galritra.agv_landscape.app.bridge.JsBridgeManager
import cn.galritra.agv_landscape.app.bridge.MapRobotNavInfoBridge
import cn.galritra.agv_landscape.app.bridge.RpcIdGenerator
import cn.galritra.agv_landscape.app.config.WebUrlProvider
import cn.galritra.agv_landscape.app.util.GsonUtil
import cn.galritra.agv_landscape.data.AMRSingle
import cn.galritra.agv_landscape.data.ShowToastFromWebEvent
import cn.galritra.agv_landscape.databinding.ItemCenterSelectStationOnMapBinding
import cn.galritra.agv_landscape.databinding.PopupCenterSelectStationOnMapViewBinding
import cn.galritra.auboweb.AuboWeb
import cn.galritra.auboweb.DefaultWebClient
import cn.galritra.auboweb.WebChromeClient
import cn.galritra.auboweb.WebViewClient
import cn.galritra.baseframe.util.Logger
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * request is never mutated; confirming returns a copy of it. hostActivity defaults to the context
 * when that is an Activity, and hostFragment, when given, takes precedence both for building
 * AuboWeb and in realActivity.
 */
@SuppressLint("SetJavaScriptEnabled")
class CenterSelectStationOnMapPopupView(
    context: Context,
    private val request: AuboArcsBridgeData.SelectStationOnMapRequest,
    private val hostFragment: Fragment? = null,
    private val hostActivity: Activity? = if (context is Activity) context else null
) : CenterPopupView(context) {

    /**
     * 地图站点选择弹窗回调。
     */
    interface OnPopupActionListener {
        /** 点击取消按钮时回调。 */
        fun onCancel()

        /** 点击确定按钮时回调。 */
        fun onConfirm(result: AuboArcsBridgeData.SelectStationOnMapRequest)
    }

    /**
     * Rows are immutable and are changed only through copy. A row whose stationInfo is null is a
     * placeholder, and originalStationInfo survives a modify that blanks stationInfo.
     */
    private data class StationSelectionItem(
        // 单个站点数据；为空时表示当前项是多站点场景下的占位项。
        val stationInfo: AuboArcsBridgeData.StationData? = null,
        // 表示当前站点/占位项是否处于选中或编辑状态。
        val isSelected: Boolean = false,
        // 保留原始站点信息，“修改站点”会把它带回地图编辑流程，确保能识别原始数据。
        val originalStationInfo: AuboArcsBridgeData.StationData? = null
    ) {
        // 是否为占位项
        val isPlaceholder: Boolean
            get() = stationInfo == null
    }

    companion object {
        private const val MIN_MULTI_STATION_COUNT = 2
    }

    /**
     * Fixed client instances handed to the AuboWeb builder in onCreate.
     */
    private val mWebChromeClient: WebChromeClient = WebChromeClient()
    private val mWebViewClient: WebViewClient = WebViewClient()
    /**
     * Guard for addJsBridge: once it is true, further registrations are skipped. It is public, so
     * setting it before onCreate also prevents registration.
     */
    var addJsBridge = false
    private var auboBridge: AuboBridge? = null
    private var hasAddJsBridge = false
    /**
     * Set only when AuboWeb yields a WebView in onCreate; bridge code checks isInitialized before
     * using it.
     */
    private lateinit var mWebView: WebView

    private var actionListener: OnPopupActionListener? = null
    private var _binding: PopupCenterSelectStationOnMapViewBinding? = null
    /**
     * Valid only between onCreate and onDestroy; outside that window this getter throws.
     */
    private val binding get() = _binding!!
    /**
     * The authoritative row list. Handlers always rebuild it in place with clear and addAll, then
     * call refreshStationList.
     */
    private val stationItems = mutableListOf<StationSelectionItem>()
    /**
     * Lazy, so the adapter is built on first use in initStationListPanel. It receives callbacks
     * into this popup rather than a reference to it.
     */
    private val stationAdapter by lazy {
        StationSelectionAdapter(
            onStationClick = ::handleItemClick,
            onStationMoreClick = ::showStationMoreMenu,
            isEmptyStationItem = ::isEmptyStationItem,
            shouldShowPlaceholderButton = ::shouldShowPlaceholderButton
        )
    }

    /**
     * Without a listener the buttons still dismiss the popup, but no result reaches the caller.
     */
    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_select_station_on_map_view

    override fun onCreate() {
        super.onCreate()

        // bind() attaches to the layout the popup already inflated from getImplLayoutId. The list
        // and buttons are set up before the web part, so they work even when the early returns
        // below skip the map.
        _binding = PopupCenterSelectStationOnMapViewBinding.bind(this.popupImplView)
        initStationListPanel()
        initActionButtons()
        // Without an Activity, no WebView is created. mWebView then stays uninitialized, and every
        // bridge path that checks isInitialized does nothing.
        val mHost = realActivity ?: return
        // A fragment host takes precedence over the activity host when building AuboWeb.
        val mAuboWebBuilder = if (hostFragment != null) {
            AuboWeb.with(hostFragment)
        } else {
            if (hostActivity != null) {
                AuboWeb.with(hostActivity)
            } else {
                return
            }
        }
        // The two -1 values are MATCH_PARENT, so the map fills binding.linRobotWeb; the chain ends
        // by loading WebUrlProvider.MAP.
        val mAuboWeb = mAuboWebBuilder.setAuboWebParent(
            binding.linRobotWeb, LinearLayout.LayoutParams(-1, -1)
        ).closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(cn.galritra.auboweb.R.layout.auboweb_error_page, -1)
            .setSecurityType(AuboWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(mHost))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAuboWeb()
            .ready()
            .go(WebUrlProvider.MAP)
        // If webCreator yields no WebView, the bridge is never registered and mWebView stays
        // uninitialized.
        val webView = mAuboWeb.webCreator.webView
        if (webView != null) {
            mWebView = webView
            // 提前注册桥接，后续同步 multipleStationData 时无需重复绑定。
            addJsBridge(webView)
        }

        // Asks the page to recenter on the robot. This is a bridge event with no params, sent only
        // once a WebView exists.
        binding.ivRobotHomeLocationCar.setOnClickListener {
            if (::mWebView.isInitialized) {
                JsBridgeManager.sendEvent(
                    mWebView,
                    BridgeMethod.MOVE_ROBOT_CENTER_POSITION.methodName,
                    null
                )
            }
        }
    }

    /**
     * 初始化站点列表区域。
     */
    private fun initStationListPanel() {
        // clear then addAll replaces the contents while keeping the same list instance that every
        // handler mutates.
        stationItems.clear()
        stationItems.addAll(buildInitialStationItems())
        binding.rvStationItems.layoutManager = LinearLayoutManager(context)
        binding.rvStationItems.adapter = stationAdapter
        binding.tvAddPlanningStation.text =
            context.getString(R.string.add_planning_station)
        // The bottom entry reuses appendPlaceholderItemIfNeeded(), which selects an existing
        // trailing placeholder instead of adding a second one.
        binding.layoutAddPlanningStation.setOnClickListener { appendPlaceholderItemIfNeeded() }
        // mWebView is not yet initialized here, so no sync is attempted. The first push to the
        // page happens when it sends GET_MAP_SOURCE.
        refreshStationList()
    }

    /**
     * 初始化取消和确定按钮。
     */
    private fun initActionButtons() {
        // Cancel notifies the listener before dismissing. The listener is nulled in onDestroy, so
        // callbacks after teardown are dropped.
        binding.tvCenterCancel.setOnClickListener {
            actionListener?.onCancel()
            dismiss()
        }

        binding.tvCenterConfirm.setOnClickListener {
            // When canConfirmSelection fails, the tap is ignored without feedback and the popup
            // stays open.
            if (!canConfirmSelection()) return@setOnClickListener
            actionListener?.onConfirm(buildConfirmRequest())
            dismiss()
        }
    }

    /**
     * 多站点场景下至少需要 [MIN_MULTI_STATION_COUNT] 个有效站点才允许确认。
     */
    private fun canConfirmSelection(): Boolean {
        if (!shouldReturnMultipleStationData()) return true
        // Placeholders are not counted. For example, [A, placeholder] gives 1, below the minimum
        // of 2, so confirm is blocked, while [A, B, placeholder] gives 2 and passes.
        // Single-station requests always pass, even with no station.
        val validStationCount = stationItems.count { it.stationInfo != null }
        return validStationCount >= MIN_MULTI_STATION_COUNT
    }

    /**
     * 返回新的请求实例，避免原始入参被修改。
     */
    private fun buildConfirmRequest(): AuboArcsBridgeData.SelectStationOnMapRequest {
        // Placeholders drop out and list order is kept, so [A, placeholder, B] yields [A, B].
        val selectedStations = stationItems.mapNotNull { it.stationInfo }
        // The copy sets exactly one of multipleStationData and singleStationData and clears the
        // other. In single mode the selected row's station wins, falling back to the first station
        // when the selected row is a placeholder or nothing is selected.
        return if (shouldReturnMultipleStationData()) {
            request.copy(
                multipleStationData = selectedStations.takeIf { it.isNotEmpty() },
                singleStationData = null
            )
        } else {
            request.copy(
                multipleStationData = null,
                singleStationData = getSelectedStationData() ?: selectedStations.firstOrNull()
            )
        }
    }

    /**
     * 是否需要返回 multipleStationData。
     */
    private fun shouldReturnMultipleStationData(): Boolean {
        // A non-null multipleStationData counts even when it is empty, so an empty list from the
        // caller still switches to multi mode. This is the same condition as
        // shouldShowPlaceholderItem.
        return request.type == 1 || request.multipleStationData != null
    }

    private fun getSelectedStationData(): AuboArcsBridgeData.StationData? {
        // Yields null when the selected row is a placeholder, because its stationInfo is null.
        return stationItems.firstOrNull { it.isSelected }?.stationInfo
    }

    /**
     * 根据入参构建初始列表。
     */
    private fun buildInitialStationItems(): List<StationSelectionItem> {
        // An empty multipleStationData falls through to singleStationData; with neither, the list
        // starts empty. Each station is wrapped with itself as originalStationInfo.
        val initialItems = (request.multipleStationData
            ?.takeIf { it.isNotEmpty() }
            ?.map { it.toSelectionItem() }
            ?: request.singleStationData
                ?.let { listOf(it.toSelectionItem()) }
                .orEmpty())
            .toMutableList()

        // In multi mode an empty start gets one placeholder, so the user has a slot to fill on the
        // map.
        if (shouldShowPlaceholderItem() && initialItems.isEmpty()) {
            appendPlaceholderItemIfNeeded(initialItems)
        }
        // Normalizing also enforces at most one selected row on the incoming data.
        return normalizeStationItems(initialItems)
    }

    /**
     * 是否需要占位项
     * type == 1
     * 有多站点数据
     */
    private fun shouldShowPlaceholderItem(): Boolean {
        return request.type == 1 || request.multipleStationData != null
    }

    /**
     * 是否需要显示中间的"添加规划站点"入口。
     *
     * 当列表末尾已经是占位项时，添加入口由占位项承担，不再显示底部固定入口。
     */
    private fun shouldShowAddPlanningStation(): Boolean {
        // In multi mode, [A, B] shows the bottom entry, while [A, B, placeholder] hides it because
        // the trailing placeholder already serves as the add slot. Outside multi mode the entry is
        // always hidden.
        return shouldShowPlaceholderItem() && !shouldShowPlaceholderButtonAtEnd()
    }

    /**
     * 适配器侧统一判断空项
     */
    private fun isEmptyStationItem(item: StationSelectionItem): Boolean {
        return item.stationInfo == null
    }

    /**
     * 是否显示加号
     */
    private fun shouldShowPlaceholderButton(item: StationSelectionItem, position: Int): Boolean {
        // Returns true for every placeholder whatever the position, so
        // shouldShowPlaceholderButtonAtEnd amounts to checking whether the last row is a
        // placeholder.
        return isEmptyStationItem(item)
    }

    /**
     * 最后一项是否已经是占位项。
     */
    private fun shouldShowPlaceholderButtonAtEnd(): Boolean {
        return stationItems.lastOrNull()
            ?.let { shouldShowPlaceholderButton(it, stationItems.lastIndex) } == true
    }

    /**
     * 处理站点点击事件
     */
    private fun handleItemClick(position: Int) {
        // Positions come from the adapter at tap time; an index outside the list is ignored.
        if (position !in stationItems.indices) return
        updateSingleSelection(position)
        // Syncing sends the whole list, with its new isSelected flags, to the page.
        refreshStationList(syncToWeb = true)
    }

    /**
     * 当前列表只允许单选。
     *
     * 真正显示站点数据还是通过 JS 消息同步到地图窗口。
     *
     * [isSelected] 开关
     *
     * 点击每个站点，遍历当前索引进行设置，true =可以编辑，false不可以编辑
     */
    private fun updateSingleSelection(selectedPosition: Int) {
        // Rebuilds every row with copy so that only selectedPosition is true; an index outside the
        // range clears every selection. The list is refilled in place because stationItems is a
        // shared val.
        val updatedItems = stationItems.mapIndexed { index, item ->
            item.copy(isSelected = index == selectedPosition)
        }
        stationItems.clear()
        stationItems.addAll(updatedItems)
    }

    /**
     * 点击“添加规划站点”后，如果当前还没有占位项，则插入一个空列表项。
     *
     * 空项具体是：“加号圈”列表项
     */
    private fun appendPlaceholderItemIfNeeded() {
        // If the last row is already a placeholder, it is only selected and synced, so repeated
        // taps never stack placeholders.
        if (shouldShowPlaceholderButtonAtEnd()) {
            // 避免连续追加多个空项。
            handleItemClick(stationItems.lastIndex)
            return
        }
        // The new blank row is selected, the page is told, and the list scrolls so the row is
        // visible.
        stationItems.add(StationSelectionItem())
        updateSingleSelection(stationItems.lastIndex)
        refreshStationList(syncToWeb = true)
        binding.rvStationItems.scrollToPosition(stationItems.lastIndex)
    }

    /**
     * 整理并刷新列表。
     *
     * 是否同步给 AUBO Web
     */
    private fun refreshStationList(syncToWeb: Boolean = false) {
        // Normalization runs on every refresh. Handlers may therefore leave surplus placeholders
        // or several selections and rely on this step to trim them.
        val normalizedItems = normalizeStationItems(stationItems)
        stationItems.clear()
        stationItems.addAll(normalizedItems)
        // A copy is submitted so that later in-place edits of stationItems do not change the
        // adapter's data before the next submit.
        stationAdapter.submitList(stationItems.toList())
        // 根据状态显示中间的加号
        updateAddPlanningStationVisibility()
        // Refreshes driven by the page pass false, which keeps the page's own update from being
        // echoed back to it.
        if (syncToWeb) {
            syncMultipleStationDataToWeb()
        }
    }

    /**
     * 根据当前状态更新底部添加入口显示。
     */
    private fun updateAddPlanningStationVisibility() {
        binding.layoutAddPlanningStation.visibility =
            if (shouldShowAddPlanningStation()) View.VISIBLE else View.GONE
    }

    /**
     * 把 multipleStationData 同步给 AUBO Web。
     */
    private fun syncMultipleStationDataToWeb() {
        // Nothing is sent until the WebView exists. Every row, placeholders included, is
        // serialized with GsonUtil and sent as the params array.
        if (!::mWebView.isInitialized) return
        val stationArray = JSONArray(GsonUtil.toJson(stationItems))
        // The envelope has the same fields the page sends in: a request flag, an id from
        // RpcIdGenerator keyed by the method name, the method and the params.
        val message = JSONObject().apply {
            put("request", true)
            put(
                "id",
                RpcIdGenerator.next(BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName)
            )
            put(
                "method",
                BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName
            )
            put("params", stationArray)
        }
        sendBridgeMessageToWeb(message.toString())
    }

    private fun sendBridgeMessageToWeb(message: String) {
        // The message is embedded in a double-quoted JavaScript string, so backslashes are escaped
        // first, then quotes and line breaks. Text {"k":"a\b"} becomes {\"k\":\"a\\b\"}. Escaping
        // quotes first would let the backslash step turn \" into \\", which ends the string early.
        val escapedMessage = message
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
        // The page function is called only if it exists, so messages sent before the page defines
        // it are dropped.
        val url =
            "javascript:if(window.steeringJsBridge.nativeToWebRpcBridge){window.steeringJsBridge.nativeToWebRpcBridge(" + '"'.toString() + escapedMessage + '"'.toString() + ")}"
        // Posting keeps loadUrl on the WebView's own thread, whichever thread calls this method.
        mWebView.post {
            mWebView.loadUrl(url)
        }
        Logger.d("JsBridgeManager send: $message")
    }


    /**
     * 展示站点操作菜单。
     */
    private fun showStationMoreMenu(anchorView: View, position: Int) {
        // The position is captured when the menu opens, and each menu action passes that same
        // index to its handler.
        if (position !in stationItems.indices) return
        val popup = StationMoreOptionsAttachPopupView(context)
            .setOnPopupActionListener(object :
                StationMoreOptionsAttachPopupView.OnPopupActionListener {
                override fun onModify() {
                    handleModifyStation(position)
                }

                override fun onInsertAbove() {
                    handleInsertStationAbove(position)
                }

                override fun onInsertBelow() {
                    handleInsertStationBelow(position)
                }

                override fun onDelete() {
                    handleDeleteStation(position)
                }
            })

        // The menu is anchored to the row's more icon, with no shadow background and a light
        // theme.
        XPopup.Builder(context)
            .hasShadowBg(false)
            .hasNavigationBar(false)
            .isLightStatusBar(true)
            .atView(anchorView)
            .hasStatusBarShadow(false)
            .isDarkTheme(false)
            .asCustom(popup)
            .show()
    }

    /**
     * 修改站点会把目标列表项清空为选中的占位项（保留原始站点信息），
     * 然后同步给 AUBO Web 地图，直接进入站点编辑。
     * 是直接进入站点编辑，而不是弄另外一个列表让用户选择
     */
    private fun handleModifyStation(position: Int) {
        // For example, modifying index 2 of [A, placeholder, B] gives [A, placeholder(selected,
        // original B)]. The target loses its station but keeps it as originalStationInfo, or keeps
        // the earlier original if it was already blank. Other placeholders are dropped and the
        // remaining stations are deselected.
        val targetItem = stationItems.getOrNull(position) ?: return
        val updatedItems = stationItems.mapIndexedNotNull { index, item ->
            when {
                index == position -> targetItem.copy(
                    stationInfo = null,
                    isSelected = true,
                    originalStationInfo = targetItem.stationInfo ?: targetItem.originalStationInfo
                )

                !isEmptyStationItem(item) -> item.copy(isSelected = false)
                else -> null
            }
        }.toMutableList()
        stationItems.clear()
        stationItems.addAll(updatedItems)
        refreshStationList(syncToWeb = true)
    }

    /**
     * 新增站点时只允许存在一个占位项，选中生成占位项。之后在地图里面点选站点进行更新
     *
     * 往目标上方插入占位项
     */
    private fun handleInsertStationAbove(position: Int) {
        // Counts only the stations before the tapped row, because placeholders are removed before
        // inserting. For [A, placeholder, B, C] at position 3, take(3) holds A, placeholder and B,
        // giving 2, so the filtered [A, B, C] becomes [A, B, new placeholder(selected), C].
        val insertPosition = stationItems.take(position).count { !isEmptyStationItem(it) }
        val updatedItems = stationItems
            .filterNot(::isEmptyStationItem)
            .map { item ->
                item.copy(isSelected = false)
            }
            .toMutableList()
        // Every earlier placeholder was filtered out, so the new selected row is the only blank
        // row.
        updatedItems.add(insertPosition, StationSelectionItem(isSelected = true))
        stationItems.clear()
        stationItems.addAll(updatedItems)
        refreshStationList(syncToWeb = true)
        binding.rvStationItems.scrollToPosition(insertPosition)
    }

    /**
     * 往目标下方插入占位项
     */
    private fun handleInsertStationBelow(position: Int) {
        // Counts through the tapped row inclusive. Position 0 on [A, B] gives 1, so the result is
        // [A, placeholder(selected), B].
        val insertPosition = stationItems
            .take(position + 1)
            .count { !isEmptyStationItem(it) }
        val updatedItems = stationItems
            .filterNot(::isEmptyStationItem)
            .map { item ->
                item.copy(isSelected = false)
            }
            .toMutableList()
        updatedItems.add(insertPosition, StationSelectionItem(isSelected = true))
        stationItems.clear()
        stationItems.addAll(updatedItems)
        refreshStationList(syncToWeb = true)
        binding.rvStationItems.scrollToPosition(insertPosition)
    }

    /**
     * 删除站点后，如果删除的是选中项，则自动把选中状态顺延到后一个可选项；
     * 如果已经删到空，则按机器人多站点场景补回一个占位项。
     */
    private fun handleDeleteStation(position: Int) {
        if (position !in stationItems.indices) return
        // This must be read before removal, because afterwards the index points to the next row.
        val deletedItemSelected = stationItems[position].isSelected
        stationItems.removeAt(position)
        // In multi mode the list is never left empty; a blank row is restored.
        if (stationItems.isEmpty() && shouldShowPlaceholderItem()) {
            stationItems.add(StationSelectionItem())
        }
        if (deletedItemSelected && stationItems.isNotEmpty()) {
            // Selection moves to the row that took the deleted row's index, or to the new last
            // row. Deleting selected B from [A, B] gives min(1, 0) = 0, selecting A; deleting
            // selected A from [A, B, C] selects B.
            updateSingleSelection(minOf(position, stationItems.lastIndex))
        } else {
            // Otherwise an existing selection is kept, trimmed to the first selected row.
            normalizeSelectedState()
        }
        refreshStationList(syncToWeb = true)
    }

    private fun normalizeSelectedState() {
        // When no row is selected, the list is left as it is.
        val selectedIndex = stationItems.indexOfFirst { it.isSelected }
        if (selectedIndex >= 0) {
            updateSingleSelection(selectedIndex)
        }
    }

    /**
     * 兼容 sync_multiple_station_data 返回的数组、对象内嵌数组，以及 JSON 字符串。
     */
    private fun parseStationItemsFromParams(params: Any?): List<StationSelectionItem> {
        // Both a blank extraction and a null result from GsonUtil end as an empty list.
        val arrayJson = extractStationItemsJson(params)
        return if (arrayJson.isBlank()) {
            mutableListOf()
        } else {
            // The TypeToken carries the generic element type, so Gson builds StationSelectionItem
            // objects rather than maps.
            val listType = object : TypeToken<List<StationSelectionItem>>() {}.type
            GsonUtil.fromJson(arrayJson, listType) ?: mutableListOf()
        }
    }

    private fun extractStationItemsJson(source: Any?): String {
        // Recurses until it reaches array text. A JSONArray is returned as text. {"items":[...]}
        // or a string holding {"list":[...]} yields the inner array text. A string that does not
        // start with [ or { yields an empty string.
        return when (source) {
            null -> ""
            is JSONArray -> source.toString()
            is JSONObject -> {
                // Keys are tried in this order and the first non-blank result wins; a missing key
                // gives null from opt, and so an empty string.
                listOf("items", "list", "data", "stationItems", "multipleStationData")
                    .asSequence()
                    .map { key -> extractStationItemsJson(source.opt(key)) }
                    .firstOrNull { it.isNotBlank() } ?: ""
            }
            is String -> {
                val trimmed = source.trim()
                when {
                    trimmed.startsWith("[") -> trimmed
                    trimmed.startsWith("{") -> {
                        // An object string that cannot be parsed ends as an empty string instead
                        // of throwing.
                        runCatching { extractStationItemsJson(JSONObject(trimmed)) }
                            .getOrDefault("")
                    }
                    else -> ""
                }
            }
            else -> extractStationItemsJson(source.toString())
        }
    }

    /***
     * 用 Web 地图页同步过来的站点数据替换当前列表。Web 地图页作为数据源，点击更新，更新到当前组件
     */
    private fun replaceStationItemsFromWeb(newItems: List<StationSelectionItem>) {
        // The page is the source here. Its rows replace the native list after normalization, and
        // an empty result in multi mode leaves one placeholder.
        val normalizedItems = normalizeStationItems(newItems)
        if (normalizedItems.isEmpty() && shouldShowPlaceholderItem()) {
            normalizedItems.add(StationSelectionItem())
        }
        val selectedIndex = normalizedItems.indexOfFirst { it.isSelected }
        val finalItems = if (selectedIndex >= 0) {
            normalizedItems.mapIndexed { index, item ->
                item.copy(isSelected = index == selectedIndex)
            }
        } else {
            normalizedItems
        }
        stationItems.clear()
        stationItems.addAll(finalItems)
        // No syncToWeb here, so the page's update is not sent straight back.
        refreshStationList()
    }


    /**
     * 清理重复的占位项：中间的占位项最多保留一个（优先保留选中的），末尾的占位项保留；
     * 列表为空时按需补回占位项，并保证最多只有一个选中项。
     */
    private fun normalizeStationItems(items: List<StationSelectionItem>): MutableList<StationSelectionItem> {

        // 中间的占位项
        val middlePlaceholderIndexes = items.mapIndexedNotNull { index, item ->
            index.takeIf { isEmptyStationItem(item) && it != items.lastIndex }
        }
        // 选中的中间占位项，没有则取第一个
        val selectedMiddlePlaceholderIndex = middlePlaceholderIndexes.firstOrNull { index ->
            items[index].isSelected
        } ?: middlePlaceholderIndexes.firstOrNull()
        // 最后一项是否为占位项
        val lastItemIsPlaceholder = items.lastOrNull()?.let(::isEmptyStationItem) == true

        // 剔除多余的占位项
        val normalizedItems = items.filterIndexed { index, item ->
            !isEmptyStationItem(item) || (selectedMiddlePlaceholderIndex == index) || (lastItemIsPlaceholder && index == items.lastIndex)

        }.toMutableList()

        // By here surplus placeholders are gone. For [A, blank, B, blank(selected), blank], the
        // middle blanks are at indexes 1 and 3; index 3 is kept because it is selected, and the
        // trailing blank stays, giving [A, B, blank(selected), blank]. Only an empty result in
        // multi mode gets a fresh blank.
        if (normalizedItems.isEmpty() && shouldShowPlaceholderItem()) {
            normalizedItems.add(StationSelectionItem())
        }

        // Only the first selected row stays selected: two selected rows end with just the earlier
        // one true. With no selection the list is returned unchanged.
        val selectedIndex = normalizedItems.indexOfFirst { it.isSelected }
        return if (selectedIndex >= 0) {
            normalizedItems.mapIndexed { index, item ->
                item.copy(isSelected = index == selectedIndex)
            }.toMutableList()
        } else {
            normalizedItems
        }
    }

    /**
     * Used while building the initial list, before the adapter and the page exist. It only edits
     * the given list, neither selecting nor syncing, and adds nothing when the last row is already
     * a placeholder.
     */
    private fun appendPlaceholderItemIfNeeded(
        items: MutableList<StationSelectionItem>
    ) {
        val lastItem = items.lastOrNull()
        if (lastItem != null && lastItem.stationInfo == null) {
            return
        }
        items.add(StationSelectionItem())
    }

    /**
     * Both fields start as the same station, so handleModifyStation has an original to keep after
     * it clears stationInfo.
     */
    private fun AuboArcsBridgeData.StationData.toSelectionItem(): StationSelectionItem {
        return StationSelectionItem(
            stationInfo = this,
            originalStationInfo = this
        )
    }


    private fun showStationContent() {
        // Runs when the page reports STATION_INITIALIZED, swapping the loading indicator for the
        // list. _binding is checked again inside post because onDestroy may null it before the
        // posted block runs.
        val currentBinding = _binding ?: return
        currentBinding.root.post {
            val activeBinding = _binding ?: return@post
            activeBinding.layoutStationContent.visibility = View.VISIBLE
            activeBinding.progressStationLoading.visibility = View.GONE
        }
    }


    /**
     * 列表适配器。
     */
    private class StationSelectionAdapter(
        private val onStationClick: (Int) -> Unit,
        private val onStationMoreClick: (View, Int) -> Unit,
        private val isEmptyStationItem: (StationSelectionItem) -> Boolean,
        private val shouldShowPlaceholderButton: (StationSelectionItem, Int) -> Boolean
    ) : RecyclerView.Adapter<StationSelectionAdapter.ViewHolder>() {
        /**
         * The adapter keeps its own copy of the rows. submitList replaces it whole and rebinds
         * every row through notifyDataSetChanged.
         */
        private val data = mutableListOf<StationSelectionItem>()

        fun submitList(list: List<StationSelectionItem>) {
            data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ViewHolder {
            val binding = ItemCenterSelectStationOnMapBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(
                binding = binding,
                onStationClick = onStationClick,
                onStationMoreClick = onStationMoreClick,
                isEmptyStationItem = isEmptyStationItem,
                shouldShowPlaceholderButton = shouldShowPlaceholderButton
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun getItemCount(): Int = data.size

        /**
         * 单个站点项绑定。
         */
        class ViewHolder(
            private val binding: ItemCenterSelectStationOnMapBinding,
            private val onStationClick: (Int) -> Unit,
            private val onStationMoreClick: (View, Int) -> Unit,
            private val isEmptyStationItem: (StationSelectionItem) -> Boolean,
            private val shouldShowPlaceholderButton: (StationSelectionItem, Int) -> Boolean
        ) : RecyclerView.ViewHolder(binding.root) {


            fun bind(item: StationSelectionItem) {
                // Visibility is reset on each bind because the view may be recycled.
                binding.root.visibility = View.VISIBLE
                if (isEmptyStationItem(item)) {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                        return
                    }
                    bindPlaceholderItem(item)
                    return
                }
                val stationInfo = item.stationInfo ?: return
                binding.layoutStationRow.visibility = View.VISIBLE
                binding.tvPlaceholder.visibility = View.GONE
                binding.ivStationMore.visibility = View.VISIBLE
                // Shows nickname, falling back to name when nickname is blank.
                binding.tvStationName.text = stationInfo.nickname.ifBlank { stationInfo.name }
                binding.tvStationName.setTextColor(
                    ContextCompat.getColor(binding.root.context, R.color.neutral_30)
                )
                bindStationTypeStyle(item)
                bindSelectedStyle(item)
                // The handlers read bindingAdapterPosition at tap time, not at bind time, so they
                // report the row's current index after list changes; taps reporting NO_POSITION
                // are ignored.
                binding.root.setOnClickListener {
                    val adapterPosition = bindingAdapterPosition
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return@setOnClickListener
                    }
                    onStationClick(adapterPosition)
                }
                binding.layoutStationMore.setOnClickListener {
                    val adapterPosition = bindingAdapterPosition
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return@setOnClickListener
                    }
                    onStationMoreClick(binding.ivStationMore, adapterPosition)
                }
            }

            /**
             * 绑定占位项。
             */
            private fun bindPlaceholderItem(
                item: StationSelectionItem
            ) {
                // Hides the station row and shows the hint text. Placeholder rows get no
                // more-options menu, only the tap that selects them.
                binding.layoutStationRow.visibility = View.GONE
                binding.tvPlaceholder.visibility = View.VISIBLE
                binding.tvPlaceholder.text =
                    binding.root.context.getString(R.string.select_map_station_placeholder)
                bindPlaceholderSelectedStyle(item)
                binding.root.setOnClickListener {
                    val adapterPosition = bindingAdapterPosition
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return@setOnClickListener
                    }
                    onStationClick(adapterPosition)
                }
            }

            private fun bindStationTypeStyle(item: StationSelectionItem) {
                // Station type "CP" gets one indicator drawable, and every other type gets the
                // other.
                binding.viewStationIndicator.setBackgroundResource(
                    if (item.stationInfo?.type == "CP") {
                        R.drawable.shape_icon_robots_00b42a_8
                    } else {
                        R.drawable.shape_icon_robots_165dff_8
                    })
            }

            /**
             * 选中项只有在非占位态才显示高亮背景。
             */
            private fun bindSelectedStyle(item: StationSelectionItem) {
                // Selected stations get a highlight background and others are transparent, which
                // also resets a recycled view.
                binding.root.setBackgroundResource(
                    if (item.isSelected) {
                        R.drawable.shape_icon_robots_f2f3f5_6
                    } else {
                        android.R.color.transparent
                    })
            }

            /**
             * 占位项样式。
             */
            private fun bindPlaceholderSelectedStyle(item: StationSelectionItem) {
                // The placeholder look is fixed: a transparent row with its own text background
                // and colour.
                binding.root.setBackgroundResource(android.R.color.transparent)
                binding.tvPlaceholder.setBackgroundResource(
                    R.drawable.shape_center_select_station_placeholder
                )
                binding.tvPlaceholder.setTextColor(
                    ContextCompat.getColor(binding.root.context, R.color.neutral_80)
                )
            }
        }
    }

    /**
     * Registers this popup under the name steeringJsBridge so the page can call
     * webToNativeRpcBridge, after binding MapRobotNavInfoBridge to the same WebView. The
     * addJsBridge flag turns repeat calls into no-ops.
     */
    fun addJsBridge(webView: WebView) {
        if (addJsBridge) return
        MapRobotNavInfoBridge.bind(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // 添加JavaScript接口
        webView.addJavascriptInterface(this, "steeringJsBridge")
        Logger.d("steeringJsBridge", "addJsBridge")
        addJsBridge = true
    }


    /**
     * Entry point for page-to-native messages, each a JSON object with id, method and params.
     * WebView runs such callbacks on a background thread, which is why UI work below is posted.
     * Malformed text throws JSONException from the JSONObject constructor, and unknown methods are
     * ignored.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun webToNativeRpcBridge(queryAction: String) {

        JsBridgeManager.logMapIncomingMessage(queryAction)

        // Messages arriving before a WebView exists are dropped, since every response needs
        // mWebView.
        if (!::mWebView.isInitialized) {
            Logger.d("webview is not initialized")
            return
        }
        JSONObject(queryAction).apply {

            val id = optString("id", "")
            val method = optString("method", "")
            // params is kept raw (array, object, string or other) and interpreted per method.
            val params = if (has("params")) get("params") else null

            if (method == BridgeMethod.STATION_INITIALIZED.methodName) {
                showStationContent()
            } else if (method == BridgeMethod.GET_DEVICE_IP.methodName) {
                // The reply reuses the incoming id and method so the page can match it to its
                // request.
                JsBridgeManager.sendResponse(
                    mWebView, id, method, AuboBridgeData.DeviceIP(AMRSingle.amrIPAddress)
                )
            } else if (method == BridgeMethod.GET_MAP_SOURCE.methodName) {
                JsBridgeManager.sendResponse(
                    mWebView, id, method, AuboBridgeData.MapSourceData(8)
                )
                // After answering, the current list is pushed to the page; for a fresh popup this
                // is the first sync of the initial stations.
                mWebView.post { syncMultipleStationDataToWeb() }
            } else if (method == BridgeMethod.SHOW_TOAST.methodName) {
                // params is turned back into text and parsed into a toast payload, which is posted
                // on EventBus; a null parse result posts nothing.
                val toastMessageStr =
                    GsonUtil.fromJson(params.toString(), AuboBridgeData.ToastMessageStr::class.java)
                toastMessageStr?.let { EventBus.getDefault().post(ShowToastFromWebEvent(it)) }
            } else if (method == BridgeMethod.SYNC_MULTIPLE_STATION_DATA.methodName) {
                // A parse failure is logged and treated as an empty list, which then replaces the
                // native list, leaving one placeholder in multi mode.
                val newItemsResult = runCatching { parseStationItemsFromParams(params) }
                val newItems: List<StationSelectionItem> = newItemsResult.getOrElse { throwable ->
                    Logger.e("syncMultipleStationData parse error: ${throwable.message}")
                    arrayListOf()
                }
                // The list must change on the UI thread: through the Activity when one is
                // available, otherwise by posting on the RecyclerView.
                val mActivity = realActivity
                if (mActivity != null) {
                    mActivity.runOnUiThread {
                        replaceStationItemsFromWeb(newItems)
                    }
                    return
                }
                binding.rvStationItems.post {
                    replaceStationItemsFromWeb(newItems)
                }
                return
            }

        }
    }

    /**
     * Prefers the fragment's activity and falls back to hostActivity when the fragment is detached
     * or absent.
     */
    private val realActivity: Activity?
        get() = if (hostFragment != null) {
            hostFragment.activity ?: hostActivity
        } else {
            hostActivity
        }


    override fun onDestroy() {
        super.onDestroy()
        // The WebView is stopped, emptied and destroyed only if it was created.
        if (::mWebView.isInitialized) {
            mWebView.stopLoading()
            mWebView.removeAllViews()
            mWebView.destroy()
        }
        // Detaching the adapter and nulling _binding and the listener drop references to views and
        // the caller; posted work checks _binding for this reason.
        _binding?.rvStationItems?.adapter = null
        auboBridge = null
        hasAddJsBridge = false
        _binding = null
        actionListener = null
    }


}
