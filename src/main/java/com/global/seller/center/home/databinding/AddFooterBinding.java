/*
 * Wraps the add_footer layout, whose LinearLayout root has no children looked up by id, so the
 * binding holds only that root.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

import java.util.Objects;

public final class AddFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private AddFooterBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static AddFooterBinding bind(@NonNull View view) {
        // With no children to check, the only validation is this null check. The view must still
        // be a LinearLayout, or the cast below throws ClassCastException.
        Objects.requireNonNull(view, "rootView");
        return new AddFooterBinding((LinearLayout) view);
    }

    @NonNull
    public static AddFooterBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AddFooterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The root is inflated detached and added by hand only when attachToParent is true, which
        // then requires a non-null viewGroup.
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.add_footer, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
