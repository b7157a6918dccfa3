/*
 * Holds final references to the eight views of a package discount item layout, six TextViews and
 * two LinearLayouts, under a LinearLayout root. The two inflate overloads create the tree
 * detached, optionally add it to a parent and then call bind; bind can also be called on a tree
 * inflated elsewhere. bind looks up the ids in a fixed order and throws a NullPointerException
 * naming the first id that is absent, so every field of a returned instance is non-null. Compared
 * with ViewPackageDiscountExpiredItemBinding, it adds the expire date, expire tip and title layout
 * views and has no title TextView.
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

public final class ViewPackageDiscountItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView packageDiscountItemCopyCode;

  @NonNull
  public final TextView packageDiscountItemExpireDate;

  @NonNull
  public final TextView packageDiscountItemExpireTip;

  @NonNull
  public final LinearLayout packageDiscountItemTermConditionTip;

  @NonNull
  public final LinearLayout packageDiscountItemTitleLayout;

  @NonNull
  public final TextView packageDiscountItemValue;

  @NonNull
  public final TextView packageDiscountItemVoucherCode;

  @NonNull
  public final TextView packageDiscountItemVoucherCodePre;

  /**
   * Private, so the only way to obtain an instance is through bind or inflate.
   */
  private ViewPackageDiscountItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView packageDiscountItemCopyCode,
      @NonNull TextView packageDiscountItemExpireDate, @NonNull TextView packageDiscountItemExpireTip,
      @NonNull LinearLayout packageDiscountItemTermConditionTip,
      @NonNull LinearLayout packageDiscountItemTitleLayout,
      @NonNull TextView packageDiscountItemValue, @NonNull TextView packageDiscountItemVoucherCode,
      @NonNull TextView packageDiscountItemVoucherCodePre) {
    this.rootView = rootView;
    this.packageDiscountItemCopyCode = packageDiscountItemCopyCode;
    this.packageDiscountItemExpireDate = packageDiscountItemExpireDate;
    this.packageDiscountItemExpireTip = packageDiscountItemExpireTip;
    this.packageDiscountItemTermConditionTip = packageDiscountItemTermConditionTip;
    this.packageDiscountItemTitleLayout = packageDiscountItemTitleLayout;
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
  public static ViewPackageDiscountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params at inflation; callers add getRoot()
    // to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPackageDiscountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so this call returns the inflated root, not parent; attaching
    // is done separately below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.view_package_discount_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPackageDiscountItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Eight lookups run in order and a null at any one jumps past the return straight to the
    // error, skipping the rest; for example, if only the title layout is missing, the first four
    // succeed, id is set to package_discount_item_title_layout and the message names it.
    missingId: {
      id = ResourceIds.IdRes2.package_discount_item_copy_code;
      TextView packageDiscountItemCopyCode = rootView.findViewById(id);
      if (packageDiscountItemCopyCode == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_expire_date;
      TextView packageDiscountItemExpireDate = rootView.findViewById(id);
      if (packageDiscountItemExpireDate == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_expire_tip;
      TextView packageDiscountItemExpireTip = rootView.findViewById(id);
      if (packageDiscountItemExpireTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_term_condition_tip;
      LinearLayout packageDiscountItemTermConditionTip = rootView.findViewById(id);
      if (packageDiscountItemTermConditionTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_item_title_layout;
      // The local is typed LinearLayout, so a view of another class under this id fails at this
      // assignment with ClassCastException.
      LinearLayout packageDiscountItemTitleLayout = rootView.findViewById(id);
      if (packageDiscountItemTitleLayout == null) {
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

      // Every local here has passed its null check, which is what keeps the constructor's non-null
      // parameters honest.
      return new ViewPackageDiscountItemBinding((LinearLayout) rootView,
          packageDiscountItemCopyCode, packageDiscountItemExpireDate,
          packageDiscountItemExpireTip, packageDiscountItemTermConditionTip,
          packageDiscountItemTitleLayout, packageDiscountItemValue, packageDiscountItemVoucherCode,
          packageDiscountItemVoucherCodePre);
    }
    // id keeps the value assigned just before the failing lookup, since no assignment follows a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
