/*
 * Shows a weekly or monthly ranking list in a pull-to-refresh RecyclerView, with two tabs to
 * switch between them. A tab tap sets rankType, restyles the tabs and calls loadRankData.
 * loadRankData takes the list from a per-type cache, or fetches it from the URL given by getUrl
 * and caches it. applyItems refills the items list the adapter was built on, so the adapter is
 * created once and later only notified. Subclasses may override getUrl to use other endpoints.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.databinding.FragmentHomeRankBinding
import com.tellerel.core.network.ApiUrls
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.BangDanBean
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.ImageUtils

/**
 * 周榜/月榜排行页。
 */
open class BaseRankFragment : BaseFragment() {

    companion object {
        /**
         * Values stored in rankType and used as keys of rankCache; getUrl picks the week or month
         * endpoint from them.
         */
        const val TYPE_WEEK = 1
        const val TYPE_MONTH = 2
    }

    private lateinit var binding: FragmentHomeRankBinding

    /** 1=周榜 2=月榜 */
    protected var rankType: Int = TYPE_WEEK

    /**
     * Stays null until the first applyItems call, which builds it over the shared items list.
     */
    private var adapter: RankAdapter? = null
    /**
     * The same list instance is handed to RankAdapter, so refilling it in place changes what the
     * adapter shows.
     */
    private val items = ArrayList<BangDanBean.DataBean.ZhongbangListBean.ListBean>()

    /** 按 [rankType] 缓存，切换周/月后数据不丢失 */
    private val rankCache = HashMap<Int, List<BangDanBean.DataBean.ZhongbangListBean.ListBean>>()

    /**
     * Used for both cached and fetched data; it also scrolls back to the top and stops the refresh
     * indicator, so a pull-to-refresh served from either path always ends.
     */
    private fun applyItems(list: List<BangDanBean.DataBean.ZhongbangListBean.ListBean>) {
        items.clear()
        items.addAll(list)
        if (adapter == null) {
            adapter = RankAdapter(R.layout.frag_rank_item, items)
            binding.rvRank.adapter = adapter
        } else {
            // The adapter already holds items, so it is told that they changed.
            adapter?.notifyDataSetChanged()
        }
        binding.rvRank.scrollToPosition(0)
        binding.refreshLayout.finishRefresh()
    }

    /** 按周/月分别写字色与底部粗线（选中 #333 加粗，未选中 #666） */
    private fun updateTabStyles() {
        // Every branch sets both tabs, so the previously selected tab is reset whichever way the
        // switch goes.
        if (rankType == TYPE_WEEK) {
            binding.tvRankWeek.setTextColor(0xFF333333.toInt())
            binding.tvRankWeek.paint.isFakeBoldText = true
            binding.vWeekLine.visibility = View.VISIBLE
            binding.tvRankMonth.setTextColor(0xFF666666.toInt())
            binding.tvRankMonth.paint.isFakeBoldText = false
            binding.vMonthLine.visibility = View.INVISIBLE
        } else {
            binding.tvRankMonth.setTextColor(0xFF333333.toInt())
            binding.tvRankMonth.paint.isFakeBoldText = true
            binding.vMonthLine.visibility = View.VISIBLE
            binding.tvRankWeek.setTextColor(0xFF666666.toInt())
            binding.tvRankWeek.paint.isFakeBoldText = false
            binding.vWeekLine.visibility = View.INVISIBLE
        }
    }

    /** 拉取榜单数据，已缓存时直接使用缓存 */
    protected open fun loadRankData() {
        // A cache hit returns at once without a request; removing the entry, as pull-to-refresh
        // does, forces a new fetch.
        rankCache[rankType]?.let { cached ->
            applyItems(cached)
            return
        }
        // The answer is cached under the tab it was asked for, and shown only if that tab is still selected.
        val type = rankType
        AuthRepository.gameRepository.getRankList(getUrl()) {
            // If the response has no data, no zhongbang_list or no list, an empty list is cached
            // and shown.
            val list = data?.zhongbang_list?.list ?: emptyList()
            rankCache[type] = list
            if (type == rankType) applyItems(list)
        }
    }

    /**
     * Reads rankType when called, so it must run after rankType is set; loadRankData calls it with
     * the newly selected tab.
     */
    protected open fun getUrl(): String {
        return if (rankType == TYPE_WEEK) ApiUrls.weekRank() else ApiUrls.monthRank()
    }

