/*
 * Lists VIP strategy entries for one game and opens each one in BrowserActivity. onCreate saves
 * the gid extra into UserSession before initData requests the strategies, and the callback
 * attaches a VipPriceAdapter over the returned list. Each row shows a title plus start and end
 * times normalized by formatTime.
 */
package com.tellerel.core.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.common.AppConfig
import com.gushenge.core.common.UserSession
import com.tellerel.core.R
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.http.bean.StrategyBeanItem
import com.tellerel.core.utils.ActivityNavigator
import kotlinx.android.synthetic.main.activity_vip_price.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VipPriceActivity : BaseActivity() {

    private fun initData() {
        GameRepository.getVipStrategies {
            img_recycler.layoutManager = LinearLayoutManager(this@VipPriceActivity)
            img_recycler.adapter =
                VipPriceAdapter(R.layout.strategy_recycler_item, this)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_price)
        val gid = intent.getStringExtra("gid")
        // A missing extra is stored as an empty string rather than null.
        UserSession.setGameId(gid ?: "")
        initData()
    }


    class VipPriceAdapter(
        val layoutId: Int,
        beans: MutableList<StrategyBeanItem>
    ) : BaseQuickAdapter<StrategyBeanItem, BaseViewHolder>(
        layoutId,
        beans
    ) {
        // Digits-only values are Unix timestamps (seconds, or milliseconds when longer than 10 digits)
        private fun formatTime(time: String?): String {
            // Null or empty input yields an empty string instead of a formatted date.
            if (time.isNullOrEmpty()) return ""
            val isNumeric = time.all { it.isDigit() }
            return if (isNumeric) {
                // A 10-digit value such as 1700000000 is multiplied by 1000, while a 13-digit
                // value is used as is.
                val timestamp = if (time.length > 10) time.toLong() else time.toLong() * 1000
                // SimpleDateFormat formats in the device's default time zone, so the same
                // timestamp can show a different day on another device.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                sdf.format(Date(timestamp))
            } else {
                // Non-numeric text keeps only what comes before the first space or T, so "day
                // time" becomes "day".
                time.split(" ", "T").first()
            }
        }

        override fun convert(helper: BaseViewHolder, item: StrategyBeanItem) {
            helper.setText(R.id.txt_title, item.title)
            helper.setText(R.id.tvStartTime, "开始时间：${formatTime(item.time)}")
            helper.setText(R.id.tvEndTime, "结束时间：${formatTime(item.end_time)}")
            // The listener is replaced on every bind, so a recycled row always opens its current
            // item.
            helper.itemView.setOnClickListener {
                ActivityNavigator.startActivity(
                    context,
                    BrowserActivity::class.java,
                    AppConfig.keyTitle() to item.title,
                    AppConfig.keyCurl() to item.curl
                )
            }


        }

    }

}
