/*
 * Maps a view's layout tag to the binding class written for that layout, and turns binding
 * variable ids into names. getLayoutId turns a tag into a layout resource. getDataBinder checks
 * that the tag agrees with the requested layout before it builds a binding. collectDependencies
 * adds the base adapters mapper so that mapper is consulted too.
 */
package com.tellerel.core;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellerel.core.databinding.*;

import java.util.Collections;
import java.util.List;

/** App mapper: layout tag -> hand-written binding (what the data binding annotation processor would generate). */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Index i holds the name of BR id i. For example, BR.item is 4 and BR_KEYS[4] is "item".
     */
    private static final String[] BR_KEYS = {"_all", "chengjiu", "data", "exerciseNew", "item", "jifenMall", "jinri",
            "jxFuli", "lyscFuli", "ptFuli", "renwu", "rmHuodong", "shiming", "tqHuodong", "xinshou"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        // A tag for a different layout, for example "layout/item_gift_0" requested as
        // activity_try_game, yields null rather than the wrong binding.
        if (getLayoutId(tag.toString()) != layoutId) return null;
        if (layoutId == R.layout.exercise_fragment_new) return new MainTaskBinding(c, view);
        if (layoutId == R.layout.activity_try_game) return new TryGameBinding(c, view);
        if (layoutId == R.layout.item_try_game) return new TryGameItemBinding(c, view);
        if (layoutId == R.layout.frag_me_v3_2_new_game) return new GameTabBinding(c, view);
        if (layoutId == R.layout.item_game_border_right) return new ItemGameBorderRightBinding(c, view);
        if (layoutId == R.layout.item_gift) return new ItemGiftBinding(c, view);
        // Layouts other than the six above get no binding.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent c, View[] views, int layoutId) {
        return null;   // no <merge> roots
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags give 0, which matches no layout id, so getDataBinder then returns
        // null.
        if (tag == null) return 0;
        switch (tag) {
            case "layout/exercise_fragment_new_0": return R.layout.exercise_fragment_new;
            case "layout/activity_try_game_0": return R.layout.activity_try_game;
            case "layout/item_try_game_0": return R.layout.item_try_game;
            case "layout/frag_me_v3_2_new_game_0": return R.layout.frag_me_v3_2_new_game;
            case "layout/item_game_border_right_0": return R.layout.item_game_border_right;
            case "layout/item_gift_0": return R.layout.item_gift;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0..14, such as -1 or 15, give null instead of an index error.
        return localId >= 0 && localId < BR_KEYS.length ? BR_KEYS[localId] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
