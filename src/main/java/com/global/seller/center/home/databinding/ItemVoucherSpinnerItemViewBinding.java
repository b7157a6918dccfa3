/*
 * Binds item_voucher_spinner_item_view, a layout made of a single AppCompatTextView, and exposes
 * that one view both as the root and as title.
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

public final class ItemVoucherSpinnerItemViewBinding implements ViewBinding {
  /**
   * 该类的根视图。
   */
  @NonNull
  private final AppCompatTextView root;

  /**
   * This is the same object that getRoot() returns, because bind passes the root view for both
   * arguments, so a change made through either one affects a single view.
   */
  @NonNull
  public final AppCompatTextView title;

  private ItemVoucherSpinnerItemViewBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView titleTv) {
    this.root = rootView;
    this.title = titleTv;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemVoucherSpinnerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherSpinnerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the text view, not parent, reaches bind.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_voucher_spinner_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherSpinnerItemViewBinding bind(@NonNull View rootView) {
    // A null view is rejected here, before it can reach the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the root itself is the title; the cast throws
    // ClassCastException if the layout root is some other type.
    AppCompatTextView titleTv = (AppCompatTextView) rootView;

    return new ItemVoucherSpinnerItemViewBinding((AppCompatTextView) rootView, titleTv);
  }
}
