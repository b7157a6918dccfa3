/*
 * Concrete binding for the password-login layout. A static table maps seven view ids to slots one
 * through seven of the array that mapBindings builds, with slot zero holding the root. The
 * constructor passes each slot to the superclass in its fixed parameter order. With no variables
 * or observed fields, running the bindings only clears the dirty flag.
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

import com.global.seller.center.foundation.login.view.LazFieldView;
import com.global.seller.center.foundation.login.view.LazPasswordView;

import app.resources.ResourceIds;

public class LayoutSsuLoginFlowBindingImpl extends LayoutSsuLoginFlowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // For example, ssu_login_with_pwd_title goes to slot 1 and becomes titleText, while
        // login_flow_next_bt goes to slot 7 and becomes nextButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.IdRes2.ssu_login_with_pwd_title, 1);
        sViewsWithIds.put(ResourceIds.IdRes2.ssu_login_with_pwd_subtitle, 2);
        sViewsWithIds.put(ResourceIds.IdRes2.login_flow_account, 3);
        sViewsWithIds.put(ResourceIds.IdRes2.login_flow_pwd, 4);
        sViewsWithIds.put(ResourceIds.IdRes2.login_flow_bottom_layout, 5);
        sViewsWithIds.put(ResourceIds.IdRes2.login_flow_forget_pwd_entry, 6);
        sViewsWithIds.put(ResourceIds.IdRes2.login_flow_next_bt, 7);
    }

    public LayoutSsuLoginFlowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at index 0 plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutSsuLoginFlowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LazFieldView) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (LazPasswordView) bindings[4]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Removes the layout tag from the root view; setRootTag then associates this binding with
        // the root so that bind can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One set bit marks a pending rebind, and requestRebind schedules executeBindings.
                // The field starts with all bits set until this first call replaces it with 1.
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
            // Clearing the flags makes hasPendingBindings return false; no view values are
            // written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
