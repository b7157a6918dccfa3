/*
 * Binds the sign-in entry layout, which has no id'd child views, so only the root fills the
 * bindings array. A single dirty bit is set by invalidateAll and cleared by executeBindings. No
 * variable is accepted and there is nothing to watch, so a rebind changes no view.
 */
package com.global.seller.center.foundation.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIds;

/**
 * Slot 0 is the root; the other slots are the views listed in sViewsWithIds. The layout has no variables.
 */
public class LayoutSsuLoginHomeEntryBindingImpl extends LayoutSsuLoginHomeEntryBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Left empty: no child view is mapped to a slot.
        sViewsWithIds = new SparseIntArray();
    }

    public LayoutSsuLoginHomeEntryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, for the root only.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private LayoutSsuLoginHomeEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        // Clears the root's tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so the first pending pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the bit is all there is to do, since no values are bound.
            mDirtyFlags = 0;
        }
    }

    /**
     * Replaced by 0x1 in the constructor's invalidateAll call.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
