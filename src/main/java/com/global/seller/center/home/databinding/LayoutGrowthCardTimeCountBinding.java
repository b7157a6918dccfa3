/*
 * Binds the growth card countdown layout: a LinearLayout root with four required TextViews,
 * tv_day, tv_hours, tv_minus and tv_seconds. inflate feeds the inflated root into bind, which
 * checks each child in that order and either builds the binding or throws a NullPointerException
 * carrying the missing child's resource name.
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

import app.resources.home.generated.res.R;

public final class LayoutGrowthCardTimeCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView; bind assigns it by casting the root, not by an ID lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout layoutRewardTimeCount;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvMinus;

  @NonNull
  public final TextView tvSeconds;

  private LayoutGrowthCardTimeCountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRewardTimeCount, @NonNull TextView tvDay,
      @NonNull TextView tvHours, @NonNull TextView tvMinus, @NonNull TextView tvSeconds) {
    this.rootView = rootView;
    this.layoutRewardTimeCount = layoutRewardTimeCount;
    this.tvDay = tvDay;
    this.tvHours = tvHours;
    this.tvMinus = tvMinus;
    this.tvSeconds = tvSeconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGrowthCardTimeCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGrowthCardTimeCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it shape the layout parameters while the explicit
    // addView below does the attaching; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.layout_growth_card_time_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGrowthCardTimeCountBinding bind(@NonNull View rootView) {
    // This cast happens before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any child is checked.
    LinearLayout layoutRewardTimeCount = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_day;
      TextView tvDay = (TextView) rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      TextView tvHours = (TextView) rootView.findViewById(id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_minus;
      TextView tvMinus = (TextView) rootView.findViewById(id);
      if (tvMinus == null) {
        break missingId;
      }

      id = R.id.tv_seconds;
      TextView tvSeconds = (TextView) rootView.findViewById(id);
      if (tvSeconds == null) {
        break missingId;
      }

      return new LayoutGrowthCardTimeCountBinding((LinearLayout) rootView, layoutRewardTimeCount,
          tvDay, tvHours, tvMinus, tvSeconds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
