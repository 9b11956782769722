/*
 * Shows a two-column grid of gift games for one category, chosen by the "position" argument, with
 * pages from giftGameList. refresh requests page 1 and replaces the list, and loadNextPage appends
 * the returned items. Both store the page number and page count that the response returns. The
 * adapter is built when the fragment is constructed, over the games list, which is changed in
 * place and then notified. Swipe-to-refresh and load-more are wired in onViewCreated.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.Game
import com.tellerel.core.R
import com.tellerel.core.activities.GiftItemActivity
import com.tellerel.core.databinding.ItemGiftBinding
import com.tellerel.core.fragments.BaseFragment
import com.gushenge.core.common.UserSession
import com.gushenge.core.api.LoginApi
import org.jetbrains.anko.internals.AnkoInternals

class GiftItemFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(position: Int=0): GiftItemFragment{
            val fragment = GiftItemFragment()
            val bundle = Bundle()
            bundle.putInt("position",position)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var position = 0

    private val games = ArrayList<Game>()
    /**
     * Holds the same games instance that refresh and loadNextPage change.
     */
    private val adapter = GiftAdapter(R.layout.item_gift,games)
    private var currentPage = 1
    /**
     * Both values are replaced by the page and pages of each response.
     */
    private var totalPages = 2

    private fun loadNextPage() {
        // Sends currentPage as it is stored and then overwrites it with the page the response
        // returns.
        LoginApi.gameApi.giftGameList(UserSession.uid(), position, currentPage) { page, pages, items ->
            currentPage = page
            totalPages = pages
            games.addAll(items)
            adapter.notifyDataSetChanged()
        }
    }

    private fun refresh() {
        LoginApi.gameApi.giftGameList(UserSession.uid(), position, 1) { page, pages, items ->
            currentPage = page
            totalPages = pages
            games.clear()
            games.addAll(items)
            // Resets the load-more state so paging can start again after a refresh.
            adapter.loadMoreModule.loadMoreComplete()
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Implementing LoadMoreModule is what gives the adapter its loadMoreModule.
     */
    private inner class GiftAdapter(layoutResId: Int, data: ArrayList<Game>) : BaseQuickAdapter<Game, BaseDataBindingHolder<ItemGiftBinding>>(layoutResId, data), LoadMoreModule {
        override fun convert(holder: BaseDataBindingHolder<ItemGiftBinding>, item: Game) {
            holder.dataBinding?.item = item
            holder.itemView.setOnClickListener {
                // Opens GiftItemActivity with the game's id as the "gid" extra.
                AnkoInternals.internalStartActivity(requireActivity(), GiftItemActivity::class.java, arrayOf("gid" to item.gameId))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments leave position at 0.
            position=it.getInt("position")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_giftitem, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(requireContext(),2)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Page 1 is requested before the load-more listener is attached.
        refresh()

        adapter.loadMoreModule.run {
            isEnableLoadMore = true
            // 关闭自动触发：滑动不够一页时不自动加载
            isEnableLoadMoreIfNotFullPage = false

            setOnLoadMoreListener {
                // Loading ends only when totalPages is less than currentPage; otherwise the next
                // request is started and this load is marked complete right away, without waiting
                // for the callback.
                if (totalPages < currentPage) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    loadNextPage()
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.root).setOnRefreshListener {
            refresh()
            // The spinner is hidden as soon as the request starts, not when the response arrives.
            requireView().findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing=false
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
