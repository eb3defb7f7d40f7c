/*
 * Supplies CreationExtras for a ViewModel scoped to the host activity. The caller's own producer
 * wins when it is given, and the activity's default extras are used otherwise.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
