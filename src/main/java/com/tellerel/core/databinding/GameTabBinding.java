package com.tellerel.core.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.tellerel.core.R;

/** Binding of layout/frag_me_v3_2_new_game (no variables). */
public class GameTabBinding extends BindingBase {
    public final LinearLayout tab1, tab2;
    public final View tv1, tv3;
    public final ViewPager viewpagerGame;

    public GameTabBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 6, null, ids(R.id.tab1, 1, R.id.tv1, 2,
                R.id.tab2, 3, R.id.tv3, 4, R.id.viewpagerGame, 5)));
    }

    private GameTabBinding(DataBindingComponent component, View root, Object[] b) {
        super(component, root);
        tab1 = (LinearLayout) b[1];
        tv1 = (View) b[2];
        tab2 = (LinearLayout) b[3];
        tv3 = (View) b[4];
        viewpagerGame = (ViewPager) b[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean setVariable(int id, Object v) { return false; }
}
