package com.tellerel.core.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.databinding.FragmentGameDiscussBinding

/** The game detail's "详情" page: the game's description and welfare text. */
class DetailFragment : BaseFragment() {
    private var views: FragmentGameDiscussBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentGameDiscussBinding.inflate(inflater, container, false).also { views = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views?.swipeRefresh?.setOnRefreshListener { load() }
        load()
    }

    private fun load() {
        AuthRepository.getGameDetailMiddle(requireActivity()) {
            views?.run {
                contentGameText.text = Html.fromHtml(content)
                fuliValText.text = Html.fromHtml(fuli_info)
                swipeRefresh.isRefreshing = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views = null
    }
}
