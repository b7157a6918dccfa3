/*
 * Binds the view_campaign_detail_head layout under a LinearLayout root. The children are a content
 * container, a RoundImageView, tag and title texts, and a time row with two text views. inflate
 * builds the tree and hands its root to bind. bind resolves the seven children in a fixed order
 * and throws naming the first one missing, so every field of a returned binding is non-null. The
 * field names are shorter than the ids they come from, so matching a field to its layout entry
 * means reading bind.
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

import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

public final class ViewCampaignDetailHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailContent;

  /**
   * Comes from campaign_detail_head_img. The layout element must be a RoundImageView, because
   * assigning the findViewById result to this type throws ClassCastException for any other class.
   */
  @NonNull
  public final RoundImageView headImage;

  @NonNull
  public final TextView headTag;

  @NonNull
  public final TextView headTitle;

  /**
   * This field and the two below come from ids starting with new_campaign, while the four above
   * use campaign_detail ids.
   */
  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView regisEnd;

  @NonNull
  public final TextView startFrom;

  private ViewCampaignDetailHeadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campaignDetailContent, @NonNull RoundImageView campaignDetailHeadImg,
      @NonNull TextView campaignDetailHeadTag, @NonNull TextView campaignDetailHeadTitle,
      @NonNull LinearLayout newCampaignHeadTimeLayout,
      @NonNull TextView newCampaignVoucherHeadRegisEnd,
      @NonNull TextView newCampaignVoucherHeadStartFrom) {
    this.rootView = rootView;
    this.detailContent = campaignDetailContent;
    this.headImage = campaignDetailHeadImg;
    this.headTag = campaignDetailHeadTag;
    this.headTitle = campaignDetailHeadTitle;
    this.timeLayout = newCampaignHeadTimeLayout;
    this.regisEnd = newCampaignVoucherHeadRegisEnd;
    this.startFrom = newCampaignVoucherHeadStartFrom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCampaignDetailHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCampaignDetailHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done below, so bind receives the
    // head's own root.
    View root = inflater.inflate(ResourceIds.LayoutRes2.view_campaign_detail_head, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCampaignDetailHeadBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view. The order
    // runs from campaign_detail_content down to new_campaign_voucher_head_start_from.
    missingId: {
      id = ResourceIds.IdRes2.campaign_detail_content;
      LinearLayout detailContent = rootView.findViewById(id);
      if (detailContent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_detail_head_img;
      RoundImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_detail_head_tag;
      TextView headTag = rootView.findViewById(id);
      if (headTag == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_detail_head_title;
      TextView headTitle = rootView.findViewById(id);
      if (headTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.new_campaign_head_time_layout;
      LinearLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.new_campaign_voucher_head_regis_end;
      TextView regisEnd = rootView.findViewById(id);
      if (regisEnd == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.new_campaign_voucher_head_start_from;
      TextView startFrom = rootView.findViewById(id);
      if (startFrom == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout, otherwise ClassCastException is
      // thrown instead of the missing-id error.
      return new ViewCampaignDetailHeadBinding((LinearLayout) rootView, detailContent, headImage,
          headTag, headTitle, timeLayout, regisEnd, startFrom);
    }
    // The message gives the full resource name of the failed id; for example, a missing start text
    // reports the new_campaign_voucher_head_start_from entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
