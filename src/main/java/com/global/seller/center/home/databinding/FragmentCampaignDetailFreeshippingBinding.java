/*
 * Holds typed references to the views of the free-shipping campaign detail layout, whose root is a
 * NestedScrollView. The layout holds a region list, delivery info and a total budget block with
 * display, edit and input parts. inflate builds the tree and passes its root to bind. bind looks
 * up all nineteen child views by id in declaration order and constructs the binding only when
 * every one is found. A single missing id aborts with an exception naming it, so no partly filled
 * instance is ever returned.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * Each public field maps to the id formed by the campaign_freeshipping_ prefix plus its snake-case
 * name, for example remainBudgetValue to campaign_freeshipping_remain_budget_value.
 */
public final class FragmentCampaignDetailFreeshippingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to NestedScrollView, so the layout's top
   * element must be that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout budgetDisplayLayout;

  @NonNull
  public final LinearLayout budgetLayout;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView delivery;

  @NonNull
  public final LinearLayout deliveryLayout;

  @NonNull
  public final RecyclerView regionsList;

  @NonNull
  public final TextView regionsTitle;

  @NonNull
  public final TextView remainBudgetHint;

  @NonNull
  public final TextView remainBudgetValue;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalBudgetDescribe;

  /**
   * Declared as a TextView. The only EditText in this binding is totalBudgetInput, so text the
   * user types is read from that field, not this one.
   */
  @NonNull
  public final TextView totalBudgetEdit;

  @NonNull
  public final TextView totalBudgetHint;

  /**
   * The one EditText here. Its lookup casts the found view to EditText, so a view of another type
   * under this id fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final EditText totalBudgetInput;

  @NonNull
  public final LinearLayout totalBudgetInputLayout;

  @NonNull
  public final TextView totalBudgetInputTip;

  @NonNull
  public final TextView totalBudgetInputUnit;

  @NonNull
  public final TextView totalBudgetTitle;

  @NonNull
  public final TextView totalBudgetValue;

  /**
   * Private, so instances come only from bind. The parameter order matches the lookup order in
   * bind and the field order above, which keeps the positional constructor call in bind aligned;
   * reordering one without the others would silently swap same-typed views.
   */
  private FragmentCampaignDetailFreeshippingBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout campaignFreeshippingBudgetDisplayLayout,
      @NonNull LinearLayout campaignFreeshippingBudgetLayout,
      @NonNull TextView campaignFreeshippingContent,
      @NonNull TextView campaignFreeshippingDelivery,
      @NonNull LinearLayout campaignFreeshippingDeliveryLayout,
      @NonNull RecyclerView campaignFreeshippingRegionsList,
      @NonNull TextView campaignFreeshippingRegionsTitle,
      @NonNull TextView campaignFreeshippingRemainBudgetHint,
      @NonNull TextView campaignFreeshippingRemainBudgetValue,
      @NonNull TextView campaignFreeshippingTitle,
      @NonNull TextView campaignFreeshippingTotalBudgetDescribe,
      @NonNull TextView campaignFreeshippingTotalBudgetEdit,
      @NonNull TextView campaignFreeshippingTotalBudgetHint,
      @NonNull EditText campaignFreeshippingTotalBudgetInput,
      @NonNull LinearLayout campaignFreeshippingTotalBudgetInputLayout,
      @NonNull TextView campaignFreeshippingTotalBudgetInputTip,
      @NonNull TextView campaignFreeshippingTotalBudgetInputUnit,
      @NonNull TextView campaignFreeshippingTotalBudgetTitle,
      @NonNull TextView campaignFreeshippingTotalBudgetValue) {
    this.rootView = rootView;
    this.budgetDisplayLayout = campaignFreeshippingBudgetDisplayLayout;
    this.budgetLayout = campaignFreeshippingBudgetLayout;
    this.content = campaignFreeshippingContent;
    this.delivery = campaignFreeshippingDelivery;
    this.deliveryLayout = campaignFreeshippingDeliveryLayout;
    this.regionsList = campaignFreeshippingRegionsList;
    this.regionsTitle = campaignFreeshippingRegionsTitle;
    this.remainBudgetHint = campaignFreeshippingRemainBudgetHint;
    this.remainBudgetValue = campaignFreeshippingRemainBudgetValue;
    this.title = campaignFreeshippingTitle;
    this.totalBudgetDescribe = campaignFreeshippingTotalBudgetDescribe;
    this.totalBudgetEdit = campaignFreeshippingTotalBudgetEdit;
    this.totalBudgetHint = campaignFreeshippingTotalBudgetHint;
    this.totalBudgetInput = campaignFreeshippingTotalBudgetInput;
    this.totalBudgetInputLayout = campaignFreeshippingTotalBudgetInputLayout;
    this.totalBudgetInputTip = campaignFreeshippingTotalBudgetInputTip;
    this.totalBudgetInputUnit = campaignFreeshippingTotalBudgetInputUnit;
    this.totalBudgetTitle = campaignFreeshippingTotalBudgetTitle;
    this.totalBudgetValue = campaignFreeshippingTotalBudgetValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCampaignDetailFreeshippingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCampaignDetailFreeshippingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater derives layout params from it
    // without adding the root; attaching is done separately below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_campaign_detail_freeshipping, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCampaignDetailFreeshippingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that failed rather than
      // one found earlier.
      id = ResourceIds.IdRes2.campaign_freeshipping_budget_display_layout;
      LinearLayout campaignFreeshippingBudgetDisplayLayout = rootView.findViewById(id);
      if (campaignFreeshippingBudgetDisplayLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_budget_layout;
      LinearLayout campaignFreeshippingBudgetLayout = rootView.findViewById(id);
      if (campaignFreeshippingBudgetLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_content;
      TextView campaignFreeshippingContent = rootView.findViewById(id);
      if (campaignFreeshippingContent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_delivery;
      TextView campaignFreeshippingDelivery = rootView.findViewById(id);
      if (campaignFreeshippingDelivery == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_delivery_layout;
      LinearLayout campaignFreeshippingDeliveryLayout = rootView.findViewById(id);
      if (campaignFreeshippingDeliveryLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_regions_list;
      RecyclerView campaignFreeshippingRegionsList = rootView.findViewById(id);
      if (campaignFreeshippingRegionsList == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_regions_title;
      TextView campaignFreeshippingRegionsTitle = rootView.findViewById(id);
      if (campaignFreeshippingRegionsTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_remain_budget_hint;
      TextView campaignFreeshippingRemainBudgetHint = rootView.findViewById(id);
      if (campaignFreeshippingRemainBudgetHint == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_remain_budget_value;
      TextView campaignFreeshippingRemainBudgetValue = rootView.findViewById(id);
      if (campaignFreeshippingRemainBudgetValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_title;
      TextView campaignFreeshippingTitle = rootView.findViewById(id);
      if (campaignFreeshippingTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_describe;
      TextView campaignFreeshippingTotalBudgetDescribe = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetDescribe == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_edit;
      TextView campaignFreeshippingTotalBudgetEdit = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetEdit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_hint;
      TextView campaignFreeshippingTotalBudgetHint = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetHint == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_input;
      EditText campaignFreeshippingTotalBudgetInput = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetInput == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_input_layout;
      LinearLayout campaignFreeshippingTotalBudgetInputLayout = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetInputLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_input_tip;
      TextView campaignFreeshippingTotalBudgetInputTip = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetInputTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_input_unit;
      TextView campaignFreeshippingTotalBudgetInputUnit = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetInputUnit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_title;
      TextView campaignFreeshippingTotalBudgetTitle = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_freeshipping_total_budget_value;
      TextView campaignFreeshippingTotalBudgetValue = rootView.findViewById(id);
      if (campaignFreeshippingTotalBudgetValue == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The NestedScrollView cast happens here, so
      // a wrong root type gives a ClassCastException instead of the missing-id error.
      return new FragmentCampaignDetailFreeshippingBinding((NestedScrollView) rootView,
          campaignFreeshippingBudgetDisplayLayout, campaignFreeshippingBudgetLayout,
          campaignFreeshippingContent, campaignFreeshippingDelivery, campaignFreeshippingDeliveryLayout,
          campaignFreeshippingRegionsList, campaignFreeshippingRegionsTitle,
          campaignFreeshippingRemainBudgetHint, campaignFreeshippingRemainBudgetValue,
          campaignFreeshippingTitle, campaignFreeshippingTotalBudgetDescribe,
          campaignFreeshippingTotalBudgetEdit, campaignFreeshippingTotalBudgetHint,
          campaignFreeshippingTotalBudgetInput, campaignFreeshippingTotalBudgetInputLayout,
          campaignFreeshippingTotalBudgetInputTip, campaignFreeshippingTotalBudgetInputUnit,
          campaignFreeshippingTotalBudgetTitle, campaignFreeshippingTotalBudgetValue);
    }
    // Reached only through a break. For example, if the layout lacks
    // campaign_freeshipping_total_budget_input, the first thirteen lookups pass and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull result of bind. Later views are
    // never looked up, so only the first missing one is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
