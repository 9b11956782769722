/*
 * Shows a two-pane game catalogue: a category list on the left, a paged game list with videos on
 * the right, a search box and title-bar shortcuts. onViewCreated wires the UI and calls
 * loadLeftList. The category answer highlights the first category and calls loadRightList for page
 * 1, and tapping a category repaints the highlight and reloads the right list. loadRightList
 * builds a fresh RightGameAdapter for each load and stores the server's page and maxPage for
 * load-more. categoryId carries the current category to pull-to-refresh, and videos are released
 * on pause and on category change.
 */
package com.tellerel.core.fragments.v3

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.atools.util.ScreenUtil
import com.gushenge.core.beans.Game
import com.gushenge.core.listeners.ResultCallback
import com.gushenge.core.requests.SearchRepository
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.activities.NoticeActivity
import com.tellerel.core.activities.SearchArrActivity
import com.tellerel.core.adapters.TagAdapter
import com.tellerel.core.databinding.ItemGameBorderRightBinding
import com.tellerel.core.download.DownloadAllActivity
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.GameLeftBeanItem
import com.tellerel.core.http.bean.RightData
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.utils.ActivityNavigator
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.ImageUtils
import com.tellerel.core.utils.VideoAutoPlayUtils
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.support.v4.startActivity

class GameFragment : BaseFragment(), ResultCallback {
    lateinit var leftAdapter: LeftCategoryAdapter
    var rightAdapter: RightGameAdapter? = null

    /**
     * Index highlighted when categories first arrive; nothing here changes it, so the first
     * category is both highlighted and loaded.
     */
    var selectedPosition = 0
    /**
     * Category of the list on screen; set from the tapped category and read by pull-to-refresh.
     */
    var categoryId: Int = 1
    var layoutManager: XLinearLayoutManager = XLinearLayoutManager(context)
    /**
     * Page number as last reported by the server (p); load-more sends it unchanged and stops once
     * it exceeds maxPage.
     */
    var page = 1
    var maxPage = 1


