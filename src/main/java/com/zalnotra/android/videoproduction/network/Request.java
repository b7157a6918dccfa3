/*
 * Wraps a LazMtopRequest in a chainable builder. A toApi factory fixes the API name, version and
 * HTTP method, and addParams collects parameters into a JSONObject. send then copies those
 * parameters into the request and starts a LazMtopClient call whose error or success is forwarded
 * to an optional NetworkListener.
 */
package com.zalnotra.android.videoproduction.network;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class Request {
  public JSONObject params;
  public LazMtopRequest mtopRequest;

  private Request(LazMtopRequest request) {
    this.mtopRequest = request;
  }

  public static Request toApi(String api) {
    // Delegates to the method-taking overload, so the request uses version "1.0" and GET.
    return toApi(api, MethodEnum.GET);
  }

  public static Request toApi(String api, MethodEnum method) {
    LazMtopRequest request = new LazMtopRequest(api, "1.0");
    request.httpMethod = method;
    return new Request(request);
  }

  /**
   * Unlike the other factories, this overload leaves httpMethod as LazMtopRequest sets it.
   */
  public static Request toApi(String api, String version) {
    return new Request(new LazMtopRequest(api, version));
  }

  /**
   * 添加参数
   * @param enableAdd 控制是否添加该参数
   */
  public Request addParams(String key, Object value, boolean enableAdd) {
    if (enableAdd) {
      addParams(key, value);
    }
    return this;
  }

  public Request addParams(String key, Object value) {
    // params is created on the first add, so a request without parameters keeps it null and send
    // skips setRequestParams.
    if (params == null) {
      params = new JSONObject();
    }
    // A repeated key replaces its earlier value.
    params.put(key, value);
    return this;
  }

  public Request sessionSensitive() {
    mtopRequest.sessionSensitive = true;
    return this;
  }

  public Request send(NetworkListener listener) {
    if (params != null) {
      mtopRequest.setRequestParams(params);
    }
    new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
      @Override
      public void onResultError(MtopResponse response, String message) {
        // The null checks let send(null) fire the request and drop its result.
        if (listener != null) {
          listener.onFailure(response, message);
        }
      }

      @Override
      public void onResultSuccess(JSONObject data) {
        if (listener != null) {
          listener.onSuccess(data);
        }
      }
    }).startRequest();
    return this;
  }

  public interface NetworkListener {
    void onSuccess(JSONObject data);

    void onFailure(MtopResponse response, String message);
  }
}
