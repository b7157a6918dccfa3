/*
 * Contract for an HTTP fetcher: timeouts are set first, then load reports either a LazResponseData
 * or an exception through FinishCallback and returns a Future.
 */
package com.zalnotra.android.lottie.network;

import java.util.Map;
import java.util.concurrent.Future;

public interface ILazHttpLoader {

  void connectTimeout(int timeout);

  void readTimeout(int timeout);

  interface FinishCallback {

    void onFinished(LazResponseData responseData);

    void onError(Exception e);
  }

  Future<?> load(String url, Map<String, String> headers, FinishCallback finishCallback);

}
