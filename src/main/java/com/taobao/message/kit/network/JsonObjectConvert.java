package com.taobao.message.kit.network;

import org.json.JSONObject;

/**
 * When passed to syncRequest, this is used instead of dataClass to build the result.
 */
public interface JsonObjectConvert<T> {

  /**
   * data convert
   *
   * @param data
   * @return
   */
  T convert(JSONObject data);
}
