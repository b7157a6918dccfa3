/*
 * Concrete binding for the judge-login layout. A static table maps five view ids to slots one
 * through five of the array that mapBindings builds, with slot zero holding the root. The
 * constructor hands each slot to the superclass in its fixed parameter order. No variables or
 * observed fields are declared, so running the bindings only clears the dirty flag.
 */
package com.global.seller.center.foundation.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.global.seller.center.foundation.login.view.LoginMobileView;
import com.global.seller.center.middleware.ui.view.SpannableTextView;

import app.resources.ResourceIds;

public class LayoutSsuJudgeLoginLogupPageBindingImpl extends LayoutSsuJudgeLoginLogupPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indexes into the bindings array below; for example, login_judge_next_bt
        // goes to slot 5 and becomes nextButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.IdRes2.login_judge_mobile_input, 1);
        sViewsWithIds.put(ResourceIds.IdRes2.login_judge_bottom_layout, 2);
        sViewsWithIds.put(ResourceIds.IdRes2.login_judge_bottom_tip, 3);
        sViewsWithIds.put(ResourceIds.IdRes2.login_judge_bottom_global_guide, 4);
        sViewsWithIds.put(ResourceIds.IdRes2.login_judge_next_bt, 5);
    }

    public LayoutSsuJudgeLoginLogupPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at index 0 plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutSsuJudgeLoginLogupPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SpannableTextView) bindings[4]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LoginMobileView) bindings[1]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[0]
            );
        // Clears the layout tag left on the root view; setRootTag then associates this binding
        // with the root so that bind can find it later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit is enough to mark a pending rebind, and requestRebind schedules
                // executeBindings. The field starts with every bit set until this first call
                // replaces it with 1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and reports it as set without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flags, so hasPendingBindings turns false; no view values are
            // written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
