/*
 * Binds a layout rooted at a ConstraintLayout that holds two TextViews, one for a percent value
 * and one for a plain value. Both inflate overloads create the layout detached and pass the root
 * to bind, which resolves the two views by id. bind stops at the first one missing and throws with
 * that id's resource name; otherwise it returns an instance whose fields never change.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ViewGrowthOrDecreaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView growthOrDecreasePercentValue;

  @NonNull
  public final TextView growthOrDecreaseValue;

  private ViewGrowthOrDecreaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView growthOrDecreasePercentValue, @NonNull TextView growthOrDecreaseValue) {
    this.rootView = rootView;
    this.growthOrDecreasePercentValue = growthOrDecreasePercentValue;
    this.growthOrDecreaseValue = growthOrDecreaseValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGrowthOrDecreaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGrowthOrDecreaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root rather than parent; attaching
    // happens below only when asked.
    View root = inflater.inflate(ResourceIds.LayoutRes2.view_growth_or_decrease, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGrowthOrDecreaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // For example, if the percent view is missing, the second lookup never runs and the message
    // names growth_or_decrease_percent_value.
    missingId: {
      id = ResourceIds.IdRes2.growth_or_decrease_percent_value;
      TextView growthOrDecreasePercentValue = rootView.findViewById(id);
      if (growthOrDecreasePercentValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.growth_or_decrease_value;
      TextView growthOrDecreaseValue = rootView.findViewById(id);
      if (growthOrDecreaseValue == null) {
        break missingId;
      }

      return new ViewGrowthOrDecreaseBinding((ConstraintLayout) rootView,
          growthOrDecreasePercentValue, growthOrDecreaseValue);
    }
    // id still holds the value from the lookup that failed, since each break leaves the block
    // right after that assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
