package cn.galritra.agv_landscape.app.ext

import cn.galritra.agv_landscape.data.annotation.ValueKey
import com.tencent.mmkv.MMKV

/**
 * App 键值存储（MMKV 实例 [ValueKey.MMKV_APP_KEY]）。MMKV.initialize 在启动任务 InitUtils 中完成。
 */
val mmkv: MMKV by lazy { MMKV.mmkvWithID(ValueKey.MMKV_APP_KEY) }
