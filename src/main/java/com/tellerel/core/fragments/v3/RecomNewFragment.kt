/*
 * Shows a pull-to-refresh list built from the kaifu.list of the home data that the game repository
 * fetches. onViewCreated turns the spinner on and calls loadRecommend at once, and every refresh
 * calls it again. Each answer stops the spinner and installs a new layout manager and a new
 * KaiFuAdapter, so a refresh replaces the whole list rather than appending to it. A row click
 * stores the game id in UserSession and then opens GameDetailNewActivity.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.common.UserSession
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailNewActivity
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.KaiFuList
import com.tellerel.core.utils.ActivityNavigator
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.ImageUtils
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_homerecom_new.*

@Suppress("UNCHECKED_CAST")
class RecomNewFragment : BaseFragment() {

    private fun loadRecommend() {
        AuthRepository.gameRepository.fetchHomeBeans {
            // The view may be gone by the time the answer arrives.
            srlRoot?.isRefreshing = false

            rvRecomNew?.layoutManager =
                XLinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // A new adapter is built on every answer, so rows from the previous load are dropped,
            // not merged.
            rvRecomNew?.adapter = KaiFuAdapter(
                R.layout.item_kaifu_list,
                kaifu.list
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_homerecom_new, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Refresh and the first load share one path; there is no paging state to reset.
        srlRoot.setOnRefreshListener {
            loadRecommend()
        }
        srlRoot.isRefreshing = true
        loadRecommend()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class KaiFuAdapter(
        layoutResId: Int,
        data: ArrayList<KaiFuList>
    ) : BaseQuickAdapter<KaiFuList, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: KaiFuList) {
            ImageUtils.loadImage(helper.getView(R.id.icon_img), item.icon)
            // Same rule as in the other list: the last bracket pair at the end of the name yields
            // unit. For example, "Star Quest（HD）" gives "HD", and a name with no such pair gives
            // "".
            val regex = Regex("[（(]([^（）()]*)[）)]\\s*$")
            val match = regex.find(item.name)
            val unit = match?.groupValues?.get(1)?.trim() ?: ""
            // The title loses its bracketed suffix (formatName); the desc line shows the extracted unit.
            helper.setText(R.id.name, AppUtils.formatName(item.name))
                .setText(R.id.fu_time, item.time + "  " + item.server_name)
            val tvZhekou = helper.getView<TextView>(R.id.tvZhekou)
            // Here only "10折" or an empty string hides the badge, so a value of "10" is shown.
            if ("10折"==(item.zhekou)||item.zhekou.isEmpty()){
                tvZhekou.visibility= View.GONE
            } else {
                tvZhekou.visibility= View.VISIBLE
                tvZhekou.text = item.zhekou
            }
            helper.setText(
                R.id.desc,
                (item.type + " · " + unit).trim()
            )

            val tagIds = intArrayOf(R.id.bq1, R.id.bq2, R.id.bq3)


            // All three tag views are hidden first, so a recycled row shows none of the previous
            // item's tags.
            for (bq in tagIds) {
                helper.setGone(bq, true)
            }
            // Tags are shown only when there are one to three. For example, two tags fill bq1 and
            // bq2 and leave bq3 hidden, while zero or four tags leave all three hidden.
            if (item.biaoqian.size in 1..3) {
                item.biaoqian.forEachIndexed { i, s ->
                    helper.setText(tagIds[i], s)
                    helper.setGone(tagIds[i], false)
                }

            }
            helper.getView<LinearLayout>(R.id.linear_game).setOnClickListener {
                // The game id is written to UserSession before the activity starts, and the only
                // extra passed is "vItemIndex" with the value 2.
                UserSession.instance
                    .setGameId(item.game_id)
                ActivityNavigator.startActivity(
                    context,
                    GameDetailNewActivity::class.java,
                    arrayOf("vItemIndex" to 2)
                )
            }
        }

    }


}
