/*
 * Shows the list of trial-play tasks. onCreate inflates the data-bound layout, then
 * loadTryGameList asks GameRepository for the tasks. Inside that callback it sets up the
 * RecyclerView, the HTML steps text and the tap handler. TryGameAdapter draws each task with its
 * progress and a status-dependent button, and TryGameItemClickListener acts on button taps using
 * the same response object. All view setup waits for the response, so the list is empty until it
 * arrives.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.atools.util.StatusBarHelper
import com.tellerel.core.R
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.databinding.TryGameBinding
import com.tellerel.core.databinding.TryGameItemBinding
import com.tellerel.core.http.bean.TryGameData
import com.tellerel.core.uis.QQStepView
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import org.jetbrains.anko.textColorResource

/**
 * 试玩任务
 */
class TryGameActivity : Activity() {
    /**
     * Assigned in onCreate before loadTryGameList runs, and the repository callback reads it, so
     * that order must be kept.
     */
    private lateinit var binding: TryGameBinding

    private fun loadTryGameList() {
        // The callback runs with the response as its receiver, so this, data and msg refer to the
        // loaded result, and this@TryGameActivity is needed to get the context.
        GameRepository.getTryGames {
            binding.item = this
            val manager: LinearLayoutManager =
                XLinearLayoutManager(this@TryGameActivity)
            manager.orientation = RecyclerView.VERTICAL
            binding.taskRv?.layoutManager = manager
            // The adapter shows the response's data list, and the click listener later reads
            // bean.data at the same adapter position, so the two lists must stay in step.
            val adapter = TryGameAdapter(R.layout.item_try_game, data)
            binding.taskRv.adapter = adapter
            // The steps text arrives as HTML markup and is rendered as styled text.
            binding.buzhou.text = Html.fromHtml(msg)
            adapter.setOnItemChildClickListener(TryGameItemClickListener(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_try_game)
        StatusBarHelper.setLightStatusBar(this, false)
        loadTryGameList()
    }

    private inner class TryGameAdapter(layoutResId: Int, beans: MutableList<TryGameData>) :
        BaseQuickAdapter<TryGameData, BaseDataBindingHolder<TryGameItemBinding>>(
            layoutResId,
            beans
        ) {

        init {
            // Registers the task button for child clicks, so only taps on getTry reach the
            // listener set in loadTryGameList.
            addChildClickViewIds(R.id.getTry)
        }

        override fun convert(
            holder: BaseDataBindingHolder<TryGameItemBinding>,
            item: TryGameData
        ) {
            holder.dataBinding?.item = item
            holder.setText(R.id.gameDate, "有效期：" + item.start_time + "-" + item.end_time)
                .setText(R.id.jiangli, "奖励：" + item.jiangli)
                .setText(R.id.gameGrade, "试玩游戏到" + item.tiaojian + "级")
            // The progress view draws ok out of num steps; for example, num 3 and ok 1 shows one
            // step of three.
            holder.getView<QQStepView>(R.id.proView).setmStepMax(item.num)
            holder.getView<QQStepView>(R.id.proView).setmCurrentStep(item.ok)
            // Status 0 (claim task) and status 2 (claim reward) get the gradient background and
            // are clickable. Status 1 (in progress), status 3 (done) and any other value are gray
            // and not clickable. Every branch sets all four properties, because a recycled holder
            // still carries the previous item's state.
            when (item.status) {
                0 -> {
                    holder.getView<TextView>(R.id.getTry).setBackgroundResource(R.drawable.bg_ovechers_jianbian)
                    holder.getView<TextView>(R.id.getTry).isClickable = true
                    holder.setText(R.id.getTry, "领任务")
                    holder.getView<TextView>(R.id.getTry).textColorResource = R.color.white
                }

                1 -> {
                    holder.getView<TextView>(R.id.getTry)
                        .setBackgroundResource(R.drawable.bg_ovechers_jianbian_gray)
                    holder.getView<TextView>(R.id.getTry).isClickable = false
                    holder.setText(R.id.getTry, "进行中")
                    holder.getView<TextView>(R.id.getTry).textColorResource = R.color.white
                }

                2 -> {
                    holder.getView<TextView>(R.id.getTry)
                        .setBackgroundResource(R.drawable.bg_ovechers_jianbian)
                    holder.getView<TextView>(R.id.getTry).isClickable = true
                    holder.setText(R.id.getTry, "领奖励")
                    holder.getView<TextView>(R.id.getTry).textColorResource = R.color.white
                }

                3 -> {
                    holder.getView<TextView>(R.id.getTry)
                        .setBackgroundResource(R.drawable.bg_ovechers_jianbian_gray)
                    holder.getView<TextView>(R.id.getTry).isClickable = false
                    holder.setText(R.id.getTry, "已完成")
                    holder.getView<TextView>(R.id.getTry).textColorResource = R.color.white
                }

                else -> {
                    holder.getView<TextView>(R.id.getTry)
                        .setBackgroundResource(R.drawable.bg_ovechers_jianbian_gray)
                    holder.getView<TextView>(R.id.getTry).isClickable = false
                    holder.setText(R.id.getTry, "已领完")
                    holder.getView<TextView>(R.id.getTry).textColorResource = R.color.white
                }
            }
        }
    }
}
