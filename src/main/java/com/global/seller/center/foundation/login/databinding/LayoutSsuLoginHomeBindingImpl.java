/*
 * Binds the sign-in home layout: the root plus five views found by id are cast into the typed
 * fields of the base class. A single dirty bit tracks pending work. invalidateAll sets it and asks
 * for a rebind, and executeBindings only clears it, because the layout binds no expressions.
 * setViewModel stores the view model without marking anything dirty, so storing it never triggers
 * a rebind.
 */
package com.global.seller.center.foundation.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.global.seller.center.foundation.login.viewmodel.LoginHomeViewModel;

import app.resources.ResourceIds;

/**
 * Slot 0 is the root; the other slots are the views listed in sViewsWithIds. The view model is kept for the
 * screen; the layout binds none of its values.
 */
public class LayoutSsuLoginHomeBindingImpl extends LayoutSsuLoginHomeBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each number is the view's slot in the bindings array. The casts in the private
        // constructor read the same slots, so ids and casts must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.IdRes2.login_home_bottom_login_other_entry, 1);
        sViewsWithIds.put(ResourceIds.IdRes2.login_home_bottom_login_other_layout, 2);
        sViewsWithIds.put(ResourceIds.IdRes2.login_home_bottom_login_other_title, 3);
        sViewsWithIds.put(ResourceIds.IdRes2.login_home_logo, 4);
        sViewsWithIds.put(ResourceIds.IdRes2.login_home_welcome_text, 5);
    }

    public LayoutSsuLoginHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root in slot 0 and the five mapped views in slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private LayoutSsuLoginHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields, so onFieldChange is never given a field to watch.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            );
        // Clears the tag on the root view, then setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so the first pending-bindings pass runs once.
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
    public void setViewModel(@Nullable LoginHomeViewModel viewModel) {
        // Only the reference changes; hasPendingBindings is unaffected.
        this.mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted; the view model goes in through setViewModel.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no view values to apply, so clearing the bit is all there is to do.
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones start is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
