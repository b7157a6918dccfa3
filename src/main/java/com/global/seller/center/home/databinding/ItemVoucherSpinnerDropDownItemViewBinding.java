/*
 * Binds item_voucher_spinner_drop_down_item_view, whose whole layout is one AppCompatTextView. The
 * binding holds only that root, and bind does no id lookups.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ItemVoucherSpinnerDropDownItemViewBinding implements ViewBinding {
  /**
   * 该类的根视图。
   */
  @NonNull
  private final AppCompatTextView root;

  private ItemVoucherSpinnerDropDownItemViewBinding(@NonNull AppCompatTextView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemVoucherSpinnerDropDownItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherSpinnerDropDownItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the text view itself rather than parent, which would be
    // returned if attaching were done here.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_voucher_spinner_drop_down_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherSpinnerDropDownItemViewBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only validation before the cast; a null
    // rootView fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AppCompatTextView.
    return new ItemVoucherSpinnerDropDownItemViewBinding((AppCompatTextView) rootView);
  }
}
