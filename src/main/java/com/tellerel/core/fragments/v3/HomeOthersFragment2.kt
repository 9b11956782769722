/*
 * Shows the games for one IndexTop type as a vertical list whose rows carry a name, tags, a
 * discount label and an inline video. newInstance puts the IndexTop into the arguments, and
 * onCreate reads it back. onViewCreated resets the list, so the first onResume after it calls
 * loadData, which fetches the items and attaches a new adapter. Pull-to-refresh calls loadData
 * again. On pause every Jzvd video is released, and on resume play continues, with full screen
 * fixed to portrait both times.
 */
package com.tellerel.core.fragments.v3

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.IndexTop
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.HomeOthersNewBeanItem
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.ImageUtils
import com.tellerel.core.utils.VideoAutoPlayUtils
import com.tellerel.core.utils.JzvdStdVolumeOpen
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_homeothers.*

class HomeOthersFragment2 : BaseFragment() {
        private var indexTop: IndexTop? = null

    companion object {
        @JvmStatic
        fun newInstance(data: IndexTop): HomeOthersFragment2 {
            return HomeOthersFragment2().apply {
                arguments = bundleOf("data" to data)
            }
        }
    }

        private var adapter: HomeGameAdapter? = null

        var layoutManager: XLinearLayoutManager = XLinearLayoutManager(context)
        private var items = arrayListOf<HomeOthersNewBeanItem>()

        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            // Requires the fragment to be built through newInstance: if the arguments or the
            // "data" entry are missing, the non-null cast throws.
            indexTop = arguments?.getSerializable("data") as IndexTop
    }

        override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_homeothers, container, false)
    }

        override fun onPause() {
        super.onPause()
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Stops any row that is still playing once the fragment leaves the foreground.
            Jzvd.releaseAllVideos()
    }

        override fun onResume() {
        super.onResume()
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Jzvd.goOnPlayOnResume()

            // The list is empty on the first show and after onViewCreated resets it, so returning
            // from another screen keeps the rows without fetching them again.
            if (items.isEmpty()) {
            loadData()
        }
    }

        private fun loadData() {
        // The type must be non-null, or the call throws; inside the callback `this` is the loaded
        // list.
        AuthRepository.loadHomeOthers(indexTop?.type!!){
            layoutManager.orientation = RecyclerView.VERTICAL
            rvOthers?.layoutManager = layoutManager

            // Once items holds the answer, onResume stops calling loadData; only pull-to-refresh
            // fetches again.
            items = this
            adapter = HomeGameAdapter(R.layout.item_home_recom_game_new2, items)
            // The view may be gone by the time the answer arrives.
            rvOthers?.adapter = adapter
        }
            // This line sits outside the callback, so it runs as soon as loadHomeOthers returns,
            // not when the answer is handled.
            srlRoot.finishRefresh()
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            // Each view loads again in onResume, with a layout manager of its own.
            items = arrayListOf()
            layoutManager = XLinearLayoutManager(context)
            srlRoot.setOnRefreshListener {
                loadData()
            }
            // With load-more off, new data comes only from onResume and pull-to-refresh.
            srlRoot.setEnableLoadMore(false)
            srlRoot.setEnableAutoLoadMore(false)
    }

        override fun onDestroyView() {
        super.onDestroyView()
    }

        private inner class HomeGameAdapter(layoutResId: Int, beans: ArrayList<HomeOthersNewBeanItem>) : BaseQuickAdapter<HomeOthersNewBeanItem, BaseViewHolder>(layoutResId, beans) {

            override fun convert(helper: BaseViewHolder, item: HomeOthersNewBeanItem) {
            // Text inside the trailing full-width or ASCII brackets of the name
            val regex = Regex("""[（(]([^（）()]*)[）)]\s*$""")
                val match = regex.find(item.name)
                val result = match?.groupValues?.get(1)?.trim() ?: ""
            helper.setText(R.id.game_name, AppUtils.formatName(item.name))
                helper.setText(R.id.desc, "${item.type} · $result".trim())
            ImageUtils.loadImage(helper.getView(R.id.icon_img), item.icon)
                val bqs = intArrayOf(R.id.bq1, R.id.bq2, R.id.bq3)
                // A slot with no tag is emptied, so a recycled row keeps none of the last item's tags.
                for (i in bqs.indices) {
                    helper.setText(bqs[i], item.biaoqian.getOrNull(i))
                }
                helper.getView<LinearLayout>(R.id.game_one)
                    .setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            AppUtils.openGameDetail(this@HomeGameAdapter.context ,item.id)
                        }
                    })
                // realURL is both what setUp receives and what holdsVideo compares, so both work
                // on the proxied form of item.video.
                val proxy = MyApplication.getProxy(this@HomeGameAdapter.context!!)
                val realURL: String = proxy!!.getProxyUrl(item.video)
                //根据状态Jzvd初始化
                val jz = helper.getView<JzvdStdVolumeOpen>(R.id.jzvideo_home)
                // Kept only while it plays, pauses or has finished this same video.
                if (VideoAutoPlayUtils.holdsVideo(jz, realURL)) {
                } else{
                    jz.setUp(
                        realURL, "", Jzvd.SCREEN_NORMAL
                    )
                    ImageUtils.loadImage(
                        jz.posterImageView,
                        item.image
                    )
                    // Sets the player to a 16:9 frame.
                    jz.widthRatio = 16
                    jz.heightRatio = 9
                }

                val tvZhekou = helper.getView<TextView>(R.id.tvZhekou)
                // A value of "10", null or empty hides the label; any other value, such as "8",
                // shows "8折".
                if ("10" == item.zhekou || item.zhekou == null || item.zhekou.isEmpty()){
                    tvZhekou.visibility = View.GONE
                }else{
                    tvZhekou.visibility = View.VISIBLE
                    tvZhekou.text = "${item.zhekou}折"
                }
            }
        }
}