    protected inner class RankAdapter(
        layoutId: Int,
        data: ArrayList<BangDanBean.DataBean.ZhongbangListBean.ListBean>
    ) : BaseQuickAdapter<BangDanBean.DataBean.ZhongbangListBean.ListBean, BaseViewHolder>(layoutId, data) {

        override fun convert(holder: BaseViewHolder, item: BangDanBean.DataBean.ZhongbangListBean.ListBean) {
            // Top3 角标：1-3 名显示；其它隐藏
            val rankBadge = holder.getView<TextView>(R.id.rankBadge)
            // The badge number comes from the row position, not from a field of the item, so ranks
            // follow list order: position 0 shows "1" on bg_rank_no_1, and position 3 or later
            // hides the badge.
            val pos = holder.adapterPosition
            if (pos in 0..2) {
                rankBadge.visibility = View.VISIBLE
                rankBadge.text = (pos + 1).toString()
                rankBadge.setBackgroundResource(
                    when (pos) {
                        0 -> R.drawable.bg_rank_no_1
                        1 -> R.drawable.bg_rank_no_2
                        else -> R.drawable.bg_rank_no_3
                    }
                )
            } else {
                rankBadge.visibility = View.GONE
            }
            ImageUtils.loadImage(holder.getView<ImageView>(R.id.icon_img), item.icon)

            // 「迷你行业（CN服）」→ 游戏名「迷你行业」+ 副标题「网络游戏 · CN服」
            val full = item.name
            // Captures the text inside one trailing bracket pair; each side accepts a full-width
            // or half-width bracket, and nested brackets are not matched.
            val tail = Regex("[（(]([^（）()]*)[）)]\\s*$").find(full)
                ?.groupValues?.get(1)?.trim().orEmpty()
            // Removes that same trailing group, so for "Foo (EU)" with type "RPG" the name is
            // "Foo" and the subtitle "RPG · EU".
            val display = full.replace(Regex("[（(][^（）()]*[）)]\\s*$"), "").trim()
            holder.setText(R.id.game_name, display)
            // With no trailing brackets the tail is empty and trim leaves "RPG ·".
            holder.setText(R.id.desc, "${item.type} · $tail".trim())

            val tvZ = holder.getView<TextView>(R.id.tvZhekou)
            val zheNorm = item.zhekou?.replace(Regex("[\\n\\r]"), "")?.trim()
            // 10 折或为空时隐藏
            if (item.zhekou == "10折" || zheNorm.isNullOrEmpty()) {
                tvZ.visibility = View.GONE
            } else {
                tvZ.visibility = View.VISIBLE
                tvZ.text = zheNorm
            }

            // Only the first three labels are shown. Each slot is set in both branches, so a
            // reused row does not keep an older label.
            val bq = item.biaoqian ?: emptyList()
            val tagIds = intArrayOf(R.id.bq1, R.id.bq2, R.id.bq3)
            for (ti in tagIds.indices) {
                val tv = holder.getView<TextView>(tagIds[ti])
                val labelStr = bq.getOrNull(ti)
                if (labelStr.isNullOrEmpty()) {
                    tv.visibility = View.GONE
                } else {
                    tv.text = labelStr
                    tv.visibility = View.VISIBLE
                }
            }

            // A tap on the row's game container opens the detail screen for item.id.
            holder.getView<FrameLayout>(R.id.linear_game).setOnClickListener {
                AppUtils.openGameDetail(context, item.id)
            }

            // size 非空时以 MB 展示，否则保留布局中的原内容
            item.size?.takeIf { it.isNotEmpty() }?.let {
                holder.setText(R.id.gameSize, item.size + "MB")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and assigned only here, so applyItems and updateTabStyles must not
        // run before onCreateView.
        binding = FragmentHomeRankBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rankWeekTab.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so it neither restyles nor
            // reloads.
            if (rankType != TYPE_WEEK) {
                rankType = TYPE_WEEK
                updateTabStyles()
                loadRankData()
            }
        }
        binding.rankMonthTab.setOnClickListener {
            if (rankType != TYPE_MONTH) {
                rankType = TYPE_MONTH
                updateTabStyles()
                loadRankData()
            }
        }

        // Applies the style for the initial rankType before any data arrives.
        updateTabStyles()

        binding.refreshLayout.setOnRefreshListener {
            rankCache.remove(rankType)
            loadRankData()
        }
        // The ranking is a single page, so load-more only shows a toast and marks the list as
        // having no more data.
        binding.refreshLayout.setOnLoadMoreListener {
            AppUtils.showToast("没有更多了")
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }

        // Runs after the listeners are set and loads the tab selected by default.
        loadRankData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
