/*
 * Binds four required views of the voucher confirmation layout, including a campaign voucher
 * header widget and an inner LinearLayout, to typed fields. Callers get an instance from inflate,
 * which inflates the layout and forwards its root to bind, or from bind on an existing view. bind
 * tries each id in turn, keeps the one being tried in id, and on the first miss turns that id into
 * a resource name for the NullPointerException message.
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

import com.global.seller.center.home.campaign.widget.CampaignVoucherHeadView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;

public final class ActivityConfirmVoucherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addVoucherSubmitBt;

  @NonNull
  public final CampaignVoucherHeadView campaignVoucherHead;

  /**
   * An inner container separate from rootView, although both are LinearLayout; the outer one is
   * reached through getRoot.
   */
  @NonNull
  public final LinearLayout campaignVoucherInfoLayout;

  @NonNull
  public final LazadaTitleBar campaignVoucherTitlebar;

  private ActivityConfirmVoucherBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addVoucherSubmitBt,
      @NonNull CampaignVoucherHeadView campaignVoucherHead,
      @NonNull LinearLayout campaignVoucherInfoLayout,
      @NonNull LazadaTitleBar campaignVoucherTitlebar) {
    this.rootView = rootView;
    this.addVoucherSubmitBt = addVoucherSubmitBt;
    this.campaignVoucherHead = campaignVoucherHead;
    this.campaignVoucherInfoLayout = campaignVoucherInfoLayout;
    this.campaignVoucherTitlebar = campaignVoucherTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the step below, so the returned view is always the layout's root.
    View root = inflater.inflate(LayoutRes2.activity_confirm_voucher, parent, false);
    if (attachToParent) {
      // attachToParent true demands a non-null parent, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmVoucherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = IdRes2.add_voucher_submit_bt;
      TextView addVoucherSubmitBt = rootView.findViewById(id);
      if (addVoucherSubmitBt == null) {
        break missingId;
      }

      id = IdRes2.campaign_voucher_head;
      // The result is cast to CampaignVoucherHeadView on assignment, so a view with this id of
      // another type throws ClassCastException rather than reaching the missing-view path.
      CampaignVoucherHeadView campaignVoucherHead = rootView.findViewById(id);
      if (campaignVoucherHead == null) {
        break missingId;
      }

      id = IdRes2.campaign_voucher_info_layout;
      LinearLayout campaignVoucherInfoLayout = rootView.findViewById(id);
      if (campaignVoucherInfoLayout == null) {
        break missingId;
      }

      id = IdRes2.campaign_voucher_titlebar;
      LazadaTitleBar campaignVoucherTitlebar = rootView.findViewById(id);
      if (campaignVoucherTitlebar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child is found.
      return new ActivityConfirmVoucherBinding((LinearLayout) rootView, addVoucherSubmitBt,
          campaignVoucherHead, campaignVoucherInfoLayout, campaignVoucherTitlebar);
    }
    // With the submit button and header present but the info layout absent, id is
    // campaign_voucher_info_layout here and the title bar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
