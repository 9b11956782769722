package com.tellerel.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellerel.core.R

/** A plain titled page. */
open class TitledFragment(private val label: String = "") : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_titled, container, false).apply {
            findViewById<TextView>(R.id.titled_title).text = label
        }
}

class ExpiredFragment : TitledFragment("已过期")
class PendingFragment : TitledFragment("待赎回")
class RedeemedFragment : TitledFragment("已赎回")
class CommentFragment : TitledFragment("评价")
class ServiceFragment : TitledFragment("开服")
class GiftFragment : TitledFragment("礼包")
