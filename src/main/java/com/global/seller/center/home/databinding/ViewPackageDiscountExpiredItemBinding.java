/*
 * Gives typed access to the six views of an expired discount item layout: five TextViews and one
 * LinearLayout, under a LinearLayout root. The two inflate overloads build the view tree without
 * attaching it during inflation, add it to the parent only on request, then hand it to bind. bind
 * resolves the six ids in a fixed order and either returns a fully populated instance or throws a
 * NullPointerException naming the first missing id, so a caller never receives a binding with a
 * null field.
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

public final class ViewPackageDiscountExpiredItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the same id as the field of the same name in ViewPackageDiscountItemBinding; each
   * layout has to declare its own view with that id.
   */
  @NonNull
  public final TextView packageDiscountItemCopyCode;

  @NonNull
  public final LinearLayout packageDiscountItemTermConditionTip;

  @NonNull
  public final TextView packageDiscountItemTitle;

  @NonNull
  public final TextView packageDiscountItemValue;

  @NonNull
  public final TextView packageDiscountItemVoucherCode;

  @NonNull
  public final TextView packageDiscountItemVoucherCodePre;

  /**
   * Private, so instances come only from bind; the argument order must match the call there.
   */
  private ViewPackageDiscountExpiredItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView packageDiscountItemCopyCode,
      @NonNull LinearLayout packageDiscountItemTermConditionTip,
      @NonNull TextView packageDiscountItemTitle, @NonNull TextView packageDiscountItemValue,
      @NonNull TextView packageDiscountItemVoucherCode,
      @NonNull TextView packageDiscountItemVoucherCodePre) {
    this.rootView = rootView;
    this.packageDiscountItemCopyCode = packageDiscountItemCopyCode;
    this.packageDiscountItemTermConditionTip = packageDiscountItemTermConditionTip;
    this.packageDiscountItemTitle = packageDiscountItemTitle;
    this.packageDiscountItemValue = packageDiscountItemValue;
    this.packageDiscountItemVoucherCode = packageDiscountItemVoucherCode;
    this.packageDiscountItemVoucherCodePre = packageDiscountItemVoucherCodePre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageDiscountExpiredItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; nothing is attached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageDiscountExpiredItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot to false keeps the return value the inflated root rather than parent,
    // which bind relies on.
    View root = inflater.inflate(ResourceIds.LayoutRes2.view_package_discount_expired_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageDiscountExpiredItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.package_discount_item_copy_code;
      TextView packageDiscountItemCopyCode = rootView.findViewById(id);
      if (packageDiscountItemCopyCode == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_term_condition_tip;
      // findViewById is generic, so a view of another type under this id compiles but fails here
      // at runtime with ClassCastException rather than the missing-view message.
      LinearLayout packageDiscountItemTermConditionTip = rootView.findViewById(id);
      if (packageDiscountItemTermConditionTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_title;
      TextView packageDiscountItemTitle = rootView.findViewById(id);
      if (packageDiscountItemTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_value;
      TextView packageDiscountItemValue = rootView.findViewById(id);
      if (packageDiscountItemValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_voucher_code;
      TextView packageDiscountItemVoucherCode = rootView.findViewById(id);
      if (packageDiscountItemVoucherCode == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_voucher_code_pre;
      TextView packageDiscountItemVoucherCodePre = rootView.findViewById(id);
      if (packageDiscountItemVoucherCodePre == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a wrong root type surfaces as
      // ClassCastException only when every child was found.
      return new ViewPackageDiscountExpiredItemBinding((LinearLayout) rootView,
          packageDiscountItemCopyCode, packageDiscountItemTermConditionTip,
          packageDiscountItemTitle, packageDiscountItemValue, packageDiscountItemVoucherCode,
          packageDiscountItemVoucherCodePre);
    }
    // Reached only by a break, where id is the id of the first view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
