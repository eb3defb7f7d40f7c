/*
 * Wraps an owner-producing function as a function type, and each call forwards to it.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
