/*
 * Wraps an activity as a no-argument function that returns its default ViewModel factory, read
 * again on each call.
 */
package cn.galritra.agv_landscape.app.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
