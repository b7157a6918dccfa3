/*
 * Bridges two request styles. Map-based requests are delegated to the subclass's onAsyncRequest or
 * onSyncRequest. MtopRequest-based requests go through an MtopBusiness obtained from
 * getMtopBusiness. For async map requests, the caller's listener is placed in the result map under
 * "resultListener", and onResponse later pulls it out to deliver the result. Delivery happens
 * inline for a plain listener, or via a background task for an IWorkThreadResultListener.
 */
package com.taobao.message.kit.network;

import android.os.SystemClock;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.a_2;

import java.util.HashMap;
import java.util.Map;

import convert.OutDoConverter;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * mtop 连接适配器<br>
 * 网络请求中间层转换<br>
 * 业务线程切出来
 */
public abstract class MtopConnectionAdapter implements IBaseConnectionAdapter {
  /**
   * The wrapper listener given to the subclass never calls the caller directly. Every result is
   * routed through onResponse, which a subclass can override.
   */
  @Override public void asyncRequest(Map<String, Object> param, final IResultListener resultListener) {
    if (resultListener instanceof IWorkThreadResultListener) {
      onAsyncRequest(param, new IResultListener() {
        @Override public void onResult(final int resultCode,final Map<String, Object> resultMap) {
          // A new final local is needed because the anonymous runnable can capture only final
          // variables. A null map becomes an empty HashMap so the listener can still be attached.
          final Map<String, Object> result;
          if (resultMap == null) {
            result = new HashMap<>();
          } else {
            result = resultMap;
          }
          // The map is changed in place, so a subclass-supplied map must accept put. The caller
          // then sees the extra "resultListener" entry among its results.
          result.put("resultListener", resultListener);
          // Delivery is handed to Coordinator.doBackGroundTask rather than run inline, matching
          // the IWorkThreadResultListener contract of calling back on a background task thread.
          Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override public void execute() {
              MtopConnectionAdapter.this.onResponse(resultCode, result);
            }
          });
        }
      });
    } else {
      // A plain listener is called on whatever thread the subclass uses to report the result.
      onAsyncRequest(param, new IResultListener() {
        @Override public void onResult(int resultCode, Map<String, Object> result) {
          if (result == null) {
            result = new HashMap<>();
          }
          result.put("resultListener", resultListener);
          MtopConnectionAdapter.this.onResponse(resultCode, result);
        }
      });
    }
  }

  /**
   * 同步请求
   * @param mtopRequest
   * @param dataClass
   * @param jsonObjectConvert
   * @param needAutoLogin
   * @return
   */
  @Override public Result syncRequest(MtopRequest mtopRequest, Class dataClass,
      JsonObjectConvert jsonObjectConvert, boolean needAutoLogin) {
    MtopBusiness mtopBusiness = getMtopBusiness(mtopRequest);
    // Every synchronous call is sent as POST, and needAutoLogin is passed to k1.
    mtopBusiness = mtopBusiness.k1(needAutoLogin).reqMethod(MethodEnum.POST);
    MtopResponse mtopResponse = null;
    // An exception here is printed and leaves mtopResponse null, which ends in the 10000
    // "mtopResponse == null" result.
    try {
      mtopResponse = mtopBusiness.syncRequest();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (mtopResponse != null) {
      if (mtopResponse.isApiSuccess()) {
        // Timing covers only the conversion, not the network call. The finally block logs it in
        // debug builds on every exit from this branch.
        long start = SystemClock.elapsedRealtime();
        try {
          // A supplied converter takes precedence and reads the JSON data object. Otherwise the
          // raw bytes are converted into dataClass by OutDoConverter.
          if (jsonObjectConvert != null) {
            return Result.obtain(jsonObjectConvert.convert(mtopResponse.getDataJsonObject()));
          } else {
            BaseOutDo baseOutDo = OutDoConverter.convert(mtopResponse.getBytedata(), dataClass);
            // When conversion yields no object or no data, nothing is returned here, and execution
            // reaches the final fallback result.
            if (baseOutDo != null && baseOutDo.getData() != null) {
              try {
                return Result.obtain(baseOutDo.getData());
              } catch (ClassCastException e) {
                return Result.obtain("10000", e.getMessage(), null);
              }
            }
          }
        } finally {
          if (Env.isDebug()) {
            MessageLog.d("MtopConnectionAdapter", mtopRequest.getApiName(), " cost time ", SystemClock.elapsedRealtime() - start);
          }
        }
      } else {
        // An API-level failure passes the server's retCode and retMsg through unchanged.
        return Result.obtain(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
      }
    }
    return Result.obtain("10000", "mtopResponse == null", null);
  }

  @Override public void asyncRequest(MtopRequest mtopRequest, Class dataClass,
      IRemoteListener listener) {
    MtopBusiness mtopBusiness = getMtopBusiness(mtopRequest);
    mtopBusiness.G0(listener).n1(dataClass);
  }

  public abstract void onAsyncRequest(Map<String, Object> param, IResultListener resultListener);


  public MtopBusiness getMtopBusiness(MtopRequest mtopRequest) {
    // Obtained from a_2.y1 with the request and Env.getTTID(). The method is public and non-final,
    // so a subclass can override it.
    MtopBusiness mtopBusiness = a_2.y1(mtopRequest, Env.getTTID());
    return mtopBusiness;
  }

  @Override public void onResponse(int code, Map<String, Object> data) {
    // Null data, or a "resultListener" entry that is missing or not an IResultListener, means no
    // callback happens.
    if (data == null) {
      return;
    }
    Object o = data.get("resultListener");
    // The listener receives the same map, which still contains the "resultListener" entry.
    if (o instanceof IResultListener) {
      ((IResultListener)o).onResult(code, data);
    }
  }

  @Override public Map<String, Object> syncRequest(Map<String, Object> param) {
    // Synchronous map requests go straight to the subclass, with no thread switch or listener
    // handling.
    return onSyncRequest(param);
  }

  public abstract Map<String, Object> onSyncRequest(Map<String, Object> param);

  /**
   * Incoming server messages are ignored unless a subclass overrides this method.
   */
  @Override public void onReceive(String apiName, Map<String, Object> param) {
  }
}
