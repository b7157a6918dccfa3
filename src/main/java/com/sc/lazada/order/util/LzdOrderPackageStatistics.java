/*
 * Turns one StatisticsData record into the dimension and measure maps that AbstractStats reads,
 * filed under module "Order_Detail" and monitor point "package". Five text dimensions and one
 * numeric measure, the duration, are reported.
 */
package com.sc.lazada.order.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import statistics.AbstractStats;

/**
 * 订单详情页包裹信息请求埋点
 */
public class LzdOrderPackageStatistics extends AbstractStats {

  public enum RET {
    F, S, SG, TR, CS, IN, RS, CP
  }

  /**
   * Mutable record that callers fill field by field before it is wrapped and uploaded.
   */
  public static class StatisticsData implements Cloneable{
    public String page;
    public String process;
    public String args;
    public String ret;
    public String apiRet;
    public double duration;
  }

  /**
   * Held by reference, so later changes to the record show up in the values the getters return.
   */
  public StatisticsData stats;

  public LzdOrderPackageStatistics(StatisticsData stats){
    this.stats = stats;
  }

  @Override
  public HashMap<String, String> getDimensionValues() {
    HashMap<String, String> result = new HashMap<>();
    result.put("c_page", stats.page);
    result.put("c_process", stats.process);
    // Null args or apiRet are sent as empty strings; page, process and ret pass through unchanged,
    // even when null.
    result.put("c_args", stats.args == null ? "" : stats.args);
    result.put("c_ret", stats.ret);
    result.put("c_api_ret", stats.apiRet == null ? "" : stats.apiRet);
    return result;
  }

  @Override
  public Set<String> getDimensionNames() {
    Set<String> set = new HashSet<>();
    set.add("c_page");
    set.add("c_process");
    set.add("c_args");
    set.add("c_ret");
    set.add("c_api_ret");
    return set;
  }

  @Override
  public HashMap<String, Double> getMeasureValues() {
    HashMap<String, Double> result = new HashMap<>();
    result.put("c_orderDuration", stats.duration);
    return result;
  }

  @Override
  public Set<String> getMeasureNames() {
    Set<String> set = new HashSet<>();
    set.add("c_orderDuration");
    return set;
  }

  @Override
  public String getModule() {
    return "Order_Detail";
  }

  @Override
  public String getMonitorPoint() {
    return "package";
  }
}
