/*
 * Wraps one page of list results as a BasePage, exposing items, refresh and more-pages flags to
 * paging code.
 */
package cn.galritra.agv_landscape.data.response

import cn.galritra.baseframe.entity.BasePage

import java.util.ArrayList

data class ApiPagerResponse<T>(
    var datas: ArrayList<T>,
    var curPage: Int,
    var offset: Int,
    var over: Boolean,
    var pageCount: Int,
    var size: Int,
    var total: Int
) : BasePage<T>() {
    override fun getPageData(): ArrayList<T> = datas
    /**
     * Offset 0 means the first page, which is treated as a refresh.
     */
    override fun isRefresh(): Boolean = offset == 0
    override fun isEmpty(): Boolean = datas.isEmpty()
    override fun hasMore(): Boolean = !over
}
