/*
 * Startup task "1" that installs the OkHttpClient from NetHttpClient as RxHttp's global client,
 * off the main thread.
 */
package cn.galritra.agv_landscape.app

import cn.galritra.agv_landscape.app.api.NetHttpClient

import com.effective.android.anchors.Task

import rxhttp.RxHttpPlugins

class InitNetWork : Task(
    TASK_ID, isAsyncTask = true
) {

    companion object {
        const val TASK_ID = "1"
    }

    override fun run(name: String) {
        // build() makes a client from the default builder, and RxHttp requests go through it after
        // this call.
        RxHttpPlugins.init(NetHttpClient.getDefaultOkHttpClient().build())
    }

}
