/*
 * Binds a paging layout to typed fields: a FrameLayout root holding an InfiniteViewPager and a
 * PageIndicator. inflate creates the tree and can attach it to a parent. bind checks that both
 * children exist before the private constructor stores them. The binding only holds the
 * references; it does not link the indicator to the pager.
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

public final class BannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final InfiniteViewPager viewPager;

  /**
   * Found under the view_pager_indicator id; the field is named pageIndicator.
   */
  @NonNull
  public final PageIndicator pageIndicator;

  private BannerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull InfiniteViewPager viewPager, @NonNull PageIndicator viewPagerIndicator) {
    this.root = rootView;
    this.viewPager = viewPager;
    this.pageIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and keeps default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params without attaching it;
    // attaching happens separately below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.banner_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    // The pager is checked before the indicator, so if both are missing the exception names
    // view_pager.
    missingId: {
      id = ResourceIds.IdRes2.view_pager;
      InfiniteViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.view_pager_indicator;
      PageIndicator viewPagerIndicator = rootView.findViewById(id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root and throws ClassCastException for any other root type.
      return new BannerLayoutBinding((FrameLayout) rootView, viewPager, viewPagerIndicator);
    }
    // Reached only by a break, with id holding the view that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
