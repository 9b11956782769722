/*
 * Tests the game detail screen with Robolectric against the server object that Api.start()
 * returns; some tests edit its store. The detail helper puts the game id in UserSession, launches
 * the screen, waits until download is wired up, drains earlier intents, and then runs a block with
 * the activity as receiver. logOut and logIn switch the session token, and started pops the next
 * intent the app launched. Together the tests cover the shown data, tag limits, calendar
 * permissions, collecting, the download chain from login gate to install and open, the app bar's
 * title states, back handling, the voucher and VIP links, and the VIP price list.
 */
package com.tellerel.core

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.gushenge.core.api.LoginApi
import com.gushenge.core.beans.Game
import com.gushenge.core.common.UserSession
import com.tellerel.core.activities.*
import com.tellerel.core.fragments.DetailFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameDetailTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each read pops one intent from the shadow application's queue, so two reads give two
     * different intents, or null once the queue is empty.
     */
    private val started get() = shadowOf(app).nextStartedActivity

    /** Opens the detail of [gid] as AppUtils.openGameDetail does, waits for its data, runs [block], closes it. */
    private fun detail(gid: String, index: Int? = null, block: GameDetailNewActivity.(ActivityScenario<GameDetailNewActivity>) -> Unit) {
        Api.start()
        UserSession.setGameId(gid)
        val intent = Intent(app, GameDetailNewActivity::class.java)
        // vItemIndex picks the pager's starting page; 1 selects 评价, as
        // detailShowsTheGameAndItsPages checks.
        index?.let { intent.putExtra("vItemIndex", it) }
        ActivityScenario.launch<GameDetailNewActivity>(intent).use { sc ->
            lateinit var a: GameDetailNewActivity
            sc.onActivity { a = it }
            // The data has arrived once the download button shows and the pager has an adapter.
            idleUntil { a.findViewById<View>(R.id.download).isShown && a.findViewById<ViewPager>(R.id.viewpagers).adapter != null }
            // The click listener is waited for separately, because the blocks click download.
            idleUntil { a.findViewById<View>(R.id.download).hasOnClickListeners() }
            // Draining every intent started so far means started inside the block sees only what
            // the block launched.
            while (started != null) Unit
            a.block(sc)
        }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * An empty token is what AppUtils.isLogin reads as signed out.
     */
    private fun logOut() { UserSession.token = "" }

    /** Registers and signs in a fresh user (not verified); [verified] gives him a stored id card. */
    private fun logIn(verified: Boolean = false) {
        Api.start()
        logOut()
        // The nanoTime suffix gives a user name not used before in the run; the password and its
        // confirmation match.
        LoginApi.register("gd" + System.nanoTime(), "pw123", "pw123", "") {}
        // Registration answers asynchronously, and the token it sets marks the login as done.
        idleUntil { UserSession.token.isNotEmpty() }
        // Adds a card with a name and id number to the user's record in the server store;
        // downloadGates relies on this to get past the identity step.
        if (verified) Api.server.store.userByToken(UserSession.token)
            .add("card", JsonObject().apply { addProperty("name", "李四"); addProperty("idcard", "110101199202021234") })
    }

    /**
     * Index 1 of compoundDrawables is the top drawable; the shadow reports the resource id it was
     * created from.
     */
    private fun iconRes(v: TextView) = shadowOf(v.compoundDrawables[1]).createdFromResId

    @Test
    fun detailShowsTheGameAndItsPages() {
        detail("1", 1) {
            assertEquals("三国志(满V版)", text(R.id.game_name))
            assertEquals("9.1", text(R.id.score))
            // Game 1 has two tags, so the third slot stays empty.
            assertEquals(listOf("三国", "策略", ""), listOf(text(R.id.bq1), text(R.id.bq2), text(R.id.bq3)))
            assertEquals("共￥30元", text(R.id.txt_detail))
            assertEquals("5200人玩过  | 策略卡牌 | 56MB", text(R.id.desc))
            assertTrue(findViewById<View>(R.id.download).isShown)
            val tabs = findViewById<TabLayout>(R.id.tabs)
            assertEquals(listOf("详情", "评价", "开服", "礼包"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            assertEquals(1, findViewById<ViewPager>(R.id.viewpagers).currentItem)
            val page = supportFragmentManager.fragments.first { it is DetailFragment }.requireView()
            // The detail page fills its text from its own load, so it needs its own wait.
            idleUntil { page.findViewById<TextView>(R.id.content_game).text.isNotEmpty() }
            assertEquals("经典三国策略手游，上线即送满级VIP。", page.findViewById<TextView>(R.id.content_game).text.toString().trim())
            assertEquals("每日登录领元宝，充值返利。", page.findViewById<TextView>(R.id.fuli_val).text.toString().trim())
            // the activity's own comment list and fuli text
            assertEquals("每日登录领元宝，充值返利。", text(R.id.fuliInfo).trim())
            // Game 1 has two comments, so the list holds 2 items and tipText is hidden.
            idleUntil { findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
            assertEquals(View.GONE, findViewById<View>(R.id.tipText).visibility)
        }
    }

    @Test
    fun tagsShowOnlyForOneToThree() {
        // Game 2's tags are replaced by four, more than the three slots; the finally block
        // restores the stored ones for the other tests.
        val game = Api.start().store.game("2")
        val tags = game.get("biaoqian")
        game.add("biaoqian", JsonArray().apply { listOf("仙侠", "回合", "唯美", "经典").forEach(::add) })
        try {
            detail("2") {
                // With four tags all three slots stay empty, while game 4's single tag below fills
                // only the first.
                assertEquals(listOf("", "", ""), listOf(text(R.id.bq1), text(R.id.bq2), text(R.id.bq3)))
                // no comments: the tip shows instead of the list
                idleUntil { findViewById<View>(R.id.tipText).isShown }
            }
        } finally {
            game.add("biaoqian", tags)
        }
        detail("4") { assertEquals(listOf("消除", "", ""), listOf(text(R.id.bq1), text(R.id.bq2), text(R.id.bq3))) }
    }

    @Test
    fun serverPageAsksForCalendarPermissions() {
        // Page 2 is 开服; opening on it must request write and then read calendar permission.
        detail("1", 2) {
            val asked = shadowOf(this).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), asked.requestedPermissions.toList())
        }
        // Once both are granted, opening the same page must ask for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        detail("1", 2) { assertNull(shadowOf(this).lastRequestedPermission) }
    }

    @Test
    fun collectThenCancelRoundTrip() {
        // Signed out, collecting must lead to the login screen.
        logOut()
        detail("3") {
            findViewById<View>(R.id.tvCollect).performClick()
            assertEquals(LoginZyxActivity::class.java.name, started.component!!.className)
        }
        logIn()
        detail("3") {
            val btn = findViewById<TextView>(R.id.tvCollect)
            // A fresh user starts with the not-collected icon.
            assertEquals(R.drawable.ic_collect_no, iconRes(btn))
            btn.performClick()
            // collectId and collect are the activity's own state; the id fills in when the server
            // answers the collect.
            idleUntil { collectId.isNotEmpty() }
            assertEquals("1", collect)
            assertEquals(R.drawable.ic_collect, iconRes(btn))
        }
        detail("3") {
            val btn = findViewById<TextView>(R.id.tvCollect)
            // A new launch must load the collected state from the server, as the icon shows.
            assertEquals(R.drawable.ic_collect, iconRes(btn)) // the loaded state
            btn.performClick()
            idleUntil { collectId.isEmpty() }
            assertEquals(R.drawable.ic_collect_no, iconRes(btn))
            // a collect the server does not hold: its error shows as a toast, the icon stays
            collect = "1"
            collectId = "9999"
            btn.performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == "收藏不存在" }
            // The failed cancel must leave the icon unchanged.
            assertEquals(R.drawable.ic_collect_no, iconRes(btn))
        }
    }

    @Test
    fun downloadGates() {
        // The gates are checked in turn: signed out leads to login, signed in without a card leads
        // to VerifiedActivity, game 4 has no package and gives a toast, and game 1 downloads.
        logOut()
        detail("1") {
            findViewById<View>(R.id.download).performClick()
            assertEquals(LoginZyxActivity::class.java.name, started.component!!.className)
        }
        logIn()
        detail("1") {
            findViewById<View>(R.id.download).performClick()
            idleUntil { started?.component?.className == VerifiedActivity::class.java.name }
        }
        logIn(verified = true)
        detail("4") {
            findViewById<View>(R.id.download).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == "当前游戏不支持下载,请联系客服添加游戏包" }
        }
        // The apk URL is the server root before "/api/" plus "/apk/1.apk"; it keys both the stored
        // Game row and the download task.
        val url = Api.server.baseUrl().substringBefore("/api/") + "/apk/1.apk"
        detail("1") { sc ->
            val button = findViewById<TextView>(R.id.download)
            val shown = ArrayList<String>()
            // Records every text the button shows, so the progress steps between the click and 安装
            // can be checked.
            button.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, a: Int, b: Int, c: Int) = Unit
                override fun onTextChanged(s: CharSequence?, a: Int, b: Int, c: Int) = Unit
                override fun afterTextChanged(s: Editable) { shown.add(s.toString()) }
            })
            button.performClick()
            idleUntil { shown.lastOrNull() == "安装" }
            // At least one text ending in % must have appeared; the recorded list becomes the
            // failure message.
            assertTrue(shown.toString(), shown.any { it.endsWith("%") })
            // the finished apk's package is recorded; 安装 hands the apk to the installer
            val pkg = LitePal.where("aurl = ?", url).find(Game::class.java)[0].packageName
            assertEquals("com.demo.game1", pkg)
            button.performClick()
            // Installing must start an intent with the Android package-archive MIME type.
            idleUntil { started?.type == "application/vnd.android.package-archive" }
            // the host's part: the package manager installs it
            val apk = packageManager.getPackageArchiveInfo(com.lzy.okserver.OkDownload.getTask(url).progress.filePath, PackageManager.GET_ACTIVITIES)!!
            val pm = shadowOf(app.packageManager)
            pm.installPackage(PackageInfo().apply { packageName = apk.packageName })
            val main = ComponentName(pkg, apk.activities[0].name)
            pm.addActivityIfNotPresent(main)
            pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            // back on the same screen: 打开 launches it
            sc.moveToState(Lifecycle.State.STARTED)
            sc.moveToState(Lifecycle.State.RESUMED)
            idleUntil { text(R.id.download) == "打开" }
            button.performClick()
            // Opening must launch exactly the registered launcher component.
            idleUntil { started?.component == main }
        }
    }

    @Test
    fun appbarStatesSetTitleColourAndCloseIcon() {
        detail("1") {
            val title = findViewById<TextView>(R.id.tvTitle)
            val close = findViewById<View>(R.id.closeImg)
            val appbar = findViewById<AppBarLayout>(R.id.appbar)
            // The behavior is driven directly, so scrolls happen without touch events.
            val behavior = (appbar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
            fun check(text: String, colour: Int, closeShown: Int) {
                assertEquals(text, title.text.toString())
                assertEquals(ContextCompat.getColor(this, colour), title.currentTextColor)
                assertEquals(closeShown, close.visibility)
            }
            check("游戏详情", R.color.black, View.VISIBLE)
            // A 5 px pre-scroll from the pager puts the bar in its scrolling state: an empty white
            // title and a hidden close button.
            behavior.onNestedPreScroll(appbar.parent as CoordinatorLayout, appbar, findViewById(R.id.viewpagers), 0, 5, IntArray(2), 0)
            check("", R.color.white, View.GONE)
            appbar.setExpanded(false, false)
            idleUntil { title.text.isNotEmpty() }
            // Fully collapsed, the title shows 三国志 without the (满V版) that game_name carries.
            check("三国志", R.color.font_33, View.VISIBLE)
        }
    }

    @Test
    fun closeFinishesAndBackGoesToThePlayerFirst() {
        detail("1") {
            // a player in fullscreen takes the first back press and returns to its place
            val box = FrameLayout(this).also { findViewById<ViewGroup>(R.id.topbg).addView(it) }
            val player = JzvdStd(this).also { box.addView(it); it.setUp("http://127.0.0.1/video/1.mp4", "") }
            // Registered as the current player so the back press finds it, and cleared afterwards
            // so later tests start with none.
            Jzvd.CURRENT_JZVD = player
            player.gotoFullscreen()
            onBackPressed()
            Jzvd.CURRENT_JZVD = null
            // The first back press must only leave fullscreen and put the player back in its box,
            // without finishing the activity.
            assertSame(box, player.parent)
            assertFalse(isFinishing)
            findViewById<View>(R.id.close).performClick()
            assertTrue(isFinishing)
        }
    }

    @Test
    fun voucherAndVipPriceOpenForTheGame() {
        logOut()
        detail("1") {
            findViewById<View>(R.id.goto_voucher).performClick()
            assertEquals(LoginZyxActivity::class.java.name, started.component!!.className)
        }
        logIn()
        detail("1") {
            findViewById<View>(R.id.goto_voucher).performClick()
            // Both links must carry the game id as the gid extra.
            started.let { assertEquals(VouchersActivity::class.java.name, it.component!!.className); assertEquals("1", it.getStringExtra("gid")) }
            findViewById<View>(R.id.vip_price).performClick()
            started.let { assertEquals(VipPriceActivity::class.java.name, it.component!!.className); assertEquals("1", it.getStringExtra("gid")) }
        }
    }

    @Test
    fun vipPriceListsStrategiesWithFormattedTimes() {
        Api.start()
        ActivityScenario.launch<VipPriceActivity>(Intent(app, VipPriceActivity::class.java).putExtra("gid", "1")).use { sc ->
            lateinit var a: VipPriceActivity
            sc.onActivity { a = it }
            val list = a.findViewById<RecyclerView>(R.id.img_recycler)
            // Three strategy rows must be laid out before they are read.
            idleUntil { list.childCount == 3 }
            val rows = (0 until 3).map { i -> list.getChildAt(i).let { r -> listOf(R.id.txt_title, R.id.tvStartTime, R.id.tvEndTime).map { r.findViewById<TextView>(it).text.toString() } } }
            assertEquals(listOf(
                listOf("充值6元升VIP3", "开始时间：2024-05-01", "结束时间：2024-06-01"),   // date-time text
                listOf("首充双倍", "开始时间：2024-05-01", "结束时间：2024-06-01"),         // seconds, milliseconds
                listOf("累充98元送神将", "开始时间：", "结束时间：")), rows)
            // Clicking the second row must open BrowserActivity with that row's title and its
            // strategy URL.
            list.getChildAt(1).performClick()
            val browser = started
            assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
            assertEquals("首充双倍", browser.getStringExtra("title"))
            assertEquals("http://127.0.0.1/strategy/3", browser.getStringExtra("url"))
        }
    }
}
