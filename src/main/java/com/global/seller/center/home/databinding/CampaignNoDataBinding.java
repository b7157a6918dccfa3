/*
 * Binds the campaign_no_data layout. Its RelativeLayout root is exposed both by getRoot and as
 * emptyView, and it contains a no-data LinearLayout, a response-error LinearLayout, a retry Button
 * and a hint TextView. Inflation goes through bind, which resolves the four children in order and
 * throws on the first one missing.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class CampaignNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Same view as root: bind passes the root for both, so this field is never a separate child.
   */
  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final Button errorRetryView;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final LinearLayout responseErrorView;

  @NonNull
  public final TextView statusHintContent;

  private CampaignNoDataBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyView, @NonNull Button errorRetryView,
      @NonNull LinearLayout noDataView, @NonNull LinearLayout responseErrorView,
      @NonNull TextView statusHintContent) {
    this.root = rootView;
    this.emptyView = emptyView;
    this.errorRetryView = errorRetryView;
    this.noDataView = noDataView;
    this.responseErrorView = responseErrorView;
    this.statusHintContent = statusHintContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CampaignNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds to parent only when asked, so bind always gets the layout's own
   * root; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static CampaignNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.campaign_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignNoDataBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Taken from the root without a lookup; the cast throws ClassCastException if the layout
      // root is not a RelativeLayout, before any child is checked.
      RelativeLayout emptyView = (RelativeLayout) rootView;

      // The retry button is checked first, so if both it and status_hint_content are absent the
      // message names error_retry_view.
      id = ResourceIds.IdRes2.error_retry_view;
      Button errorRetryView = rootView.findViewById(id);
      if (errorRetryView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.no_data_view;
      LinearLayout noDataView = rootView.findViewById(id);
      if (noDataView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.response_error_view;
      LinearLayout responseErrorView = rootView.findViewById(id);
      if (responseErrorView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.status_hint_content;
      TextView statusHintContent = rootView.findViewById(id);
      if (statusHintContent == null) {
        break missingId;
      }

      return new CampaignNoDataBinding((RelativeLayout) rootView, emptyView, errorRetryView,
          noDataView, responseErrorView, statusHintContent);
    }
    // id holds the last ID tried when the block was left by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
