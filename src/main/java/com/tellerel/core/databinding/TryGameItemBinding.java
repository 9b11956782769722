package com.tellerel.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.tellerel.core.BR;
import com.tellerel.core.R;
import com.tellerel.core.http.bean.TryGameData;
import com.tellerel.core.uis.QQStepView;

/** Binding of layout/item_try_game. The adapter writes every text and the step ring itself. */
public class TryGameItemBinding extends BindingBase {
    public final TextView gameDate, gameGrade, getTry, jiangli;
    public final QQStepView proView;
    private TryGameData mItem;

    public TryGameItemBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 6, null, ids(R.id.proView, 1, R.id.gameDate, 2,
                R.id.jiangli, 3, R.id.gameGrade, 4, R.id.getTry, 5)));
    }

    private TryGameItemBinding(DataBindingComponent component, View root, Object[] b) {
        super(component, root);
        proView = (QQStepView) b[1];
        gameDate = (TextView) b[2];
        jiangli = (TextView) b[3];
        gameGrade = (TextView) b[4];
        getTry = (TextView) b[5];
        setRootTag(root);
        invalidateAll();
    }

    public TryGameData getItem() { return mItem; }
    public void setItem(TryGameData item) { mItem = item; changed(BR.item); }

    @Override public boolean setVariable(int id, Object v) {
        if (id != BR.item) return false;
        setItem((TryGameData) v);
        return true;
    }
}
