/*
 * Binds the metrics card layout: a RelativeLayout root with an advisor image, the RelativeLayout
 * around it, a title TextView and a value TextView. inflate produces the card and passes it to
 * bind. bind resolves the four children in order and returns a binding only if none is missing;
 * otherwise it throws with the missing view's resource name.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.R;

public final class RealtimeMetricsCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView advisorImage;

  @NonNull
  public final RelativeLayout advisorImageLayout;

  @NonNull
  public final TextView advisorTitle;

  @NonNull
  public final TextView realTimeCardValue;

  private RealtimeMetricsCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView advisorImage, @NonNull RelativeLayout advisorImageLayout,
      @NonNull TextView advisorTitle, @NonNull TextView realTimeCardValue) {
    this.rootView = rootView;
    this.advisorImage = advisorImage;
    this.advisorImageLayout = advisorImageLayout;
    this.advisorTitle = advisorTitle;
    this.realTimeCardValue = realTimeCardValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealtimeMetricsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealtimeMetricsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the card root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.realtime_metrics_card, parent, false);
    // A true attachToParent together with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealtimeMetricsCardBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID.
    int id;
    // The block's only normal exit is the return; every break falls through to the throw below it.
    missingId: {
      id = R.id.advisor_image;
      ImageView advisorImage = rootView.findViewById(id);
      if (advisorImage == null) {
        break missingId;
      }

      id = R.id.advisor_image_layout;
      RelativeLayout advisorImageLayout = rootView.findViewById(id);
      if (advisorImageLayout == null) {
        break missingId;
      }

      id = R.id.advisor_title;
      TextView advisorTitle = rootView.findViewById(id);
      if (advisorTitle == null) {
        break missingId;
      }

      id = R.id.real_time_card_value;
      TextView realTimeCardValue = rootView.findViewById(id);
      if (realTimeCardValue == null) {
        break missingId;
      }

      // The card root must be a RelativeLayout for this cast to succeed.
      return new RealtimeMetricsCardBinding((RelativeLayout) rootView, advisorImage,
          advisorImageLayout, advisorTitle, realTimeCardValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
