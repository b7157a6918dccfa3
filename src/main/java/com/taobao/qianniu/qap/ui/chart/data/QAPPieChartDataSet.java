package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One pie data set parsed from JSON; its entries are the slices.
 */
public class QAPPieChartDataSet extends QAPChartBaseDataSet<QAPPieChartDataSet.Entry> {

  public List<PieEntry> getPieEntries() {
    List<PieEntry> pieEntries = new ArrayList<>();
    List<Entry> entries = getEntries();
    if (entries != null) {
      pieEntries.addAll(entries);
    }
    return pieEntries;
  }

  public static class Entry extends PieEntry {
    public Entry() {
      super(0);
    }
  }
}
