/*
 * Paging request payload: limit sets the page size, and page selects which page.
 */
package cn.galritra.agv_landscape.data.request

data class PageData(
    val limit: Int,
    val page: Int,
)
