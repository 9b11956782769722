/*
 * Builds the main screen: eleven fragments in a pager, each titled in the tab strip above it.
 */
package com.tellerel.core

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.IndexTop
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.adapters.RecoverPagerAdapter
import com.tellerel.core.fragments.v3.*

/** Launcher: the portal's pages as tabs. */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A linked map keeps insertion order, so the tabs appear in the order written here. A
        // repeated title would replace the earlier page.
        val pages = linkedMapOf<String, Fragment>(
            "首页" to HomeRecomNewFragment(), "开服" to RecomNewFragment(), "排行" to BaseRankFragment(),
            "分类排行" to RankTypeFragment(), "精选" to HomeOthersFragment(),
            "热门" to HomeOthersFragment2.newInstance(IndexTop("热门", 1)), "游戏" to GameFragment(),
            "新游" to GameTabFragment(), "礼包" to GiftItemFragment.newInstance(1), "福利" to ExerciseFragment(),
            "客服" to KefuWebFragment()
        )
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.offscreenPageLimit = pages.size // every page keeps its view as long as it lives
        // Values and keys come out in the same order, so page i gets title i.
        pager.adapter = RecoverPagerAdapter(supportFragmentManager, ArrayList(pages.values), ArrayList(pages.keys))
        // Tabs are built from the adapter's page titles and stay in step with the pager on swipes
        // and taps.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
    }
}
