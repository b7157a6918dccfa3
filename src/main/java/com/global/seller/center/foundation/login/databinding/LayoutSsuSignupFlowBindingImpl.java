/*
 * Binds the sign-up flow layout: the frame and quit button are found by id and placed in slots 1
 * and 2, with the root in slot 0. A single dirty bit is set by invalidateAll and cleared by
 * executeBindings. No variable or observable field is bound, so a rebind changes no view.
 */
package com.global.seller.center.foundation.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIds;

/**
 * Slot 0 is the root; the other slots are the views listed in sViewsWithIds. The layout has no variables.
 */
public class LayoutSsuSignupFlowBindingImpl extends LayoutSsuSignupFlowBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the casts in the private constructor: frame in 1, quit in 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.IdRes2.ssu_signup_flow_frame, 1);
        sViewsWithIds.put(ResourceIds.IdRes2.ssu_signup_flow_quit, 2);
    }

    public LayoutSsuSignupFlowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root, frame, quit button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private LayoutSsuSignupFlowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields; onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the root's tag, then setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so the first pending pass runs once.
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
        // Every variable id is refused, since the layout declares none.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the bit is the whole pass.
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones start is replaced by 0x1 in the constructor's invalidateAll call.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
