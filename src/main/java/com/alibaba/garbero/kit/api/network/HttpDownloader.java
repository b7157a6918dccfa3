/*
 * Fetches remote content over HttpURLConnection in four shapes: text returned directly, a byte
 * array, text handed to a DownloadListener from a background task, and a file written to local
 * storage and reported through DownloadCallback. The asynchronous paths take the NETWORK executor
 * from RVExecutorService via RVProxy and run the transfer there, so their callbacks arrive on that
 * executor's thread rather than the caller's. downloadTextAsync builds on downloadString, which
 * builds on readStream. Depending on the method, a failure becomes null, an empty string, a thrown
 * exception or a DownloadError value.
 */
package com.alibaba.garbero.kit.api.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import app.util3.TalrenorAppHelper;

public class HttpDownloader {

    /**
     * Sends SYSTEM_ERROR (code 1) to the callback and does nothing when the callback is null;
     * downloadFile uses it when the application context, the executor service or the network
     * executor is missing.
     */
    public static void reportSystemError(DownloadCallback downloadCallback) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.downloadError(DownloadCallback.DownloadError.SYSTEM_ERROR);
    }

    /**
     * Reads the response as UTF-8 line by line and joins the lines with no separator, so a body of
     * "a\nb" comes back as "ab". Connect and read timeouts are both 5000 ms. An IOException while
     * connecting, reading or closing the reader sets isErr, and the method returns null once the
     * cleanup has run; the outer Throwable catch turns any other exception into null as well.
     */
    public static String downloadText(String url) {
        try {
            StringBuffer sb = new StringBuffer();
            String line = null;
            BufferedReader bufferedReader = null;
            HttpURLConnection connection = null;
            boolean isErr = false;
            try {
                URL requestUrl = new URL(url);
                connection = (HttpURLConnection) requestUrl.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                        "utf-8"));
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                RVLogger.w(Log.getStackTraceString(e));
                isErr = true;
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        RVLogger.w(Log.getStackTraceString(e));
                        isErr = true;
                    }
                }
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The text is logged before isErr is checked, so whatever was read before a failure is
            // logged as well.
            RVLogger.e("TAG", "下载txt文件");
            RVLogger.e("TAG", sb.toString());
            if (isErr) {
                return null;
            }
            return sb.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Checks its inputs synchronously, then downloads on the NETWORK executor. A null url gives
     * URL_ERROR, and a missing application context, executor service or executor gives
     * SYSTEM_ERROR; in those cases nothing is queued. The callback may be null, since every use of
     * it is guarded.
     */
    public static void downloadFile(final String url, final DownloadCallback downloadCallback) {
        if (url == null) {
            if (downloadCallback == null) {
                return;
            }
            downloadCallback.downloadError(DownloadCallback.DownloadError.URL_ERROR);
            return;
        }
        final Context context = TalrenorAppHelper.getApplicationContext2();
        if (context == null) {
            reportSystemError(downloadCallback);
            return;
        }
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService == null) {
            reportSystemError(downloadCallback);
            return;
        }
        Executor executor = executorService.getExecutor(ExecutorType.NETWORK);
        if (executor == null) {
            reportSystemError(downloadCallback);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                HttpURLConnection urlConnection = null;
                File file = null;
                BufferedOutputStream bufferedOutputStream = null;
                //0 success 1 io error 2  other error
                int state = 0;
                try {
                    // When the URL yields no extension, mp4 is assumed, so the file is named like
                    // 123_file.mp4, where 123 is the current time in milliseconds.
                    String suffix = FileUtils.getExtension(url);
                    if (TextUtils.isEmpty(suffix)) {
                        suffix = "mp4";
                    }
                    // The local file is created and opened for writing before the request is sent.
                    file = com.alibaba.garbero.kit.api.utils.FileUtils.getLocalFilePath(context, System.currentTimeMillis() + "_file." + suffix);
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    bufferedOutputStream = new BufferedOutputStream(fos);
                    URL requestUrl = new URL(url);

                    // Only a 5000 ms connect timeout is set on this connection; no read timeout is
                    // set.
                    urlConnection = (HttpURLConnection) requestUrl.openConnection();
                    //设置连接超时
                    urlConnection.setConnectTimeout(5000);
                    //获取响应码
                    final int responseCode = urlConnection.getResponseCode();
                    // Only status 200 streams the body. Any other code, including other 2xx codes,
                    // calls downloadErrorWithHttpCode with a message like "http request errorCode
                    // : 404" and NETWORK_ERROR's code 16, then returns; the finally block still
                    // closes everything, but none of the state-based callbacks below run.
                    if (responseCode == 200) {
                        inputStream = urlConnection.getInputStream();
                        // Copies in 4096-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[4096];
                        int len;
                        //将输入流写入文件输出流中
                        while ((len = inputStream.read(buffer)) > 0) {
                            bufferedOutputStream.write(buffer, 0, len);
                        }

                    } else {
                        if (downloadCallback != null) {
                            downloadCallback.downloadErrorWithHttpCode("http request errorCode : " + responseCode, DownloadCallback.DownloadError.NETWORK_ERROR.getErrorCode());
                        }
                        return;
                    }
                } catch (IOException e) {
                    // An IOException, which includes a malformed URL, maps to state 1 and
                    // IO_ERROR; any other Exception maps to state 2 and OTHER_ERROR.
                    e.printStackTrace();
                    state = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    state = 2;
                } finally {

                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    // The buffered stream is closed first so its remaining bytes are flushed into
                    // fos before fos closes; this runs before downloadSuccess, so the callback
                    // sees a complete file.
                    IOUtils.closeQuietly(bufferedOutputStream);
                    IOUtils.closeQuietly(fos);
                    IOUtils.closeQuietly(inputStream);

                }
                // State 0 is reached only when the copy loop finished without an exception.
                if (state == 0) {
                    if (downloadCallback != null) {
                        downloadCallback.downloadSuccess(file);
                    }
                } else if (state == 1) {
                    if (downloadCallback != null) {
                        downloadCallback.downloadError(DownloadCallback.DownloadError.IO_ERROR);
                    }
                } else {
                    if (downloadCallback != null) {
                        downloadCallback.downloadError(DownloadCallback.DownloadError.OTHER_ERROR);
                    }
                }


            }
        });

    }

    /**
     * Reads the whole body into memory in 2048-byte chunks and returns it. Unlike the other
     * methods it catches nothing: URL, connection and read failures reach the caller, while the
     * finally block still closes the input stream and disconnects. No timeouts are set, so the
     * connection's defaults apply.
     */
    public static byte[] downloadBytes(String url) throws Exception {
        URL httpUrl = new URL(url);
        HttpURLConnection http = (HttpURLConnection) httpUrl.openConnection();
        InputStream is = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            is = http.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[2048];
            int length = 0;
            while ((length = bis.read(buffer)) != -1) {
                bao.write(buffer, 0, length);
            }
        } finally {
            IOUtils.closeQuietly(is);
            http.disconnect();
        }
        byte[] results = bao.toByteArray();
        bao.flush();
        return results;
    }

    /**
     * Runs downloadString on the NETWORK executor and reports the result on that thread. A null
     * result (a URL or connection failure) and an empty string (an empty body, or a read error
     * swallowed by readStream) both go to onError, so onSuccess only ever receives non-empty text.
     */
    public static void downloadTextAsync(final String url, final DownloadListener listener) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                String text = downloadString(url);
                if (TextUtils.isEmpty(text)) {
                    listener.onError();
                } else {
                    listener.onSuccess(text);
                }
            }
        });
    }

    /**
     * Fetches the body with 5000 ms connect and read timeouts and decodes it through readStream,
     * keeping line breaks, unlike downloadText. An IOException while opening the connection or
     * getting its stream returns null. A failure during the read itself is absorbed by readStream,
     * which returns "", so this method then returns "" rather than null.
     */
    public static String downloadString(String urlString) {
        try {
            StringBuilder sb = new StringBuilder();
            boolean isErr = false;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                sb.append(readStream(connection.getInputStream()));
            } catch (IOException e) {
                RVLogger.w(Log.getStackTraceString(e));
                isErr = true;
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (isErr) {
                return null;
            }
            return sb.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Reads the stream to the end in 4096-char blocks using the platform default charset, then
     * closes both the reader and the stream in finally. The builder is presized to available() +
     * 10 chars, which only sets its starting capacity. On IOException it returns "", so a failed
     * read and an empty body give the same result.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder resultBuilder = new StringBuilder(inputStream.available() + 10);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            char[] chars = new char[4096];
            int len = 0;
            while ((len = bufferedReader.read(chars)) > 0) {
                resultBuilder.append(chars, 0, len);
            }
            return resultBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Receives the outcome of downloadFile: downloadSuccess gets the written file,
     * downloadErrorWithHttpCode gets a non-200 status, and downloadError gets each other failure.
     */
    public interface DownloadCallback {
        void downloadSuccess(File file);

        void downloadErrorWithHttpCode(String errorMsg, int errorCode);

        void downloadError(DownloadError error);

        /**
         * Each failure kind carries a message and a numeric code: NETWORK_ERROR 16, IO_ERROR 14,
         * URL_ERROR 15, OTHER_ERROR 2 and SYSTEM_ERROR 1. Only NETWORK_ERROR's code is passed on
         * as a plain int, through downloadErrorWithHttpCode.
         */
        enum DownloadError {
            NETWORK_ERROR("network error", 16),
            IO_ERROR("io error", 14),
            URL_ERROR("url error", 15),
            OTHER_ERROR("other error", 2),
            SYSTEM_ERROR("env error", 1);
            private String msg;
            private int errorCode;

            DownloadError(String msg, int errorCode) {
                this.msg = msg;
                this.errorCode = errorCode;
            }

            public int getErrorCode() {
                return errorCode;
            }

            public String getMsg() {
                return msg;
            }
        }
    }

    /**
     * Receives the result of downloadTextAsync; onSuccess is only given non-empty text.
     */
    public interface DownloadListener {
        public void onSuccess(String resp);

        public void onError();
    }
}
