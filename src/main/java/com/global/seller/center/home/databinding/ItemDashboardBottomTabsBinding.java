/*
 * Binds the dashboard bottom tab item, whose LinearLayout root holds one required value text view.
 * With a single child, bind needs no labeled block: it throws at once if the view is absent.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ItemDashboardBottomTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView value;

  private ItemDashboardBottomTabsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDashboardTabItemValue) {
    this.rootView = rootView;
    this.value = tvDashboardTabItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardBottomTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardBottomTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_dashboard_bottom_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardBottomTabsBinding bind(@NonNull View rootView) {
    // findViewById searches the root and its subtree, so the value view may sit at any depth.
    int id = ResourceIds.IdRes2.tv_dashboard_tab_item_value;
    TextView tvDashboardTabItemValue = rootView.findViewById(id);
    if (tvDashboardTabItemValue == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new ItemDashboardBottomTabsBinding((LinearLayout) rootView, tvDashboardTabItemValue);
  }
}
