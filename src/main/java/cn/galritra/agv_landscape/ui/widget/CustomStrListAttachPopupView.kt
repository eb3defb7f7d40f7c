/*
 * An attach-style popup that lists strings and reports the one the user taps. setData and
 * setOnItemSelectedListener are chained before the popup is created, because onCreate copies the
 * list and current selection into the adapter. A tap stores the value, updates the adapter's
 * highlight, calls the listener and then dismisses.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.databinding.PopupCustomAttachListBinding
import com.lxj.xpopup.core.AttachPopupView

class CustomStrListAttachPopupView(context: Context) : AttachPopupView(context) {

    private var _binding: PopupCustomAttachListBinding? = null
    /**
     * Valid only between onCreate and onDestroy. Any access outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: ConfigRobotConfigurationAdapter
    private var dataList: List<String> = emptyList()
    private var selectedValue: String? = null
    private var onItemSelected: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.popup_custom_attach_list

    /**
     * Has to be called before the popup is created. A later call changes only the fields and does
     * not reach an adapter that already exists.
     */
    fun setData(list: List<String>, selected: String?): CustomStrListAttachPopupView {
        dataList = list
        selectedValue = selected
        return this
    }

    fun setOnItemSelectedListener(listener: (String) -> Unit): CustomStrListAttachPopupView {
        onItemSelected = listener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupCustomAttachListBinding.bind(popupImplView)

        adapter = ConfigRobotConfigurationAdapter(selectedValue).apply {
            setNewData(dataList.toMutableList())
            // The tapped value is looked up by position in dataList, which relies on the adapter
            // still holding the same list in the same order.
            setOnItemClickListener { _, _, position ->
                val item = dataList[position]
                selectedValue = item
                updateSelected(item)
                onItemSelected?.invoke(item)
                dismiss()
            }
        }

        binding.recycleAttachList.layoutManager = LinearLayoutManager(context)
        binding.recycleAttachList.adapter = adapter
    }

    /**
     * The binding is released so that this view does not keep the inflated views after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * The popup is limited to one pixel narrower than the base class limit.
     */
    override fun getMaxWidth(): Int {
        return super.getMaxWidth() - 1
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }
}
