/*
 * Holds the one typed view, the root, of an other-way sign-in entry.
 */
package com.global.seller.center.foundation.login.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed access to the root of layout_ssu_login_home_entry, one other-way sign-in entry.
 */
public abstract class LayoutSsuLoginHomeEntryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The count is the number of observable local fields; the implementation passes 0.
     */
    protected LayoutSsuLoginHomeEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
