/*
 * Shows three tabbed lists (pending, redeemed and expired notes), each page a separate fragment.
 * initView builds the fragment and title lists and hands them to RecoverPagerAdapter, then links
 * the tab strip to the pager and opens on the first page.
 */
package com.tellerel.core.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.gushenge.atools.util.StatusBarHelper
import com.tellerel.core.R
import com.tellerel.core.adapters.RecoverPagerAdapter
import com.tellerel.core.fragments.ExpiredFragment
import com.tellerel.core.fragments.PendingFragment
import com.tellerel.core.fragments.RedeemedFragment
import kotlinx.android.synthetic.main.activity_recover_notes.*

class RecoverNotesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        StatusBarHelper.instance.applyStatusBar(this, true)
        setContentView(R.layout.activity_recover_notes)
        initView()
    }

    private fun initData() {

    }

    private fun initView() {
        val fragmentList: ArrayList<Fragment> = arrayListOf(
            PendingFragment(),
            RedeemedFragment(),
            ExpiredFragment()

        )


        // Titles pair with fragmentList by index, so both lists must keep the same order and length.
        val titleList: ArrayList<String> = arrayListOf(
            "待赎回",
            "已赎回",
            "已过期",

            )


        viewpager_vip.adapter = RecoverPagerAdapter(supportFragmentManager, fragmentList, titleList)
        // The safe call means tab linking is skipped if tabs_vip is absent from the layout, while
        // the pager still works.
        tabs_vip?.setupWithViewPager(viewpager_vip)
        // 设置默认打开第一项
        this.viewpager_vip.currentItem = 0
        // With only three pages, a limit of 3 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        this.viewpager_vip.offscreenPageLimit = 3
    }
}
