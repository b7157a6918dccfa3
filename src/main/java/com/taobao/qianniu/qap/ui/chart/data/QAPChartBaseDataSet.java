/*
 * Holds the fields shared by every chart data set model: the entries, label, colors and value
 * styling, as public fields with defaults. Color lists arrive as strings and are turned into int
 * colors on first request through WXResourceUtils, with the result cached in private fields.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QAPChartBaseDataSet<T> implements Serializable {
  public List<T> entries;

  public String label;

  public String color;

  /**
   * These defaults apply when the JSON omits a field: highlighting, value drawing and icons are
   * on, and value text size is 17.
   */
  public boolean highlightEnabled = true;

  public boolean drawValues = true;

  public boolean drawIcons = true;

  public float valueTextSize = 17f;

  public List<String> colors = null;

  public List<String> valueColors = null;

  private List<Integer> intColors;

  private List<Integer> intValueColors;

  public String getColor() {
    return color;
  }

  public List<String> getColors() {
    return colors;
  }

  public List<T> getEntries() {
    return entries;
  }

  public List<Integer> getIntColors() {
    // Converts once and caches. Later calls return the same list while colors stays non-empty,
    // even if a different non-empty list is set; a null or empty colors list drops the cache and
    // returns null.
    if (colors != null && !colors.isEmpty()) {
      if (intColors == null){
        intColors = new ArrayList<>(colors.size());
        for (String color: colors){
          intColors.add(WXResourceUtils.getColor(color));
        }
      }
    }else{
      intColors = null;
    }
    return intColors;
  }

  public List<Integer> getIntValueColors() {
    // Follows the same rule as getIntColors; for example, two value color strings give a two-item
    // int list, built on the first call only.
    if (valueColors != null && !valueColors.isEmpty()) {
      if (intValueColors == null){
        intValueColors = new ArrayList<>(valueColors.size());
        for (String color: valueColors){
          intValueColors.add(WXResourceUtils.getColor(color));
        }
      }
    }else{
      intValueColors = null;
    }
    return intValueColors;
  }

  public String getLabel() {
    return label;
  }

  public List<String> getValueColors() {
    return valueColors;
  }

  public float getValueTextSize() {
    return valueTextSize;
  }

  public boolean isDrawIcons() {
    return drawIcons;
  }

  public boolean isDrawValues() {
    return drawValues;
  }

  public boolean isHighlightEnabled() {
    return highlightEnabled;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setColors(List<String> colors) {
    this.colors = colors;
  }

  public void setDrawIcons(boolean drawIcons) {
    this.drawIcons = drawIcons;
  }

  public void setDrawValues(boolean drawValues) {
    this.drawValues = drawValues;
  }

  public void setEntries(List<T> entries) {
    this.entries = entries;
  }

  public void setHighlightEnabled(boolean highlightEnabled) {
    this.highlightEnabled = highlightEnabled;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setValueColors(List<String> valueColors) {
    this.valueColors = valueColors;
  }

  public void setValueTextSize(float valueTextSize) {
    this.valueTextSize = valueTextSize;
  }
}
