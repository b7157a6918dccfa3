/*
 * Binds the activity_voucher_edit layout. Its LinearLayout root holds an included content section,
 * an inner LinearLayout, a nested scroll view, a state view, a submit button and a title bar. Both
 * inflate methods end in bind, which looks each child up by id and stops at the first one missing.
 * The included section is wrapped in its own ContentVoucherEditBinding, so its children are
 * reached through the content field rather than directly.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.business.wallet.view.StateView;
import com.global.seller.center.globalui.base.view.DarazNestedScrollView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds;

public final class ActivityVoucherEditBinding implements ViewBinding {
    /**
     * This is a nested binding over the included content view, built inside bind from the view
     * found under the content id.
     */
    @NonNull
    public final ContentVoucherEditBinding content;
    @NonNull
    public final LinearLayout parent;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final DarazNestedScrollView scrollView;
    @NonNull
    public final StateView stateView;
    @NonNull
    public final AppCompatButton submitBtn;
    @NonNull
    public final LazadaTitleBar toolbar;

    private ActivityVoucherEditBinding(@NonNull LinearLayout rootView, @NonNull ContentVoucherEditBinding content, @NonNull LinearLayout parent, @NonNull DarazNestedScrollView scrollView, @NonNull StateView stateView, @NonNull AppCompatButton submitBtn, @NonNull LazadaTitleBar toolbar) {
        this.rootView = rootView;
        this.content = content;
        this.parent = parent;
        this.scrollView = scrollView;
        this.stateView = stateView;
        this.submitBtn = submitBtn;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityVoucherEditBinding bind(@NonNull View view) {
        // id tracks the current lookup so the failure message names the first absent child. The
        // content lookup comes first, so a layout lacking it fails before any other child is
        // searched.
        int id = ResourceIds.IdRes2.content;
        View contentView = view.findViewById(id);
        if (contentView != null) {
            // The nested binding is created as soon as the content view is found, before the
            // remaining lookups, so any exception it raises surfaces ahead of the checks below.
            ContentVoucherEditBinding contentBinding = ContentVoucherEditBinding.bind(contentView);
            id = ResourceIds.IdRes2.parent;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
            if (linearLayout != null) {
                id = ResourceIds.IdRes2.scroll_view;
                DarazNestedScrollView darazNestedScrollView = (DarazNestedScrollView) view.findViewById(id);
                if (darazNestedScrollView != null) {
                    id = ResourceIds.IdRes2.state_view;
                    StateView stateView = (StateView) view.findViewById(id);
                    if (stateView != null) {
                        id = ResourceIds.IdRes2.submit_btn;
                        AppCompatButton appCompatButton = (AppCompatButton) view.findViewById(id);
                        if (appCompatButton != null) {
                            id = ResourceIds.IdRes2.toolbar;
                            LazadaTitleBar lazadaTitleBar = (LazadaTitleBar) view.findViewById(id);
                            if (lazadaTitleBar != null) {
                                // The argument order matches the constructor, with the root cast
                                // to LinearLayout; a root of another type makes the cast throw
                                // ClassCastException.
                                return new ActivityVoucherEditBinding((LinearLayout) view, contentBinding, linearLayout, darazNestedScrollView, stateView, appCompatButton, lazadaTitleBar);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityVoucherEditBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root is inflated without a container's layout parameters and
        // is not attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityVoucherEditBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.activity_voucher_edit, viewGroup, false);
        // addView happens here because inflation passed false; when attachToParent is true,
        // viewGroup must not be null.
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
