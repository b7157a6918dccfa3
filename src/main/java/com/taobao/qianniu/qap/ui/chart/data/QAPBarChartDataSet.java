/*
 * Models one bar data set as read from JSON, adding bar-specific styling to the shared base set.
 * Entries are typed as the nested Entry so they can be created without arguments, and
 * getBarEntries exposes them as the list type that BarDataSet takes.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class QAPBarChartDataSet extends QAPChartBaseDataSet<QAPBarChartDataSet.Entry> {

  private String[] stackLabels;

  private String barBorderColor;

  private String barShadowColor;

  private String highlightColor;

  /**
   * Optional; toBarData sets highlight alpha only when this is non-null.
   */
  private Float highlightAlpha;

  private Float barBorderWidth;

  public String getBarBorderColor() {
    return barBorderColor;
  }

  public Float getBarBorderWidth() {
    return barBorderWidth;
  }

  /**
   * Builds a new list on every call, since a List<Entry> is not assignable to List<BarEntry>.
   * Returns null, not an empty list, when no entries were set.
   */
  public List<BarEntry> getBarEntries() {
    List<BarEntry> barEntries = new ArrayList<>();
    List<Entry> entries = getEntries();
    if (entries == null) {
      return null;
    }
    for (Entry entry : entries) {
      barEntries.add(entry);
    }
    return barEntries;
  }

  public String getBarShadowColor() {
    return barShadowColor;
  }

  public Float getHighlightAlpha() {
    return highlightAlpha;
  }

  public String getHighlightColor() {
    return highlightColor;
  }

  public String[] getStackLabels() {
    return stackLabels;
  }

  public void setBarBorderColor(String barBorderColor) {
    this.barBorderColor = barBorderColor;
  }

  public void setBarBorderWidth(Float barBorderWidth) {
    this.barBorderWidth = barBorderWidth;
  }

  public void setBarShadowColor(String barShadowColor) {
    this.barShadowColor = barShadowColor;
  }

  public void setHighlightAlpha(Float highlightAlpha) {
    this.highlightAlpha = highlightAlpha;
  }

  public void setHighlightColor(String highlightColor) {
    this.highlightColor = highlightColor;
  }

  public void setStackLabels(String[] stackLabels) {
    this.stackLabels = stackLabels;
  }

  public static class Entry extends BarEntry {
    /**
     * An entry starts at x 0 and y 0.
     */
    public Entry() {
      super(0, 0);
    }

  }
}
