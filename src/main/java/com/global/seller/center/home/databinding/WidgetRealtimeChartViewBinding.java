/*
 * Binds the realtime chart widget to typed fields: a RealtimeTimeChooseView, three bottom time
 * labels and their layout, a combined chart, a live indicator layout, and value and country code
 * labels. inflate loads the layout and passes the root to bind. bind looks up nine children by id
 * in a fixed order, throwing with the resource name of the first one absent, and builds the
 * binding only when all are found. The root doubles as chartViewBg, so those two fields refer to
 * one RelativeLayout.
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
import com.global.seller.center.home.advisor.widget.CustomCombinedChart;
import com.global.seller.center.home.advisor.widget.RealtimeTimeChooseView;

public final class WidgetRealtimeChartViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RealtimeTimeChooseView advisorRealtimeTimeLayout;

  @NonNull
  public final RelativeLayout chartViewBg;

  @NonNull
  public final TextView chartViewBottomTime1M;

  @NonNull
  public final TextView chartViewBottomTime1w;

  @NonNull
  public final TextView chartViewBottomTime3M;

  @NonNull
  public final LinearLayout chartViewBottomTimeLayout;

  @NonNull
  public final CustomCombinedChart chartViewChart;

  @NonNull
  public final LinearLayout chartViewChartLive;

  @NonNull
  public final TextView chartViewChartShowValue;

  @NonNull
  public final TextView chartViewCountryCode;

  /**
   * Only bind calls this private constructor, after every lookup has succeeded, so each NonNull
   * field holds a real view.
   */
  private WidgetRealtimeChartViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RealtimeTimeChooseView advisorRealtimeTimeLayout, @NonNull RelativeLayout chartViewBg,
      @NonNull TextView chartViewBottomTime1M, @NonNull TextView chartViewBottomTime1w,
      @NonNull TextView chartViewBottomTime3M, @NonNull LinearLayout chartViewBottomTimeLayout,
      @NonNull CustomCombinedChart chartViewChart, @NonNull LinearLayout chartViewChartLive,
      @NonNull TextView chartViewChartShowValue, @NonNull TextView chartViewCountryCode) {
    this.rootView = rootView;
    this.advisorRealtimeTimeLayout = advisorRealtimeTimeLayout;
    this.chartViewBg = chartViewBg;
    this.chartViewBottomTime1M = chartViewBottomTime1M;
    this.chartViewBottomTime1w = chartViewBottomTime1w;
    this.chartViewBottomTime3M = chartViewBottomTime3M;
    this.chartViewBottomTimeLayout = chartViewBottomTimeLayout;
    this.chartViewChart = chartViewChart;
    this.chartViewChartLive = chartViewChartLive;
    this.chartViewChartShowValue = chartViewChartShowValue;
    this.chartViewCountryCode = chartViewCountryCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRealtimeChartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRealtimeChartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so parent only supplies layout params. The attach below requires a
    // non-null parent whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(ResourceIds.LayoutRes2.widget_realtime_chart_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching comes before bind, so a layout missing a required view is already added to parent
    // when bind throws.
    return bind(root);
  }

  @NonNull
  public static WidgetRealtimeChartViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.advisor_realtime_time_layout;
      // findViewById searches the whole subtree, and the result is cast on assignment. A view with
      // this id that is not a RealtimeTimeChooseView throws ClassCastException instead of breaking
      // out to the missing-id report.
      RealtimeTimeChooseView advisorRealtimeTimeLayout = rootView.findViewById(id);
      if (advisorRealtimeTimeLayout == null) {
        break missingId;
      }

      // There is no lookup here: the root is cast and kept, so chartViewBg and getRoot return the
      // same view, and a non-RelativeLayout root throws ClassCastException.
      RelativeLayout chartViewBg = (RelativeLayout) rootView;

      id = ResourceIds.IdRes2.chart_view_bottom_time_1M;
      TextView chartViewBottomTime1M = rootView.findViewById(id);
      if (chartViewBottomTime1M == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.chart_view_bottom_time_1w;
      TextView chartViewBottomTime1w = rootView.findViewById(id);
      if (chartViewBottomTime1w == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.chart_view_bottom_time_3M;
      TextView chartViewBottomTime3M = rootView.findViewById(id);
      if (chartViewBottomTime3M == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.chart_view_bottom_time_layout;
      LinearLayout chartViewBottomTimeLayout = rootView.findViewById(id);
      if (chartViewBottomTimeLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.chart_view_chart;
      // The chart must be a CustomCombinedChart for the cast on assignment to succeed.
      CustomCombinedChart chartViewChart = rootView.findViewById(id);
      if (chartViewChart == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.chart_view_chart_live;
      // chart_view_chart_live is required like the other views; a layout without it fails bind
      // even when the chart itself is present.
      LinearLayout chartViewChartLive = rootView.findViewById(id);
      if (chartViewChartLive == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.chart_view_chart_show_value;
      TextView chartViewChartShowValue = rootView.findViewById(id);
      if (chartViewChartShowValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.chart_view_country_code;
      TextView chartViewCountryCode = rootView.findViewById(id);
      if (chartViewCountryCode == null) {
        break missingId;
      }

      return new WidgetRealtimeChartViewBinding((RelativeLayout) rootView, advisorRealtimeTimeLayout,
          chartViewBg, chartViewBottomTime1M, chartViewBottomTime1w, chartViewBottomTime3M,
          chartViewBottomTimeLayout, chartViewChart, chartViewChartLive, chartViewChartShowValue,
          chartViewCountryCode);
    }
    // Each step sets id before its lookup, so the name reported is that of the first missing view
    // in lookup order. For example, it is chart_view_chart_live when that view and
    // chart_view_country_code are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
