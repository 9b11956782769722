package com.tellerel.core

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.activities.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun mainActivityShowsItsPages() {
        Api.start()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val tabs = activity.findViewById<TabLayout>(R.id.tabs)
                val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
                assertEquals(listOf("首页", "开服", "排行", "分类排行", "精选", "热门", "游戏", "新游", "礼包", "福利", "客服"), titles)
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
                scenario.onActivity { assertEquals(cls, it.javaClass) }
            }
        }
    }
}
