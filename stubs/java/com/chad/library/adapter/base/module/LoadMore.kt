// Stand-in for BaseRecyclerViewAdapterHelper 3.x: load-more support. An adapter that implements LoadMoreModule gets a
// BaseLoadMoreModule, which calls the listener when the last item is bound and shows a "没有更多了" row after loadMoreEnd().
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener

/** Marker: only adapters implementing it have a loadMoreModule. */
interface LoadMoreModule

class BaseLoadMoreModule(private val adapter: BaseQuickAdapter<*, *>) {
    private enum class Status { COMPLETE, LOADING, END }

    private var status = Status.COMPLETE
    private var listener: OnLoadMoreListener? = null

    var isEnableLoadMore = false
        set(value) {
            val shown = footerShown()
            field = value
            if (shown != footerShown()) adapter.notifyDataSetChanged()
        }

    /** When false, loading more is not triggered while the list does not fill the screen. */
    var isEnableLoadMoreIfNotFullPage = true

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        this.listener = listener
        isEnableLoadMore = true
    }

    internal fun footerShown() = isEnableLoadMore && status == Status.END

    internal fun reset() {
        status = Status.COMPLETE
    }

    internal fun onLastItemBound() {
        if (!isEnableLoadMore || listener == null || status != Status.COMPLETE) return
        val rv = adapter.recyclerViewOrNull() ?: return
        status = Status.LOADING
        rv.post {
            val full = rv.canScrollVertically(1) || rv.canScrollVertically(-1) ||
                rv.canScrollHorizontally(1) || rv.canScrollHorizontally(-1)
            if (status != Status.LOADING) return@post
            if (!isEnableLoadMoreIfNotFullPage && !full) status = Status.COMPLETE
            else listener?.onLoadMore()
        }
    }

    fun loadMoreComplete() {
        if (status == Status.END) {
            status = Status.COMPLETE
            adapter.notifyItemRemoved(adapter.data.size)
        } else status = Status.COMPLETE
    }

    fun loadMoreEnd() {
        if (status == Status.END) return
        status = Status.END
        if (isEnableLoadMore) adapter.notifyItemInserted(adapter.data.size)
    }
}
