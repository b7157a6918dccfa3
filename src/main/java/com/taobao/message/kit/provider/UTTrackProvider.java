package com.taobao.message.kit.provider;

import java.util.Map;

/**
 * UT 接口
 */
public interface UTTrackProvider {
  /**
   * 自定义Page
   *
   * @param pageName
   * @param eventId
   * @param arg1
   * @param arg2
   * @param arg3
   * @param event
   */
  void commitCustomUTEvent(String pageName, int eventId, String arg1, String arg2, String arg3,
      Map<String, String> event);

  /**
   * 点击事件统计
   *
   * @param controlName
   * @param pageName
   * @param param
   */
  void commitClickEvent(String controlName,String pageName,Map<String,String> param);
}
