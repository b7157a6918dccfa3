/*
 * Binds the ssu_banner_layout layout, a FrameLayout root holding an InfiniteViewPager and a
 * PageIndicator from the middleware view package. inflate creates the tree and hands it to bind.
 * bind resolves the pager first and the indicator second, and returns a holder only if both are
 * found. Otherwise it throws NullPointerException with the resource name of the first missing id.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;

import app.resources.ResourceIds;

/**
 * A {@link ViewBinding} for the {@code ssu_banner_layout} layout, an instance of which
 * can be retrieved via {@link #inflate} or {@link #bind}.
 */
public final class SsuBannerLayoutBinding implements ViewBinding {
    /**
     * The root here is a FrameLayout, and bind's cast requires the layout's top element to be one.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final InfiniteViewPager viewPager;

    @NonNull
    public final PageIndicator viewPagerIndicator;

    private SsuBannerLayoutBinding(@NonNull FrameLayout root, @NonNull InfiniteViewPager viewPager,
            @NonNull PageIndicator viewPagerIndicator) {
        this.root = root;
        this.viewPager = viewPager;
        this.viewPagerIndicator = viewPagerIndicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static SsuBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params; the view is attached afterwards only when
        // attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout.ssu_banner_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SsuBannerLayoutBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // If the pager is missing, the indicator is never looked up, so the message names
            // view_pager even when both are absent.
            id = ResourceIds.Id.view_pager;
            InfiniteViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = ResourceIds.Id.view_pager_indicator;
            PageIndicator viewPagerIndicator = rootView.findViewById(id);
            if (viewPagerIndicator == null) {
                break missingId;
            }

            // Both lookups succeeded, so the holder's two view fields are non-null.
            return new SsuBannerLayoutBinding((FrameLayout) rootView, viewPager, viewPagerIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
