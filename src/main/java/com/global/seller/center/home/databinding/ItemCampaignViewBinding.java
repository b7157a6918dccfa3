/*
 * Holds typed references to the eleven child views of the campaign item layout, so callers use
 * fields instead of id lookups. Both inflate overloads build the view tree and pass its root to
 * bind; a caller with an already inflated root can call bind directly. bind finds every child in a
 * fixed order and builds the object only when all exist, otherwise it throws naming the first id
 * not found.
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

import app.resources.ResourceIds;
import com.global.seller.center.middleware.ui.view.RoundImageView;

public final class ItemCampaignViewBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns it. bind casts the given view to RelativeLayout, so the
   * layout root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout deadLine;

  @NonNull
  public final TextView deadLineTv;

  @NonNull
  public final RoundImageView img;

  @NonNull
  public final RoundImageView imgLayer;

  @NonNull
  public final TextView live;

  @NonNull
  public final TextView reasonButton;

  @NonNull
  public final LinearLayout tags;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout participatingLayout;

  @NonNull
  public final TextView participatingTv;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument;
   * fields take shorter names than the ids, for example deadLine for campaign_item_dead_line.
   */
  private ItemCampaignViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout campaignItemDeadLine, @NonNull TextView campaignItemDeadLineTv,
      @NonNull RoundImageView campaignItemImg, @NonNull RoundImageView campaignItemImgLayer,
      @NonNull TextView campaignItemLive, @NonNull TextView campaignItemReasonBt,
      @NonNull LinearLayout campaignItemTags, @NonNull TextView campaignItemTime,
      @NonNull TextView campaignItemTitle, @NonNull LinearLayout participatingLayout,
      @NonNull TextView participatingTv) {
    this.rootView = rootView;
    this.deadLine = campaignItemDeadLine;
    this.deadLineTv = campaignItemDeadLineTv;
    this.img = campaignItemImg;
    this.imgLayer = campaignItemImgLayer;
    this.live = campaignItemLive;
    this.reasonButton = campaignItemReasonBt;
    this.tags = campaignItemTags;
    this.time = campaignItemTime;
    this.title = campaignItemTitle;
    this.participatingLayout = participatingLayout;
    this.participatingTv = participatingTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCampaignViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCampaignViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build layout params for the root; false is
    // always passed so that attaching is done below, only when asked.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_campaign_view, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCampaignViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the failed view. If
    // campaign_item_img and campaign_item_title are both absent, the third step breaks first and
    // the message names the img id.
    missingId: {
      id = ResourceIds.IdRes2.campaign_item_dead_line;
      RelativeLayout campaignItemDeadLine = rootView.findViewById(id);
      if (campaignItemDeadLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_item_dead_line_tv;
      TextView campaignItemDeadLineTv = rootView.findViewById(id);
      if (campaignItemDeadLineTv == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_item_img;
      RoundImageView campaignItemImg = rootView.findViewById(id);
      if (campaignItemImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_item_img_layer;
      RoundImageView campaignItemImgLayer = rootView.findViewById(id);
      if (campaignItemImgLayer == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_item_live;
      TextView campaignItemLive = rootView.findViewById(id);
      if (campaignItemLive == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_item_reason_bt;
      TextView campaignItemReasonBt = rootView.findViewById(id);
      if (campaignItemReasonBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_item_tags;
      LinearLayout campaignItemTags = rootView.findViewById(id);
      if (campaignItemTags == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_item_time;
      TextView campaignItemTime = rootView.findViewById(id);
      if (campaignItemTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_item_title;
      TextView campaignItemTitle = rootView.findViewById(id);
      if (campaignItemTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.participating_layout;
      LinearLayout participatingLayout = rootView.findViewById(id);
      if (participatingLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.participating_tv;
      TextView participatingTv = rootView.findViewById(id);
      if (participatingTv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast still throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ItemCampaignViewBinding((RelativeLayout) rootView, campaignItemDeadLine,
          campaignItemDeadLineTv, campaignItemImg, campaignItemImgLayer, campaignItemLive,
          campaignItemReasonBt, campaignItemTags, campaignItemTime, campaignItemTitle,
          participatingLayout, participatingTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
