/*
 * Converts the parsed radar model into MPAndroidChart RadarData. Each data set with points becomes
 * a RadarDataSet with its label, an optional single color, the highlight and draw-values flags,
 * and optional color lists. Afterwards the chart-wide value text color, size and draw-values
 * setting are applied across all sets.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

/**
 * Radar chart model parsed from JSON. toRadarData turns it into RadarData for the chart, the same way
 * QAPBarChartData does for bars.
 */
public class QAPRadarChartData extends QAPChartData<QAPRadarChartDataSet> {

  public RadarData toRadarData() {
    RadarData data = new RadarData();

    List<QAPRadarChartDataSet> dataSets = getDataSets();
    if (dataSets != null) {
      for (QAPRadarChartDataSet set : dataSets) {
        List<RadarEntry> entries = set.getRadarEntries();
        // getRadarEntries never returns null, only possibly an empty list. A set with no points is
        // logged and skipped, so it draws nothing and is not added.
        if (entries.isEmpty()) {
          WXLogUtils.e("DataSet entries is null or empty!");
          continue;
        }
        RadarDataSet dataSet = new RadarDataSet(entries, set.getLabel());
        if (!TextUtils.isEmpty(set.getColor()))
          dataSet.setColor(WXResourceUtils.getColor(set.getColor()));
        dataSet.setHighlightEnabled(set.isHighlightEnabled());
        dataSet.setDrawValues(set.isDrawValues());
        // A color list replaces the single color applied a few lines above.
        if (set.getIntColors() != null) {
          dataSet.setColors(set.getIntColors());
        }
        if (set.getIntValueColors() != null) {
          dataSet.setValueTextColors(set.getIntValueColors());
        }
        data.addDataSet(dataSet);
      }
    }

    // Applied only after the loop, because RadarData passes these settings to the sets it already
    // contains.
    if (!TextUtils.isEmpty(getValueTextColor()))
      data.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));
    if (getValueTextSize() != null) {
      data.setValueTextSize(getValueTextSize());
    }
    if (!TextUtils.isEmpty(getDrawValues())) {
      // The text is read as a boolean with a default of true. A value such as "false" therefore
      // hides values on every set, whatever each set's own flag said.
      data.setDrawValues(WXUtils.getBoolean(getDrawValues(), true));
    }
    return data;
  }
}
