/*
 * Binds a RelativeLayout-rooted layout that holds one TextView, dashboardItemGroupTitle. inflate
 * builds the view tree from the layout resource, and bind resolves that single child by ID.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class LayoutDashboardItemTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dashboardItemGroupTitle;

  private LayoutDashboardItemTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dashboardItemGroupTitle) {
    this.rootView = rootView;
    this.dashboardItemGroupTitle = dashboardItemGroupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. attachToRoot is false, so attaching is
    // decided by attachToParent alone.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_dashboard_item_title, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardItemTitleBinding bind(@NonNull View rootView) {
    int id = ResourceIds.IdRes2.dashboard_item_group_title;
    TextView dashboardItemGroupTitle = (TextView) rootView.findViewById(id);
    // With only one required view, a plain if replaces the labeled block. A missing title throws
    // at once, with the ID's resource name in the message.
    if (dashboardItemGroupTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LayoutDashboardItemTitleBinding((RelativeLayout) rootView, dashboardItemGroupTitle);
  }
}
