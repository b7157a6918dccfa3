/*
 * Binds the chart_sort_choose_item layout, where the LinearLayout root itself serves as the
 * chartSortChooseItemBg field and one TextView with id chart_time_choose_item is found beneath it.
 * bind checks only that TextView, since the background needs no lookup.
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

public final class ChartSortChooseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Holds the same object as root; it is assigned from the root view in bind rather than found by
   * id.
   */
  @NonNull
  public final LinearLayout chartSortChooseItemBg;

  @NonNull
  public final TextView chartTimeChooseItem;

  private ChartSortChooseItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartSortChooseItemBg, @NonNull TextView chartTimeChooseItem) {
    this.root = rootView;
    this.chartSortChooseItemBg = chartSortChooseItemBg;
    this.chartTimeChooseItem = chartTimeChooseItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChartSortChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartSortChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chart_sort_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartSortChooseItemBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with a
    // ClassCastException even when the TextView is present.
    LinearLayout chartSortChooseItemBg = (LinearLayout) rootView;

    int id = R.id.chart_time_choose_item;
    TextView chartTimeChooseItem = (TextView) rootView.findViewById(id);
    // With a single required child, the missing id is reported directly instead of through a
    // shared labeled block.
    if (chartTimeChooseItem == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ChartSortChooseItemBinding((LinearLayout) rootView, chartSortChooseItemBg,
        chartTimeChooseItem);
  }
}
