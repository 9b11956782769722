/*
 * Builds a pull-to-refresh home screen: a vertical list whose rows are sections loaded from
 * AuthRepository.gameRepository. loadHomeData fills homeBeans with one bean per non-empty section,
 * each tagged 0 to 10. HomeRecomAdapter picks a layout from that tag and binds the row, giving
 * each horizontal list its own inner adapter. Item taps open game details or task screens. The
 * banner field is set while binding and is started and stopped by the lifecycle callbacks. Jzvd's
 * static player state is handled in onPause and onResume, and by the scroll listeners that
 * auto-play videos.
 */
package com.tellerel.core.fragments.v3

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.activities.NewsTaskActivity
import com.tellerel.core.activities.PointsMallActivity
import com.tellerel.core.activities.SuccessTaskActivity
import com.tellerel.core.activities.TodayTaskActivity
import com.tellerel.core.adapters.BannerHolderCreator
import com.tellerel.core.adapters.SlideAdapter
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.dialogs.LoadingDialog
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.HomeBeans
import com.tellerel.core.http.bean.HuaZhiList
import com.tellerel.core.http.bean.KaiFuList
import com.tellerel.core.http.bean.Renwu
import com.tellerel.core.http.bean.Slide
import com.tellerel.core.http.bean.TopList
import com.tellerel.core.http.bean.ZhongBangList
import com.tellerel.core.uis.BannerPageTransformer
import com.tellerel.core.utils.ActivityNavigator
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.HIndicator
import com.tellerel.core.utils.ImageUtils
import com.tellerel.core.utils.JzvdStdVolume
import com.tellerel.core.utils.MyRecyclerView.MyRecyclerView
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import com.tellerel.core.utils.MyView.GravitySnapHelper
import com.tellerel.core.utils.VideoAutoPlayUtils
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.fragment_homerecom_new.*

class HomeRecomNewFragment : BaseFragment()
{

