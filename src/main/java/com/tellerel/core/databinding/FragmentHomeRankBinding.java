package com.tellerel.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tellerel.core.R;

/** View binding of layout/fragment_home_rank. */
public final class FragmentHomeRankBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout rankWeekTab, rankMonthTab;
    public final TextView tvRankWeek, tvRankMonth;
    public final View vWeekLine, vMonthLine;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvRank;

    private FragmentHomeRankBinding(LinearLayout root) {
        rootView = root;
        rankWeekTab = root.findViewById(R.id.rankWeekTab);
        rankMonthTab = root.findViewById(R.id.rankMonthTab);
        tvRankWeek = root.findViewById(R.id.tvRankWeek);
        tvRankMonth = root.findViewById(R.id.tvRankMonth);
        vWeekLine = root.findViewById(R.id.vWeekLine);
        vMonthLine = root.findViewById(R.id.vMonthLine);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        rvRank = root.findViewById(R.id.rvRank);
    }

    @NonNull @Override public LinearLayout getRoot() { return rootView; }

    public static FragmentHomeRankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.fragment_home_rank, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static FragmentHomeRankBinding bind(View root) { return new FragmentHomeRankBinding((LinearLayout) root); }
}
