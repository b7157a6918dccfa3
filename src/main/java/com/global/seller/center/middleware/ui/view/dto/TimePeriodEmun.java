/*
 * Time ranges with display values, plus a lookup from the strings used as labels. getTimeByValue
 * maps "1D", "Today", "Yesterday", "Custom" and "All" by their values. The popup's day labels 7D,
 * 30D and 90D map to TIME_1W, TIME_1M and TIME_3M.
 */
package com.global.seller.center.middleware.ui.view.dto;

import java.io.Serializable;

public enum TimePeriodEmun implements Serializable {

  TIME_1D("1D"),
  TIME_1W("1W"),
  TIME_1M("1M"),
  TIME_3M("3M"),
  TIME_TODAY("Today"),
  TIME_YESTERDAY("Yesterday"),
  TIME_CUSTOM("Custom"),
  TIME_ALL("All");

  private String value;

  TimePeriodEmun(String value) {
    this.value = value;
  }

  public static TimePeriodEmun getTimeByValue(String value) {
    if (TIME_1D.value.equals(value)) {
      return TIME_1D;
    } else if ("7D".equals(value)) {
      return TIME_1W;
    } else if ("30D".equals(value)) {
      return TIME_1M;
    } else if ("90D".equals(value)) {
      return TIME_3M;
    } else if (TIME_TODAY.value.equals(value)) {
      return TIME_TODAY;
    } else if (TIME_CUSTOM.value.equals(value)) {
      return TIME_CUSTOM;
    } else if (TIME_YESTERDAY.value.equals(value)) {
      return TIME_YESTERDAY;
    } else if (TIME_ALL.value.equals(value)) {
      return TIME_ALL;
    } else {
      // Any string that is not listed, including null, yields TIME_1D.
      return TIME_1D;
    }
  }

  public String getValue() {
    return value;
  }
}
