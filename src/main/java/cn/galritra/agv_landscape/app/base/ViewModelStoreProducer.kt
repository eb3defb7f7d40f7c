/*
 * Wraps an activity as a function returning its ViewModelStore, so view models obtained through it
 * share the activity's scope.
 */
package cn.galritra.agv_landscape.app.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
