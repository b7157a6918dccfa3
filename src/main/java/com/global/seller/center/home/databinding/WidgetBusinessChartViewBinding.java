/*
 * Binds the business chart widget to typed fields: a time layout, three bottom time labels and
 * their layout, a line chart, and value, country code and date range labels. inflate loads the
 * layout and hands the root to bind. bind looks up nine children by id in a fixed order and stops
 * at the first one absent, throwing with its resource name. The binding is built only when every
 * lookup succeeds. The root also fills chartViewBg, so both fields refer to one RelativeLayout.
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
import com.global.seller.center.home.advisor.widget.CustomLineChart;

public final class WidgetBusinessChartViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout advisorRealtimeTimeLayout;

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
  public final CustomLineChart chartViewChart;

  @NonNull
  public final TextView chartViewChartShowValue;

  @NonNull
  public final TextView chartViewCountryCode;

  @NonNull
  public final TextView chartViewDateRange;

  /**
   * The constructor is private, so instances come only from bind after all nine lookups have
   * passed, which is what makes every NonNull field hold.
   */
  private WidgetBusinessChartViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout advisorRealtimeTimeLayout, @NonNull RelativeLayout chartViewBg,
      @NonNull TextView chartViewBottomTime1M, @NonNull TextView chartViewBottomTime1w,
      @NonNull TextView chartViewBottomTime3M, @NonNull LinearLayout chartViewBottomTimeLayout,
      @NonNull CustomLineChart chartViewChart, @NonNull TextView chartViewChartShowValue,
      @NonNull TextView chartViewCountryCode, @NonNull TextView chartViewDateRange) {
    this.rootView = rootView;
    this.advisorRealtimeTimeLayout = advisorRealtimeTimeLayout;
    this.chartViewBg = chartViewBg;
    this.chartViewBottomTime1M = chartViewBottomTime1M;
    this.chartViewBottomTime1w = chartViewBottomTime1w;
    this.chartViewBottomTime3M = chartViewBottomTime3M;
    this.chartViewBottomTimeLayout = chartViewBottomTimeLayout;
    this.chartViewChart = chartViewChart;
    this.chartViewChartShowValue = chartViewChartShowValue;
    this.chartViewCountryCode = chartViewCountryCode;
    this.chartViewDateRange = chartViewDateRange;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBusinessChartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBusinessChartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still using parent for layout params. The
    // manual addView below needs a non-null parent whenever attachToParent is true, or it throws
    // NullPointerException.
    View root = inflater.inflate(ResourceIds.LayoutRes2.widget_business_chart_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the root is already a child of
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static WidgetBusinessChartViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.advisor_realtime_time_layout;
      // findViewById searches the root and all its descendants, and the result is cast to the
      // declared type on assignment. A view with this id but of another class throws
      // ClassCastException rather than breaking to the report.
      LinearLayout advisorRealtimeTimeLayout = rootView.findViewById(id);
      if (advisorRealtimeTimeLayout == null) {
        break missingId;
      }

      // chartViewBg is not looked up; it is the root cast to RelativeLayout, and a root of another
      // class throws ClassCastException here.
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
      // The chart must be a CustomLineChart, or the cast on assignment fails.
      CustomLineChart chartViewChart = rootView.findViewById(id);
      if (chartViewChart == null) {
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

      id = ResourceIds.IdRes2.chart_view_date_range;
      TextView chartViewDateRange = rootView.findViewById(id);
      if (chartViewDateRange == null) {
        break missingId;
      }

      return new WidgetBusinessChartViewBinding((RelativeLayout) rootView, advisorRealtimeTimeLayout,
          chartViewBg, chartViewBottomTime1M, chartViewBottomTime1w, chartViewBottomTime3M,
          chartViewBottomTimeLayout, chartViewChart, chartViewChartShowValue, chartViewCountryCode,
          chartViewDateRange);
    }
    // id holds the id that failed, because each step sets it before its lookup. For example, if
    // chart_view_chart and chart_view_date_range are both missing, chart_view_chart is reported
    // since it is checked first. getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
