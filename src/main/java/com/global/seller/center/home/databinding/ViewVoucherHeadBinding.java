/*
 * Holds final references to the fifteen views of a voucher header layout under a LinearLayout
 * root: nine TextViews, four LinearLayouts, one RelativeLayout and one RoundImageView. Both
 * inflate overloads inflate the layout detached, attach it to the parent only when asked, and
 * finish in bind, which can also wrap a tree inflated elsewhere. bind resolves the fifteen ids one
 * at a time in the order below and throws a NullPointerException naming the first absent id, so a
 * returned binding never holds a null field. The RoundImageView comes from the middleware UI
 * package but is looked up the same way as the framework views.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

public final class ViewVoucherHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its id, campaign_voucher_editable_time, lacks the head segment that the other fourteen ids
   * share, which matters when searching the layout for it.
   */
  @NonNull
  public final TextView campaignVoucherEditableTime;

  @NonNull
  public final LinearLayout campaignVoucherHeadCollectLine;

  @NonNull
  public final TextView campaignVoucherHeadDeactiveBt;

  @NonNull
  public final TextView campaignVoucherHeadEdit;

  @NonNull
  public final LinearLayout campaignVoucherHeadEditableLine;

  @NonNull
  public final TextView campaignVoucherHeadEndTime;

  @NonNull
  public final RoundImageView campaignVoucherHeadImg;

  @NonNull
  public final TextView campaignVoucherHeadParamDiscountType;

  @NonNull
  public final LinearLayout campaignVoucherHeadParamLine;

  @NonNull
  public final TextView campaignVoucherHeadParamQtyValue;

  @NonNull
  public final LinearLayout campaignVoucherHeadRedeemLine;

  @NonNull
  public final TextView campaignVoucherHeadStartTime;

  @NonNull
  public final TextView campaignVoucherHeadStatus;

  @NonNull
  public final RelativeLayout campaignVoucherHeadStatusLine;

  @NonNull
  public final TextView campaignVoucherHeadTitle;

  /**
   * Private, so instances come only from bind; the fifteen arguments must stay in the same order
   * as the call there.
   */
  private ViewVoucherHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignVoucherEditableTime,
      @NonNull LinearLayout campaignVoucherHeadCollectLine,
      @NonNull TextView campaignVoucherHeadDeactiveBt, @NonNull TextView campaignVoucherHeadEdit,
      @NonNull LinearLayout campaignVoucherHeadEditableLine,
      @NonNull TextView campaignVoucherHeadEndTime, @NonNull RoundImageView campaignVoucherHeadImg,
      @NonNull TextView campaignVoucherHeadParamDiscountType,
      @NonNull LinearLayout campaignVoucherHeadParamLine,
      @NonNull TextView campaignVoucherHeadParamQtyValue,
      @NonNull LinearLayout campaignVoucherHeadRedeemLine,
      @NonNull TextView campaignVoucherHeadStartTime, @NonNull TextView campaignVoucherHeadStatus,
      @NonNull RelativeLayout campaignVoucherHeadStatusLine,
      @NonNull TextView campaignVoucherHeadTitle) {
    this.rootView = rootView;
    this.campaignVoucherEditableTime = campaignVoucherEditableTime;
    this.campaignVoucherHeadCollectLine = campaignVoucherHeadCollectLine;
    this.campaignVoucherHeadDeactiveBt = campaignVoucherHeadDeactiveBt;
    this.campaignVoucherHeadEdit = campaignVoucherHeadEdit;
    this.campaignVoucherHeadEditableLine = campaignVoucherHeadEditableLine;
    this.campaignVoucherHeadEndTime = campaignVoucherHeadEndTime;
    this.campaignVoucherHeadImg = campaignVoucherHeadImg;
    this.campaignVoucherHeadParamDiscountType = campaignVoucherHeadParamDiscountType;
    this.campaignVoucherHeadParamLine = campaignVoucherHeadParamLine;
    this.campaignVoucherHeadParamQtyValue = campaignVoucherHeadParamQtyValue;
    this.campaignVoucherHeadRedeemLine = campaignVoucherHeadRedeemLine;
    this.campaignVoucherHeadStartTime = campaignVoucherHeadStartTime;
    this.campaignVoucherHeadStatus = campaignVoucherHeadStatus;
    this.campaignVoucherHeadStatusLine = campaignVoucherHeadStatusLine;
    this.campaignVoucherHeadTitle = campaignVoucherHeadTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoucherHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params, nothing attached, and
    // the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoucherHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params while attachToRoot stays false, so the returned view
    // is the inflated root that bind expects and not parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.view_voucher_head, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoucherHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The fifteen lookups stop at the first null; for example, if only the status line is missing,
    // the first thirteen succeed, id ends as campaign_voucher_head_status_line, and the title is
    // never looked up.
    missingId: {
      id = ResourceIds.IdRes2.campaign_voucher_editable_time;
      TextView campaignVoucherEditableTime = rootView.findViewById(id);
      if (campaignVoucherEditableTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_collect_line;
      LinearLayout campaignVoucherHeadCollectLine = rootView.findViewById(id);
      if (campaignVoucherHeadCollectLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_deactive_bt;
      TextView campaignVoucherHeadDeactiveBt = rootView.findViewById(id);
      if (campaignVoucherHeadDeactiveBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_edit;
      TextView campaignVoucherHeadEdit = rootView.findViewById(id);
      if (campaignVoucherHeadEdit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_editable_line;
      LinearLayout campaignVoucherHeadEditableLine = rootView.findViewById(id);
      if (campaignVoucherHeadEditableLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_end_time;
      TextView campaignVoucherHeadEndTime = rootView.findViewById(id);
      if (campaignVoucherHeadEndTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_img;
      // findViewById is generic, so the type check happens at this assignment; a view of another
      // class under this id fails here with ClassCastException, not with the missing-view message.
      RoundImageView campaignVoucherHeadImg = rootView.findViewById(id);
      if (campaignVoucherHeadImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_param_discount_type;
      TextView campaignVoucherHeadParamDiscountType = rootView.findViewById(id);
      if (campaignVoucherHeadParamDiscountType == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_param_line;
      LinearLayout campaignVoucherHeadParamLine = rootView.findViewById(id);
      if (campaignVoucherHeadParamLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_param_qty_value;
      TextView campaignVoucherHeadParamQtyValue = rootView.findViewById(id);
      if (campaignVoucherHeadParamQtyValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_redeem_line;
      LinearLayout campaignVoucherHeadRedeemLine = rootView.findViewById(id);
      if (campaignVoucherHeadRedeemLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_start_time;
      TextView campaignVoucherHeadStartTime = rootView.findViewById(id);
      if (campaignVoucherHeadStartTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_status;
      TextView campaignVoucherHeadStatus = rootView.findViewById(id);
      if (campaignVoucherHeadStatus == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_status_line;
      RelativeLayout campaignVoucherHeadStatusLine = rootView.findViewById(id);
      if (campaignVoucherHeadStatusLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_head_title;
      TextView campaignVoucherHeadTitle = rootView.findViewById(id);
      if (campaignVoucherHeadTitle == null) {
        break missingId;
      }

      // Reached only after all fifteen null checks pass; the cast of rootView happens here, after
      // every child has been found.
      return new ViewVoucherHeadBinding((LinearLayout) rootView, campaignVoucherEditableTime,
          campaignVoucherHeadCollectLine, campaignVoucherHeadDeactiveBt, campaignVoucherHeadEdit,
          campaignVoucherHeadEditableLine, campaignVoucherHeadEndTime, campaignVoucherHeadImg,
          campaignVoucherHeadParamDiscountType, campaignVoucherHeadParamLine,
          campaignVoucherHeadParamQtyValue, campaignVoucherHeadRedeemLine,
          campaignVoucherHeadStartTime, campaignVoucherHeadStatus, campaignVoucherHeadStatusLine,
          campaignVoucherHeadTitle);
    }
    // id holds the value set just before the failing lookup; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
