package com.taobao.message.kit.network;

import com.taobao.message.kit.result.Result;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * connection adapter interface
 */
public interface IBaseConnectionAdapter {
  /**
   * async request
   *
   * @param param
   * @param listener
   */
  void asyncRequest(Map<String, Object> param, IResultListener listener);

  /**
   * 同步请求
   *
   * @param param
   * @return
   */
  Map<String, Object> syncRequest(Map<String, Object> param);

  /**
   * 请求返回
   *
   * @param code
   * @param data
   */
  void onResponse(int code, Map<String, Object> data);

  /**
   * request 通信
   *
   * @param mtopRequest
   * @param dataClass
   * @param jsonObjectConvert
   * @param needAutoLogin
   * @return
   */
  Result syncRequest(MtopRequest mtopRequest, Class dataClass, JsonObjectConvert jsonObjectConvert,
      boolean needAutoLogin);

  /**
   * 异步取数据接口
   * @param mtopRequest
   * @param dataClass
   * @param listener
   */
  void asyncRequest(MtopRequest mtopRequest, Class dataClass, IRemoteListener listener);

  /**
   * 服务端接收
   *
   * @param apiName
   * @param param
   */
  void onReceive(String apiName, Map<String, Object> param);
}
