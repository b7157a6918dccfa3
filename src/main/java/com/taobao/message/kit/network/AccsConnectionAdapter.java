/*
 * Dispatches incoming server messages to receivers keyed by a type string. registerReceiver fills
 * the map and onReceive reads it; both are synchronized on the adapter, so a registration never
 * runs alongside a dispatch. The request and response methods have empty bodies, and syncRequest
 * returns null.
 */
package com.taobao.message.kit.network;

import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 通道适配器
 */
public abstract class AccsConnectionAdapter implements IBaseConnectionAdapter {

  /**
   * Holds one receiver per type; registering the same type again replaces the earlier receiver.
   */
  private Map<String, IConnectionReceiver> receiverMap = new HashMap<>();

  public AccsConnectionAdapter() {}

  @Override public void asyncRequest(Map<String, Object> params, IResultListener listener) {

  }

  @Override public void onResponse(int code, Map<String, Object> params) {

  }

  @Override public Result syncRequest(MtopRequest mtopRequest, Class dataClass,
      JsonObjectConvert convertor, boolean needLogin) {
    return null;
  }

  @Override public void asyncRequest(MtopRequest mtopRequest, Class dataClass,
      IRemoteListener listener) {

  }

  @Override public synchronized void onReceive(String type, Map<String, Object> params) {

    IConnectionReceiver receiver = receiverMap.get(type);
    MessageLog.d("AccsConnectionAdapter", "onReceive: receiverMap: "+receiverMap.hashCode());
    // A type with no registered receiver is dropped without any callback.
    if (receiver != null) {
      receiver.onReceive(type, params);
    }
  }

  public synchronized void registerReceiver(String type, IConnectionReceiver receiver) {

    // A null receiver is ignored, so it can never overwrite or clear an existing entry.
    if (receiver != null) {
      MessageLog.d("AccsConnectionAdapter", "registerReceiver: receiverMap: "+receiverMap.hashCode());
      receiverMap.put(type, receiver);
    }
  }
}
