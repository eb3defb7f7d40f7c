/*
 * Binds each third-level parameter row to one of three editors and writes every edit straight back
 * into the row's item, so the adapter's data list is itself the edited state. The type and range
 * of the item pick the editor. convert first strips the listeners a recycled row still holds, then
 * fills the editor. It keeps the text watcher in the EditText tag so the next bind can find and
 * remove it. syncVisibleInputValues is a second way into the same data: it copies the text of the
 * visible input rows into their items, for a save that comes before the watcher has seen the last
 * input.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultThreeData
import cn.galritra.agv_landscape.databinding.ItemRobotConfigurationThreeBinding
import cn.galritra.agv_landscape.ui.widget.CustomStrListAttachPopupView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

/**
 * 三级参数列表：每行一个可编辑参数，编辑结果直接写回 [ParamResultThreeData.value]。
 * bool 用开关，range 为字符串列表的用选项弹窗，其余用输入框（Range / Pose / float / int /
 * double 只能输入数字）。
 */
class ConfigRobotConfigurationThreeAdapter :
    BaseQuickAdapter<ParamResultThreeData, BaseViewHolder>(R.layout.item_robot_configuration_three) {

    override fun convert(holder: BaseViewHolder, item: ParamResultThreeData) {
        val bind = ItemRobotConfigurationThreeBinding.bind(holder.itemView)
        bind.tvCofigName.text = item.name
        bind.tvConfigurationUnit.text = item.unit
        // Non-null only when range has entries and every entry is a String, e.g. ["low", "high"]
        // gives a picker, while [0, 10] or an empty range falls through to the text field.
        val options = item.range.takeIf { it.isNotEmpty() && it.all { v -> v is String } }?.map { it.toString() }
        val isBool = item.type == "bool"

        // Exactly one editor is shown per row: bool wins over the option picker, and the picker
        // wins over the text field.
        bind.switchConfigButton.isVisible = isBool
        bind.linConfigStringSelect.isVisible = !isBool && options != null
        bind.etConfigutationValue.isVisible = !isBool && options == null

        // A recycled row still carries the listener of its previous item: drop it before filling.
        (bind.etConfigutationValue.tag as? TextWatcher)?.let { bind.etConfigutationValue.removeTextChangedListener(it) }
        // Cleared before isChecked is set, because setting the checked state of a reused row would
        // otherwise fire the previous item's listener and write into that item.
        bind.switchConfigButton.setOnCheckedChangeListener(null)
        when {
            isBool -> {
                bind.switchConfigButton.isChecked = item.value.toString().equals("true", ignoreCase = true)
                bind.switchConfigButton.setOnCheckedChangeListener { _, checked -> item.value = checked }
            }

            options != null -> {
                bind.tvConfigStringSelect.text = item.value.toString()
                bind.linConfigStringSelect.setOnClickListener { anchor ->
                    XPopup.Builder(context)
                        .atView(anchor)
                        .hasNavigationBar(false)
                        .asCustom(CustomStrListAttachPopupView(context).apply {
                            // item.value is read when the row is clicked, so a choice made earlier
                            // in the same row is what the popup receives as the current value.
                            setData(options, item.value.toString())
                            setOnItemSelectedListener { choice ->
                                item.value = choice
                                bind.tvConfigStringSelect.text = choice
                            }
                        }).show()
                }
            }

            else -> {
                // Numeric types get a number keyboard with decimal and sign flags, so a value such
                // as -0.5 can be typed; every other type gets plain text.
                bind.etConfigutationValue.inputType = if (item.type in NUMBER_TYPES) {
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                } else {
                    InputType.TYPE_CLASS_TEXT
                }
                // The text is set while no watcher is attached, so filling the field does not
                // write back into the item.
                bind.etConfigutationValue.setText(item.value.toString())
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                    override fun afterTextChanged(s: Editable?) {
                        // The value is stored as a String even for numeric types; a cleared field
                        // stores an empty string.
                        item.value = s?.toString().orEmpty()
                    }
                }
                bind.etConfigutationValue.addTextChangedListener(watcher)
                // This tag is what the removal at the top of convert finds on the next bind of
                // this row.
                bind.etConfigutationValue.tag = watcher
            }
        }
    }

    /**
     * 把 [rv] 中当前可见行输入框里的文字写回对应的数据项（保存前调用，输入法可能尚未提交最后的输入）。
     */
    fun syncVisibleInputValues(rv: RecyclerView) {
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            // Adapter positions count header rows, so subtracting headerLayoutCount gives the data
            // index; a header row or a row with no adapter position ends up out of range and is
            // skipped.
            val position = rv.getChildAdapterPosition(child) - headerLayoutCount
            if (position !in data.indices) continue
            val bind = ItemRobotConfigurationThreeBinding.bind(child)
            // Only text-field rows are read, since switch and picker rows already write their
            // value on every change.
            if (bind.etConfigutationValue.isVisible) {
                data[position].value = bind.etConfigutationValue.text.toString()
            }
        }
    }

    private companion object {
        val NUMBER_TYPES = setOf("Range", "Pose", "float", "int", "double")
    }
}
