/*
 * Binds the voucher preview dialog's layout. It exposes the close and submit buttons and the text
 * views for shop name, voucher code, discount, minimum spend, period and total budget. inflate
 * builds the tree, then bind looks up every view by id and throws on the first one that is
 * missing. No binding object exists with a null field. The root is cast to LinearLayout, so the
 * layout's top element must be one.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * View binding for dialog_voucher_voucher_preview.xml.
 */
public final class DialogVoucherVoucherPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TextView voucherCode;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView minSpend;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView totalBudget;

  @NonNull
  public final TextView submitButton;

  /**
   * Private: instances come only from bind, after all eight views were found.
   */
  private DialogVoucherVoucherPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView shopName, @NonNull TextView voucherCode, @NonNull TextView discount, @NonNull TextView minSpend, @NonNull TextView period, @NonNull TextView totalBudget, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.shopName = shopName;
    this.voucherCode = voucherCode;
    this.discount = discount;
    this.minSpend = minSpend;
    this.period = period;
    this.totalBudget = totalBudget;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherVoucherPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the XML root's layout params are dropped until the root is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherVoucherPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only decides whether the root is added after inflation; parent must be
    // non-null when it is true.
    View root = inflater.inflate(ResourceIds.LayoutRes2.dialog_voucher_voucher_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherVoucherPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id then names that view. If both close_button and
    // shop_name are missing, only close_button is reported.
    missingId: {
      id = ResourceIds.IdRes2.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.shop_name;
      TextView shopName = rootView.findViewById(id);
      if (shopName == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_code;
      TextView voucherCode = rootView.findViewById(id);
      if (voucherCode == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.discount;
      TextView discount = rootView.findViewById(id);
      if (discount == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.min_spend;
      TextView minSpend = rootView.findViewById(id);
      if (minSpend == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.period;
      TextView period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.total_budget;
      TextView totalBudget = rootView.findViewById(id);
      if (totalBudget == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.submit_button;
      TextView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; a root of another view type fails here with
      // a ClassCastException.
      return new DialogVoucherVoucherPreviewBinding((LinearLayout) rootView, closeButton, shopName, voucherCode, discount, minSpend, period, totalBudget, submitButton);
    }
    // Converts the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
