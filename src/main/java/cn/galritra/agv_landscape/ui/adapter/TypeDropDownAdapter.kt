/*
 * Supplies dropdown rows for a list of type names. The one name chosen by setSelected is
 * highlighted with a check icon, blue text and a tinted background. Selection is matched by string
 * equality, so a value that is not in items highlights nothing.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.galritra.agv_landscape.R

class TypeDropDownAdapter(
    context: Context,
    private val items: List<String>
) : ArrayAdapter<String>(context, 0, items) {
    private var selected: String? = null

    fun setSelected(value: String) {
        selected = value
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size
    override fun getItem(position: Int): String = items[position]

    /**
     * Every styling property is set in both branches, because convertView may still carry the look
     * of a previously selected row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v =
            convertView ?: LayoutInflater.from(context).inflate(R.layout.item_dropdown_type, parent, false)
        val root = v.findViewById<View>(R.id.root)
        val tv = v.findViewById<TextView>(R.id.tvTitle)
        val iv = v.findViewById<ImageView>(R.id.ivCheck)
        val title = getItem(position)
        tv.text = title
        val isSel = title == selected
        iv.visibility = if (isSel) View.VISIBLE else View.GONE
        tv.setTextColor(if (isSel) context.getColor(R.color.blue_2f6dff) else Color.parseColor("#1F2329"))
        root.setBackgroundColor(if (isSel) context.getColor(R.color.blue_bg_selected) else Color.TRANSPARENT)
        return v
    }
}
