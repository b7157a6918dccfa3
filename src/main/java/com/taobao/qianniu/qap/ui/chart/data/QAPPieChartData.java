/*
 * Converts the parsed pie model into MPAndroidChart PieData. Each data set that has entries
 * becomes a PieDataSet carrying its label, an optional single color, the highlight and draw-values
 * flags, and optional per-slice color lists. The chart-wide value text color, size and draw-values
 * setting are then applied on top.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

/**
 * Pie chart model parsed from JSON. toPieData turns it into PieData for the chart, the same way
 * QAPBarChartData does for bars.
 */
public class QAPPieChartData extends QAPChartData<QAPPieChartDataSet> {

  public PieData toPieData() {
    PieData data = new PieData();

    List<QAPPieChartDataSet> dataSets = getDataSets();
    if (dataSets != null) {
      for (QAPPieChartDataSet set : dataSets) {
        List<PieEntry> entries = set.getPieEntries();
        // getPieEntries returns an empty list rather than null, so this check alone catches sets
        // without slices. Such sets are logged and left out of the chart.
        if (entries.isEmpty()) {
          WXLogUtils.e("DataSet entries is null or empty!");
          continue;
        }
        PieDataSet dataSet = new PieDataSet(entries, set.getLabel());
        if (!TextUtils.isEmpty(set.getColor()))
          dataSet.setColor(WXResourceUtils.getColor(set.getColor()));
        dataSet.setHighlightEnabled(set.isHighlightEnabled());
        dataSet.setDrawValues(set.isDrawValues());
        // setColors replaces any single color set just above, so per-slice colors win when both
        // are given.
        if (set.getIntColors() != null) {
          dataSet.setColors(set.getIntColors());
        }
        if (set.getIntValueColors() != null) {
          dataSet.setValueTextColors(set.getIntValueColors());
        }
        data.addDataSet(dataSet);
      }
    }

    // These run after all sets are added because PieData applies them to the sets it already
    // holds.
    if (!TextUtils.isEmpty(getValueTextColor()))
      data.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));
    if (getValueTextSize() != null) {
      data.setValueTextSize(getValueTextSize());
    }
    if (!TextUtils.isEmpty(getDrawValues())) {
      // drawValues is text: "false" turns values off for every set, overriding each set's own
      // flag, and text that cannot be read falls back to true.
      data.setDrawValues(WXUtils.getBoolean(getDrawValues(), true));
    }
    return data;
  }
}
