/*
 * Binds the activity_voucher_search layout: a LinearLayout root with a FrameLayout container, a
 * search view and a title bar. inflate builds the view tree and hands its root to bind. bind
 * resolves the three children by id in order and returns a binding only when all of them are
 * present.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.base.view.DarazSearchView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds;

public final class ActivityVoucherSearchBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final DarazSearchView searchView;
    @NonNull
    public final LazadaTitleBar toolbar;

    private ActivityVoucherSearchBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container, @NonNull DarazSearchView searchView, @NonNull LazadaTitleBar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityVoucherSearchBinding bind(@NonNull View view) {
        // Each lookup first stores its id. If the search view is missing, execution leaves the
        // nested ifs with id equal to search_view, and the exception text ends with that view's
        // resource name.
        int id = ResourceIds.IdRes2.container;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(id);
        if (frameLayout != null) {
            id = ResourceIds.IdRes2.search_view;
            DarazSearchView darazSearchView = (DarazSearchView) view.findViewById(id);
            if (darazSearchView != null) {
                id = ResourceIds.IdRes2.toolbar;
                LazadaTitleBar lazadaTitleBar = (LazadaTitleBar) view.findViewById(id);
                if (lazadaTitleBar != null) {
                    return new ActivityVoucherSearchBinding((LinearLayout) view, frameLayout, darazSearchView, lazadaTitleBar);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityVoucherSearchBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityVoucherSearchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach is false here, so the root gets the parent's layout parameters without being
        // added twice; addView below does the attach when asked, which needs a non-null viewGroup.
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.activity_voucher_search, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same LinearLayout that bind received.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
