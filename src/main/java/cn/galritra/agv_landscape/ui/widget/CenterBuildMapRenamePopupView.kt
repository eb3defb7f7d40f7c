/*
 * Shows a centered dialog for renaming a map. It pre-fills a text field with the current nickname
 * and copies every edit into the shared MapUpdateData. One button sends that data to
 * BuildMapViewModel as a plain update, and the other as save-and-apply. The popup observes both
 * view-model results with itself as lifecycle owner, shows a toast for each outcome and closes
 * only on success. All setup runs inside one try block, so an exception partway through leaves the
 * later listeners unregistered and is only logged.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.MapUpdateData
import cn.galritra.agv_landscape.databinding.PopupCenterBuildMapBinding
import cn.galritra.agv_landscape.ui.viewmodel.BuildMapViewModel
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

class CenterBuildMapRenamePopupView(
    context: Context,
    val mapUpdateData: MapUpdateData,
    val buildMapViewModel: BuildMapViewModel
) : CenterPopupView(context) {

    private var _binding: PopupCenterBuildMapBinding? = null
    /**
     * Non-null view of _binding; it is only valid after onCreate has bound it, otherwise the !!
     * throws.
     */
    private val binding get() = _binding!!

    private var actionListener: OnPopupActionListener? = null

    interface OnPopupActionListener {
        fun onConfirm()
        fun onCancel()
    }

    fun setOnPopupActionListener(listener: OnPopupActionListener) {
        this.actionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_build_map

    override fun onCreate() {
        super.onCreate()
        try {
            _binding = PopupCenterBuildMapBinding.bind(popupImplView)

            binding.tietMapName.setText(mapUpdateData.nickname)
            // Puts the cursor after the pre-filled name; a null text gives position 0.
            binding.tietMapName.setSelection(binding.tietMapName.text?.length ?: 0)

            binding.btnRenameConfirm.setOnClickListener {
                // Sends the same object the text watcher has been changing, so it carries the
                // latest typed nickname.
                buildMapViewModel.updateMapData(mapUpdateData)
            }
            binding.tietMapName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Changes the caller's instance in place, so typed edits stay in it even if
                    // the user cancels.
                    mapUpdateData.nickname = s.toString()
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            binding.btnRenameCancel.setOnClickListener { dismiss() }
            binding.btnRenameConfirmAndApply.setOnClickListener {
                buildMapViewModel.saveAndApplyMap(mapUpdateData)
            }
            // On false the dialog stays open so the user can edit the name and confirm again.
            buildMapViewModel.updateMapBoolean.observe(this) {
                if (it) {
                    ToastUtils.show(R.string.rename_map_success)
                    dismiss()
                } else {
                    ToastUtils.show(R.string.save_failed)
                }
            }
            // The two failure results show different toasts and leave the dialog open; only
            // SUCCESS closes it.
            buildMapViewModel.saveAndApplyMapResult.observe(this) {
                when (it) {
                    BuildMapViewModel.SaveAndApplyMapResult.SUCCESS -> {
                        ToastUtils.show(R.string.apply_success)
                        dismiss()
                    }
                    BuildMapViewModel.SaveAndApplyMapResult.SAVE_FAILED -> {
                        ToastUtils.show(R.string.save_failed)
                    }
                    BuildMapViewModel.SaveAndApplyMapResult.APPLY_FAILED -> {
                        ToastUtils.show(R.string.apply_failure)
                    }
                }
            }
        } catch (e: Exception) {
            // A null message is logged as the text "null".
            Logger.e(e.message.toString())
        }
    }
}
