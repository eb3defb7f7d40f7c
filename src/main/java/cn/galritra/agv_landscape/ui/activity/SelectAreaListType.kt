package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.data.request.SelectAreaData
import com.google.gson.reflect.TypeToken

// Gson 解析 SelectAreaData 列表所用的类型标记
class SelectAreaListType : TypeToken<List<SelectAreaData>>()
