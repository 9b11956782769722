/*
 * Shows today's game groups in a nested list. When the view is created, it fetches data from
 * GameRepository. On code 1, topGameRv gets a vertical layout manager and a TodayGameAdapter; any
 * other code shows the message as a toast. Each group row builds its own GameListAdapter for its
 * games, and tapping a game opens its detail by id. context is set in onCreateView, which runs
 * before onActivityCreated starts the load, so the callback can use it.
 */
package com.tellerel.core.fragments.subscribe

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.http.bean.GameToday
import com.tellerel.core.http.bean.GameTodayBean
import com.tellerel.core.http.bean.GameTodayList
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class TodayGameFragment  : BaseFragment(){

        /**
         * Assigned in onCreateView; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Activity

        override fun onDestroyView() {
            super.onDestroyView()
        }

        fun loadTodayGames() {
            GameRepository.getTodayGames { it: GameTodayBean ->
                if (it.code == 1) {
                    val layoutManager = XLinearLayoutManager(context)
                    layoutManager.orientation =  LinearLayoutManager.VERTICAL
                    // The view may be gone by the time the answer arrives.
                    view?.findViewById<RecyclerView>(R.id.topGameRv)?.layoutManager = layoutManager
                    // A new adapter is built on every successful load, replacing any earlier one.
                    var todayGameAdapter = TodayGameAdapter(R.layout.item_game_today, it.data)
                    view?.findViewById<RecyclerView>(R.id.topGameRv)?.adapter = todayGameAdapter
                } else {
                    AppUtils.showToast(it.message)
                }
            }
        }

        override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
            // requireActivity throws if the fragment is not attached.
            context = requireActivity()
            return inflater.inflate(R.layout.fragment_today_game,container,false)
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            loadTodayGames()
            // view is non-null here because onCreateView returned the inflated layout;
            // pull-to-refresh is turned off, so this is the only load.
            view!!.findViewById<SmartRefreshLayout>(R.id.roots).setEnableRefresh(false)
        }

    /**
     * A nested class, so context inside it is the adapter's own, not the fragment field.
     */
    class GameListAdapter(val layoutResId: Int, beans: ArrayList<GameTodayList>) :
        BaseQuickAdapter<GameTodayList, BaseViewHolder>(layoutResId, beans) {

        override fun convert(helper: BaseViewHolder, item: GameTodayList) {
            // 取名称末尾括号中的内容（半角/全角括号皆可）
            val reg = Regex("[（(]([^（）()]*)[）)]\\s*$")
            // Takes the text in a trailing bracket pair, e.g. name "Star (beta)" gives "beta" and
            // desc "RPG · beta"; with no bracket it is empty and trim leaves "RPG ·".
            val zhekouStr = reg.find(item.name)?.groupValues?.get(1)?.trim().orEmpty()

            helper.setText(R.id.game_name, AppUtils.formatName(item.name))
                .setText(R.id.desc, "${item.type} · $zhekouStr".trim())

            val tvZhekou = helper.getView<TextView>(R.id.tvZhekou)
            // Hidden when zhekou is "10" or empty; "8.5" shows "8.5折". Both branches set
            // visibility because rows are recycled.
            if (item.zhekou != "10" && item.zhekou.isNotEmpty()) {
                tvZhekou.visibility = View.VISIBLE
                tvZhekou.text = "${item.zhekou}折"
            } else {
                tvZhekou.visibility = View.GONE
            }
            Glide.with(context).load(item.icon).into(helper.getView<ImageView>(R.id.icon_img))

            // shoufa 按第一个空格拆分为日期和时间
            val full = item.shoufa ?: ""
            // "X Y" splits into tvDate "X" and game_time "Y". A string with no space, or one
            // starting with a space, goes whole into tvDate and hides game_time.
            val firstSpace = full.indexOf(' ')
            if (firstSpace > 0) {
                helper.setText(R.id.tvDate, full.substring(0, firstSpace))
                    .setText(R.id.game_time, full.substring(firstSpace + 1))
                helper.getView<TextView>(R.id.game_time).visibility = View.VISIBLE
            } else {
                helper.setText(R.id.tvDate, full)
                helper.getView<TextView>(R.id.game_time).visibility = View.GONE
            }

            // The first three tags are shown in bq1 to bq3; every slot without a tag is hidden, and
            // each shown one made visible again, since rows are recycled.
            val tags = item.biaoqian ?: emptyList()
            intArrayOf(R.id.bq1, R.id.bq2, R.id.bq3).forEachIndexed { i, id ->
                helper.getView<TextView>(id).run {
                    text = tags.getOrNull(i)
                    visibility = if (tags.getOrNull(i).isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }

        class TodayGameAdapter(
            val layoutResId: Int,
            beans: ArrayList<GameToday>
        ) : BaseQuickAdapter<GameToday, BaseViewHolder>(layoutResId, beans) {

            override fun convert(helper: BaseViewHolder, item: GameToday) {
                helper.setText(R.id.shoufaTime, item.title)
                // Every bind makes a fresh layout manager and GameListAdapter for the inner list.
                val layoutManager = XLinearLayoutManager(context)
                layoutManager.orientation =  LinearLayoutManager.VERTICAL

                helper.getView<RecyclerView>(R.id.gameContentRv).layoutManager = layoutManager
                var gameListAdapter = GameListAdapter(R.layout.item_game_today_content,item.list)
                helper.getView<RecyclerView>(R.id.gameContentRv).adapter = gameListAdapter
                // position indexes item.list, the same list the inner adapter shows, so the id
                // matches the tapped row.
                gameListAdapter.setOnItemClickListener { adapter, view, position ->
                    AppUtils.openGameDetail(context,item.list[position].id)
                }
            }
        }
    
}
