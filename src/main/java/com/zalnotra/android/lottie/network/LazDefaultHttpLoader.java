/*
 * Fetches a URL with HttpURLConnection on the calling thread, applying the stored timeouts and any
 * request headers, then reports through the callback and returns null. A 200 response hands the
 * open input stream and content length to onFinished. Any other status, or any exception,
 * disconnects and goes to onError.
 */
package com.zalnotra.android.lottie.network;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 默认使用httpConnection拉取
 */
class LazDefaultHttpLoader implements ILazHttpLoader {

  /**
   * In milliseconds; left at 0 unless set, which HttpURLConnection treats as no timeout.
   */
  private int mConnectTimeout;
  private int mReadTimeout;

  public LazDefaultHttpLoader() {
  }

  @Override
  public void connectTimeout(int connectTimeout) {
    mConnectTimeout = connectTimeout;
  }

  @Override
  public void readTimeout(int readTimeout) {
    mReadTimeout = readTimeout;
  }

  @Override
  public Future<?> load(String url, Map<String, String> headers, FinishCallback finishCallback) {
    HttpURLConnection urlConnection = null;
    try {
      URL u = new URL(url);
      urlConnection = (HttpURLConnection) u.openConnection();
      urlConnection.setConnectTimeout(mConnectTimeout);
      urlConnection.setReadTimeout(mReadTimeout);
      if (headers != null) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
          urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
      }
      int responseCode = urlConnection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        // The connection stays open here, so the receiver must read the stream and call release on
        // LazResponseData; getContentLength is -1 when the server sends no length.
        finishCallback.onFinished(new LazResponseData(urlConnection.getInputStream(), urlConnection.getContentLength()));
      } else {
        urlConnection.disconnect();
        // A non-200 status such as 404 becomes a LazNetworkResponseException carrying that code.
        finishCallback.onError(new LazNetworkResponseException(responseCode, "Failed Http Code"));
      }
    } catch (Exception e) {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
      finishCallback.onError(e);
    }
    return null;
  }
}
