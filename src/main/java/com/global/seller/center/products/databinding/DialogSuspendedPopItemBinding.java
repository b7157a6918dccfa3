/*
 * Connects one row of the dialog_suspended_pop_item layout to typed fields: a props container and
 * two text views, found by id under a LinearLayout root. inflate builds the row and passes it to
 * bind, and a missing child makes bind throw NullPointerException naming its resource.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class DialogSuspendedPopItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llytProps;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind constructs this, after all three lookups succeed.
   */
  private DialogSuspendedPopItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llytProps, @NonNull TextView tvReason, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llytProps = llytProps;
    this.tvReason = tvReason;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuspendedPopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the row carries no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuspendedPopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.Layouts.dialog_suspended_pop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuspendedPopItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order llyt_props, tv_reason, tv_title, and the first null breaks out with
    // id still set to that view's id.
    missingId: {
      id = ProductsRes.Ids.llyt_props;
      LinearLayout llytProps = rootView.findViewById(id);
      if (llytProps == null) {
        break missingId;
      }

      id = ProductsRes.Ids.tv_reason;
      TextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }

      id = ProductsRes.Ids.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if the row root is not a LinearLayout.
      return new DialogSuspendedPopItemBinding((LinearLayout) rootView, llytProps, tvReason,
          tvTitle);
    }
    // Reports the missing view by resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
