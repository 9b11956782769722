package com.tellerel.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gushenge.core.beans.Game;
import com.tellerel.core.BR;
import com.tellerel.core.adapter.ImageBindingAdapter;

/** Binding of layout/item_gift: icon and name of item. */
public class ItemGiftBinding extends BindingBase {
    private final ImageView icon;
    private final TextView name;
    private Game mItem;

    public ItemGiftBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, null));
    }

    private ItemGiftBinding(DataBindingComponent component, View root, Object[] b) {
        super(component, root);
        icon = (ImageView) b[1];
        name = (TextView) b[2];
        icon.setTag(null);
        name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public Game getItem() { return mItem; }
    public void setItem(Game item) { mItem = item; changed(BR.item); }

    @Override public boolean setVariable(int id, Object v) {
        if (id != BR.item) return false;
        setItem((Game) v);
        return true;
    }

    @Override void bindValues() {
        if (mItem == null) return;
        ImageBindingAdapter.loadImage(icon, mItem.getIcon());
        TextViewBindingAdapter.setText(name, mItem.getName());
    }
}
