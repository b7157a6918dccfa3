package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One radar data set parsed from JSON; its entries are the points on the web.
 */
public class QAPRadarChartDataSet extends QAPChartBaseDataSet<QAPRadarChartDataSet.Entry> {

  public List<RadarEntry> getRadarEntries() {
    List<RadarEntry> radarEntries = new ArrayList<>();
    List<Entry> entries = getEntries();
    if (entries != null) {
      radarEntries.addAll(entries);
    }
    return radarEntries;
  }

  public static class Entry extends RadarEntry {
    public Entry() {
      super(0);
    }
  }
}
