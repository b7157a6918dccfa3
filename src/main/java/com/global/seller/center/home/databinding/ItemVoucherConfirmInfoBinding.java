/*
 * Binds the item_voucher_confirm_info layout, a LinearLayout root holding a title TextView and a
 * value TextView. inflate creates the views and forwards the root to bind. bind resolves both
 * children by id and throws, naming the first one it cannot find.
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

public final class ItemVoucherConfirmInfoBinding implements ViewBinding {
  /**
   * 该类的根视图。
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private ItemVoucherConfirmInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemVoucherInfoTitle, @NonNull TextView itemVoucherInfoValue) {
    this.root = rootView;
    this.title = itemVoucherInfoTitle;
    this.value = itemVoucherInfoValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemVoucherConfirmInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherConfirmInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; the view is added to parent only
    // afterwards, and only on request.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_voucher_confirm_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherConfirmInfoBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以缺失的 id 抛出异常
    int id;
    // If title is missing, the block exits at once with id still set to item_voucher_info_title,
    // so value is never looked up and only title is reported.
    missingId: {
      id = ResourceIds.IdRes2.item_voucher_info_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_voucher_info_value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new ItemVoucherConfirmInfoBinding((LinearLayout) rootView, title, value);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ". concat(missingId));
  }
}
