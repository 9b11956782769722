/*
 * Robolectric checks that the main screen and a list of activities start. The first test reads the
 * tab titles, then switches pages away and back and waits for the game lists and the home banner
 * to fill again, showing that the pages' views survive. It then clicks a banner page to open the
 * game detail. The second test launches each listed activity with a gid extra and checks that it
 * is the one running.
 */
package com.tellerel.core

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.activities.*
import com.tellerel.core.fragments.v3.GameFragment
import com.tellerel.core.fragments.v3.HomeRecomNewFragment
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun mainActivityShowsAndKeepsItsPages() {
        Api.start()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val tabs = activity.findViewById<TabLayout>(R.id.tabs)
                val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
                // The titles must appear in exactly this order; later indexes such as 6 (游戏), 0
                // (首页) and 10 (客服) depend on it.
                assertEquals(listOf("首页", "开服", "排行", "分类排行", "精选", "热门", "游戏", "新游", "礼包", "福利", "客服"), titles)

                // leave 游戏 and 首页 and come back: each page's view lives as long as the page
                fun list(page: Class<*>, id: Int) = activity.supportFragmentManager.fragments.first { it.javaClass == page }.requireView().findViewById<RecyclerView>(id)
                fun RecyclerView.count() = adapter?.itemCount ?: 0
                val pager = activity.findViewById<ViewPager>(R.id.pager)
                fun show(tab: Int) = pager.setCurrentItem(tab, false) // as a finished swipe
                // Tab 10, 客服, is the last tab and serves as the page to leave to before returning.
                fun awayAndBack(tab: Int) { show(10); show(tab) }
                // Walks from the first home row through BannerViewPager to its ViewPager2's inner
                // RecyclerView, whose children are the banner pages; the result is null while that
                // row is not bound.
                fun bannerPages() = list(HomeRecomNewFragment::class.java, R.id.rvRecomNew).findViewHolderForAdapterPosition(0)?.itemView
                    ?.findViewById<BannerViewPager<*, *>>(R.id.banner)?.let { (it.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView }
                show(6)
                idleUntil { list(GameFragment::class.java, R.id.right).count() > 0 }
                awayAndBack(6)
                // After the round trip, the side list must again hold its 3 sorts and the game
                // list must not be empty.
                idleUntil { list(GameFragment::class.java, R.id.sort_recyclerview).count() == 3 && list(GameFragment::class.java, R.id.right).count() > 0 }
                show(0)
                idleUntil { (bannerPages()?.childCount ?: 0) > 0 }
                awayAndBack(0)
                // The banner must fill again after leaving and returning before one of its pages
                // can be clicked.
                idleUntil { (bannerPages()?.childCount ?: 0) > 0 }
                bannerPages()!!.getChildAt(0).performClick()
                // The next intent the shadowed activity started must target the game detail
                // screen.
                assertEquals(GameDetailNewActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
            }
        }
    }

    @Test
    fun everyFirstCommitActivityOpens() {
        Api.start()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        listOf(LoginZyxActivity::class.java, PhoneLoginActivity::class.java, RecoverNotesActivity::class.java,
            RecoverSmallActivity::class.java, TryGameActivity::class.java, GameDetailNewActivity::class.java,
            UnBindCardActivity::class.java, VipPriceActivity::class.java).forEach { cls: Class<out Activity> ->
            ActivityScenario.launch<Activity>(Intent(context, cls).putExtra("gid", "1")).use { scenario ->
                idleUntil(2000) { true }
                // Fails if the scenario holds any other class, for example a screen that the
                // launched one redirected to.
                scenario.onActivity { assertEquals(cls, it.javaClass) }
            }
        }
    }
}
