/*
 * Binds the business_advisor_metrics_card layout: a RelativeLayout root with an image, its
 * RelativeLayout container, a title and a GrowthOrDecreaseView. Both inflate overloads go through
 * bind, which resolves the four children in a fixed order and throws a NullPointerException naming
 * the first absent ID, so a returned binding has no null fields. The image, image layout and title
 * IDs are also looked up by the clicked variant of this card.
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

import com.global.seller.center.home.advisor.widget.GrowthOrDecreaseView;

import app.resources.ResourceIds;

public final class BusinessAdvisorMetricsCardBinding implements ViewBinding {
  /**
   * The root view, cast to RelativeLayout only after all four children are found.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView advisorImage;

  @NonNull
  public final RelativeLayout advisorImageLayout;

  @NonNull
  public final GrowthOrDecreaseView advisorPercent;

  @NonNull
  public final TextView advisorTitle;

  private BusinessAdvisorMetricsCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView advisorImage, @NonNull RelativeLayout advisorImageLayout,
      @NonNull GrowthOrDecreaseView advisorPercent, @NonNull TextView advisorTitle) {
    this.root = rootView;
    this.advisorImage = advisorImage;
    this.advisorImageLayout = advisorImageLayout;
    this.advisorPercent = advisorPercent;
    this.advisorTitle = advisorTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BusinessAdvisorMetricsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent supplies layout params only; when attachToParent is true the root
   * is added by hand, and a null parent then fails.
   */
  @NonNull
  public static BusinessAdvisorMetricsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.business_advisor_metrics_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessAdvisorMetricsCardBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Because id is set before each findViewById, the code after this block can name the exact
    // child that came back null; with advisor_title absent, id is advisor_title at that point.
    missingId: {
      id = ResourceIds.IdRes2.advisor_image;
      ImageView advisorImage = rootView.findViewById(id);
      if (advisorImage == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_image_layout;
      RelativeLayout advisorImageLayout = rootView.findViewById(id);
      if (advisorImageLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_percent;
      // A view with this ID but of another type throws ClassCastException here instead of
      // producing the missing-ID error.
      GrowthOrDecreaseView advisorPercent = rootView.findViewById(id);
      if (advisorPercent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_title;
      TextView advisorTitle = rootView.findViewById(id);
      if (advisorTitle == null) {
        break missingId;
      }

      return new BusinessAdvisorMetricsCardBinding((RelativeLayout) rootView, advisorImage,
          advisorImageLayout, advisorPercent, advisorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
