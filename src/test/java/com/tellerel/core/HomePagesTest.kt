/*
 * Robolectric tests that launch MainActivity, switch its ViewPager to one tab and check what that
 * page shows, loads and opens, using the JSON store behind Api. open() starts Api before each
 * launch and runs the checks inside onActivity, because the scenario is closed once the body
 * returns. Rows are reached through row(), which scrolls until a holder exists, and read through
 * t(). Refresh and load-more are fired by reading the layouts' private listener fields through
 * field(). Every test that edits the store undoes the edit in a finally block, so each test starts
 * from the same data.
 */
package com.tellerel.core

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import apistub.Store
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gushenge.core.api.LoginApi
import com.gushenge.core.common.UserSession
import com.gushenge.core.listeners.ResultListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tellerel.core.activities.*
import com.tellerel.core.download.DownloadAllActivity
import com.tellerel.core.fragments.subscribe.SubscribeGameFragment
import com.tellerel.core.fragments.v3.*
import com.tellerel.core.http.bean.HomeBeans
import com.tellerel.core.http.bean.HomeOthersNewBeanItem
import com.tellerel.core.http.bean.RightData
import com.tellerel.core.network.Http
import com.tellerel.core.utils.JzvdStdVolume
import com.tellerel.core.utils.JzvdStdVolumeFullscreen
import com.tellerel.core.utils.JzvdStdVolumeOpen
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The pages MainActivity hosts, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {
    /**
     * The tab is selected before body runs, so page<F>() can find that tab's fragment. All
     * assertions have to sit inside body, since use closes the scenario right after onActivity
     * returns.
     */
    private fun open(tab: Int, body: MainActivity.() -> Unit) {
        Api.start()
        ActivityScenario.launch(MainActivity::class.java).use { sc ->
            sc.onActivity { it.findViewById<ViewPager>(R.id.pager).currentItem = tab; it.body() }
        }
    }

    /**
     * Matching uses javaClass ==, so a subclass of F does not match. first throws if the pager has
     * not made that page yet. requireView throws once the page's view has been destroyed.
     */
    private inline fun <reified F : Fragment> MainActivity.page(): View =
        supportFragmentManager.fragments.first { it.javaClass == F::class.java }.requireView()

    /**
     * Waits at least ms milliseconds of wall-clock time by giving idleUntil a deadline. For
     * example, idle(1500) keeps idling until 1500 ms after the call.
     */
    private fun idle(ms: Long = 300) { val end = System.currentTimeMillis() + ms; idleUntil { System.currentTimeMillis() > end } }
    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * consumes one start, and null means none is left. That is why find("  ") can expect null
     * right after earlier starts were checked.
     */
    private fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * A missing intent or component gives null, so the assertion fails instead of throwing.
     */
    private fun assertOpened(cls: Class<*>) = assertEquals(cls.name, started()?.component?.className)
    /**
     * A list whose adapter is not set yet counts as zero, so idleUntil conditions can poll it
     * before the first answer arrives.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0
    /**
     * A holder exists only for positions that are laid out, so the list scrolls first and then
     * waits for the holder. The !! after the wait cannot fail.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        idleUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    /** The text of a shown view, null when hidden. */
    private fun View.t(id: Int) = findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    /**
     * getDeclaredField sees only fields declared on that exact class, so the search climbs from
     * the runtime class through its superclasses. The first class that declares the name wins. If
     * no class has the field, the result is null, and the cast in the caller fails.
     */
    private fun Any.field(name: String): Any? {
        var c: Class<*>? = javaClass
        while (c != null) try { return c.getDeclaredField(name).apply { isAccessible = true }.get(this) } catch (e: NoSuchFieldException) { c = c.superclass }
        return null
    }
    /** What a list does with a recycled row: the holder of [row] bound to position [to]. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.rebind(row: View, to: Int) = row.also { (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(getChildViewHolder(it), to) }
    /** What a pager does with a page beyond its limit: the page's view is destroyed, and made again when it comes back. */
    private inline fun <reified F : Fragment> MainActivity.remakePage(): View {
        val f = supportFragmentManager.fragments.first { it.javaClass == F::class.java }
        // commitNow applies the detach at once, which destroys the fragment's view while the
        // fragment instance is kept.
        supportFragmentManager.beginTransaction().detach(f).commitNow()
        // Attaching the same instance again builds a new view, so the page's view setup runs a
        // second time on state the fragment kept.
        supportFragmentManager.beginTransaction().attach(f).commitNow()
        return f.requireView()
    }
    /** Both home-others pages: row 1's holder bound to the game without tags at [untagged] keeps none of the last
     *  game's tags; the page's view made again shows the rows again (page 1 for the paged one), and refreshes. */
    private inline fun <reified F : Fragment> MainActivity.recycledRowAndRemadePage(rv: RecyclerView, untagged: Int) {
        // The tag views must stay visible with empty text. A hidden view would give null instead
        // of "". The row is bound again for each of the three ids, which leaves it in the same
        // state each time.
        assertEquals(listOf("", "", ""), listOf(R.id.bq1, R.id.bq2, R.id.bq3).map { rv.rebind(rv.row(1), untagged).t(it) })
        // The remade page must show the same number of rows as before. Callers reach this point
        // after a refresh, so n is the first page's size.
        val n = rv.count()
        val again = remakePage<F>()
        val rows = again.findViewById<RecyclerView>(R.id.rvOthers)
        idleUntil { rows.count() == n }
        // The refresh is fired on the remade view's layout, to check that the new view's listener
        // still works.
        again.findViewById<View>(R.id.srlRoot).pullDown()
        idle()
        // An unchanged count shows that the refresh replaced the rows instead of appending them.
        assertEquals(n, rows.count())
    }
    /**
     * Fires the refresh without a drag gesture by calling the listener the layout stores.
     * SmartRefreshLayout keeps it in mRefreshListener. Any other view is cast as a
     * SwipeRefreshLayout's mListener, and that cast throws for other layout types.
     */
    private fun View.pullDown() = when (this) {
        is SmartRefreshLayout -> (field("mRefreshListener") as OnRefreshListener).onRefresh(this)
        else -> (field("mListener") as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
    /**
     * Only SmartRefreshLayout is supported here; the call goes through its private load-more
     * listener.
     */
    private fun SmartRefreshLayout.pullUp() = (field("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(this)

    /**
     * The token is cleared before logging in, so the wait below ends only once the login's answer
     * has set a fresh, non-empty token. The listener overrides no callbacks.
     */
    private fun logIn() {
        Api.start()
        UserSession.token = ""
        LoginApi.login("test", "123456", object : ResultListener {})
        idleUntil { UserSession.token.isNotEmpty() }
    }

    /**
     * Each access calls Api.start() and returns the live JsonObject from the store's private data
     * field. The tests edit it in place and expect the next requests to see the changes.
     */
    private val store get() = Api.start().store.field("data") as JsonObject
    /** [n] more games of category 1, each with a type-1 gift, in the stand-in's store while [body] runs. */
    private fun extraGames(n: Int, body: () -> Unit) {
        // Both arrays are the live ones, so the appended games and gifts show up in what the pages
        // load.
        val games = store.getAsJsonArray("games"); val gifts = store.getAsJsonArray("gifts")
        // The original sizes mark where cleanup has to cut back to.
        val g0 = games.size(); val f0 = gifts.size()
        // The appends take the same lock as the cleanup below and the launch in
        // leavingBeforeThePagesAnswersArriveCrashesNothing.
        synchronized(Api.server.store) {
            repeat(n) {
                // Ids start at 300 so they do not collide with the existing games. For n = 13,
                // this adds ids 300 to 312, named 测试0 to 测试12, all in category 1 and all without
                // tags.
                games.add(JsonParser.parseString("""{"id":"${300 + it}","name":"测试$it","cat":1,"type":"角色扮演","biaoqian":[],"image":"i","point":"5"}"""))
                // Each added game gets one type-1 gift with the same id.
                gifts.add(JsonParser.parseString("""{"gid":"${300 + it}","type":1}"""))
            }
        }
        // remove(g0) shifts the later items down, so repeating it until the size is back to g0
        // drops exactly the appended items. This runs even when body fails.
        try { body() } finally { synchronized(Api.server.store) { while (games.size() > g0) games.remove(g0); while (gifts.size() > f0) gifts.remove(f0) } }
    }

    @Test
    fun homeShowsRowsWithDataOpensBannerAndTasksAndRefreshes() {
        // Without a token the home list has no type-1 task row, and the first assertion depends on
        // that.
        UserSession.token = ""
        open(0) {
            val rv = page<HomeRecomNewFragment>().findViewById<RecyclerView>(R.id.rvRecomNew)
            // The lambda reads the adapter's data again on every call, so it reflects rows
            // replaced by a refresh.
            @Suppress("UNCHECKED_CAST") val types = { (rv.adapter as BaseQuickAdapter<HomeBeans, *>).data.map { it.itemType } }
            idleUntil { types().isNotEmpty() }
            assertEquals(listOf(0, 2, 3, 4, 5, 6, 7, 8, 9, 10), types()) // no task row without a user

            // Goes from BannerViewPager to its ViewPager2 and then to the RecyclerView inside it.
            // This is recomputed on each call because row(0) can hand back a different view after
            // rebinding.
            val pages = { (rv.row(0).findViewById<BannerViewPager<*, *>>(R.id.banner).getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView }
            idleUntil { pages().childCount > 0 }
            pages().getChildAt(0).performClick()
            assertOpened(GameDetailNewActivity::class.java)
            assertEquals("1", UserSession.gid)

            // the week row: trailing bracket group moves below the name; 10折 and empty discounts hide
            val week = rv.row(2).findViewById<RecyclerView>(R.id.rvList)
            // getChildAt indexes the inner list's laid-out children, not adapter positions. This
            // works because the week row's games are all laid out.
            val xiyou = week.getChildAt(0)
            assertEquals(listOf("西游降魔", "角色扮演 · GM版", "0.05折", "西游", "GM", null),
                listOf(R.id.game_name, R.id.desc, R.id.tvZhekou, R.id.bq1, R.id.bq2, R.id.bq3).map { xiyou.t(it) })
            assertEquals("角色扮演 ·", week.getChildAt(5).t(R.id.desc)) // 仙剑奇缘, no group
            assertNull(week.getChildAt(5).t(R.id.tvZhekou)) // "10折"
            assertNull(week.getChildAt(6).t(R.id.tvZhekou)) // no discount

            // the list's video autoplay rules on scroll
            Jzvd.WIFI_TIP_DIALOG_SHOWED = true
            rv.row(3).findViewById<RecyclerView>(R.id.tuijian_recycler).smoothScrollBy(600, 0)
            // Brings the row of type 4 into the first-visible position, where the scroll rules let
            // its video play.
            rv.smoothScrollToPosition(4) // first visible 4: the autoplay window
            idle(1500)
            // Counts the scroll listeners on the type-4 row's inner list. The count taken before
            // the refresh has to match the count after it, so rebinding must not add a listener.
            val huazhiListeners = { (rv.row(types().indexOf(4)).findViewById<RecyclerView>(R.id.tuijian_recycler).field("mScrollListeners") as List<*>).size }
            val listeners = huazhiListeners()

            // Logging in makes the next refresh include the type-1 task row.
            logIn()
            val slide = store.getAsJsonArray("slides")[0].asJsonObject
            // Pointing the first slide at game 5 lets the click below prove that the banner shows
            // the refreshed slides. The finally block restores game 1.
            slide.addProperty("gid", "5")
            try {
                page<HomeRecomNewFragment>().findViewById<View>(R.id.srlRoot).pullDown()
                idleUntil { 1 in types() }
            } finally { slide.addProperty("gid", "1") }
            // the rebound rows: the banner shows the refreshed slides, the video row handles a scroll once
            assertEquals(listeners, huazhiListeners())
            // Scrolls the banner row back into view. idle then gives the banner time to rebuild
            // its pages.
            rv.row(0)
            idle()
            pages().getChildAt(0).performClick()
            assertOpened(GameDetailNewActivity::class.java)
            assertEquals("5", UserSession.gid)
            rv.scrollToPosition(0)
            // With a user logged in, position 1 is the task row.
            val tasks = rv.row(1).findViewById<RecyclerView>(R.id.rvTask)
            listOf(PointsMallActivity::class.java, NewsTaskActivity::class.java, SuccessTaskActivity::class.java, TodayTaskActivity::class.java)
                .forEachIndexed { i, cls -> tasks.getChildAt(i).performClick(); assertOpened(cls) }
        }
        // Releases any player still held after the scenario is closed.
        Jzvd.releaseAllVideos()
    }

    @Test
    fun leavingBeforeThePagesAnswersArriveCrashesNothing() {
        // The welfare page shows a claimed button only for a logged-in user whose record has the
        // claimed entry.
        logIn()
        val user = store.getAsJsonArray("users")[0].asJsonObject
        user.add("claimed", JsonParser.parseString("[\"is_198\"]")) // the welfare page shows a claimed button
        try {
            // every page is shown and asks for its data; the user leaves before any answer comes back
            synchronized(Api.server.store) {
                // setCurrentItem(it, false) switches tabs without animation, so each of the 11
                // pages, 0 through 10, is created in turn. The scenario closes before the lock on
                // the store is released.
                ActivityScenario.launch(MainActivity::class.java).use { sc ->
                    sc.onActivity { a -> a.findViewById<ViewPager>(R.id.pager).run { (0 until 11).forEach { setCurrentItem(it, false) } } }
                }
            }
            // Gives the answers time to arrive after the activity has gone. The test passes as
            // long as nothing throws.
            idle(2000)
        } finally { user.remove("claimed") }
    }

    @Test
    fun openServerListShowsServersAndOpensDetailOnItsServerPage() {
        open(1) {
            val rv = page<RecomNewFragment>().findViewById<RecyclerView>(R.id.rvRecomNew)
            // The open-server list has three entries in the store.
            idleUntil { rv.count() == 3 }
            val first = rv.row(0)
            // fu_time joins the date and time, two spaces and the server name into a single text.
            assertEquals(listOf("三国志", "2024-05-05 10:00  新服68区", "0.1折", "策略卡牌 · 满V版", "三国", "策略", null),
                listOf(R.id.name, R.id.fu_time, R.id.tvZhekou, R.id.desc, R.id.bq1, R.id.bq2, R.id.bq3).map { first.t(it) })
            assertNull(rv.row(1).t(R.id.tvZhekou)) // 消消乐大作战 has no discount
            first.findViewById<View>(R.id.linear_game).performClick()
            val i = started()!!
            assertEquals(GameDetailNewActivity::class.java.name, i.component!!.className)
            // The detail page is opened with vItemIndex 2. The default of 0 in getIntExtra makes a
            // missing extra fail this assertion.
            assertEquals(2, i.getIntExtra("vItemIndex", 0))
            assertEquals("1", UserSession.gid)
        }
    }

    @Test
    fun homeOthersPagesUntilTheLastAndRefreshesToPageOne() = extraGames(13) {
        open(4) {
            val root = page<HomeOthersFragment>()
            val rv = root.findViewById<RecyclerView>(R.id.rvOthers)
            idleUntil { rv.count() == 12 }
            val srl = root.findViewById<SmartRefreshLayout>(R.id.srlRoot)
            srl.pullUp()
            idleUntil { rv.count() == 17 }
            srl.pullUp()
            idle()
            assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())
            assertEquals(17, rv.count())
            srl.pullDown()
            // A refresh goes back to the first page's 12 rows.
            idleUntil { rv.count() == 12 }
            // 仙剑奇缘 has no video: image; 西游降魔 has one: player
            assertEquals(listOf(View.GONE, View.VISIBLE), rv.row(0).run { listOf(findViewById<View>(R.id.jzvideo_home).visibility, findViewById<View>(R.id.game_img).visibility) })
            assertEquals(listOf(View.VISIBLE, View.GONE), rv.row(1).run { listOf(findViewById<View>(R.id.jzvideo_home).visibility, findViewById<View>(R.id.game_img).visibility) })
            assertEquals(listOf("西游降魔", "角色扮演 · GM版", "0.05折"), listOf(R.id.game_name, R.id.desc, R.id.tvZhekou).map { rv.row(1).t(it) })
            // The untagged position is the first row whose biaoqian list is empty.
            recycledRowAndRemadePage<HomeOthersFragment>(rv, (rv.adapter as BaseQuickAdapter<RightData, *>).data.indexOfFirst { it.biaoqian.isEmpty() })
        }
    }

    @Test
    fun homeOthers2ShowsItsTypeAndRefreshes() {
        open(5) {
            val root = page<HomeOthersFragment2>()
            val rv = root.findViewById<RecyclerView>(R.id.rvOthers)
            // Without extra games this page has four rows.
            idleUntil { rv.count() == 4 }
            assertEquals(listOf("西游降魔", "角色扮演 · GM版", "0.05折"), listOf(R.id.game_name, R.id.desc, R.id.tvZhekou).map { rv.row(1).t(it) })
            assertNull(rv.row(0).t(R.id.tvZhekou)) // "10"
            // The page is not paged: one added game makes the refreshed list five rows long. The
            // added game has no tags, so it provides the untagged position.
            extraGames(1) {
                root.findViewById<View>(R.id.srlRoot).pullDown()
                idleUntil { rv.count() == 5 }
                recycledRowAndRemadePage<HomeOthersFragment2>(rv, (rv.adapter as BaseQuickAdapter<HomeOthersNewBeanItem, *>).data.indexOfFirst { it.biaoqian.isEmpty() })
            }
        }
    }

    @Test
    fun rankShowsWeekFirstMonthOnItsTabCachesEachAndRefreshesTheCurrent() {
        open(2) {
            val root = page<BaseRankFragment>()
            val rv = root.findViewById<RecyclerView>(R.id.rvRank)
            val name = { i: Int -> rv.row(i).t(R.id.game_name) }
            idleUntil { rv.count() == 8 }
            // Only the top three rows show a rank badge.
            assertEquals(listOf("1", "2", "3", null), (0..3).map { rv.row(it).t(R.id.rankBadge) })
            assertEquals(listOf("西游降魔", "角色扮演 · GM版", "0.05折", "88MB"), listOf(R.id.game_name, R.id.desc, R.id.tvZhekou, R.id.gameSize).map { rv.row(0).t(it) })
            assertNull(rv.row(5).t(R.id.tvZhekou)) // 仙剑奇缘 "10折"
            // month asked for, week chosen again before month's answer: week's ranking stays
            root.findViewById<View>(R.id.rankMonthTab).performClick()
            // Week is chosen again before month's answer arrives. After a second of idling, the
            // late month answer must not have replaced the week list.
            root.findViewById<View>(R.id.rankWeekTab).performClick()
            idle(1000)
            assertEquals("西游降魔", name(0))
            root.findViewById<View>(R.id.rankMonthTab).performClick()
            idleUntil { name(0) == "仙剑奇缘" }
            assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(R.id.vWeekLine, R.id.vMonthLine).map { root.findViewById<View>(it).visibility })

            val game7 = store.getAsJsonArray("games")[6].asJsonObject
            // Raising game 7's week and month values puts it on top of both rankings, but only for
            // a list that is fetched again. The finally block puts back 60 and 500.
            game7.addProperty("week", 999); game7.addProperty("month", 9999)
            try {
                root.findViewById<View>(R.id.rankWeekTab).performClick()
                idle()
                // Returning to week shows the cached list without a new request, so the top row is
                // unchanged.
                assertEquals("西游降魔", name(0)) // kept, not fetched again
                // The refresh reloads only the tab that is showing, here week. The month list
                // stays as it was cached.
                root.findViewById<View>(R.id.refreshLayout).pullDown()
                idleUntil { name(0) == "萌宠乐园" }
                root.findViewById<View>(R.id.rankMonthTab).performClick()
                idle()
                assertEquals("仙剑奇缘", name(0)) // the month tab was not refreshed
            } finally { game7.addProperty("week", 60); game7.addProperty("month", 500) }
            // The ranking is not paged, so load-more only shows the toast.
            root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).pullUp()
            assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())

            // Tab 3 is the other ranking page, which keeps its own list of three rows.
            findViewById<ViewPager>(R.id.pager).currentItem = 3
            val news = page<RankTypeFragment>().findViewById<RecyclerView>(R.id.rvRank)
            idleUntil { news.count() == 3 }
            assertEquals("战神传说", news.row(0).t(R.id.game_name))
        }
    }

    @Test
    fun gameListShowsCategoriesPagesSearchesAndOpensIcons() = extraGames(13) {
        open(6) {
            val root = page<GameFragment>()
            val left = root.findViewById<RecyclerView>(R.id.sort_recyclerview)
            val right = root.findViewById<RecyclerView>(R.id.right)
            val srl = root.findViewById<SmartRefreshLayout>(R.id.root)
            idleUntil { right.count() == 10 }
            assertEquals(listOf("角色扮演", "策略卡牌", "休闲益智"), (0..2).map { left.row(it).t(R.id.text) })
            val blue = ContextCompat.getColor(this, R.color.blue)
            // The selected category is marked by its view's background being the blue color. Row 0
            // is selected at first, and row 1 after the click below.
            assertEquals(blue, (left.row(0).findViewById<View>(R.id.view).background as android.graphics.drawable.ColorDrawable).color)
            srl.pullUp()
            idleUntil { right.count() == 17 }
            srl.pullUp()
            assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())
            srl.pullDown()
            idleUntil { right.count() == 10 }

            left.row(1).performClick()
            idleUntil { right.count() == 2 }
            assertEquals(listOf("三国志", "策略卡牌 · 满V版", "0.1折"), listOf(R.id.tvGameName, R.id.desc, R.id.tvZhekou).map { right.row(0).t(it) })
            assertEquals(blue, (left.row(1).findViewById<View>(R.id.view).background as android.graphics.drawable.ColorDrawable).color)

            val search = root.findViewById<EditText>(R.id.game_searchzm)
            // Search runs on the keyboard's search action, not on text changes. idle(500) leaves
            // time for the answer.
            fun find(text: String) { search.setText(text); search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle(500) }
            // A query with exactly one match opens that game's detail directly.
            find("三国")
            assertOpened(GameDetailNewActivity::class.java)
            assertEquals("1", UserSession.gid)
            // A query that matches several games opens the results page and passes the text along.
            find("乐")
            val i = started()!!
            assertEquals(SearchArrActivity::class.java.name, i.component!!.className)
            assertEquals("乐", i.getStringExtra("text"))
            // A query of blanks starts nothing.
            find("  ")
            assertNull(started())
            root.findViewById<View>(R.id.message).performClick()
            assertOpened(NoticeActivity::class.java)
            root.findViewById<View>(R.id.download).performClick()
            assertOpened(DownloadAllActivity::class.java)

            // the page's view made again: categories and the first one's games show again
            val again = remakePage<GameFragment>()
            // The remade view loads the first category's first page again.
            idleUntil { again.findViewById<RecyclerView>(R.id.right).count() == 10 }
        }
    }

    @Test
    fun todayGamesAreGroupedWithDateTimeDiscountsAndTags() {
        open(7) {
            // Found with is rather than page<F>(), so a subclass of GameTabFragment also matches.
            val root = supportFragmentManager.fragments.first { it is GameTabFragment }
            val days = root.requireView().findViewById<RecyclerView>(R.id.topGameRv)
            idleUntil { days.count() == 2 }
            assertEquals(listOf("今日首发", "明日首发"), (0..1).map { days.row(it).t(R.id.shoufaTime) })
            val games = days.row(0).findViewById<RecyclerView>(R.id.gameContentRv)
            assertEquals(listOf("三国志", "策略卡牌 · 满V版", "2024-05-06", "10:00", "0.1折", "三国", "策略", null),
                listOf(R.id.game_name, R.id.desc, R.id.tvDate, R.id.game_time, R.id.tvZhekou, R.id.bq1, R.id.bq2, R.id.bq3).map { games.getChildAt(0).t(it) })
            // A game without a discount hides the discount text, and a game with one tag hides the
            // second tag view.
            assertEquals(listOf(null, "消除", null), listOf(R.id.tvZhekou, R.id.bq1, R.id.bq2).map { games.getChildAt(1).t(it) })
            games.getChildAt(1).performClick()
            assertOpened(GameDetailNewActivity::class.java)
            assertEquals("4", UserSession.gid)
            // a recycled row: the one-tag row's holder bound to the two-tag game shows both tags again
            val row = games.rebind(games.getChildAt(1), 0)
            assertEquals(listOf("三国", "策略", null), listOf(R.id.bq1, R.id.bq2, R.id.bq3).map { row.t(it) })
            root.requireView().findViewById<View>(R.id.tab2).performClick()
            idle()
            // tab2 switches the inner pager to page 1, which holds SubscribeGameFragment.
            assertEquals(1, root.requireView().findViewById<ViewPager>(R.id.viewpagerGame).currentItem)
            assertTrue(root.childFragmentManager.fragments.first { it is SubscribeGameFragment }.requireView().isShown)
        }
    }

    @Test
    fun giftGamesShowInTwoColumnsPageAndOpenTheGift() = extraGames(23) {
        open(8) {
            val root = page<GiftItemFragment>()
            val rv = root.findViewById<RecyclerView>(R.id.rvList)
            idleUntil { rv.count() == 20 }
            assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
            rv.row(19)
            idleUntil { rv.count() == 25 }
            assertEquals(listOf("测试22"), shownTexts(rv.row(24))) // page 2 shows
            idleUntil { rv.count() == 26 } // the 没有更多了 row
            assertEquals("没有更多了", (rv.row(25) as TextView).text)
            root.pullDown()
            // The refresh replaces all rows with the first page, so the count drops below 26.
            idleUntil { rv.count() < 26 } // refresh's page 1 replaced the rows
            rv.row(19) // the end again: page 2 loads once more
            // The data size, which excludes the end row, shows that page 2 loaded exactly once
            // more.
            idleUntil { (rv.adapter as BaseQuickAdapter<*, *>).data.size == 25 }
            assertEquals(listOf("测试22"), shownTexts(rv.row(24)))
            rv.row(0).performClick()
            val i = started()!!
            assertEquals(GiftItemActivity::class.java.name, i.component!!.className)
            assertEquals("1", i.getStringExtra("gid"))
        }
    }

    @Test
    fun serviceLoadsTheSignedPageAndOpensPrizeRecords() {
        // Logging in first means the page URL carries a real token.
        logIn()
        open(10) {
            val root = page<KefuWebFragment>()
            assertTrue(shownTexts(root).contains("客服"))
            assertEquals(View.GONE, root.findViewById<View>(R.id.close).visibility)
            val web = root.findViewById<WebView>(R.id.webview)
            val url = shadowOf(web).lastLoadedUrl
            // The URL is the base address with kefu parameters, the current token and a trailing t
            // parameter.
            assertTrue(url, url.startsWith(Http.base + "?ct=app&ac=kefu&token=" + UserSession.token + "&t="))
            // The loaded page is fetched directly to check that the server greets the logged-in
            // user.
            assertTrue(URL(url).readText().contains("您好，test"))
            // A JS alert with this message is handled by opening ZJLSActivity instead of showing a
            // dialog.
            shadowOf(web).webChromeClient.onJsAlert(web, url, "中奖记录", null)
            assertOpened(ZJLSActivity::class.java)
            // the service's own pages load here, beside the ServiceH5 bridge; another host's page opens in the browser
            val client = shadowOf(web).webViewClient
            // A URL on the service's own base is loaded inside the WebView.
            client.shouldOverrideUrlLoading(web, Http.base + "?ct=app&ac=help")
            assertEquals(Http.base + "?ct=app&ac=help", shadowOf(web).lastLoadedUrl)
            // A URL on any other host is not loaded in the WebView. It is started as an intent
            // with the URL as its data.
            client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page")
            assertEquals(Http.base + "?ct=app&ac=help", shadowOf(web).lastLoadedUrl)
            assertEquals("https://elsewhere.example/page", started()?.dataString)
        }
    }

    @Test
    fun videoViewsPlayPauseToggleVolumeAndGoFullscreen() {
        // Every media source reports a 60-second duration, so the shadow players can prepare.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true
        // Icons are compared by their drawable's constant state, not by instance.
        fun Jzvd.icon() = findViewById<ImageView>(R.id.volume).drawable.constantState
        fun icon(id: Int) = ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), id)!!.constantState
        // The first start click must leave the player preparing. prepare() and the rendering-start
        // info then drive it to playing, the way a surface and a first frame would on a device.
        fun Jzvd.play() {
            assertEquals(Jzvd.STATE_PREPARING, state)
            // what a device's texture surface and first frame trigger
            mediaInterface.prepare()
            idleUntil { state == Jzvd.STATE_PREPARED }
            (mediaInterface as JZMediaSystem).run { onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) }
            idleUntil { state == Jzvd.STATE_PLAYING }
        }
        // Each player starts with the from icon. One volume click switches it to the to icon,
        // leaving full screen keeps it, and a second start click pauses.
        fun Jzvd.playPauseAndToggle(from: Int, to: Int) {
            startButton.performClick()
            play()
            assertEquals(icon(from), icon())
            findViewById<View>(R.id.volume).performClick()
            assertEquals(icon(to), icon())
            setScreenNormal()
            assertEquals(icon(to), icon())
            startButton.performClick()
            assertEquals(Jzvd.STATE_PAUSE, state)
        }
        open(0) {
            val rv = page<HomeRecomNewFragment>().findViewById<RecyclerView>(R.id.rvRecomNew)
            @Suppress("UNCHECKED_CAST") val types = { (rv.adapter as BaseQuickAdapter<HomeBeans, *>).data.map { it.itemType } }
            idleUntil { 4 in types() }
            // The home video row's player starts with the closed volume icon.
            rv.row(types().indexOf(4)).findViewById<RecyclerView>(R.id.tuijian_recycler).getChildAt(0).findViewById<JzvdStdVolume>(R.id.jzvideo_home)
                .playPauseAndToggle(R.drawable.ic_volume_close, R.drawable.ic_volume_open)
            findViewById<ViewPager>(R.id.pager).currentItem = 4
            val others = page<HomeOthersFragment>().findViewById<RecyclerView>(R.id.rvOthers)
            idleUntil { others.count() > 1 }
            // The other home page's player starts with the open volume icon.
            others.row(1).findViewById<JzvdStdVolumeOpen>(R.id.jzvideo_home).playPauseAndToggle(R.drawable.ic_volume_open, R.drawable.ic_volume_close)

            // a game-list row whose player plays, recycled for another game with a video, is set up for that game
            val wuxia = store.getAsJsonArray("games")[4].asJsonObject
            // Game 5 gets a video only while this block runs, so after the refresh it becomes a
            // video row that game 3's row can be rebound to.
            wuxia.addProperty("video", "http://127.0.0.1/video/5.mp4")
            try {
                findViewById<ViewPager>(R.id.pager).currentItem = 6
                val right = page<GameFragment>().findViewById<RecyclerView>(R.id.right)
                page<GameFragment>().findViewById<View>(R.id.root).pullDown()
                idleUntil { (right.adapter as? BaseQuickAdapter<RightData, *>)?.data?.any { it.video_list.is_video == 1 && it.id == "5" } == true }
                val ids = (right.adapter as BaseQuickAdapter<RightData, *>).data.map { it.id }
                val row = right.row(ids.indexOf("3"))
                val player = row.findViewById<JzvdStdVolumeOpen>(R.id.jzvideo_home)
                player.startButton.performClick()
                player.play()
                // The playing row's holder is bound to game 5, and its player must switch its
                // source to game 5's video.
                right.rebind(row, ids.indexOf("5"))
                assertTrue(player.jzDataSource.currentUrl.toString().endsWith("/video/5.mp4"))
            } finally { wuxia.remove("video") }

            // The full-screen player is added to the window's decor as its last child, filling
            // both directions.
            JzvdStdVolumeFullscreen.startFullscreenWithUrl(this, JzvdStdVolumeFullscreen::class.java, "http://127.0.0.1/video/1.mp4", "三国志")
            val decor = window.decorView as ViewGroup
            val full = decor.getChildAt(decor.childCount - 1) as JzvdStdVolumeFullscreen
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.layoutParams.width)
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.layoutParams.height)
            full.play()
            // The player is already full screen, so the start click pauses it and does not go full
            // screen again.
            full.startButton.performClick() // pauses; a player already full screen does not go full screen again
            assertEquals(Jzvd.STATE_PAUSE, full.state)
            full.findViewById<View>(R.id.volume).performClick()
            full.setScreenNormal()
            // One volume click on the full-screen player leaves the open icon, and leaving full
            // screen keeps it.
            assertEquals(icon(R.drawable.ic_volume_open), full.icon())
        }
        // Releases the players so no playback carries into other tests.
        Jzvd.releaseAllVideos()
    }
}
