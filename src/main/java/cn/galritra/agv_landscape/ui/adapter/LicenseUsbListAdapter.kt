/*
 * Lists license files found on USB storage, each with an import button that invokes the onImport
 * callback. ListAdapter with DiffUtil treats entries with the same path as the same row and
 * compares contents using equals. A shared importing flag, set through setImporting, disables and
 * fades every button while an import runs. When names repeat, the row's size line also shows the
 * path so that the entries can be told apart.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.agv_landscape.data.response.LicenseUsbFile
import cn.galritra.agv_landscape.databinding.ItemUpgradeUsbBinding

class LicenseUsbListAdapter(
    private val onImport: (LicenseUsbFile) -> Unit
) : ListAdapter<LicenseUsbFile, LicenseUsbListAdapter.FileHolder>(
    object : DiffUtil.ItemCallback<LicenseUsbFile>() {
        override fun areItemsTheSame(oldItem: LicenseUsbFile, newItem: LicenseUsbFile): Boolean {
            // Path is the identity, so two files with the same name on different paths are
            // distinct rows.
            return oldItem.path == newItem.path
        }

        override fun areContentsTheSame(oldItem: LicenseUsbFile, newItem: LicenseUsbFile): Boolean {
            return oldItem == newItem
        }
    }
) {

    // Affects every row at once: set to true, all import buttons are disabled and half
    // transparent.
    private var importing = false

    class FileHolder(
        val binding: ItemUpgradeUsbBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileHolder {
        val binding = ItemUpgradeUsbBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FileHolder(binding)
    }

    override fun onBindViewHolder(holder: FileHolder, position: Int) {
        val item = getItem(position)
        holder.binding.tvUsbName.text = item.name
        // Counts same-named entries across the whole current list. If two files share a name, both
        // rows show their size, then a newline, then their path.
        holder.binding.tvUsbSize.text =
            if (currentList.count { it.name == item.name } > 1) {
                "${item.size}\n${item.path}"
            } else {
                item.size
            }
        holder.binding.tvInstallItemButton.isEnabled = !importing
        holder.binding.tvInstallItemButton.alpha = if (importing) 0.5f else 1f
        holder.binding.tvInstallItemButton.setOnClickListener {
            // Re-checks the flag at click time, because a row bound before importing began may
            // still be clickable.
            if (!importing) {
                onImport(item)
            }
        }
    }

    fun setImporting(value: Boolean) {
        // Returning early on an unchanged value avoids rebinding every row for no change.
        if (importing == value) return
        importing = value
        // Rebinds all rows so that each button picks up the new enabled state and alpha.
        notifyItemRangeChanged(0, itemCount)
    }
}
