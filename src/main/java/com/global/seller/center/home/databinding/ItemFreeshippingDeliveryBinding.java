/*
 * Binds the free shipping delivery item layout, a LinearLayout root holding two text views for
 * minimum spend, exposed as tint and value. inflate creates the layout and hands the root to bind,
 * which returns a binding only when both views are found.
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

public final class ItemFreeshippingDeliveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tint;

  @NonNull
  public final TextView value;

  private ItemFreeshippingDeliveryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignFreeshippingMinimumSpendTint,
      @NonNull TextView campaignFreeshippingMinimumSpendValue) {
    this.rootView = rootView;
    this.tint = campaignFreeshippingMinimumSpendTint;
    this.value = campaignFreeshippingMinimumSpendValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeshippingDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeshippingDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_freeshipping_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeshippingDeliveryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The tint view is checked before the value view, so if both are absent the message names the
    // tint id.
    missingId: {
      id = ResourceIds.IdRes2.campaign_freeshipping_minimum_spend_tint;
      TextView campaignFreeshippingMinimumSpendTint = rootView.findViewById(id);
      if (campaignFreeshippingMinimumSpendTint == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_minimum_spend_value;
      TextView campaignFreeshippingMinimumSpendValue = rootView.findViewById(id);
      if (campaignFreeshippingMinimumSpendValue == null) {
        break missingId;
      }

      // Fields are renamed from the longer id names: tint from
      // campaign_freeshipping_minimum_spend_tint, value from the matching value id.
      return new ItemFreeshippingDeliveryBinding((LinearLayout) rootView,
          campaignFreeshippingMinimumSpendTint, campaignFreeshippingMinimumSpendValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
