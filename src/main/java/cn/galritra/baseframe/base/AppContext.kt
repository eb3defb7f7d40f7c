package cn.galritra.baseframe.base

import android.app.Application

/** 与 [appContext] 相同，供以函数形式调用的地方使用。 */
fun getAppContext(): Application = appContext
