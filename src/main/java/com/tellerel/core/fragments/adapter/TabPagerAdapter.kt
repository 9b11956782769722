package com.tellerel.core.fragments.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tellerel.core.adapters.RecoverPagerAdapter

/** Untitled pages (the screen draws its own tabs). */
class TabPagerAdapter(fragments: ArrayList<Fragment>, fm: FragmentManager) : RecoverPagerAdapter(fm, fragments, ArrayList())
