/*
 * Shows a paged, pull-to-refresh list of games in which a row can play a preview video.
 * loadRightData fetches a page through the game repository and, in its callback, installs the
 * layout manager, a fresh RightDataAdapter over the returned list, and a load-more listener that
 * appends later pages to that adapter. The page, maxPage and rightDataList fields are shared by
 * the first load, refresh and load-more, and each answer overwrites them. The first load runs from
 * onResume while the list is empty, onPause releases all videos, and onResume resumes Jzvd
 * playback.
 */
package com.tellerel.core.fragments.v3

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.RightData
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.ImageUtils
import com.tellerel.core.utils.VideoAutoPlayUtils
import com.tellerel.core.utils.JzvdStdVolumeOpen
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_homeothers.*

class HomeOthersFragment : BaseFragment() {
    private var adapter: RightDataAdapter? = null
    private var layoutManager: XLinearLayoutManager = XLinearLayoutManager(context)
    private var rightDataList: ArrayList<RightData> = arrayListOf()
    // page holds the page number taken from the last answer's p, and it is what the next load-more
    // request sends; maxPage comes from max_p and stops paging once page is greater than it.
    private var page=1
    private var maxPage=1
    // Number of rows requested in every call, for the first load and for load-more alike.
    private val pageSize = 12
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )= inflater.inflate(R.layout.fragment_homeothers, container, false)

    override fun onPause() {
        super.onPause()
        // Fullscreen orientation is set to portrait and every Jzvd player is released, so no
        // preview keeps playing while this fragment is paused.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.goOnPlayOnResume()
        // An empty list means no rows have arrived since the view was created. Resuming after a
        // load that returned rows does not fetch again, but an answer with no rows leads to a new
        // fetch on every resume.
        if(rightDataList.isEmpty()){
            loadRightData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view loads page 1 again in onResume, with a layout manager of its own.
        rightDataList = arrayListOf()
        page = 1
        maxPage = 1
        layoutManager = XLinearLayoutManager(context)

        srlRoot.setOnRefreshListener {
            // Refresh starts over at page 1 and, through loadRightData, replaces the adapter
            // instead of appending to it.
            page = 1
            maxPage = 1
            loadRightData()
        }
        // With auto load-more off, further pages load only when the user pulls up.
        srlRoot.setEnableAutoLoadMore(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadRightData(){
        AuthRepository.gameRepository.getGameRightList(pageSize, page, 1){

            // The callback's p, max_p and data describe the answer. The layout manager is attached
            // here rather than in onViewCreated, so the list has none until the first answer
            // arrives.
            layoutManager.orientation = RecyclerView.VERTICAL
            rvOthers?.layoutManager = layoutManager
            page=p
            maxPage=max_p
            rightDataList=data

                adapter =
                    RightDataAdapter(
                        R.layout.item_home_recom_game_new2,
                        rightDataList
                    )


            // The view may be gone by the time the answer arrives.
            rvOthers?.adapter = adapter
            srlRoot?.finishRefresh()
            // This listener is installed again on every first-page load, replacing the previous
            // one, and it appends to whichever adapter the field holds when it fires.
            srlRoot?.setOnLoadMoreListener {
                // Example: after an answer with p 2 and max_p 3, pulling up requests page 2 and
                // stores the new p and max_p. Once page exceeds maxPage, only the toast appears
                // and the load-more state is closed.
                if (page <= maxPage) {
                    AuthRepository.gameRepository.getGameRightList(
                        pageSize,
                        page,
                        1
                    ) {
                        page = p
                        maxPage = max_p
                        adapter?.addData(data)
                        srlRoot?.finishLoadMore()
                    }


                } else {
                    AppUtils.showToast("没有更多了")
                    srlRoot.finishLoadMore()
                }

            }

        }
    }

    private inner class RightDataAdapter(
        layoutRes: Int,
        data: ArrayList<RightData>
    ) : BaseQuickAdapter<RightData, BaseViewHolder>(layoutRes, data) {
        override fun convert(helper: BaseViewHolder, item: RightData) {
            //匹配最后一对括号内容，允许尾部空格
            val regex = Regex("[（(]([^（）()]*)[）)]\\s*$")
            val match = regex.find(item.name)
            val unit = match?.groupValues?.get(1)?.trim() ?: ""
            helper.setText(R.id.game_name, AppUtils.formatName(item.name))
                .setText(R.id.desc, (item.type + " · " + unit).trim())
            ImageUtils.loadImage(helper.getView(R.id.icon_img), item.icon)

            // The first three tags are written to bq1 to bq3 by position; a slot with no tag is
            // emptied, so a recycled row keeps none of the last item's tags.
            val tagIds = intArrayOf(R.id.bq1, R.id.bq2, R.id.bq3)
            tagIds.forEachIndexed { index, id ->
                helper.setText(id, item.biaoqian.getOrNull(index))
            }
            helper.getView<LinearLayout>(R.id.game_one).setOnClickListener {
                // The click opens the detail for item.id, using the adapter's context.
                AppUtils.openGameDetail(context,item.id)
            }

            val player = helper.getView<JzvdStdVolumeOpen>(R.id.jzvideo_home)
            val img=helper.getView<ImageView>(R.id.game_img)
            // The player is shown only when is_video is 1 and the video URL is non-empty. Every
            // other case hides the player and loads video_list.image into the static image
            // instead.
            if(item.video_list.is_video==1){
                if(!item.video_list.video.isNullOrEmpty()) {//是否轮播视频 and 是否有视频
                    player.visibility=View.VISIBLE
                    img.visibility=View.GONE

                    // context!! and proxy!! throw if either is null, and the player receives the
                    // URL returned by the proxy, not the raw video URL.
                    val proxy = MyApplication.getProxy(context!!)
                    val proxyUrl = proxy!!.getProxyUrl(item.video_list.video)
                    // the player is set up again unless it is playing, paused or finished with this video
                    when {
                        VideoAutoPlayUtils.holdsVideo(player, proxyUrl) -> {
                        }
                        else -> {
                            player.setUp(proxyUrl, "", Jzvd.SCREEN_NORMAL)
                             ImageUtils.loadImage(player.posterImageView, item.video_list.image)
                            // Gives the player a 16:9 width-to-height ratio.
                            player.widthRatio=16
                            player.heightRatio=9
                        }
                    }

                }else{//没有视频
                    player.visibility=View.GONE
                    img.visibility=View.VISIBLE
                    ImageUtils.loadImage(img, item.video_list.image)
                }
            }else{//没有轮播视频
                player.visibility=View.GONE
                img.visibility=View.VISIBLE
                ImageUtils.loadImage(img, item.video_list.image)
            }

            val tvZhekou = helper.getView<TextView>(R.id.tvZhekou)
            // The badge is hidden for "10", "10折", null or empty, and otherwise shows zhekou
            // unchanged.
            if ("10"==(item.zhekou)||"10折"==(item.zhekou)||item.zhekou.isNullOrEmpty()){
                tvZhekou.visibility=View.GONE
            } else {
                tvZhekou.visibility=View.VISIBLE
                tvZhekou.text = item.zhekou
            }

        }
    }
}
