package com.tellerel.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.tellerel.core.BR;
import com.tellerel.core.R;
import com.tellerel.core.adapter.ImageBindingAdapter;
import com.tellerel.core.http.bean.RightData;
import com.tellerel.core.utils.JzvdStdVolumeOpen;

/** Binding of layout/item_game_border_right: binds data.icon; the adapter writes the texts, tags and video. */
public class ItemGameBorderRightBinding extends BindingBase {
    public final TextView tvGameName, desc, tvZhekou;
    public final RecyclerView bq;
    public final JzvdStdVolumeOpen jzvideoHome;
    private final ImageView icon;
    private RightData mData;

    public ItemGameBorderRightBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 7, null, ids(R.id.tvGameName, 2, R.id.desc, 3,
                R.id.bq, 4, R.id.tvZhekou, 5, R.id.jzvideo_home, 6)));
    }

    private ItemGameBorderRightBinding(DataBindingComponent component, View root, Object[] b) {
        super(component, root);
        icon = (ImageView) b[1];
        icon.setTag(null);
        tvGameName = (TextView) b[2];
        desc = (TextView) b[3];
        bq = (RecyclerView) b[4];
        tvZhekou = (TextView) b[5];
        jzvideoHome = (JzvdStdVolumeOpen) b[6];
        setRootTag(root);
        invalidateAll();
    }

    public RightData getData() { return mData; }
    public void setData(RightData data) { mData = data; changed(BR.data); }

    @Override public boolean setVariable(int id, Object v) {
        if (id != BR.data) return false;
        setData((RightData) v);
        return true;
    }

    @Override void bindValues() {
        if (mData != null) ImageBindingAdapter.loadImage(icon, mData.getIcon());
    }
}
