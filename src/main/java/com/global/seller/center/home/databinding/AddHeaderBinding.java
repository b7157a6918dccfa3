/*
 * Binds the add_header layout: a FrameLayout root with a single title TextView. bind checks that
 * one child and either returns the binding or throws a NullPointerException naming the
 * add_header_title id.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class AddHeaderBinding implements ViewBinding {
    @NonNull
    public final TextView addHeaderTitle;
    /**
     * Typed as FrameLayout, so getRoot returns FrameLayout instead of the plain View declared by
     * the ViewBinding interface.
     */
    @NonNull
    private final FrameLayout rootView;

    private AddHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView addHeaderTitle) {
        this.rootView = rootView;
        this.addHeaderTitle = addHeaderTitle;
    }

    @NonNull
    public static AddHeaderBinding bind(@NonNull View view) {
        // There is only one lookup, so on failure id can only be add_header_title.
        int id = ResourceIds.IdRes2.add_header_title;
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            return new AddHeaderBinding((FrameLayout) view, textView);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static AddHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AddHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches directly; addView below does it when asked, so viewGroup must
        // be non-null if attachToParent is true.
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.add_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
