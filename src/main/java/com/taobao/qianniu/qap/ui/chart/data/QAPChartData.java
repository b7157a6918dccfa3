/*
 * Holds the chart-wide part of a chart model: a list of data sets of type T and shared value
 * styling.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import java.io.Serializable;
import java.util.List;

public class QAPChartData<T> implements Serializable {

  private List<T> dataSets;

  /**
   * drawValues and highlightEnabled are strings so an absent value stays null and callers can skip
   * it; toBarData parses drawValues with WXUtils.getBoolean.
   */
  private String drawValues;

  private String highlightEnabled;

  private String valueTextColor;

  /**
   * Null means no chart-wide text size.
   */
  private Float valueTextSize;

  public List<T> getDataSets() {
    return dataSets;
  }

  public String getDrawValues() {
    return drawValues;
  }

  public String getHighlightEnabled() {
    return highlightEnabled;
  }

  public String getValueTextColor() {
    return valueTextColor;
  }

  public Float getValueTextSize() {
    return valueTextSize;
  }

  public void setDataSets(List<T> dataSets) {
    this.dataSets = dataSets;
  }

  public void setDrawValues(String drawValues) {
    this.drawValues = drawValues;
  }

  public void setHighlightEnabled(String highlightEnabled) {
    this.highlightEnabled = highlightEnabled;
  }

  public void setValueTextColor(String valueTextColor) {
    this.valueTextColor = valueTextColor;
  }

  public void setValueTextSize(Float valueTextSize) {
    this.valueTextSize = valueTextSize;
  }
}
