/*
 * Wraps the package_discount_term_condition_dialog layout and exposes only its LinearLayout root,
 * since no child views are bound. inflate creates the tree and calls bind, which only checks the
 * root and casts it.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.generated.home.values.R;

public final class PackageDiscountTermConditionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PackageDiscountTermConditionDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageDiscountTermConditionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageDiscountTermConditionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.package_discount_term_condition_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageDiscountTermConditionDialogBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null check is the only validation. It throws a
    // NullPointerException with the message rootView rather than failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new PackageDiscountTermConditionDialogBinding((LinearLayout) rootView);
  }
}
