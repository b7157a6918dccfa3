/*
 * Holds typed references to the five text views of the campaign details layout plus its
 * pull-to-refresh root. inflate builds the view tree and hands its root to bind. bind looks up
 * each text view by id and stops with an exception at the first one not found; otherwise it fills
 * the final fields through the private constructor.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class FragmentCampaignDetailDetailsBinding implements ViewBinding {
  @NonNull
  private final CoPullToRefreshView rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final TextView regisTimeEnd;

  @NonNull
  public final TextView timeRange;

  @NonNull
  public final TextView title;

  /**
   * Same object as rootView. bind fills it by casting the root itself rather than by an id lookup,
   * so it can never be the view that is reported missing.
   */
  @NonNull
  public final CoPullToRefreshView swipeRefreshLayout;

  private FragmentCampaignDetailDetailsBinding(@NonNull CoPullToRefreshView rootView,
      @NonNull TextView campaignInfoContent, @NonNull TextView campaignInfoCountDown,
      @NonNull TextView campaignInfoRegisTimeEnd, @NonNull TextView campaignInfoTimeRange,
      @NonNull TextView campaignInfoTitle, @NonNull CoPullToRefreshView swipeRefreshLayout) {
    this.rootView = rootView;
    this.content = campaignInfoContent;
    this.countDown = campaignInfoCountDown;
    this.regisTimeEnd = campaignInfoRegisTimeEnd;
    this.timeRange = campaignInfoTimeRange;
    this.title = campaignInfoTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoPullToRefreshView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCampaignDetailDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCampaignDetailDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; adding happens below, and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_campaign_detail_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCampaignDetailDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Fields drop the campaign_info_ prefix of these ids, so content maps to
      // campaign_info_content and countDown to campaign_info_count_down.
      id = ResourceIds.IdRes2.campaign_info_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_info_count_down;
      TextView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_info_regis_time_end;
      TextView regisTimeEnd = rootView.findViewById(id);
      if (regisTimeEnd == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_info_time_range;
      TextView timeRange = rootView.findViewById(id);
      if (timeRange == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_info_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is the refresh layout itself, so no lookup is needed. The cast throws
      // ClassCastException if the layout's top element is another type.
      CoPullToRefreshView swipeRefreshLayout = (CoPullToRefreshView) rootView;

      return new FragmentCampaignDetailDetailsBinding((CoPullToRefreshView) rootView, content,
          countDown, regisTimeEnd, timeRange, title, swipeRefreshLayout);
    }
    // Reached only through a break, with id holding the first id that returned null. For example,
    // if only campaign_info_time_range is absent, the first three lookups pass and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