    // Backing list shared with adapter; loadHomeData clears and refills it in place, so the
    // adapter only needs notifyDataSetChanged rather than a new list.
    private val homeBeans =  ArrayList<HomeBeans>()
    private val adapter =  HomeRecomAdapter(homeBeans)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homerecom_new, container, false)
    }

    // Set when the banner row (type 0) is bound, so it stays null until that row is shown; the
    // safe calls in the lifecycle methods skip it until then.
    var banner: BannerViewPager<Slide, SlideAdapter>? = null

    override fun onDestroy() {
        super.onDestroy()
        banner?.stopLoop()
    }

    override fun onPause() {
        super.onPause()

        // Fullscreen orientation is a static Jzvd setting shared by every player, so it is set to
        // portrait again here and in onResume. Any video still playing is released while the page
        // is hidden.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.releaseAllVideos()



    }



    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Resumes the Jzvd player paused by the library's own pause handling, then restarts the
        // banner's auto-scroll that onStop halted.
        Jzvd.goOnPlayOnResume()

        banner?.startLoop()
    }

    override fun onStop() {
        super.onStop()
        banner?.stopLoop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pulling to refresh reloads every section; the spinner is shown up front so the first
        // load looks like a refresh.
        srlRoot.setOnRefreshListener { loadHomeData() }
        srlRoot.isRefreshing = true



        rvRecomNew.adapter= adapter
        // Each load adds at most eleven rows, so a cache of 500 keeps every scrolled-off row
        // bound. Rows are then not rebound on scroll, which would rebuild their inner adapters and
        // banner.
        rvRecomNew.setItemViewCacheSize(500)
        loadHomeData()

        // Also installs the vertical layout manager and the one-time auto-play listener.
        setupVideoScroll()

    }

    // ── 推荐页：任务快捷入口 ────────────────────────────────────────────────
    private class TaskItem(val icon: String, val title: String, val type: String)

    // Builds the shortcuts in a fixed order: jifen_mall, xinshou, chengjiu, jinri. Entries with an
    // empty icon are left out, and a null argument gives an empty list, so the grid shows nothing.
    private fun createTaskItems(xsfl: Renwu?): ArrayList<TaskItem> {
        val list = ArrayList<TaskItem>()
        if (xsfl == null) return list
        if(xsfl.jifen_mall.icon.isNotEmpty())
        list.add(TaskItem(xsfl.jifen_mall.icon, xsfl.jifen_mall.title, "jifen_mall"))
        if(xsfl.xinshou.icon.isNotEmpty())
        list.add(TaskItem(xsfl.xinshou.icon, xsfl.xinshou.title, "xinshou"))
        if(xsfl.chengjiu.icon.isNotEmpty())
        list.add(TaskItem(xsfl.chengjiu.icon, xsfl.chengjiu.title, "chengjiu"))
        if(xsfl.jinri.icon.isNotEmpty())
        list.add(TaskItem(xsfl.jinri.icon, xsfl.jinri.title, "jinri"))
        return list
    }

    // ── 推荐页：4 列任务快捷入口 Adapter ────────────────────────────────────────────
    private inner class TaskAdapter(layoutId: Int, beans: MutableList<TaskItem>) :
        BaseQuickAdapter<TaskItem, BaseViewHolder>(layoutId, beans) {
        /**
         * The type string set in createTaskItems picks the screen to open. A tap does nothing when
         * AppUtils.isLoggedIn returns false, and a type not listed in the when is ignored.
         */
        override fun convert(holder: BaseViewHolder, b: TaskItem) {
            ImageUtils.loadImage(holder.getView(R.id.ivTaskIcon), b.icon)
            holder.setText(R.id.tvTaskTitle, b.title)
            holder.itemView.setOnClickListener {
                if (!com.tellerel.core.utils.AppUtils.isLoggedIn(this@HomeRecomNewFragment)) return@setOnClickListener
               when(b.type){
                   "xinshou"->ActivityNavigator.start(requireActivity(), NewsTaskActivity::class.java )//新手任务
                   "jifen_mall"->  ActivityNavigator.start(requireActivity(), PointsMallActivity::class.java )//积分商城
                   "jinri"-> ActivityNavigator.start(requireActivity(), TodayTaskActivity::class.java )//今日任务
                   "chengjiu"-> ActivityNavigator.start(requireActivity(), SuccessTaskActivity::class.java )//成就任务
               }
            }
        }
    }

    /**
     * 列表停止滚动且可见范围位于第 4~6 项之间时，自动播放一次视频。
     */
    private fun setupVideoScroll() {
        // Local to this call and captured by the listener, so auto-play fires at most once per
        // view creation, not once per scroll.
        var autoPlayed = false

        // XLinearLayoutManager is set here rather than in onViewCreated; the listener below reads
        // visible positions from this same instance.
        val layoutManager = XLinearLayoutManager(context,RecyclerView.VERTICAL, false)

        rvRecomNew.layoutManager=layoutManager
        // Only SCROLL_STATE_IDLE does work; the dragging and settling states fall into an empty
        // branch.
        rvRecomNew.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val first = layoutManager.findFirstVisibleItemPosition();


                        // Example: first visible 4 and last visible 6 plays. First 3 is too high
                        // up, and last 7 shows too many rows; neither plays. The positions depend
                        // on which sections loadHomeData kept.
                        if (first >=4 && layoutManager.findLastVisibleItemPosition()<=6) {
                            if (!autoPlayed) {
                                autoPlayed = true
                                // The flag is set before the call, so a later idle state inside
                                // the range never triggers a second play.
                                VideoAutoPlayUtils.autoPlayVideo(
                                    rv, R.id.jzvideo_home,
                                    layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition(),

                                )
                            }

                        }
                    }
                }
            }
        })
    }

    // ── 公共 RecyclerView 配置（8388611=Gravity.START） ──
    private fun setupRecyclerView(rv: MyRecyclerView, indicator: HIndicator, listAdapter: RecyclerView.Adapter<*>) {
        // Shared by section types 3, 5, 6, 8, 9 and 10. It sets the layout manager, snap helper,
        // decoration, adapter and indicator each time the row is bound.
        rv.layoutManager= LinearLayoutManager(rv.context)
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener. Clearing it lets a rebound row take a fresh helper.
        rv.onFlingListener = null
        // Gravity.START already contains the LEFT bits, so OR-ing in LEFT leaves the value equal
        // to Gravity.START.
        val gsh = GravitySnapHelper(
            Gravity.START or Gravity.LEFT,
            false,
            null
        )
        gsh.attachToRecyclerView(rv)
        val lastItemInset = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Returns NO_POSITION (-1) for a view being removed. That never equals itemCount -
                // 1 once itemCount > 0 has been checked.
                val pos = parent.getChildAdapterPosition(view)
                val itemCount = state.itemCount

                // All four sides are reset because the Rect may carry values from an earlier call.
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = 0
                outRect.top = 0
                // Example: with 5 items only position 4 gets the 50dp right gap, so the last card
                // can scroll clear of the edge.
                if (itemCount > 0   && pos == itemCount - 1) {
                    outRect.right = JZUtils.dip2px(rv.context, 50F)
                }

            }

        }

        // Without this, every rebind would stack another inset decoration, and the last item's gap
        // would grow by 50dp each time.
        while (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }

        rv.addItemDecoration(lastItemInset);
        rv.adapter=listAdapter
        indicator.attachTo(rv)
    }

    private fun loadHomeData() {

        // The callback runs with the home response as receiver. Sections are added in a fixed
        // order with tags 0 to 10, and empty ones are skipped. Example: with no slides and no
        // xsfl.renwu, the list begins with the top section at position 0.
        AuthRepository.gameRepository.loadHome {



            // Clearing first means a refresh replaces the sections instead of appending a second
            // copy.
            homeBeans.clear()
            // slide and xsfl are checked null-safely, while the list sections are read directly
            // through .list.
            if(this.slide?.isNotEmpty() == true)
            homeBeans.add(HomeBeans(slide = this.slide, itemType = 0))
            if(this.xsfl?.renwu!=null)
                homeBeans.add(HomeBeans(xsfl = this.xsfl, itemType = 1))
            if(this.top.list.isNotEmpty())
            homeBeans.add(HomeBeans(top = this.top, itemType = 2))
            if(this.zhongbang_list.list.isNotEmpty())
                 homeBeans.add(HomeBeans(zhongbang_list = this.zhongbang_list, itemType = 3))
            if (this.huazhi_list.list.isNotEmpty())
                homeBeans.add(HomeBeans(huazhi_list = this.huazhi_list, itemType = 4))
            if (this.hot_list.list.isNotEmpty())
                homeBeans.add(HomeBeans(hot_list = this.hot_list, itemType = 5))
            if (this.xiaobian_list.list.isNotEmpty())
                homeBeans.add(HomeBeans(xiaobian_list = this.xiaobian_list, itemType = 6))
            if (this.kaifu.list.isNotEmpty())
                homeBeans.add(HomeBeans(kaifu = this.kaifu, itemType = 7))
             if (this.zhongbang_xinyou_list.list.isNotEmpty())
                 homeBeans.add(HomeBeans(zhongbang_xinyou_list = this.zhongbang_xinyou_list, itemType = 8))
            if (this.renqi_list.list.isNotEmpty())
                homeBeans.add(HomeBeans(renqi_list = this.renqi_list, itemType = 9))
            if (this.genuine_list.list.isNotEmpty())
                homeBeans.add(HomeBeans(genuine_list = this.genuine_list, itemType = 10))


            adapter.notifyDataSetChanged()

            // 重置加载态
            LoadingDialog.dismiss()
        }

        // Runs right after loadHome is called, not inside its callback.
        srlRoot.isRefreshing = false
    }



