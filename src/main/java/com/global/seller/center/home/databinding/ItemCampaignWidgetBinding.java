/*
 * Binds the campaign widget item layout, a LinearLayout root with six required children for image,
 * title, tag and a registration time row. inflate builds the layout and forwards the root to bind,
 * which resolves each child by id and either returns a complete binding or throws before any
 * instance exists.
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
import com.global.seller.center.middleware.ui.view.RoundImageView;

public final class ItemCampaignWidgetBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView img;

  @NonNull
  public final TextView regisTime;

  @NonNull
  public final TextView regisTimeHint;

  @NonNull
  public final LinearLayout regisTimeLayout;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, passing children it has already checked, in the order it looked them up.
   */
  private ItemCampaignWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView campaignWidgetItemImg,
      @NonNull TextView campaignWidgetItemRegisTime,
      @NonNull TextView campaignWidgetItemRegisTimeHint,
      @NonNull LinearLayout campaignWidgetItemRegisTimeLayout,
      @NonNull TextView campaignWidgetItemTag, @NonNull TextView campaignWidgetItemTitle) {
    this.rootView = rootView;
    this.img = campaignWidgetItemImg;
    this.regisTime = campaignWidgetItemRegisTime;
    this.regisTimeHint = campaignWidgetItemRegisTimeHint;
    this.regisTimeLayout = campaignWidgetItemRegisTimeLayout;
    this.tag = campaignWidgetItemTag;
    this.title = campaignWidgetItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCampaignWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCampaignWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; a non-null parent still supplies layout params
    // for the root.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_campaign_widget, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCampaignWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in declaration order, and id is set before each one, so on a break it names the
    // first absent view; if only the title is absent, all five earlier lookups pass and the title
    // id is reported.
    missingId: {
      id = ResourceIds.IdRes2.campaign_widget_item_img;
      RoundImageView campaignWidgetItemImg = rootView.findViewById(id);
      if (campaignWidgetItemImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_widget_item_regis_time;
      TextView campaignWidgetItemRegisTime = rootView.findViewById(id);
      if (campaignWidgetItemRegisTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_widget_item_regis_time_hint;
      TextView campaignWidgetItemRegisTimeHint = rootView.findViewById(id);
      if (campaignWidgetItemRegisTimeHint == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_widget_item_regis_time_layout;
      LinearLayout campaignWidgetItemRegisTimeLayout = rootView.findViewById(id);
      if (campaignWidgetItemRegisTimeLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_widget_item_tag;
      TextView campaignWidgetItemTag = rootView.findViewById(id);
      if (campaignWidgetItemTag == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_widget_item_title;
      TextView campaignWidgetItemTitle = rootView.findViewById(id);
      if (campaignWidgetItemTitle == null) {
        break missingId;
      }

      // Reached only after all six children were found.
      return new ItemCampaignWidgetBinding((LinearLayout) rootView, campaignWidgetItemImg,
          campaignWidgetItemRegisTime, campaignWidgetItemRegisTimeHint,
          campaignWidgetItemRegisTimeLayout, campaignWidgetItemTag, campaignWidgetItemTitle);
    }
    // The message carries the id's resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
