/*
 * Holds typed references to the chart marker layout: a RelativeLayout root with a bubble, country
 * code, date, metric and value TextViews, the value's LinearLayout, a latest-point RelativeLayout
 * and three CircleImageViews. Creating a binding always ends in bind, reached either from the
 * inflate overloads or directly with an existing view. bind checks ten IDs one after another and
 * constructs the binding only after all ten have resolved; the first missing one aborts the search
 * and is named in the exception message. The fields are final and set once, so a binding keeps
 * pointing at the same views.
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

import com.global.seller.center.home.R;
import com.global.seller.center.middleware.ui.view.CircleImageView;

public final class RealtimeChartMarkViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chartMarkBubble;

  @NonNull
  public final TextView chartMarkCountryCode;

  @NonNull
  public final TextView chartMarkDate;

  @NonNull
  public final RelativeLayout chartMarkLatestPoint;

  @NonNull
  public final TextView chartMarkMetric;

  @NonNull
  public final TextView chartMarkValue;

  @NonNull
  public final LinearLayout chartMarkValueLayout;

  @NonNull
  public final CircleImageView pointCircle1;

  @NonNull
  public final CircleImageView pointCircle2;

  @NonNull
  public final CircleImageView pointCircle3;

  private RealtimeChartMarkViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chartMarkBubble, @NonNull TextView chartMarkCountryCode,
      @NonNull TextView chartMarkDate, @NonNull RelativeLayout chartMarkLatestPoint,
      @NonNull TextView chartMarkMetric, @NonNull TextView chartMarkValue,
      @NonNull LinearLayout chartMarkValueLayout, @NonNull CircleImageView pointCircle1,
      @NonNull CircleImageView pointCircle2, @NonNull CircleImageView pointCircle3) {
    this.rootView = rootView;
    this.chartMarkBubble = chartMarkBubble;
    this.chartMarkCountryCode = chartMarkCountryCode;
    this.chartMarkDate = chartMarkDate;
    this.chartMarkLatestPoint = chartMarkLatestPoint;
    this.chartMarkMetric = chartMarkMetric;
    this.chartMarkValue = chartMarkValue;
    this.chartMarkValueLayout = chartMarkValueLayout;
    this.pointCircle1 = pointCircle1;
    this.pointCircle2 = pointCircle2;
    this.pointCircle3 = pointCircle3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealtimeChartMarkViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and attachToParent false, so the marker
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealtimeChartMarkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the marker's own root, which bind needs; passing
    // true would make inflate return parent instead.
    View root = inflater.inflate(R.layout.realtime_chart_mark_view, parent, false);
    // Attaching here needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealtimeChartMarkViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID.
    int id;
    // Each break skips the return and lands on the throw; e.g. if point_circle2 is missing, the
    // eight views before it were found, the search stops there, and point_circle3 is never looked
    // up.
    missingId: {
      id = R.id.chart_mark_bubble;
      RelativeLayout chartMarkBubble = rootView.findViewById(id);
      if (chartMarkBubble == null) {
        break missingId;
      }

      id = R.id.chart_mark_country_code;
      TextView chartMarkCountryCode = rootView.findViewById(id);
      if (chartMarkCountryCode == null) {
        break missingId;
      }

      id = R.id.chart_mark_date;
      TextView chartMarkDate = rootView.findViewById(id);
      if (chartMarkDate == null) {
        break missingId;
      }

      // This view and chartMarkBubble are RelativeLayouts separate from the root; each needs its
      // own ID in the layout for its lookup to succeed.
      id = R.id.chart_mark_latest_point;
      RelativeLayout chartMarkLatestPoint = rootView.findViewById(id);
      if (chartMarkLatestPoint == null) {
        break missingId;
      }

      id = R.id.chart_mark_metric;
      TextView chartMarkMetric = rootView.findViewById(id);
      if (chartMarkMetric == null) {
        break missingId;
      }

      id = R.id.chart_mark_value;
      TextView chartMarkValue = rootView.findViewById(id);
      if (chartMarkValue == null) {
        break missingId;
      }

      id = R.id.chart_mark_value_layout;
      LinearLayout chartMarkValueLayout = rootView.findViewById(id);
      if (chartMarkValueLayout == null) {
        break missingId;
      }

      // The three point circles use the middleware CircleImageView; a view of another type under
      // these IDs makes the assignment throw ClassCastException.
      id = R.id.point_circle1;
      CircleImageView pointCircle1 = rootView.findViewById(id);
      if (pointCircle1 == null) {
        break missingId;
      }

      id = R.id.point_circle2;
      CircleImageView pointCircle2 = rootView.findViewById(id);
      if (pointCircle2 == null) {
        break missingId;
      }

      id = R.id.point_circle3;
      CircleImageView pointCircle3 = rootView.findViewById(id);
      if (pointCircle3 == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the root cast requires a RelativeLayout.
      return new RealtimeChartMarkViewBinding((RelativeLayout) rootView, chartMarkBubble,
          chartMarkCountryCode, chartMarkDate, chartMarkLatestPoint, chartMarkMetric, chartMarkValue,
          chartMarkValueLayout, pointCircle1, pointCircle2, pointCircle3);
    }
    // The numeric ID of the failed lookup is turned into its resource name so the message
    // identifies which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
