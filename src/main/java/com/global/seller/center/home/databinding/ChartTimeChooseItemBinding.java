/*
 * Binds the chart_time_choose_item layout: a LinearLayout root and one TextView beneath it whose
 * id has the same name as the layout. The chartTimeChooseItemBg field is the root itself, so it
 * and getRoot return one object. bind resolves only the TextView and then wraps the root.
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

import com.global.seller.center.home.R;

public final class ChartTimeChooseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView chartTimeChooseItem;

  /**
   * Same object as root; no separate view is looked up for it.
   */
  @NonNull
  public final LinearLayout chartTimeChooseItemBg;

  private ChartTimeChooseItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chartTimeChooseItem, @NonNull LinearLayout chartTimeChooseItemBg) {
    this.root = rootView;
    this.chartTimeChooseItem = chartTimeChooseItem;
    this.chartTimeChooseItemBg = chartTimeChooseItemBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChartTimeChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartTimeChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chart_time_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartTimeChooseItemBinding bind(@NonNull View rootView) {
    int id = R.id.chart_time_choose_item;
    // findViewById searches the root and its descendants, so the TextView may sit at any depth
    // under the LinearLayout.
    TextView chartTimeChooseItem = (TextView) rootView.findViewById(id);
    if (chartTimeChooseItem == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast comes after the TextView check, so a missing TextView is reported before a wrong
    // root type is noticed.
    LinearLayout chartTimeChooseItemBg = (LinearLayout) rootView;

    return new ChartTimeChooseItemBinding((LinearLayout) rootView, chartTimeChooseItem,
        chartTimeChooseItemBg);
  }
}
