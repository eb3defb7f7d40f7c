/*
 * Returns the host activity's ViewModelStore when invoked, so ViewModels kept there are shared
 * with the activity rather than tied to the fragment.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
