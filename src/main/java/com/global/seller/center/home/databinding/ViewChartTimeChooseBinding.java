/*
 * Wraps a layout whose root is a LinearLayout holding one required TextView; both inflate
 * overloads end in bind, which checks that this view is present before building the instance.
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

public final class ViewChartTimeChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chartTimeChooseTime;

  private ViewChartTimeChooseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chartTimeChooseTime) {
    this.rootView = rootView;
    this.chartTimeChooseTime = chartTimeChooseTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChartTimeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached; the caller is responsible for adding getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChartTimeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.view_chart_time_choose, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChartTimeChooseBinding bind(@NonNull View rootView) {
    int id;
    id = ResourceIds.IdRes2.chart_time_choose_time;
    // With a single lookup no labeled block is needed; the null check throws right here, naming
    // the id through getResourceName.
    TextView chartTimeChooseTime = rootView.findViewById(id);
    if (chartTimeChooseTime == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout's root element is not a LinearLayout.
    return new ViewChartTimeChooseBinding((LinearLayout) rootView, chartTimeChooseTime);
  }
}
