/*
 * Binds the business advisor layout, whose RelativeLayout root holds a LazadaTitleBar, a
 * CommonTabLayout and a ViewPager. bind resolves the three ids in that order and returns a holder
 * only when all exist; inflate creates the layout first and then defers to bind.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import app.resources.ResourceIds;

public final class ActivityBusinessAdvisorBinding implements ViewBinding {
  /**
   * The root here is a RelativeLayout, so getRoot returns that type rather than a LinearLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LazadaTitleBar titleBar;

  @NonNull
  public final CommonTabLayout topTab;

  @NonNull
  public final ViewPager viewPager;

  private ActivityBusinessAdvisorBinding(@NonNull RelativeLayout rootView,
      @NonNull LazadaTitleBar advisorTitleBar, @NonNull CommonTabLayout advisorTopTab,
      @NonNull ViewPager advisorViewpager) {
    this.rootView = rootView;
    this.titleBar = advisorTitleBar;
    this.topTab = advisorTopTab;
    this.viewPager = advisorViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessAdvisorBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessAdvisorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching out of the inflater; addView below does it when asked, and
    // then needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_business_advisor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessAdvisorBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // A missing tab layout, for instance, exits with id equal to advisor_top_tab after the title
    // bar was found, so the message names the tab layout.
    missingId: {
      id = ResourceIds.IdRes2.advisor_title_bar;
      LazadaTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_top_tab;
      CommonTabLayout topTab = rootView.findViewById(id);
      if (topTab == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast needs the root of the bound view to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new ActivityBusinessAdvisorBinding((RelativeLayout) rootView, titleBar, topTab,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
