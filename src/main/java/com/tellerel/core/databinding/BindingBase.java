package com.tellerel.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Shared plumbing of the hand-written data bindings below: one dirty flag, no observable fields. */
abstract class BindingBase extends ViewDataBinding {
    private boolean dirty = true;

    BindingBase(Object component, View root) { super(component, root, 0); }

    /** id, index, id, index, ... as the generated sViewsWithIds. */
    static SparseIntArray ids(int... pairs) {
        SparseIntArray a = new SparseIntArray();
        for (int i = 0; i < pairs.length; i += 2) a.put(pairs[i], pairs[i + 1]);
        return a;
    }

    /** A variable changed: notify and schedule executeBindings. */
    void changed(int brId) {
        synchronized (this) { dirty = true; }
        notifyPropertyChanged(brId);
        requestRebind();
    }

    /** Writes the variables into the views; nothing by default. */
    void bindValues() {}

    @Override public void invalidateAll() { synchronized (this) { dirty = true; } requestRebind(); }
    @Override public boolean hasPendingBindings() { synchronized (this) { return dirty; } }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { synchronized (this) { dirty = false; } bindValues(); }
}
