/*
 * When invoked, returns the host activity's default ViewModel factory. requireActivity makes this
 * throw if the fragment is not attached.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
