/*
 * Shows a toast message after a 300 ms coroutine delay.
 */
package cn.galritra.agv_landscape.app.base

import com.hjq.toast.ToastUtils
import kotlinx.coroutines.delay

internal suspend fun showDelayedToast(msg: String) {
    delay(300)
    ToastUtils.show(msg)
}
