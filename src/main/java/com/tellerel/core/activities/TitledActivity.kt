/*
 * A titled screen with one text block, plus many screens that only supply a label. TitledActivity
 * fills the title from label() and the text from text(). Subclasses either pass a fixed label or,
 * as BaseFragmentActivity does, override both based on an intent type.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import com.gushenge.core.base.GlobalKeys
import com.tellerel.core.R
import com.tellerel.core.data.local.config.AppConfig

/** A plain titled screen that lists the extras it was started with. */
open class TitledActivity(private val label: String = "") : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_titled)
        findViewById<TextView>(R.id.titled_title).text = label()
        findViewById<TextView>(R.id.titled_text).text = text()
    }

    protected open fun label() = label
    /**
     * Each extra becomes a "key: value" line, so title=News and id=5 give two lines. With no
     * extras the text is empty.
     */
    protected open fun text() = intent.extras?.run { keySet().joinToString("\n") { "$it: ${get(it)}" } } ?: ""
}

/** Opened with GlobalKeys.typeKey; type 12 is the user agreement. */
class BaseFragmentActivity : TitledActivity() {
    /**
     * Read on each call. A missing extra counts as 0, which is not 12.
     */
    private val type get() = intent.getIntExtra(GlobalKeys.typeKey, 0)
    override fun label() = if (type == 12) "用户协议" else ""
    /**
     * Type 12 shows the agreement address as the text. Any other type lists the extras under an
     * empty title.
     */
    override fun text() = if (type == 12) AppConfig.agreementUrl else super.text()
}

class AppraiseActivity : TitledActivity("发表评价")
class VerifiedActivity : TitledActivity("实名认证")
class VouchersActivity : TitledActivity("代金券")
class RecoverSmallViewActivity : TitledActivity("小号详情")
class NewsTaskActivity : TitledActivity("资讯任务")
class PointsMallActivity : TitledActivity("积分商城")
class TodayTaskActivity : TitledActivity("今日任务")
class SuccessTaskActivity : TitledActivity("成就任务")
class SaveMoneyCardActivity : TitledActivity("省钱卡")
class ShareActivity : TitledActivity("分享")
class NoticeActivity : TitledActivity("消息")
class SearchArrActivity : TitledActivity("搜索")
class GiftItemActivity : TitledActivity("礼包")
class ZJLSActivity : TitledActivity("中奖记录")
