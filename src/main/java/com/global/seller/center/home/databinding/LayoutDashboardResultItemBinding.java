/*
 * Binds a LinearLayout-rooted layout holding four TextViews, reached as tvLeftTitle, tvLeftValue,
 * tvRightTitle and tvRightValue. inflate creates the tree from the layout resource, then bind
 * finds the four children by ID in that order. bind returns a binding only when all four exist;
 * otherwise it throws a NullPointerException naming the first missing ID.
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

public final class LayoutDashboardResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLeftTitle;

  @NonNull
  public final TextView tvLeftValue;

  @NonNull
  public final TextView tvRightTitle;

  @NonNull
  public final TextView tvRightValue;

  private LayoutDashboardResultItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLeftTitle, @NonNull TextView tvLeftValue, @NonNull TextView tvRightTitle,
      @NonNull TextView tvRightValue) {
    this.rootView = rootView;
    this.tvLeftTitle = tvLeftTitle;
    this.tvLeftValue = tvLeftValue;
    this.tvRightTitle = tvRightTitle;
    this.tvRightValue = tvRightValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets default layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build suitable layout params. Attaching is decided by
    // attachToParent below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_dashboard_result_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardResultItemBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource ID.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.tv_left_title;
      TextView tvLeftTitle = (TextView) rootView.findViewById(id);
      if (tvLeftTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tv_left_value;
      TextView tvLeftValue = (TextView) rootView.findViewById(id);
      if (tvLeftValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tv_right_title;
      TextView tvRightTitle = (TextView) rootView.findViewById(id);
      if (tvRightTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tv_right_value;
      TextView tvRightValue = (TextView) rootView.findViewById(id);
      if (tvRightValue == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null, so every field of the binding is
      // set. The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutDashboardResultItemBinding((LinearLayout) rootView, tvLeftTitle, tvLeftValue,
          tvRightTitle, tvRightValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
