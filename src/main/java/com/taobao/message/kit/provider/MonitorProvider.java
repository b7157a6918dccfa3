package com.taobao.message.kit.provider;

import java.util.List;
import java.util.Map;

/**
 * 灰度监控信息
 */
public interface MonitorProvider {

  /**
   * 注册监控项
   *
   * @param moduleName         监控项
   * @param monitorPoint       监控点
   * @param dimensionSet       维度set
   * @param measureSet         指标set
   */
  void register(String moduleName, String monitorPoint, List<String> dimensionSet,
      List<String> measureSet);

  /**
   * 提交监控
   *
   * @param module
   * @param monitorPoint
   * @param dimensionSet
   * @param measureSet
   */
  void commitStat(String module, String monitorPoint, Map<String, String> dimensionSet,
      Map<String, Double> measureSet);

  /**
   * monitor
   *
   * @param type
   * @param params
   */
  void monitor(int type, Map<String, Object> params);

  /**
   * 埋点
   *
   * @param module
   * @param monitorPoint
   * @param errorCode
   * @param errorMsg
   */
  void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

  /**
   * 埋点
   *
   * @param module
   * @param monitorPoint
   * @param dimensionValueSet
   * @param errorCode
   * @param errorMsg
   */
  void commitFail(String module, String monitorPoint, String dimensionValueSet, String errorCode,
      String errorMsg);

  /** 属性值计数
   *
   * @param module
   * @param monitorPoint
   * @param successCount
   */
  void commitCount(String module, String monitorPoint, double successCount);

  /**
   * 属性值计数
   *
   * @param module
   * @param monitorPoint
   * @param dimensionValueSet
   * @param measure
   */
  void commitCount(String module, String monitorPoint, String dimensionValueSet, double measure);

  /**
   * 监控成功率
   *
   * @param module
   * @param monitorPoint
   */
  void commitSuccess(String module, String monitorPoint);

  /**
   * 监控成功率
   *
   * @param module
   * @param monitorPoint
   * @param dimensionValueSet
   */
  void commitSuccess(String module, String monitorPoint, String dimensionValueSet);

  /**
   * monitor
   *
   * @param type
   * @param params
   * @param time
   * @param isSuccess
   */
  void monitor(int type, Map<String, Object> params, long time, boolean isSuccess);
}
