/*
 * Binds the realtime_metrics_card_clicked layout: an advisor image, its RelativeLayout, a title
 * TextView, country code, downorup, tip, value and vs TextViews and a title LinearLayout, all
 * under a RelativeLayout root. The inflate overloads build the view tree and pass it to bind,
 * which may also wrap a tree that already exists. bind resolves nine child IDs in a fixed order,
 * from advisor_image to business_advisor_metrics_card_vs, and creates the binding only after all
 * nine are found; the first absent ID stops the search and is named in the thrown
 * NullPointerException. Every field is final, so a binding always refers to the views it was built
 * with.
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

import com.global.seller.center.home.R;

public final class RealtimeMetricsCardClickedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
   * Private, so bind is the only way to obtain an instance, and every field it receives has
   * already passed a null check.
   */
  private RealtimeMetricsCardClickedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView advisorImage, @NonNull RelativeLayout advisorImageLayout,
      @NonNull TextView advisorTitle, @NonNull TextView businessAdvisorMetricsCardCountryCode,
      @NonNull TextView businessAdvisorMetricsCardDownorup,
      @NonNull TextView businessAdvisorMetricsCardTip,
      @NonNull LinearLayout businessAdvisorMetricsCardTitleLayout,
      @NonNull TextView businessAdvisorMetricsCardValue,
      @NonNull TextView businessAdvisorMetricsCardVs) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static RealtimeMetricsCardClickedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, returning a free-standing card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealtimeMetricsCardClickedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params; attachToRoot is false so the returned view is
    // the card root rather than parent.
    View root = inflater.inflate(R.layout.realtime_metrics_card_clicked, parent, false);
    // Attaching is done after inflation and requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealtimeMetricsCardClickedBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID.
    int id;
    // A null from any lookup breaks to the throw; e.g. if the tip view is missing, the three
    // advisor views plus the country code and downorup views were already found, and
    // business_advisor_metrics_card_tip is the one reported.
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

      id = R.id.business_advisor_metrics_card_country_code;
      TextView businessAdvisorMetricsCardCountryCode = rootView.findViewById(id);
      if (businessAdvisorMetricsCardCountryCode == null) {
        break missingId;
      }

      id = R.id.business_advisor_metrics_card_downorup;
      TextView businessAdvisorMetricsCardDownorup = rootView.findViewById(id);
      if (businessAdvisorMetricsCardDownorup == null) {
        break missingId;
      }

      id = R.id.business_advisor_metrics_card_tip;
      TextView businessAdvisorMetricsCardTip = rootView.findViewById(id);
      if (businessAdvisorMetricsCardTip == null) {
        break missingId;
      }

      // The title layout is a LinearLayout; if the view under this ID is of another type, the
      // assignment throws ClassCastException before the null check runs.
      id = R.id.business_advisor_metrics_card_title_layout;
      LinearLayout businessAdvisorMetricsCardTitleLayout = rootView.findViewById(id);
      if (businessAdvisorMetricsCardTitleLayout == null) {
        break missingId;
      }

      id = R.id.business_advisor_metrics_card_value;
      TextView businessAdvisorMetricsCardValue = rootView.findViewById(id);
      if (businessAdvisorMetricsCardValue == null) {
        break missingId;
      }

      id = R.id.business_advisor_metrics_card_vs;
      TextView businessAdvisorMetricsCardVs = rootView.findViewById(id);
      if (businessAdvisorMetricsCardVs == null) {
        break missingId;
      }

      // Reached only with all nine views found; the root must be a RelativeLayout for the cast to
      // succeed.
      return new RealtimeMetricsCardClickedBinding((RelativeLayout) rootView, advisorImage,
          advisorImageLayout, advisorTitle, businessAdvisorMetricsCardCountryCode,
          businessAdvisorMetricsCardDownorup, businessAdvisorMetricsCardTip,
          businessAdvisorMetricsCardTitleLayout, businessAdvisorMetricsCardValue,
          businessAdvisorMetricsCardVs);
    }
    // The numeric ID is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
