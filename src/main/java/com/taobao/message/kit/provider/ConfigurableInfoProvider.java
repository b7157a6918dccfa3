package com.taobao.message.kit.provider;

/**
 * app内 配置信息
 */
public interface ConfigurableInfoProvider {

  /**
   * tbmessage 服务端配置
   *
   * @param type
   * @param key
   * @return
   */
  String getConfig(String type, String key);


  /**
   * orange 配置简单key-value
   *
   * @param group
   * @param key
   * @return
   */
  String getZalvoVex(String group, String key);

  /**
   * orange 配置简单key-value
   *
   * @param group
   * @param key
   * @param defaultValue
   * @return
   */
  String getZalvoVex(String group, String key, String defaultValue);

  /**
   * 返回降级
   * @return
   */
  boolean isDowngrade();
}
