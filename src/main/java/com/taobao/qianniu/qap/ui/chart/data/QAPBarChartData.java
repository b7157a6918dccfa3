/*
 * Converts a parsed bar-chart model into the charting library's BarData. Each data set with
 * entries becomes a styled BarDataSet, and then chart-wide bar width and value-text settings are
 * applied. Every optional style is applied only when present, as a non-empty string or a non-null
 * number, so absent fields keep library defaults.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import d.w.r.a.k.a.AlphaConverter;

import java.util.Collections;
import java.util.List;

public class QAPBarChartData extends QAPChartData<QAPBarChartDataSet> {

  /**
   * Null means the library's bar width is kept.
   */
  private Float barWidth;

  public Float getBarWidth() {
    return barWidth;
  }

  public void setBarWidth(Float barWidth) {
    this.barWidth = barWidth;
  }

  public BarData toBarData() {
    BarData barData = new BarData();

    List<QAPBarChartDataSet> barChartDataSets = getDataSets();
    // A missing dataSets list yields an empty BarData rather than an exception.
    if (barChartDataSets == null)
      barChartDataSets = Collections.emptyList();
    for (QAPBarChartDataSet barChartDataSet : barChartDataSets) {
      List<BarEntry> entries = barChartDataSet.getBarEntries();
      // Sets without entries are logged and left out, so the result may hold fewer sets than the
      // model.
      if (entries != null && !entries.isEmpty()) {
        BarDataSet barDataSet = new BarDataSet(entries, barChartDataSet.getLabel());

        if (!TextUtils.isEmpty(barChartDataSet.getColor()))
          barDataSet.setColor(WXResourceUtils.getColor(barChartDataSet.getColor()));
        if (!TextUtils.isEmpty(barChartDataSet.getBarBorderColor()))
          barDataSet.setBarBorderColor(WXResourceUtils.getColor(barChartDataSet.getBarBorderColor()));
        barDataSet.setHighlightEnabled(barChartDataSet.isHighlightEnabled());
        if (!TextUtils.isEmpty(barChartDataSet.getHighlightColor()))
          barDataSet.setHighLightColor(WXResourceUtils.getColor(barChartDataSet.getHighlightColor()));
        if (barChartDataSet.getHighlightAlpha() != null) {
          barDataSet.setHighLightAlpha(AlphaConverter.toAlpha(barChartDataSet.getHighlightAlpha()));
        }
        if (barChartDataSet.getBarBorderWidth() != null) {
          barDataSet.setBarBorderWidth(barChartDataSet.getBarBorderWidth());
        }

        // Applied after setColor, so a non-empty colors list replaces the single color.
        if (barChartDataSet.getIntColors() != null) {
          barDataSet.setColors(barChartDataSet.getIntColors());
        }

        if (barChartDataSet.getIntValueColors() != null) {
          barDataSet.setValueTextColors(barChartDataSet.getIntValueColors());
        }

        barData.addDataSet(barDataSet);
      } else {
        WXLogUtils.e("DataSet entries is null or empty!");
      }
    }

    if (getBarWidth() != null) {
      barData.setBarWidth(getBarWidth());
    }

    if (!TextUtils.isEmpty(getValueTextColor()))
      barData.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));

    if (getValueTextSize() != null) {
      barData.setValueTextSize(getValueTextSize());
    }

    if (!TextUtils.isEmpty(getDrawValues())) {
      // The string is turned into a boolean with true as the fallback, so a value that cannot be
      // read keeps values drawn.
      barData.setDrawValues(WXUtils.getBoolean(getDrawValues(), true));
    }
    return barData;
  }
}
