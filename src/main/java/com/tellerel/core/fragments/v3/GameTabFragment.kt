/*
 * Hosts two game lists in a pager and lets two tab views switch between them. The layout is
 * inflated through data binding, and the tab row is reached through that binding. The pager and
 * the two indicators tv1 and tv3 are reached through synthetic view lookups, which only resolve
 * once the view exists in onViewCreated. setupTabs wires the pager and the click handlers, and
 * each click sets the page and swaps which indicator is visible.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.tellerel.core.R
import com.tellerel.core.databinding.GameTabBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.fragments.adapter.TabPagerAdapter
import com.tellerel.core.fragments.subscribe.SubscribeGameFragment
import com.tellerel.core.fragments.subscribe.TodayGameFragment
import kotlinx.android.synthetic.main.frag_me_v3_2_new_game.*

class GameTabFragment : BaseFragment() {
    private lateinit var binding: GameTabBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate<GameTabBinding>(
            inflater,
            R.layout.frag_me_v3_2_new_game,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The first tab starts marked as selected, matching the currentItem of 0 that setupTabs
        // sets.
        tv1.visibility=View.VISIBLE
        tv3.visibility=View.GONE
        setupTabs()
    }

    private fun setupTabs() {
        // The list order fixes the page index: TodayGameFragment is page 0 and
        // SubscribeGameFragment is page 1, which the tab handlers below rely on.
        val fragments =arrayListOf<Fragment>(
            TodayGameFragment(),
            SubscribeGameFragment()
        )
        // The pages are handed childFragmentManager, so they are child fragments of this one.
        viewpagerGame.adapter=TabPagerAdapter(fragments,childFragmentManager)
        viewpagerGame.offscreenPageLimit=2
        viewpagerGame.currentItem=0

        binding.tab1.setOnClickListener {
            viewpagerGame.currentItem=0
            tv1.visibility=View.VISIBLE
            tv3.visibility=View.GONE
        }
        binding.tab2.setOnClickListener {
            viewpagerGame.currentItem=1
            tv1.visibility=View.GONE
            tv3.visibility=View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