    /**
     * Draws one category row: the item's bgcolor fills the row and its color fills the indicator
     * view, so selection is shown only by the two colours stored on each item.
     */
    class LeftCategoryAdapter(layoutResId: Int, data: MutableList<GameLeftBeanItem>) :
        BaseQuickAdapter<GameLeftBeanItem, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: GameLeftBeanItem) {
            helper.setBackgroundColor(R.id.root, item.bgcolor)
                .setBackgroundColor(R.id.view, item.color)
                .setText(R.id.text, item.name)
        }

    }
    class RightGameAdapter(layoutResId: Int, data: ArrayList<RightData>) :
        BaseQuickAdapter<RightData, BaseDataBindingHolder<ItemGameBorderRightBinding>>(layoutResId, data), LoadMoreModule {
        override fun convert(holder: BaseDataBindingHolder<ItemGameBorderRightBinding>, item: RightData) {
            holder.dataBinding?.run {
                data = item
                // Captures the text inside parentheses at the very end of the name, full-width or
                // ASCII, with trailing spaces allowed: for "Hero (Turbo) " group 1 is "Turbo"; a
                // name without such a suffix gives an empty string.
                val comboRegex = Regex("[（(]([^（）()]*)[）)]\\s*$")
                val comboMatch = comboRegex.find(item.name ?: "")
                val comboContent = comboMatch?.groupValues?.get(1)?.trim() ?: ""
                holder.setText(R.id.tvGameName, AppUtils.formatName(item.name ?: ""))
                // With type "RPG" and "Turbo" this gives "RPG · Turbo"; with no suffix it gives
                // "RPG ·", since trim only drops the trailing space.
                val typeDesc = (item.type + " · " + comboContent).trim()  // 注意是中间点 " · "
                holder.setText(R.id.desc, typeDesc)
                // A null discount counts as empty; "10折", "10" and empty all hide the badge, and
                // any other value is shown as its text.
                val zk=item.zhekou?:""
                if ("10折" == zk||"10"==zk||zk.isEmpty()) {
                    tvZhekou.visibility = View.GONE
                } else {
                    tvZhekou.visibility=View.VISIBLE
                    tvZhekou.text=zk
                }
            // A new horizontal TagAdapter is made on every bind, so a recycled row never keeps the
            // previous game's tags.
            with(bq) {
                layoutManager = LinearLayoutManager(this@RightGameAdapter.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = TagAdapter(R.layout.bq_item, item.biaoqian)
            }

                holder.itemView.setOnClickListener {
                    AppUtils.openGameDetail(context, item.id)
                }
                //视频封面处理
                val vl=item.video_list
                // Only is_video == 1 shows the player; any other value hides it, so a recycled row
                // does not show an earlier game's video.
                if(vl.is_video==1) {
                    jzvideoHome.visibility=View.VISIBLE
                    // The same proxied URL is passed both to holdsVideo and to setUp.
                    val proxyUrl = MyApplication.getProxy(context!!)!!
                        .getProxyUrl(vl.video)
                    // This return leaves convert entirely, so the poster and 16:9 ratio below are
                    // not set again for a player that is playing, paused or finished with this video.
                    if (VideoAutoPlayUtils.holdsVideo(jzvideoHome, proxyUrl)) {
                        // 正在播放、暂停或播放完成时，不重新设置视频
                        return
                    }
                    // Loads the source with an empty title in normal (not fullscreen) mode, then
                    // sets the poster and a fixed 16:9 aspect.
                    jzvideoHome.setUp(
                        proxyUrl,
                        "",
                        Jzvd.SCREEN_NORMAL
                    )
                    ImageUtils.loadImage(jzvideoHome.posterImageView, vl.image)
                    jzvideoHome.widthRatio = 16
                    jzvideoHome.heightRatio = 9
                }else{
                    jzvideoHome.visibility=View.GONE
                }


            }
        }
    }
    /**
     * Fetches categories, highlights the one at selectedPosition, binds the left list and loads
     * page 1 of the first category. The lambda's receiver is the category list, so this[...]
     * indexes it; at least one category is expected, since both selectedPosition and 0 are
     * indexed.
     */
    private fun loadLeftList() {
        AuthRepository.getGameCategories {
            // The view may be gone by the time the answer arrives.
            if (view == null) return@getGameCategories
            this[selectedPosition].color=requireActivity().resources.getColor(R.color.blue)
            this[selectedPosition].bgcolor=requireActivity().resources.getColor(R.color.white)
            leftAdapter = LeftCategoryAdapter(R.layout.frag_sort_item, this)
            requireView().findViewById<RecyclerView>(R.id.sort_recyclerview).layoutManager =
           XLinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.sort_recyclerview).adapter = leftAdapter
            categoryId = this[0].id
            loadRightList(this[0].id, 1)
            // On a tap: stop any playing video before the right list is replaced, clear every
            // highlight, highlight the tapped row, redraw all rows, then reload page 1 of that
            // category.
            leftAdapter.setOnItemClickListener { _, _, position ->
                Jzvd.releaseAllVideos()
                //重置所有颜色效果
                resetItemColors(this)
                this[position].color=requireActivity().resources.getColor(R.color.blue)
                this[position].bgcolor=requireActivity().resources.getColor(R.color.white)

                leftAdapter.notifyDataSetChanged() // 刷新列表以显示更改

                categoryId = this[position].id

               loadRightList(this[position].id, 1) // 加载对应的右侧数据
            }
        }
    }

    private fun loadRightList(type: Int, page:Int) {
        AuthRepository.getGameList(type, page){
            if (view == null) return@getGameList
            rightAdapter = RightGameAdapter(R.layout.item_game_border_right, data)
            // The same layoutManager object is given to every adapter built for this view.
            requireView().findViewById<RecyclerView>(R.id.right).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.right).adapter = rightAdapter

            requireView().findViewById<SmartRefreshLayout>(R.id.root).finishRefresh()
            this@GameFragment.page = p
            maxPage = max_p
            //加载更多
            requireView().findViewById<SmartRefreshLayout>(R.id.root).setOnLoadMoreListener {
                // Load-more fetches while page <= maxPage: p = 3 with max_p = 3 still fetches, p =
                // 4 shows the toast instead.
                if (this@GameFragment.page <= maxPage) {
                    AuthRepository.getGameList(type, this@GameFragment.page) {
                        if (view == null) return@getGameList
                        this@GameFragment.page = p
                        maxPage = max_p
                        rightAdapter!!.addData(data)
                        requireView().findViewById<SmartRefreshLayout>(R.id.root).finishLoadMore()
                    }
                } else {
                    AppUtils.showToast("没有更多了")
                    // finishLoadMore is still called here so the layout leaves its loading state
                    // when nothing is fetched.
                    requireView().findViewById<SmartRefreshLayout>(R.id.root).finishLoadMore()
                }
            }

        }
        }
    /**
     * Paints every row's indicator and background alike with bg_f7; the callers then recolour the
     * selected row.
     */
    private fun resetItemColors(list: List<GameLeftBeanItem>) {
        for (item in list) {
            item.color = requireActivity().resources.getColor(R.color.bg_f7)
            item.bgcolor = requireActivity().resources.getColor(R.color.bg_f7)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_game, container, false)
    }

    /**
     * Sets portrait for any later fullscreen and releases all players, so no video keeps playing
     * while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.releaseAllVideos()
    }

    /**
     * Keeps the portrait fullscreen setting and asks the player library to continue playback.
     */
    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.goOnPlayOnResume()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Each view gets a layout manager of its own: one stays attached to the list it was given.
        layoutManager = XLinearLayoutManager(context)

        // Title bar height is 44dp plus the status bar height, so its content sits below the
        // status bar.
        ScreenUtil.setHeight(
            requireView().findViewById<RelativeLayout>(R.id.titleBar),
            requireActivity().dip(44) + ScreenUtil.getStatusBarHeight(requireActivity())
        )
        requireView().findViewById<ImageView>(R.id.message).setOnClickListener {
            startActivity<NoticeActivity>()
        }
        requireView().findViewById<ImageView>(R.id.download).setOnClickListener {
            startActivity<DownloadAllActivity>()
        }

        //搜索
        requireView().findViewById<EditText>(R.id.game_searchzm).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputMethodManager =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (inputMethodManager.isActive) {
                    inputMethodManager.hideSoftInputFromWindow(
                        v.applicationWindowToken,
                        0
                    ) // 隐藏输入法
                }

                val searchText =
                    requireView().findViewById<EditText>(R.id.game_searchzm).text.toString()
                        .trim()
                // Blank or whitespace-only input sends no request.
                if (searchText.isNotEmpty()) {

                    val searchRepository = SearchRepository()
                    searchRepository.search(
                        searchText,
                        object : ResultCallback {
                            override fun onError(msg: String) {
                                AppUtils.showToast(msg)
                            }
                            override fun onSuccess(bean: Any) {
                                val games = bean as ArrayList<Game>
                                // Exactly one match opens that game's detail by gid; zero or
                                // several matches open SearchArrActivity with the query and
                                // fromPageH = false.
                                if (games.size == 1) {
                                    AppUtils.openGameDetail(context, games[0].gid)
                                } else {
                                    activity?.run {
                                        ActivityNavigator.startActivity(
                                            this,
                                          SearchArrActivity::class.java,
                                            arrayOf("text" to searchText, "fromPageH" to false)
                                        )

                                    }
                                }
                            }
                        }
                    )
                }
            }
            // Returns true for every editor action, consuming it, though only the search action
            // does anything.
            true
        }



        // Categories load after the listeners are set; their answer also triggers the first
        // right-list load.
        loadLeftList()

        // Pull-to-refresh reloads page 1 of the current category; loadRightList calls
        // finishRefresh when the answer arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.root).setOnRefreshListener {
            loadRightList( categoryId, 1)

        }
    }
}
