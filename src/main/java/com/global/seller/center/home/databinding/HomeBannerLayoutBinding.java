/*
 * Binds the banner layout, a FrameLayout holding an InfiniteViewPager and its PageIndicator. Both
 * inflate overloads lead into bind, which finds the pager first and then the indicator. It returns
 * a binding only when both exist and otherwise throws a NullPointerException naming the ID that
 * failed.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;

public final class HomeBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InfiniteViewPager viewPager;

  @NonNull
  public final PageIndicator viewPagerIndicator;

  private HomeBannerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull InfiniteViewPager viewPager, @NonNull PageIndicator viewPagerIndicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent supplies only layout params. The view is added
    // afterwards, and only when asked, which needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.home_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error. If both views are missing, the pager is reported because its
    // lookup breaks first.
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

      // The root is cast to FrameLayout, so any other root type throws ClassCastException here.
      return new HomeBannerLayoutBinding((FrameLayout) rootView, viewPager, viewPagerIndicator);
    }
    // Maps the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
