/*
 * Carries legend options read from JSON and copies them onto a library Legend in fillLegend. Every
 * field is boxed or a string, so null or empty means that legend setting is left as it is.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.Legend;
import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;

public class QAPChartLegend implements Serializable {

  private Boolean enabled;

  private String horizontalAlignment;

  private String verticalAlignment;

  private String orientation;

  private String direction;

  private String textColor;

  private Float textSize;

  private Boolean drawInside;

  public String getDirection() {
    return direction;
  }

  public Boolean getDrawInside() {
    return drawInside;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public String getHorizontalAlignment() {
    return horizontalAlignment;
  }

  public String getOrientation() {
    return orientation;
  }

  public String getTextColor() {
    return textColor;
  }

  public Float getTextSize() {
    return textSize;
  }

  public String getVerticalAlignment() {
    return verticalAlignment;
  }

  public void setDirection(String direction) {
    this.direction = direction;
  }

  public void setDrawInside(Boolean drawInside) {
    this.drawInside = drawInside;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public void setHorizontalAlignment(String horizontalAlignment) {
    this.horizontalAlignment = horizontalAlignment;
  }

  public void setOrientation(String orientation) {
    this.orientation = orientation;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }

  public void setTextSize(Float textSize) {
    this.textSize = textSize;
  }

  public void setVerticalAlignment(String verticalAlignment) {
    this.verticalAlignment = verticalAlignment;
  }

  /**
   * Applies only the fields that were set, in this order, changing the given legend in place.
   */
  public void fillLegend(Legend legend){
    if (enabled != null){
      legend.setEnabled(enabled);
    }
    // Alignment and orientation names are upper-cased before valueOf, so "left" maps to LEFT. A
    // name matching no constant makes valueOf throw IllegalArgumentException, which exits
    // fillLegend and skips the settings after it.
    if (!TextUtils.isEmpty(horizontalAlignment)){
      legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.valueOf(horizontalAlignment.toUpperCase()));
    }

    if (!TextUtils.isEmpty(verticalAlignment)){
      legend.setVerticalAlignment(Legend.LegendVerticalAlignment.valueOf(verticalAlignment.toUpperCase()));
    }

    if (!TextUtils.isEmpty(orientation)){
      legend.setOrientation(Legend.LegendOrientation.valueOf(orientation.toUpperCase()));
    }

    if (!TextUtils.isEmpty(direction)){
      // Direction is not upper-cased, so its value must match the LegendDirection constant
      // exactly, such as LEFT_TO_RIGHT.
      legend.setDirection(Legend.LegendDirection.valueOf(direction));
    }

    if (!TextUtils.isEmpty(textColor)){
      // Color strings are parsed with WXResourceUtils.getColor.
      legend.setTextColor(WXResourceUtils.getColor(textColor));
    }

    if (textSize != null){
      legend.setTextSize(textSize);
    }

    if (drawInside != null){
      legend.setDrawInside(drawInside);
    }
  }
}