// Multi-type adapter. The itemType set in loadHomeData picks the layout, and types 3, 5, 6, 8, 9
// and 10 share the kapai layout and the same binding code.
private  inner class HomeRecomAdapter(beans: ArrayList<HomeBeans>) :
    BaseMultiItemQuickAdapter<HomeBeans, BaseViewHolder>(beans)
    {
        /**
         * Every tag that loadHomeData can produce (0 to 10) must be registered here, or the base
         * adapter has no layout for that row.
         */
        init {
            addItemType(0, R.layout.item_home_recom_banner)
            addItemType(1, R.layout.item_home_recom_task)
            addItemType(2, R.layout.item_home_recom_tuijian_item)
            addItemType(3, R.layout.item_home_recom_kapai)
            addItemType(4, R.layout.item_home_recom_banner_top_item)
            addItemType(5, R.layout.item_home_recom_kapai)
            addItemType(6, R.layout.item_home_recom_kapai)
            addItemType(7, R.layout.item_home_recom_kaifu_item)
            addItemType(8, R.layout.item_home_recom_kapai)
            addItemType(9, R.layout.item_home_recom_kapai)
            addItemType(10, R.layout.item_home_recom_kapai)

        }


        /**
         * Switches on the view type, not on the bean's fields, so each branch reads only the
         * section field that loadHomeData filled for that tag.
         */
        override fun convert(holder: BaseViewHolder, b: HomeBeans) {

                when (holder.itemViewType) {

                    0 -> {

                        // 横幅
                        // 每次绑定都用这一行的 slide 配置当前的横幅控件（视图重建或刷新后也是）
                             banner = holder.getView(R.id.banner)
                            // Read back as non-null right after assignment. The field stays
                            // pointing at this view, so onResume, onStop and onDestroy control the
                            // banner bound last.
                            val pager = banner!!


                            // 绑定生命周期、点击事件、适配器与轮播参数
                            pager.setLifecycleRegistry(this@HomeRecomNewFragment.lifecycle)
                                .setOnPageClickListener(object : BannerViewPager.OnPageClickListener{
                                    // The page position indexes b.slide, the same list passed to
                                    // create, so page n opens the game of slide n.
                                    override fun onPageClick(position: Int) {
                                        AppUtils.openGameDetail(
                                            context,
                                            b.slide.get(position).gid
                                        )

                                    }

                                })
                                .setAdapter(BannerHolderCreator())
                                .setInterval(5000)
                                .setPageMargin(0)
                                .setPageStyle(0)
                                .create(b.slide)

                            // Applied after create, on the same pager instance the builder chain
                            // configured.
                            pager.setPageTransformer(BannerPageTransformer())




                    }
                    1->{
                        // A new four-column grid and TaskAdapter are made on every bind, built
                        // from b.xsfl?.renwu.
                        val taskRv = holder.getView<RecyclerView>(R.id.rvTask)
                        taskRv.layoutManager =

                            GridLayoutManager(context, 4)
                        taskRv.adapter = TaskAdapter(
                            R.layout.item_home_task_item,
                            createTaskItems(b.xsfl?.renwu))

                    }
                    // The top section uses a horizontal list; taps go through the child-click
                    // listener, not the row click.
                    2->{


                        holder.getView<TextView>(R.id.game_title).text=b.top.title
                        holder.getView<TextView>(R.id.game_content).text=b.top.msg
                        val recycler = holder.getView<MyRecyclerView>(R.id.tuijian_recycler)

                        recycler.layoutManager=XLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

                        val adapter = TopListAdapter(R.layout.frag_sort_right_item, b.top.list)
                        recycler.adapter=adapter
                        // Fires only for views registered with addChildClickViewIds, which
                        // TopListAdapter does for linear_game. i is the item's index in
                        // b.top.list.
                        adapter.setOnItemChildClickListener { _, view, i ->
                            when (view.id) {
                               R.id.linear_game->{
                                   AppUtils.openGameDetail(context, b.top.list.get(i).id)
                               }
                            }

                        }

                    }
                     3->{
                          // The "more" link is hidden in every kapai-based section.
                          holder.getView<TextView>(R.id.tvMore).visibility=View.GONE
                         holder.getView<TextView>(R.id.tv1).text=b.zhongbang_list.title
                         setupRecyclerView(holder.getView(R.id.rvList),holder.getView(R.id.hIndicator), ZhongBangAdapter(R.layout.frag_sort_right_item_four, b.zhongbang_list.list))

                     }
                4->{

                    holder.getView<TextView>(R.id.game_title).text=b.huazhi_list.title
                    holder.getView<TextView>(R.id.game_content).text=b.huazhi_list.msg
                    val recycler = holder.getView<MyRecyclerView>(R.id.tuijian_recycler)
                    // Cleared for the same reason as in setupRecyclerView: the PagerSnapHelper
                    // below would not attach to a rebound row that still has the previous helper's
                    // fling listener. The last bind's scroll listeners go too, so each scroll is
                    // handled once.
                    recycler.onFlingListener = null
                    recycler.clearOnScrollListeners()
                    // PagerSnapHelper settles on one page per fling, so usually a single video
                    // card is centred when the list goes idle.
                    val gsh=PagerSnapHelper()

                    gsh.attachToRecyclerView(recycler)
                    val layoutManager =
                        XLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    recycler.layoutManager=layoutManager
                    recycler.adapter=HuaZhiBannerAdapter( R.layout.home_item_banner_huazhi,b.huazhi_list.list)


                    // Handles video play for this horizontal row, separate from the outer list's
                    // one-time auto-play listener.
                    recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recycler, newState)
                            val lm = rv.layoutManager as LinearLayoutManager?
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // 停止滚动后：最后一项完整可见时点击其播放按钮，否则播放可见范围内的视频
                                val first = lm!!.findFirstVisibleItemPosition()
                                // Returns -1 when no item is fully visible, which sends control to
                                // the else branch.
                                val last = lm.findLastCompletelyVisibleItemPosition()
                                // Example: with 3 cards and the third fully visible (last 2 equals
                                // itemCount - 1), its start button is clicked directly. Otherwise
                                // the visible range is handed to playVisibleVideo, starting one
                                // past the first visible position.
                                if(last==lm.itemCount-1){
                                    val player = rv.layoutManager!!.findViewByPosition(last)?.findViewById<JzvdStdVolume>(R.id.jzvideo_home)
                                    player?.startButton?.performClick()

                                }else
                                VideoAutoPlayUtils.playVisibleVideo(
                                    rv, R.id.jzvideo_home,
                                    layoutManager.findFirstVisibleItemPosition()+1,
                                    layoutManager.findLastVisibleItemPosition(),

                                )

                            }
                        }

                        // Only horizontal movement (dx != 0) releases videos. The current visible
                        // range and 0.2f are passed on each scroll step.
                        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(rv, dx, dy)


                            if (dx != 0) {
                                VideoAutoPlayUtils.releaseInvisibleVideo(

                                    layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition(),

                                    0.2f
                                )

                            }
                        }
                    })

                }
                      5 ->{
                          holder.getView<TextView>(R.id.tvMore).visibility=View.GONE
                          holder.getView<TextView>(R.id.tv1).text=b.hot_list.title
                          setupRecyclerView(holder.getView(R.id.rvList),holder.getView(R.id.hIndicator), ZhongBangAdapter(R.layout.frag_sort_right_item_four, b.hot_list.list))

                      }
                    6 ->{
                        holder.getView<TextView>(R.id.tvMore).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv1).text=b.xiaobian_list.title
                        setupRecyclerView(holder.getView(R.id.rvList),holder.getView(R.id.hIndicator), ZhongBangAdapter(R.layout.frag_sort_right_item_four, b.xiaobian_list.list))

                    }

                    7->{
                        // Same layout and click pattern as the top section, but the game id comes
                        // from game_id.
                        holder.getView<TextView>(R.id.game_title).text=b.kaifu.title
                        holder.getView<TextView>(R.id.game_content).text=b.kaifu.msg
                        val recycler = holder.getView<MyRecyclerView>(R.id.tuijian_recycler)
                        recycler.layoutManager=XLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

                        val adapter = KaiFuAdapter(R.layout.frag_sort_right_item_kaifu, b.kaifu.list)
                        recycler.adapter=adapter
                        // i indexes b.kaifu.list; only linear_game was registered as a child click
                        // view.
                        adapter.setOnItemChildClickListener { _, view, i ->
                            when (view.id) {
                                R.id.linear_game->{
                                    AppUtils.openGameDetail(context, b.kaifu.list.get(i).game_id)
                                }
                            }

                        }

                    }
                    8 ->{
                        holder.getView<TextView>(R.id.tvMore).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv1).text=b.zhongbang_xinyou_list.title
                        setupRecyclerView(holder.getView(R.id.rvList),holder.getView(R.id.hIndicator), ZhongBangAdapter(R.layout.frag_sort_right_item_four, b.zhongbang_xinyou_list.list))

                    }
                    9 ->{
                        holder.getView<TextView>(R.id.tvMore).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv1).text=b.renqi_list.title
                        setupRecyclerView(holder.getView(R.id.rvList),holder.getView(R.id.hIndicator), ZhongBangAdapter(R.layout.frag_sort_right_item_four, b.renqi_list.list))

                    }

                    10 ->{
                        holder.getView<TextView>(R.id.tvMore).visibility=View.GONE
                        holder.getView<TextView>(R.id.tv1).text=b.genuine_list.title
                        setupRecyclerView(holder.getView(R.id.rvList),holder.getView(R.id.hIndicator), ZhongBangAdapter(R.layout.frag_sort_right_item_four, b.genuine_list.list))

                    }


                    else -> {}
                }

        }

    }

    private inner class ZhongBangAdapter(layoutId: Int,beans: ArrayList<ZhongBangList>
        ): BaseQuickAdapter<ZhongBangList, BaseViewHolder>(layoutId, beans) {
        /**
         * Binds one card in a horizontal list: icon, name split from its bracket tag, subtitle,
         * discount, up to three tags, size and a detail tap.
         */
        override fun convert(holder: BaseViewHolder, b: ZhongBangList) {
            ImageUtils.loadImage(holder.getView(R.id.icon_img), b.icon)


            // 1) 从 name 中提取末尾（括号）标签 ZW
            // 支持全角、半角、末尾允许空格，如：游戏名（ZW）、游戏名(ZW) 
            val zwRegex = "[（(]([^（）()]*)[）)]\\s*$".toRegex()
            // Example: "Game（ZW） " gives "ZW". The class takes full- or half-width brackets on
            // either side, and only the last bracket group before the end matches. "A(B)(C)" gives
            // "C", and a name with no trailing brackets gives an empty tag.
            val zwCandidate = zwRegex.find(b.name)?.groupValues?.get(1)?.trim()
            val zw = zwCandidate.orEmpty()

            // 2) 干净的游戏名（去掉 name 末尾的括号标签）
            val cleanName = b.name.replace("[（(][^（）()]*[）)]\\s*$".toRegex(), "").trim()
            holder.setText(R.id.game_name, cleanName)

            // 3) 副标题：type + ZW
            val subtitle = (b.type + " · " + zw).trim()
            holder.setText(R.id.desc, subtitle)


            // 4) 折扣
            val tvDis = holder.getView<TextView>(R.id.tvZhekou)
            // Line breaks are removed and the text trimmed before display; a null zhekou stays
            // null.
            val cleanDiscount = b.zhekou ?.replace("[\\n\\r]".toRegex(), "")?.trim()

            // Hidden when the raw value is exactly "10折", or the cleaned text is null or empty.
            // Otherwise the cleaned text is shown.
            val showDiscount = !("10折".equals(b.zhekou) || cleanDiscount.isNullOrEmpty())
            if (showDiscount) {
                tvDis.visibility = View.VISIBLE
                tvDis.text = cleanDiscount
            } else {
                tvDis.visibility = View.GONE
            }

            // 5) 标签 1-3
            val tagIds = intArrayOf(R.id.bq1, R.id.bq2, R.id.bq3)
            // Visibility is set in both branches, so a recycled card drops the tags of the item it
            // showed before.
            for (i in tagIds.indices) {
                val tv = holder.getView<TextView>(tagIds[i])
                val t = b.biaoqian.getOrNull(i)
                if (t.isNullOrEmpty()) {
                    tv.visibility = View.GONE
                } else {
                    tv.text = t
                    tv.visibility = View.VISIBLE
                }
            }

            // 点击进入详情
            holder.getView<LinearLayout>(R.id.linear_game).setOnClickListener {
                AppUtils.openGameDetail(context, b.id)
            }
            // Example: size 120 is shown as "120MB".
            holder.setText(R.id.gameSize, "${b.size}MB")

        }
    }

    private inner class HuaZhiBannerAdapter(layoutId: Int,beans: ArrayList<HuaZhiList>
    ): BaseQuickAdapter<HuaZhiList, BaseViewHolder>(layoutId, beans) {

        /**
         * Binds one video page: the player source goes through the proxy URL, with the cover from
         * image, plus game info, tags, a detail tap and a discount badge.
         */
        override fun convert(holder: BaseViewHolder, b: HuaZhiList) {

            // 1) 获取代理视频地址
            val proxy =  MyApplication.getProxy(context!!)

            // 2) 绑定视频到 Jzvd：用 setUp(videoUrl)，缩略图用 image
            val videoUrl = proxy!!.getProxyUrl(b.video)
            val cover    = b.image

            val player: JzvdStdVolume = holder.getView(R.id.jzvideo_home)
            // Empty title, normal (not fullscreen) screen mode; the source is the proxied URL.
            player.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL)
            // 封面图
            ImageUtils.loadImage(player.posterImageView, cover)
            // Sets the player's width-to-height ratio to 16:9.
            player.widthRatio=16
            player.heightRatio=9

            // 3) 其余信息绑定
            ImageUtils.loadImage(holder.getView(R.id.icon_img), b.icon)
            holder.setText(R.id.game_name, b.name)
            // Example: point 8.5 and type "RPG" give "8.5分    RPG".
            holder.setText(R.id.desc, "${b.point}分    ${b.type}")

            // 4) 三个标签
            // The first three tags are written; a slot with no tag is emptied, so a recycled page
            // keeps none of the last item's tags.
            val ids = intArrayOf(R.id.bq1, R.id.bq2, R.id.bq3)
            for (i in ids.indices) holder.setText(ids[i], b.biaoqian.getOrNull(i))

            // 5) 点击进详情
            holder.getView<LinearLayout>(R.id.linear_game).setOnClickListener {
                AppUtils.openGameDetail(context, b.id)
            }

            val tvDis = holder.getView<TextView>(R.id.btDiscount)
            val disText = b.zhekou

            // Same rule as the list cards, except the text is shown as received, without removing
            // line breaks or trimming.
            val shouldShow = !("10折" == disText ||disText.isNullOrEmpty())


            if (shouldShow) {
                tvDis.visibility = View.VISIBLE
                tvDis.text = disText
            } else {
                tvDis.visibility = View.GONE
            }


        }
    }

    private inner class TopListAdapter(layoutId: Int,beans: ArrayList<TopList>) :
        BaseQuickAdapter<TopList, BaseViewHolder>(layoutId, beans) {

        init {
            // Registering linear_game lets the setOnItemChildClickListener in the type 2 branch
            // receive taps on it.
            addChildClickViewIds(R.id.linear_game)
        }

        override fun convert(holder: BaseViewHolder, item: TopList) {
            ImageUtils.loadImage(holder.getView(R.id.image), item.icon)
            // AppUtils.formatName sets the name text. biaoqian goes to type_info and type to
            // info_top.
            holder.setText(R.id.name, AppUtils.formatName(item.name))
                .setText(R.id.type_info, item.biaoqian)
                .setText(R.id.info_top, item.type)
        }
    }



    private inner class KaiFuAdapter(layoutId: Int,beans: ArrayList<KaiFuList>) :
        BaseQuickAdapter<KaiFuList, BaseViewHolder>(layoutId, beans) {
        init {
            // Needed for the child-click listener attached in the type 7 branch.
            addChildClickViewIds(R.id.linear_game)
        }

        override fun convert(holder: BaseViewHolder, item: KaiFuList) {
            ImageUtils.loadImage(holder.getView(R.id.image), item.icon)
            // Shows the server name and time with the formatted game name.
            holder.setText(R.id.name, AppUtils.formatName(item.name))
                .setText(R.id.fu_name, item.server_name)
                .setText(R.id.fu_time, item.time)
        }
    }

}
