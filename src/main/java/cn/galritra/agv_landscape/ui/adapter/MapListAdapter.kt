/*
 * Backs a RecyclerView of maps with two selection schemes keyed by MapLisData.id rather than by
 * position: one highlighted row in normal mode, and a set of checked ids in multi-select mode. The
 * owner switches multiSelectMode and calls toggleSelection, selectOnly, setNormalSelected or
 * clearNormalSelected. Each of these changes the shared state and then redraws the affected rows
 * or all rows. VH.bind reads that state on every bind and forwards clicks to the constructor
 * callbacks, leaving the multi-select set for the owner to change.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.MapLisData
import cn.galritra.agv_landscape.databinding.ItemMapListBinding
import cn.galritra.agv_landscape.ui.widget.MapListItemMoreOptionsAttachPopupView
import com.lxj.xpopup.XPopup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MapListAdapter(
    private val onEnterMultiSelect: (MapLisData) -> Unit,
    private val onToggleSelect: (MapLisData) -> Unit,
    private val onClickNormal: (MapLisData) -> Unit,
    private val moreActionListener: MapListItemMoreOptionsAttachPopupView.OnPopupActionListener? = null
) : RecyclerView.Adapter<MapListAdapter.VH>() {

    private val data: MutableList<MapLisData> = mutableListOf()
    /**
     * Insertion-ordered, so getSelectedIds returns ids in the order they were last added, and each
     * id appears once.
     */
    private val selectedIdSet: MutableSet<String> = linkedSetOf()
    /**
     * Turning the mode off drops every checked id, and turning it on clears the normal highlight,
     * so only one scheme is ever shown. All rows rebind either way, because the check icon and the
     * more button change visibility on every row.
     */
    var multiSelectMode: Boolean = false
        set(value) {
            field = value; if (!value) selectedIdSet.clear()
            else {
                normalSelectedId = null
            }; notifyDataSetChanged()
        }
    private var normalSelectedId: String? = null

    fun getSelectedIds(): List<String> = selectedIdSet.toList()
    /**
     * Flips the id's membership, then redraws only that row; an id missing from the current list
     * still changes the set but redraws nothing.
     */
    fun toggleSelection(item: MapLisData) {
        if (selectedIdSet.contains(item.id)) selectedIdSet.remove(item.id) else selectedIdSet.add(item.id)
        indexOfId(item.id).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }

    /**
     * Replaces the whole set with this one id without touching multiSelectMode, so the check marks
     * only show if multi-select is already on.
     */
    fun selectOnly(item: MapLisData) {
        selectedIdSet.clear(); selectedIdSet.add(item.id); notifyDataSetChanged()
    }

    /**
     * Does nothing in multi-select or for the row that is already highlighted. Otherwise it
     * redraws both the previous row and the new row by looking up their current positions; a
     * previous id that has left the list gives -1 and is skipped.
     */
    fun setNormalSelected(item: MapLisData) {
        if (multiSelectMode) return
        val old = normalSelectedId
        if (old == item.id) return
        normalSelectedId = item.id
        val oldIdx = old?.let { indexOfId(it) } ?: -1
        val newIdx = indexOfId(item.id)
        if (oldIdx >= 0) notifyItemChanged(oldIdx)
        if (newIdx >= 0) notifyItemChanged(newIdx)
    }

    fun clearNormalSelected() {
        val old = normalSelectedId ?: return
        normalSelectedId = null
        indexOfId(old).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }

    /**
     * Keeps the normal highlight only if its id is still in the new list; for example, a
     * highlighted "a" with a new list of "b" and "c" clears it.
     */
    fun submitList(list: List<MapLisData>) {
        data.clear(); data.addAll(list)
        normalSelectedId?.let { id -> if (data.none { it.id == id }) normalSelectedId = null }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        val b = ItemMapListBinding.inflate(inflater, parent, false)
        return VH(b)
    }

    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(data[position])
    }

    /**
     * Linear search by id that returns -1 when the id is absent; every caller filters out -1
     * before notifying.
     */
    private fun indexOfId(id: String): Int = data.indexOfFirst { it.id == id }

    inner class VH(private val b: ItemMapListBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(item: MapLisData) {
            // Falls back to name when the nickname is empty or whitespace only.
            b.tvMapListName.text =
                if (item.nickname.isBlank()) item.name else item.nickname
            b.tvMapListUpdateTime.text = formatStamp(item.stamp)
            b.tvMapListUse.visibility = if (item.apply) View.VISIBLE else View.GONE
            b.tvMapListMore.visibility = if (multiSelectMode) View.GONE else View.VISIBLE
            b.tvMapListCheckState.visibility = if (multiSelectMode) View.VISIBLE else View.GONE

            // The background is reset to transparent when the row is not highlighted, because a
            // recycled view may still carry the highlight from another row.
            val isNormalSelected = !multiSelectMode && (normalSelectedId == item.id)
            b.root.setBackgroundColor(
                if (isNormalSelected) ContextCompat.getColor(
                    b.root.context,
                    R.color.primary_90
                ) else Color.TRANSPARENT
            )

            if (multiSelectMode) {
                val checked = selectedIdSet.contains(item.id)
                b.tvMapListCheckState.setImageResource(if (checked) R.mipmap.amr_ic_map_list_check else R.mipmap.amr_ic_map_list_uncheck)
            }

            // A long press starts multi-select only from normal mode, and returns true there to
            // consume the event; in multi-select it does nothing and returns false.
            b.root.setOnLongClickListener {
                if (!multiSelectMode) {
                    onEnterMultiSelect(item); true
                } else false
            }
            b.root.setOnClickListener {
                if (multiSelectMode) onToggleSelect(item) else {
                    // 记录单选，刷新当前与上一次的 item，不触边界
                    setNormalSelected(item)
                    onClickNormal(item)
                }
            }
            b.tvMapListCheckState.setOnClickListener { if (multiSelectMode) onToggleSelect(item) }
            // Checked again because the button is already hidden in multi-select; a new popup is
            // built on each click with this row's item and anchored to the button.
            b.tvMapListMore.setOnClickListener {
                if (multiSelectMode) return@setOnClickListener
                val ctx = b.root.context
                val popup = MapListItemMoreOptionsAttachPopupView(ctx)
                    .setItem(item)
                    .setOnPopupActionListener(moreActionListener)
                XPopup.Builder(ctx)
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .isLightStatusBar(true)
                    .atView(b.tvMapListMore)
                    .hasStatusBarShadow(false)
                    .isDarkTheme(false)
                    .asCustom(popup)
                    .show()
            }
        }

        /**
         * Treats stamp as epoch milliseconds and formats it in the default locale and time zone,
         * so 0 gives 1970-01-01 08:00 under UTC+8; any exception yields an empty string.
         */
        private fun formatStamp(stamp: Long): String {
            return try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                sdf.format(Date(stamp))
            } catch (_: Throwable) {
                ""
            }
        }
    }
}
