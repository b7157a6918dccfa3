/*
 * Binds the business_advisor_metrics_card_clicked layout, a RelativeLayout card with an image and
 * its container, a title, a title LinearLayout, and five text views named value, tip, downorup,
 * country code and vs. Both inflate overloads end in bind, which may also be used on a tree
 * inflated elsewhere. bind resolves nine children in a fixed order, keeps the ID of the current
 * lookup in a local, and at the first absence throws a NullPointerException with that ID's
 * resource name, so a returned binding never has a null field. The first three IDs are shared with
 * the non-clicked card binding.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class BusinessAdvisorMetricsCardClickedBinding implements ViewBinding {
  /**
   * Returned by getRoot and not duplicated in a public field, since no child is bound to the root
   * itself.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView advisorImage;

  @NonNull
  public final RelativeLayout advisorImageLayout;

  @NonNull
  public final TextView advisorTitle;

  @NonNull
  public final TextView businessAdvisorMetricsCardCountryCode;

  @NonNull
  public final TextView businessAdvisorMetricsCardDownorup;

  @NonNull
  public final TextView businessAdvisorMetricsCardTip;

  @NonNull
  public final LinearLayout businessAdvisorMetricsCardTitleLayout;

  @NonNull
  public final TextView businessAdvisorMetricsCardValue;

  @NonNull
  public final TextView businessAdvisorMetricsCardVs;

  /**
   * Private, so instances come only from bind, with every view already verified.
   */
  private BusinessAdvisorMetricsCardClickedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView advisorImage, @NonNull RelativeLayout advisorImageLayout,
      @NonNull TextView advisorTitle, @NonNull TextView businessAdvisorMetricsCardCountryCode,
      @NonNull TextView businessAdvisorMetricsCardDownorup,
      @NonNull TextView businessAdvisorMetricsCardTip,
      @NonNull LinearLayout businessAdvisorMetricsCardTitleLayout,
      @NonNull TextView businessAdvisorMetricsCardValue,
      @NonNull TextView businessAdvisorMetricsCardVs) {
    this.root = rootView;
    this.advisorImage = advisorImage;
    this.advisorImageLayout = advisorImageLayout;
    this.advisorTitle = advisorTitle;
    this.businessAdvisorMetricsCardCountryCode = businessAdvisorMetricsCardCountryCode;
    this.businessAdvisorMetricsCardDownorup = businessAdvisorMetricsCardDownorup;
    this.businessAdvisorMetricsCardTip = businessAdvisorMetricsCardTip;
    this.businessAdvisorMetricsCardTitleLayout = businessAdvisorMetricsCardTitleLayout;
    this.businessAdvisorMetricsCardValue = businessAdvisorMetricsCardValue;
    this.businessAdvisorMetricsCardVs = businessAdvisorMetricsCardVs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root's layout params are not generated from any container.
   */
  @NonNull
  public static BusinessAdvisorMetricsCardClickedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflate call, and attaching is done separately, so bind
   * always receives the inflated root rather than the parent. A true flag needs a non-null parent.
   */
  @NonNull
  public static BusinessAdvisorMetricsCardClickedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.business_advisor_metrics_card_clicked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessAdvisorMetricsCardClickedBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // The block exits either by returning a binding or by break; only the break path reaches the
    // error code below it.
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

      id = ResourceIds.IdRes2.advisor_title;
      TextView advisorTitle = rootView.findViewById(id);
      if (advisorTitle == null) {
        break missingId;
      }

      // Lookups search the whole subtree under the root, so these IDs may sit at any depth.
      id = ResourceIds.IdRes2.business_advisor_metrics_card_country_code;
      TextView businessAdvisorMetricsCardCountryCode = rootView.findViewById(id);
      if (businessAdvisorMetricsCardCountryCode == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.business_advisor_metrics_card_downorup;
      TextView businessAdvisorMetricsCardDownorup = rootView.findViewById(id);
      if (businessAdvisorMetricsCardDownorup == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.business_advisor_metrics_card_tip;
      TextView businessAdvisorMetricsCardTip = rootView.findViewById(id);
      if (businessAdvisorMetricsCardTip == null) {
        break missingId;
      }

      // A view found under this ID that is not a LinearLayout throws ClassCastException instead of
      // reaching the missing-ID message.
      id = ResourceIds.IdRes2.business_advisor_metrics_card_title_layout;
      LinearLayout businessAdvisorMetricsCardTitleLayout = rootView.findViewById(id);
      if (businessAdvisorMetricsCardTitleLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.business_advisor_metrics_card_value;
      TextView businessAdvisorMetricsCardValue = rootView.findViewById(id);
      if (businessAdvisorMetricsCardValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.business_advisor_metrics_card_vs;
      TextView businessAdvisorMetricsCardVs = rootView.findViewById(id);
      if (businessAdvisorMetricsCardVs == null) {
        break missingId;
      }

      return new BusinessAdvisorMetricsCardClickedBinding((RelativeLayout) rootView, advisorImage,
          advisorImageLayout, advisorTitle, businessAdvisorMetricsCardCountryCode,
          businessAdvisorMetricsCardDownorup, businessAdvisorMetricsCardTip,
          businessAdvisorMetricsCardTitleLayout, businessAdvisorMetricsCardValue,
          businessAdvisorMetricsCardVs);
    }
    // getResourceName turns the numeric id into "package:type/entry" form, so a missing vs view is
    // reported with a name ending in id/business_advisor_metrics_card_vs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
