/*
 * Chainable setup helpers for RecyclerView and RefreshLayout; each one sets one thing and returns
 * its receiver so the calls can be strung together.
 */
package cn.galritra.baseframe.ext

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.baseframe.util.decoration.DefaultDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout

/** 设为 [spanCount] 列的纵向网格（1 为普通列表） */
fun RecyclerView.grid(spanCount: Int): RecyclerView {
    // Replaces any existing layout manager.
    layoutManager = GridLayoutManager(context, spanCount)
    return this
}

/** 添加由 [block] 配置的分割线 */
fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    // Decorations accumulate, so calling divider twice draws two dividers.
    addItemDecoration(DefaultDecoration(context).apply(block))
    return this
}

/** 下拉刷新时执行 [onRefresh] */
fun RefreshLayout.refresh(onRefresh: () -> Unit): RefreshLayout {
    setOnRefreshListener { onRefresh() }
    return this
}

/** 上拉加载更多时执行 [onLoadMore] */
fun RefreshLayout.loadMore(onLoadMore: () -> Unit): RefreshLayout {
    setOnLoadMoreListener { onLoadMore() }
    return this
}
