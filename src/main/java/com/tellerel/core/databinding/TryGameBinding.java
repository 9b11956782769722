package com.tellerel.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.tellerel.core.BR;
import com.tellerel.core.R;
import com.tellerel.core.http.bean.TryGameBean;

/** Binding of layout/activity_try_game. The activity writes buzhou (as HTML) and the list itself. */
public class TryGameBinding extends BindingBase {
    public final TextView buzhou;
    public final RecyclerView taskRv;
    private TryGameBean mItem;

    public TryGameBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, ids(R.id.buzhou, 1, R.id.taskRv, 2)));
    }

    private TryGameBinding(DataBindingComponent component, View root, Object[] b) {
        super(component, root);
        buzhou = (TextView) b[1];
        taskRv = (RecyclerView) b[2];
        setRootTag(root);
        invalidateAll();
    }

    public TryGameBean getItem() { return mItem; }
    public void setItem(TryGameBean item) { mItem = item; changed(BR.item); }

    @Override public boolean setVariable(int id, Object v) {
        if (id != BR.item) return false;
        setItem((TryGameBean) v);
        return true;
    }
}
