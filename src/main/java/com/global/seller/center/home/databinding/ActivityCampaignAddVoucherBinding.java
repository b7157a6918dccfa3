/*
 * Binds the views of the inflated activity_campaign_add_voucher layout, whose root must be a
 * LinearLayout, and hands 37 of its child views out as typed public fields: layouts, labels, radio
 * buttons, spinners, text inputs, a head view and a title bar. Both inflate overloads build the
 * view tree and pass it to bind, and bind also accepts a root inflated elsewhere. bind checks the
 * IDs one by one and throws on the first view it cannot find, naming it, so any binding it returns
 * has all fields set. No static state is kept; each call builds a new object over the tree it is
 * given.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.campaign.widget.CampaignVoucherHeadView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds;

public final class ActivityCampaignAddVoucherBinding implements ViewBinding {
  /**
   * The root reference, handed out only through getRoot; no public field points at it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and every public field below are final and set once in the constructor. The references
   * cannot be swapped, but the views they point to stay mutable and belong to the inflated tree.
   */
  @NonNull
  public final LinearLayout addVoucherApplyToLayout;

  @NonNull
  public final LinearLayout addVoucherChannelLayout;

  @NonNull
  public final LinearLayout addVoucherDiscountTypeLayout;

  @NonNull
  public final LinearLayout addVoucherDiscountValueAndMinSpendLayout;

  @NonNull
  public final LinearLayout addVoucherDiscountValueLayout;

  @NonNull
  public final LinearLayout addVoucherMinSpendLayout;

  @NonNull
  public final LinearLayout addVoucherNameLayout;

  /**
   * The submit control is typed as a TextView, so callers get only TextView methods on it unless
   * they cast.
   */
  @NonNull
  public final TextView addVoucherSubmitBt;

  @NonNull
  public final LinearLayout addVoucherTotalIssueLayout;

  @NonNull
  public final LinearLayout addVoucherUsageLimitLayout;

  @NonNull
  public final TextView campaignDiscountValueTip;

  @NonNull
  public final TextView campaignMaxDiscountTip;

  @NonNull
  public final TextView campaignMinSpendTip;

  @NonNull
  public final TextView campaignTotalIssueTip;

  @NonNull
  public final TextView campaignUsageLimitTip;

  @NonNull
  public final RadioButton campaignVoucherApplyToEntireStore;

  @NonNull
  public final RadioGroup campaignVoucherApplyToGroup;

  @NonNull
  public final RadioButton campaignVoucherApplyToSelectProduct;

  @NonNull
  public final LinearLayout campaignVoucherApplyToSelectProductLayout;

  @NonNull
  public final Spinner campaignVoucherChannel;

  @NonNull
  public final Spinner campaignVoucherDiscountType;

  @NonNull
  public final EditText campaignVoucherDiscountValue;

  @NonNull
  public final TextView campaignVoucherDiscountValueUnit;

  /**
   * Typed as the custom head view class, so the view under campaign_voucher_head must be that
   * class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final CampaignVoucherHeadView campaignVoucherHead;

  @NonNull
  public final LinearLayout campaignVoucherInputAllLayout;

  @NonNull
  public final LinearLayout campaignVoucherMaxDiscountLayout;

  @NonNull
  public final TextView campaignVoucherMaxDiscountUnit;

  @NonNull
  public final EditText campaignVoucherMaxDiscountValue;

  @NonNull
  public final EditText campaignVoucherMinSpend;

  @NonNull
  public final TextView campaignVoucherMinSpendUnit;

  @NonNull
  public final EditText campaignVoucherName;

  @NonNull
  public final TextView campaignVoucherNameTip;

  @NonNull
  public final TextView campaignVoucherSelectProductEdit;

  @NonNull
  public final TextView campaignVoucherSelectProductNum;

  @NonNull
  public final LazadaTitleBar campaignVoucherTitlebar;

  @NonNull
  public final EditText campaignVoucherTotalIssueQuantity;

  @NonNull
  public final EditText campaignVoucherUsageLimit;

  /**
   * Private, so instances come only from bind, after all lookups have passed. Many parameters
   * share a type (ten LinearLayouts, many TextViews and EditTexts), so swapping two of them in the
   * call from bind would still compile but bind the wrong views. The order here must match the
   * argument order at that call.
   */
  private ActivityCampaignAddVoucherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addVoucherApplyToLayout, @NonNull LinearLayout addVoucherChannelLayout,
      @NonNull LinearLayout addVoucherDiscountTypeLayout,
      @NonNull LinearLayout addVoucherDiscountValueAndMinSpendLayout,
      @NonNull LinearLayout addVoucherDiscountValueLayout,
      @NonNull LinearLayout addVoucherMinSpendLayout, @NonNull LinearLayout addVoucherNameLayout,
      @NonNull TextView addVoucherSubmitBt, @NonNull LinearLayout addVoucherTotalIssueLayout,
      @NonNull LinearLayout addVoucherUsageLimitLayout,
      @NonNull TextView campaignDiscountValueTip, @NonNull TextView campaignMaxDiscountTip,
      @NonNull TextView campaignMinSpendTip, @NonNull TextView campaignTotalIssueTip,
      @NonNull TextView campaignUsageLimitTip,
      @NonNull RadioButton campaignVoucherApplyToEntireStore,
      @NonNull RadioGroup campaignVoucherApplyToGroup,
      @NonNull RadioButton campaignVoucherApplyToSelectProduct,
      @NonNull LinearLayout campaignVoucherApplyToSelectProductLayout,
      @NonNull Spinner campaignVoucherChannel, @NonNull Spinner campaignVoucherDiscountType,
      @NonNull EditText campaignVoucherDiscountValue,
      @NonNull TextView campaignVoucherDiscountValueUnit,
      @NonNull CampaignVoucherHeadView campaignVoucherHead,
      @NonNull LinearLayout campaignVoucherInputAllLayout,
      @NonNull LinearLayout campaignVoucherMaxDiscountLayout,
      @NonNull TextView campaignVoucherMaxDiscountUnit,
      @NonNull EditText campaignVoucherMaxDiscountValue,
      @NonNull EditText campaignVoucherMinSpend, @NonNull TextView campaignVoucherMinSpendUnit,
      @NonNull EditText campaignVoucherName, @NonNull TextView campaignVoucherNameTip,
      @NonNull TextView campaignVoucherSelectProductEdit,
      @NonNull TextView campaignVoucherSelectProductNum,
      @NonNull LazadaTitleBar campaignVoucherTitlebar,
      @NonNull EditText campaignVoucherTotalIssueQuantity,
      @NonNull EditText campaignVoucherUsageLimit) {
    this.rootView = rootView;
    this.addVoucherApplyToLayout = addVoucherApplyToLayout;
    this.addVoucherChannelLayout = addVoucherChannelLayout;
    this.addVoucherDiscountTypeLayout = addVoucherDiscountTypeLayout;
    this.addVoucherDiscountValueAndMinSpendLayout = addVoucherDiscountValueAndMinSpendLayout;
    this.addVoucherDiscountValueLayout = addVoucherDiscountValueLayout;
    this.addVoucherMinSpendLayout = addVoucherMinSpendLayout;
    this.addVoucherNameLayout = addVoucherNameLayout;
    this.addVoucherSubmitBt = addVoucherSubmitBt;
    this.addVoucherTotalIssueLayout = addVoucherTotalIssueLayout;
    this.addVoucherUsageLimitLayout = addVoucherUsageLimitLayout;
    this.campaignDiscountValueTip = campaignDiscountValueTip;
    this.campaignMaxDiscountTip = campaignMaxDiscountTip;
    this.campaignMinSpendTip = campaignMinSpendTip;
    this.campaignTotalIssueTip = campaignTotalIssueTip;
    this.campaignUsageLimitTip = campaignUsageLimitTip;
    this.campaignVoucherApplyToEntireStore = campaignVoucherApplyToEntireStore;
    this.campaignVoucherApplyToGroup = campaignVoucherApplyToGroup;
    this.campaignVoucherApplyToSelectProduct = campaignVoucherApplyToSelectProduct;
    this.campaignVoucherApplyToSelectProductLayout = campaignVoucherApplyToSelectProductLayout;
    this.campaignVoucherChannel = campaignVoucherChannel;
    this.campaignVoucherDiscountType = campaignVoucherDiscountType;
    this.campaignVoucherDiscountValue = campaignVoucherDiscountValue;
    this.campaignVoucherDiscountValueUnit = campaignVoucherDiscountValueUnit;
    this.campaignVoucherHead = campaignVoucherHead;
    this.campaignVoucherInputAllLayout = campaignVoucherInputAllLayout;
    this.campaignVoucherMaxDiscountLayout = campaignVoucherMaxDiscountLayout;
    this.campaignVoucherMaxDiscountUnit = campaignVoucherMaxDiscountUnit;
    this.campaignVoucherMaxDiscountValue = campaignVoucherMaxDiscountValue;
    this.campaignVoucherMinSpend = campaignVoucherMinSpend;
    this.campaignVoucherMinSpendUnit = campaignVoucherMinSpendUnit;
    this.campaignVoucherName = campaignVoucherName;
    this.campaignVoucherNameTip = campaignVoucherNameTip;
    this.campaignVoucherSelectProductEdit = campaignVoucherSelectProductEdit;
    this.campaignVoucherSelectProductNum = campaignVoucherSelectProductNum;
    this.campaignVoucherTitlebar = campaignVoucherTitlebar;
    this.campaignVoucherTotalIssueQuantity = campaignVoucherTotalIssueQuantity;
    // The constructor only stores references; it sets no listeners and does no checks, since bind
    // has already ensured that none are null.
    this.campaignVoucherUsageLimit = campaignVoucherUsageLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same object bind received, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityCampaignAddVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignAddVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that fit
    // parent without adding the view yet; the add below happens only on request.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_campaign_add_voucher, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because the view is added to it here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a fully filled binding or throws; it never returns null and never leaves a field
   * empty. The only failure it reports by name is a view that is absent; other failures surface as
   * their own exceptions.
   */
  @NonNull
  public static ActivityCampaignAddVoucherBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Each failed null check breaks out of this labeled block straight to the throw after it; the
    // return inside is reached only when all 37 lookups succeed.
    missingId: {
      id = ResourceIds.IdRes2.add_voucher_apply_to_layout;
      // findViewById is generic, so a view that has this ID but a different class fails here with
      // a ClassCastException on assignment, not with the message below.
      LinearLayout addVoucherApplyToLayout = rootView.findViewById(id);
      if (addVoucherApplyToLayout == null) {
        break missingId;
      }

      // Lookups run in the order written and stop at the first miss, so only one ID is reported.
      // For example, if campaign_voucher_name and campaign_voucher_usage_limit are both absent,
      // the exception names campaign_voucher_name, because it is checked first.
      id = ResourceIds.IdRes2.add_voucher_channel_layout;
      LinearLayout addVoucherChannelLayout = rootView.findViewById(id);
      if (addVoucherChannelLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.add_voucher_discount_type_layout;
      LinearLayout addVoucherDiscountTypeLayout = rootView.findViewById(id);
      if (addVoucherDiscountTypeLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.add_voucher_discount_value_and_min_spend_layout;
      LinearLayout addVoucherDiscountValueAndMinSpendLayout = rootView.findViewById(id);
      if (addVoucherDiscountValueAndMinSpendLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.add_voucher_discount_value_layout;
      LinearLayout addVoucherDiscountValueLayout = rootView.findViewById(id);
      if (addVoucherDiscountValueLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.add_voucher_min_spend_layout;
      LinearLayout addVoucherMinSpendLayout = rootView.findViewById(id);
      if (addVoucherMinSpendLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.add_voucher_name_layout;
      LinearLayout addVoucherNameLayout = rootView.findViewById(id);
      if (addVoucherNameLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.add_voucher_submit_bt;
      TextView addVoucherSubmitBt = rootView.findViewById(id);
      if (addVoucherSubmitBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.add_voucher_total_issue_layout;
      LinearLayout addVoucherTotalIssueLayout = rootView.findViewById(id);
      if (addVoucherTotalIssueLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.add_voucher_usage_limit_layout;
      LinearLayout addVoucherUsageLimitLayout = rootView.findViewById(id);
      if (addVoucherUsageLimitLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_discount_value_tip;
      TextView campaignDiscountValueTip = rootView.findViewById(id);
      if (campaignDiscountValueTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_max_discount_tip;
      TextView campaignMaxDiscountTip = rootView.findViewById(id);
      if (campaignMaxDiscountTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_min_spend_tip;
      TextView campaignMinSpendTip = rootView.findViewById(id);
      if (campaignMinSpendTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_total_issue_tip;
      TextView campaignTotalIssueTip = rootView.findViewById(id);
      if (campaignTotalIssueTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_usage_limit_tip;
      TextView campaignUsageLimitTip = rootView.findViewById(id);
      if (campaignUsageLimitTip == null) {
        break missingId;
      }

      // The two radio buttons and their group are each looked up and checked on their own, so a
      // layout missing any one of the three fails here.
      id = ResourceIds.IdRes2.campaign_voucher_apply_to_entire_store;
      RadioButton campaignVoucherApplyToEntireStore = rootView.findViewById(id);
      if (campaignVoucherApplyToEntireStore == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_apply_to_group;
      RadioGroup campaignVoucherApplyToGroup = rootView.findViewById(id);
      if (campaignVoucherApplyToGroup == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_apply_to_select_product;
      RadioButton campaignVoucherApplyToSelectProduct = rootView.findViewById(id);
      if (campaignVoucherApplyToSelectProduct == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_apply_to_select_product_layout;
      LinearLayout campaignVoucherApplyToSelectProductLayout = rootView.findViewById(id);
      if (campaignVoucherApplyToSelectProductLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_channel;
      Spinner campaignVoucherChannel = rootView.findViewById(id);
      if (campaignVoucherChannel == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_discount_type;
      Spinner campaignVoucherDiscountType = rootView.findViewById(id);
      if (campaignVoucherDiscountType == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_discount_value;
      EditText campaignVoucherDiscountValue = rootView.findViewById(id);
      if (campaignVoucherDiscountValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_discount_value_unit;
      TextView campaignVoucherDiscountValueUnit = rootView.findViewById(id);
      if (campaignVoucherDiscountValueUnit == null) {
        break missingId;
      }

      // The custom head view is found like any other view; its own setup is not touched here.
      id = ResourceIds.IdRes2.campaign_voucher_head;
      CampaignVoucherHeadView campaignVoucherHead = rootView.findViewById(id);
      if (campaignVoucherHead == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_input_all_layout;
      LinearLayout campaignVoucherInputAllLayout = rootView.findViewById(id);
      if (campaignVoucherInputAllLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_max_discount_layout;
      LinearLayout campaignVoucherMaxDiscountLayout = rootView.findViewById(id);
      if (campaignVoucherMaxDiscountLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_max_discount_unit;
      TextView campaignVoucherMaxDiscountUnit = rootView.findViewById(id);
      if (campaignVoucherMaxDiscountUnit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_max_discount_value;
      EditText campaignVoucherMaxDiscountValue = rootView.findViewById(id);
      if (campaignVoucherMaxDiscountValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_min_spend;
      EditText campaignVoucherMinSpend = rootView.findViewById(id);
      if (campaignVoucherMinSpend == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_min_spend_unit;
      TextView campaignVoucherMinSpendUnit = rootView.findViewById(id);
      if (campaignVoucherMinSpendUnit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_name;
      EditText campaignVoucherName = rootView.findViewById(id);
      if (campaignVoucherName == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_name_tip;
      TextView campaignVoucherNameTip = rootView.findViewById(id);
      if (campaignVoucherNameTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_select_product_edit;
      TextView campaignVoucherSelectProductEdit = rootView.findViewById(id);
      if (campaignVoucherSelectProductEdit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_select_product_num;
      TextView campaignVoucherSelectProductNum = rootView.findViewById(id);
      if (campaignVoucherSelectProductNum == null) {
        break missingId;
      }

      // The title bar is typed as the custom title bar class, so a plain view under this ID would
      // fail on assignment.
      id = ResourceIds.IdRes2.campaign_voucher_titlebar;
      LazadaTitleBar campaignVoucherTitlebar = rootView.findViewById(id);
      if (campaignVoucherTitlebar == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_voucher_total_issue_quantity;
      EditText campaignVoucherTotalIssueQuantity = rootView.findViewById(id);
      if (campaignVoucherTotalIssueQuantity == null) {
        break missingId;
      }

      // The last required view; once it is found, the block falls through to building the binding.
      id = ResourceIds.IdRes2.campaign_voucher_usage_limit;
      EditText campaignVoucherUsageLimit = rootView.findViewById(id);
      if (campaignVoucherUsageLimit == null) {
        break missingId;
      }

      // The cast of the root runs only after every lookup has passed, and it throws
      // ClassCastException if the root is not a LinearLayout; that failure bypasses the missing-ID
      // message.
      return new ActivityCampaignAddVoucherBinding((LinearLayout) rootView,
          addVoucherApplyToLayout, addVoucherChannelLayout, addVoucherDiscountTypeLayout,
          addVoucherDiscountValueAndMinSpendLayout, addVoucherDiscountValueLayout,
          addVoucherMinSpendLayout, addVoucherNameLayout, addVoucherSubmitBt,
          addVoucherTotalIssueLayout, addVoucherUsageLimitLayout, campaignDiscountValueTip,
          campaignMaxDiscountTip, campaignMinSpendTip, campaignTotalIssueTip,
          campaignUsageLimitTip, campaignVoucherApplyToEntireStore, campaignVoucherApplyToGroup,
          campaignVoucherApplyToSelectProduct, campaignVoucherApplyToSelectProductLayout,
          campaignVoucherChannel, campaignVoucherDiscountType, campaignVoucherDiscountValue,
          campaignVoucherDiscountValueUnit, campaignVoucherHead, campaignVoucherInputAllLayout,
          campaignVoucherMaxDiscountLayout, campaignVoucherMaxDiscountUnit,
          campaignVoucherMaxDiscountValue, campaignVoucherMinSpend, campaignVoucherMinSpendUnit,
          campaignVoucherName, campaignVoucherNameTip, campaignVoucherSelectProductEdit,
          campaignVoucherSelectProductNum, campaignVoucherTitlebar,
          campaignVoucherTotalIssueQuantity, campaignVoucherUsageLimit);
    }
    // getResourceName turns the numeric ID left over from the failed lookup into package:id/name
    // form, so a missing usage limit field yields "Missing required view with ID: " followed by
    // the package-qualified campaign_voucher_usage_limit name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that name is thrown in place of a null return, so callers
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
