/*
 * Robolectric tests for the welfare screens. signIn registers or logs in through the server's user
 * endpoint and copies the returned token and uid into UserSession, so activities launched
 * afterwards act as that user. welfare opens MainActivity on the page hosting ExerciseFragment,
 * waits for the fragment's data, then passes the fragment and its data binding to the check. Other
 * tests launch single activities and read their RecyclerView rows by adapter position, which works
 * only for rows that are laid out. Clicks are followed by popping the recorded intents in order,
 * and server effects are awaited with idleUntil.
 */
package com.tellerel.core

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gushenge.core.common.UserSession
import com.tellerel.core.activities.*
import com.tellerel.core.activities.v3.SignActivity
import com.tellerel.core.databinding.ExerciseNewBinding
import com.tellerel.core.fragments.v3.ExerciseFragment
import com.tellerel.core.uis.QQStepView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCanvas
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.net.URLEncoder

/** Welfare center, try-game tasks, small-account recovery and card unbinding, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class WelfareCenterTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Values are URL-encoded into the query. The reply's data object must hold token and uid, or
     * the lookups fail before UserSession is touched.
     */
    private fun signIn(ac: String, vararg p: Pair<String, String>) {
        val url = Api.start().baseUrl() + "?ct=user&ac=$ac" + p.joinToString("") { "&${it.first}=" + URLEncoder.encode(it.second, "UTF-8") }
        val d = JsonParser.parseString(URL(url).readText()).asJsonObject.getAsJsonObject("data")
        UserSession.token = d["token"].asString
        UserSession.uid = d["uid"].asString
    }

    /**
     * Registers a name unique to this run with password "pw" and signs in as it; the name is
     * returned for text checks.
     */
    private fun newUser() = "w5u${System.nanoTime()}".also { signIn("register", "name" to it, "password" to "pw", "password2" to "pw") }

    /**
     * Pops the oldest activity start not yet read, or null when none is left.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /** MainActivity on its 福利 page, once ExerciseFragment has loaded. */
    private fun welfare(check: (ExerciseFragment, ExerciseNewBinding) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { sc ->
            lateinit var main: MainActivity
            // Page index 9 is where ExerciseFragment lives.
            sc.onActivity { main = it; it.findViewById<ViewPager>(R.id.pager).currentItem = 9 }
            // Re-evaluated on each call, because the pager may create the fragment only after the
            // page change has been processed.
            val f = { main.supportFragmentManager.fragments.filterIsInstance<ExerciseFragment>().firstOrNull() }
            // A non-empty huiyuanUrl marks the point where the fragment's data has loaded.
            idleUntil { f()?.huiyuanUrl?.isNotEmpty() == true }
            // The binding is recovered from the fragment's root view, so it is the one attached to
            // the shown layout.
            check(f()!!, DataBindingUtil.getBinding(f()!!.requireView())!!)
        }

    /**
     * Fails with a NullPointerException if row i has no view holder, for example when it lies
     * outside the laid-out area.
     */
    private fun <T : View> RecyclerView.row(i: Int, id: Int): T = findViewHolderForAdapterPosition(i)!!.itemView.findViewById(id)

    private fun rowTexts(rv: RecyclerView, i: Int) = shownTexts(rv.findViewHolderForAdapterPosition(i)!!.itemView)

    @Test
    fun welfareCenterLoadsTheUsersPageAndOpensEachEntry() {
        val name = newUser()
        welfare { f, b ->
            val texts = shownTexts(f.requireView())
            // The texts found are passed as the failure message, so a missing label shows what was
            // on screen.
            assertTrue(texts.toString(), texts.containsAll(listOf(name, "新人专享奖励", "达成成就领奖", "积分兑好礼", "每日刷新", "邀请好友",
                "会员中心", "尊享特权", "省钱卡", "大转盘", "天天抽大奖", "一键试玩", "试玩领平台币", "小号回收", "闲置小号换平台币")))
            // A non-null drawable on each icon shows its image was set.
            listOf(b.signButton, b.xinshouIcon, b.chengjiuIcon, b.jifenIcon, b.jinriIcon, b.yjswIcon, b.xhhsIcon).forEach { assertNotNull(it.drawable) }
            assertEquals(View.VISIBLE, b.shiminRela.visibility) // a new user is not verified: bg_img is set
            listOf(b.mHuoDong1, b.mHuoDong2, b.mHuoDong3).forEach { assertEquals(View.VISIBLE, it.visibility) }
            // Both daily claim buttons start unclaimed.
            assertEquals(listOf("领取", "领取"), listOf(b.mBtn4.text.toString(), b.mBtn5.text.toString()))

            started() // drop what the pages started while loading
            val entries = listOf(b.signButton to SignActivity::class.java, b.monthCardButton to BrowserActivity::class.java,
                b.saveMoneyCardButton to SaveMoneyCardActivity::class.java, b.shareButton to ShareActivity::class.java,
                b.newsTaskButton to NewsTaskActivity::class.java, b.successTaskButton to SuccessTaskActivity::class.java,
                b.todayTaskButton to TodayTaskActivity::class.java, b.pointsMallButton to PointsMallActivity::class.java,
                b.tryGameButton to TryGameActivity::class.java, b.recoverSmallButton to RecoverSmallActivity::class.java,
                b.couponGiftButton to BrowserActivity::class.java, b.shiminRela to VerifiedActivity::class.java)
            // Clicks and pops one intent at a time, so intents[i] belongs to entries[i]: index 1
            // is the month card and index 10 the coupon gift.
            val intents = entries.map { (v, cls) -> v.performClick(); started().also { assertEquals(cls.name, it.component!!.className) } }
            assertEquals("福利月卡", intents[1].getStringExtra("title"))
            assertEquals("http://127.0.0.1/vip", intents[1].getStringExtra("url"))
            assertEquals("3元优惠券礼包", intents[10].getStringExtra("title"))
            // The coupon link is tied to the signed-in user through the uid at the end of its url.
            assertTrue(intents[10].getStringExtra("url")!!.endsWith("uid=${UserSession.uid}"))
        }
    }

    @Test
    fun welfareClaimLocksTheButtonThenReloadsOrUnlocksOnFailure() {
        newUser()
        welfare { _, b ->
            listOf(b.mBtn1 to b.mHuoDong1, b.mBtn2 to b.mHuoDong2, b.mBtn3 to b.mHuoDong3).forEach { (btn, block) ->
                btn.performClick()
                // The button is locked right after the click, before any reply arrives.
                assertFalse(btn.isClickable)
                idleUntil { block.visibility == View.GONE } // claimed: the reloaded flag is "0"
                // After the reload that hides the block, the button is clickable again.
                assertTrue(btn.isClickable)
            }
            listOf(b.mBtn4, b.mBtn5).forEach { btn ->
                btn.performClick()
                assertFalse(btn.isClickable)
                // A successful claim relabels the button once the reply arrives.
                idleUntil { btn.text.toString() == "已领取" }
                assertTrue(btn.isClickable)
            }
            // Clears earlier toasts so that the wait below sees only the refusal.
            ShadowToast.reset()
            b.mBtn4.performClick() // the server refuses a second claim
            // The failing claim locks the button as well, and the refusal unlocks it again.
            assertFalse(b.mBtn4.isClickable)
            idleUntil { ShadowToast.getTextOfLatestToast() == "已领取" }
            assertTrue(b.mBtn4.isClickable)
        }
    }

    @Test
    fun welfareRealNameBlockHiddenForVerifiedUser() {
        // The user "test" is verified, so the real-name block stays hidden.
        signIn("login", "name" to "test", "password" to "123456")
        welfare { _, b -> assertEquals(View.GONE, b.shiminRela.visibility) }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun tryGameListsTasksAndMovesThemOnTakeAndClaim() {
        newUser()
        ActivityScenario.launch(TryGameActivity::class.java).use { sc ->
            val rv = { var a: TryGameActivity? = null; sc.onActivity { a = it }; a!!.findViewById<RecyclerView>(R.id.taskRv) }
            val button = { i: Int -> rv().row<TextView>(i, R.id.getTry) }
            // Waits for three items and for the third row to be bound.
            idleUntil { rv().adapter?.itemCount == 3 && rv().findViewHolderForAdapterPosition(2) != null }
            assertTrue(rowTexts(rv(), 0).containsAll(listOf("有效期：2024-05-01-2024-06-01", "奖励：100平台币", "试玩游戏到30级", "领任务")))
            assertTrue((rv().rootView.findViewById<TextView>(R.id.buzhou)).text.contains("领取任务后下载游戏"))
            // Draws the progress ring into a 100 by 100 bitmap and returns the first text the
            // shadow canvas recorded, for example "2/5".
            val ring = { i: Int ->
                val c = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
                rv().row<QQStepView>(i, R.id.proView).draw(c)
                Shadow.extract<ShadowCanvas>(c).getDrawnTextEvent(0).text
            }
            assertEquals("2/5", ring(0))
            // The three rows cover the three states; only the finished one is not clickable.
            assertEquals(listOf("领任务", "领奖励", "已完成"), (0..2).map { button(it).text.toString() })
            assertEquals(listOf(true, true, false), (0..2).map { button(it).isClickable })

            button(0).performClick() // take the task: in progress, nothing done yet
            // let turns a missing holder during rebinding into null instead of a failure, so the
            // wait keeps polling.
            idleUntil { rv().findViewHolderForAdapterPosition(0)?.let { button(0).text.toString() } == "进行中" }
            assertFalse(button(0).isClickable)
            // Taking a task resets its progress to 0 of 5.
            assertEquals("0/5", ring(0))
            button(1).performClick() // claim the reward: finished
            idleUntil { rv().findViewHolderForAdapterPosition(1)?.let { button(1).text.toString() } == "已完成" }
            assertFalse(button(1).isClickable)
        }
    }

    @Test
    fun recoverSmallListsAccountsByTypeWithRulesDetailsAndNotes() {
        // The user "test" owns small accounts in the first type.
        signIn("login", "name" to "test", "password" to "123456")
        ActivityScenario.launch(RecoverSmallActivity::class.java).use { sc ->
            lateinit var a: RecoverSmallActivity
            sc.onActivity { a = it }
            val rv = a.findViewById<RecyclerView>(R.id.recover_recycler)
            val tabs = listOf(R.id.small_type1, R.id.small_type2, R.id.small_type3).map { a.findViewById<TextView>(it) }
            // The rules dialog appears on load, and the wait also needs the second row bound.
            idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null && rv.findViewHolderForAdapterPosition(1) != null }

            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("1. 小号回收后不可找回。\n\n2. 回收获得的平台币按小号累计充值的5%计算。",
                shadowOf(dialog).message.toString().trim())
            val w = dialog.window!!
            val (x0, y0) = w.attributes.x to w.attributes.y
            val t = SystemClock.uptimeMillis()
            // Down at (5,5), then a move to (35,-5): a shift of +30 in x and -10 in y, which the
            // window position must follow.
            w.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            w.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 35f, -5f, 0))
            assertEquals(x0 + 30 to y0 - 10, w.attributes.x to w.attributes.y) // moved by the raw movement
            // The dialog is dismissed so the rest of the checks work on the list.
            dialog.dismiss()

            // The first type is selected when the screen opens.
            assertEquals(listOf(true, false, false), tabs.map { it.isSelected })
            assertTrue(rowTexts(rv, 0).containsAll(listOf("三国志(满V版)", "xh_sanguo01", "2024-03-01", "查看")))
            assertEquals(listOf("三国志(满V版)", "2024-03-01"), listOf(R.id.small_name, R.id.reg_time).map { rv.row<TextView>(0, it).text.toString() })
            started()
            // The view button opens the details screen; the intent is popped right after the
            // click.
            rv.row<TextView>(0, R.id.small_huishou).performClick()
            val view = started()
            assertEquals(RecoverSmallViewActivity::class.java.name, view.component!!.className)
            ActivityScenario.launch<RecoverSmallViewActivity>(view).use { v ->
                v.onActivity { val s = shownTexts(it.window.decorView).joinToString("\n")
                    // The details screen lists the account's fields, here for uid 10001 and app 1.
                    listOf("小号详情", "eUid: 10001", "eId: 1", "eAppid: 1", "eName: xh_sanguo01").forEach { e -> assertTrue(s, s.contains(e)) } }
            }

            tabs[2].performClick()
            assertEquals(listOf(false, false, true), tabs.map { it.isSelected })
            // The third type has no accounts, so the empty view replaces the list.
            idleUntil { a.findViewById<View>(R.id.no_data).visibility == View.VISIBLE && rv.visibility == View.GONE }
            tabs[1].performClick()
            // The second type holds exactly one account.
            idleUntil { rv.visibility == View.VISIBLE && rv.adapter?.itemCount == 1 }

            val srl = a.findViewById<SwipeRefreshLayout>(R.id.root_list)
            // A press at y=50 dragged to y=600 and released pulls far enough to start refreshing;
            // every event uses the same time t.
            val pull = listOf(MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)
            pull.forEach { (act, y) -> srl.dispatchTouchEvent(MotionEvent.obtain(t, t, act, 100f, y, 0)) }
            assertTrue(srl.isRefreshing)
            // Kept to tell whether the reload installed a new adapter.
            val before = rv.adapter
            // The spinner's animation end calls the registered listener; Robolectric draws no frames, so call it as that end does.
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // The screen's refresh listener stops the spinner at once, before the reload finishes.
            assertFalse(srl.isRefreshing)
            idleUntil { rv.adapter !== before } // reloaded
            // After the reload, the first row shows the second type's account.
            idleUntil { rowTexts(rv, 0).contains("卡牌英雄(BT版)") }

            a.findViewById<TextView>(R.id.recover_notes).performClick()
            val notes = started()
            assertEquals(RecoverNotesActivity::class.java.name, notes.component!!.className)
            // The notes screen opens with three tabs for the record states.
            ActivityScenario.launch<RecoverNotesActivity>(notes).use { n ->
                n.onActivity {
                    val tl = it.findViewById<TabLayout>(R.id.tabs_vip)
                    assertEquals(listOf("待赎回", "已赎回", "已过期"), (0 until tl.tabCount).map { i -> tl.getTabAt(i)!!.text.toString() })
                }
            }
        }
    }

    @Test
    fun recoverSmallShowsTheServersError() {
        // No signIn here, so the server is started explicitly; its base url must be set before the
        // activity calls it.
        Api.start()
        UserSession.token = "not-a-token"
        ShadowToast.reset()
        ActivityScenario.launch(RecoverSmallActivity::class.java).use {
            // An unknown token makes the server answer with a login request, which the screen
            // shows as a toast.
            idleUntil { ShadowToast.getTextOfLatestToast() == "请先登录" }
        }
    }

    @Test
    fun unBindCardChecksTheFieldsAndUnbindsOnTheServer() {
        // The user "realname" has an ID card bound that can be unbound.
        signIn("login", "name" to "realname", "password" to "123456")
        ShadowToast.reset()
        ActivityScenario.launch(UnBindCardActivity::class.java).use { sc ->
            lateinit var a: UnBindCardActivity
            sc.onActivity { a = it }
            // The bound name and number are shown masked once loaded.
            idleUntil { a.findViewById<TextView>(R.id.real_name1).text.toString() == "真实姓名（李*）" }
            assertEquals("身份证号（1101**********123X）", a.findViewById<TextView>(R.id.card_number1).text.toString())
            val submit = a.findViewById<Button>(R.id.unCommit)
            submit.performClick()
            // Empty fields are reported at once, without waiting for the looper, so this check
            // happens before any request.
            assertEquals("姓名/身份证不能为空", ShadowToast.getTextOfLatestToast())
            a.findViewById<EditText>(R.id.name).setText("李四")
            a.findViewById<EditText>(R.id.number).setText("110101199505051230")
            submit.performClick()
            // A number differing only in the last character is refused by the server, and the
            // screen stays open.
            idleUntil { ShadowToast.getTextOfLatestToast() == "姓名或身份证号不正确" }
            assertFalse(a.isFinishing)
            a.findViewById<EditText>(R.id.number).setText("11010119950505123X")
            submit.performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == "解绑成功" }
            // A successful unbind closes the screen.
            assertTrue(a.isFinishing)
        }
        ActivityScenario.launch(UnBindCardActivity::class.java).use { sc ->
            lateinit var a: UnBindCardActivity
            sc.onActivity { a = it }
            // A fresh launch shows empty parentheses, so the server no longer holds a card for the
            // user.
            idleUntil { a.findViewById<TextView>(R.id.real_name1).text.toString() == "真实姓名（）" } // no card any more
        }
    }
}
