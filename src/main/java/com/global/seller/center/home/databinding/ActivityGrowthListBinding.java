/*
 * Binds the growth list layout's body container, tab strip, title bar and view pager to typed
 * fields on a LinearLayout root. inflate creates the layout and calls bind, and bind checks the
 * four ids in order and throws a NullPointerException naming the first missing one. The class only
 * holds the views and sets up no link between the tab strip and the pager.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;

public final class ActivityGrowthListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutBody;

  @NonNull
  public final CommonTabLayout tabGrowth;

  @NonNull
  public final LazadaTitleBar titleBar;

  @NonNull
  public final ViewPager vpNews;

  private ActivityGrowthListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutBody, @NonNull CommonTabLayout tabGrowth,
      @NonNull LazadaTitleBar titleBar, @NonNull ViewPager vpNews) {
    this.rootView = rootView;
    this.layoutBody = layoutBody;
    this.tabGrowth = tabGrowth;
    this.titleBar = titleBar;
    this.vpNews = vpNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's root as the returned view; a non-null parent only supplies layout
    // params here.
    View root = inflater.inflate(LayoutRes2.activity_growth_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = IdRes2.layout_body;
      RelativeLayout layoutBody = rootView.findViewById(id);
      if (layoutBody == null) {
        break missingId;
      }

      id = IdRes2.tab_growth;
      CommonTabLayout tabGrowth = rootView.findViewById(id);
      if (tabGrowth == null) {
        break missingId;
      }

      // title_bar is a generic id, but the search covers only this root and its descendants, so it
      // finds the first match inside this layout's tree.
      id = IdRes2.title_bar;
      LazadaTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = IdRes2.vp_news;
      ViewPager vpNews = rootView.findViewById(id);
      if (vpNews == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all four lookups, so a root of another type surfaces as
      // ClassCastException, not as a missing view.
      return new ActivityGrowthListBinding((LinearLayout) rootView, layoutBody, tabGrowth, titleBar,
          vpNews);
    }
    // If only vp_news is missing, id equals vp_news here after three successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
