/*
 * Binds eight required views of the join campaign draft layout, among them a campaign detail
 * header, a product selection widget, several text views and a RelativeLayout container, to typed
 * fields on a LinearLayout root. inflate creates the layout and passes its root to bind, or bind
 * is called on an existing view. bind looks up each id in a fixed order, records the id being
 * tried so a miss can be reported by resource name, and builds the instance only after all eight
 * lookups return non-null.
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

import com.global.seller.center.home.campaign.widget.CampaignDetailHeaderView;
import com.global.seller.center.home.campaign.widget.SelectProductView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;

public final class ActivityJoinCampaignDraftBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampaignDetailHeaderView campaignDetailHeader;

  @NonNull
  public final TextView joinCampaignDraftAddMore;

  @NonNull
  public final TextView joinCampaignDraftProductSelection;

  @NonNull
  public final TextView joinCampaignDraftSelectAllNumText;

  @NonNull
  public final SelectProductView joinCampaignDraftSelectProductView;

  @NonNull
  public final TextView joinCampaignDraftSubmitBt;

  @NonNull
  public final RelativeLayout joinCampaignSelectionLayout;

  @NonNull
  public final LazadaTitleBar titleBar;

  private ActivityJoinCampaignDraftBinding(@NonNull LinearLayout rootView,
      @NonNull CampaignDetailHeaderView campaignDetailHeader,
      @NonNull TextView joinCampaignDraftAddMore,
      @NonNull TextView joinCampaignDraftProductSelection,
      @NonNull TextView joinCampaignDraftSelectAllNumText,
      @NonNull SelectProductView joinCampaignDraftSelectProductView,
      @NonNull TextView joinCampaignDraftSubmitBt,
      @NonNull RelativeLayout joinCampaignSelectionLayout, @NonNull LazadaTitleBar titleBar) {
    this.rootView = rootView;
    this.campaignDetailHeader = campaignDetailHeader;
    this.joinCampaignDraftAddMore = joinCampaignDraftAddMore;
    this.joinCampaignDraftProductSelection = joinCampaignDraftProductSelection;
    this.joinCampaignDraftSelectAllNumText = joinCampaignDraftSelectAllNumText;
    this.joinCampaignDraftSelectProductView = joinCampaignDraftSelectProductView;
    this.joinCampaignDraftSubmitBt = joinCampaignDraftSubmitBt;
    this.joinCampaignSelectionLayout = joinCampaignSelectionLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinCampaignDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given container layout params, so the caller
    // must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinCampaignDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off in this call, so the inflater returns the layout's root; a non-null
    // parent still shapes its layout params.
    View root = inflater.inflate(LayoutRes2.activity_join_campaign_draft, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; null here throws a NullPointerException
      // before binding starts.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinCampaignDraftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = IdRes2.campaign_detail_header;
      // The lookup is cast to CampaignDetailHeaderView on assignment, so a view with this id of
      // another type throws ClassCastException instead of breaking to the missing-view path.
      CampaignDetailHeaderView campaignDetailHeader = rootView.findViewById(id);
      if (campaignDetailHeader == null) {
        break missingId;
      }

      id = IdRes2.join_campaign_draft_add_more;
      TextView joinCampaignDraftAddMore = rootView.findViewById(id);
      if (joinCampaignDraftAddMore == null) {
        break missingId;
      }

      id = IdRes2.join_campaign_draft_product_selection;
      TextView joinCampaignDraftProductSelection = rootView.findViewById(id);
      if (joinCampaignDraftProductSelection == null) {
        break missingId;
      }

      id = IdRes2.join_campaign_draft_select_all_num_text;
      TextView joinCampaignDraftSelectAllNumText = rootView.findViewById(id);
      if (joinCampaignDraftSelectAllNumText == null) {
        break missingId;
      }

      id = IdRes2.join_campaign_draft_select_product_view;
      // The same assignment cast applies here: a view with this id that is not a SelectProductView
      // throws ClassCastException.
      SelectProductView joinCampaignDraftSelectProductView = rootView.findViewById(id);
      if (joinCampaignDraftSelectProductView == null) {
        break missingId;
      }

      id = IdRes2.join_campaign_draft_submit_bt;
      TextView joinCampaignDraftSubmitBt = rootView.findViewById(id);
      if (joinCampaignDraftSubmitBt == null) {
        break missingId;
      }

      id = IdRes2.join_campaign_selection_layout;
      RelativeLayout joinCampaignSelectionLayout = rootView.findViewById(id);
      if (joinCampaignSelectionLayout == null) {
        break missingId;
      }

      id = IdRes2.title_bar;
      // title_bar is searched only within this root's tree, so the first match inside this layout
      // is bound.
      LazadaTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a LinearLayout throws
      // ClassCastException only after all eight children were found.
      return new ActivityJoinCampaignDraftBinding((LinearLayout) rootView, campaignDetailHeader,
          joinCampaignDraftAddMore, joinCampaignDraftProductSelection,
          joinCampaignDraftSelectAllNumText, joinCampaignDraftSelectProductView,
          joinCampaignDraftSubmitBt, joinCampaignSelectionLayout, titleBar);
    }
    // If the header and add-more view exist but product_selection is missing, id is
    // join_campaign_draft_product_selection here, the five later views are never looked up, and
    // getResourceName turns it into the package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
