/*
 * Blocking helpers for the devtools connection. One fetches the WebSocket server URL over HTTP on
 * the network executor. The other sends a handshake over a connected WebSocketWrapper and waits
 * for the first HANDSHAKE reply. Both hand a result holder to another thread, which fills it and
 * counts down its one-shot latch while the caller waits on await. On timeout the caller reads
 * whatever the holder has: an empty URL, or a null response.
 */
package com.alibaba.ariver.tools.connect;

import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.dorlatra.message.HandshakeRequest;
import app.dorlatra.message.ParsedMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class ConnectHelper {

    /**
     * 同步执行
     */
    public static String requestWebSocketServerUrlSync() {
        long start = SystemClock.elapsedRealtime();
        // The holder starts with url set to "", so a timeout or an interruption returns an empty
        // string rather than null.
        final UrlResultHolder mUrlResultHolder = new UrlResultHolder();
        // 在网络线程池中请求，最多等待 3000ms
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                mUrlResultHolder.url = getWebSocketServerUrl();
                mUrlResultHolder.latch.countDown();
            }
        });
        try {
            // The boolean from await is not checked, so a timeout and a finished fetch are handled
            // alike. Note that the fetch's 4000 ms connect timeout is longer than this 3000 ms
            // wait.
            mUrlResultHolder.latch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        RVLogger.d("DorlaTra_ConnectHelper", "request web socket url cost: " +
                (SystemClock.elapsedRealtime() - start)  + "ms");
        return mUrlResultHolder.url;
    }

    /**
     * Returns null if no HANDSHAKE message arrives within timeOut milliseconds.
     */
    @Nullable
    public static ParsedMessage requestHandshakeSync(WebSocketWrapper webSocketWrapper, HandshakeRequest handshakeRequest, long timeOut) {
        final HandshakeResultHolder resultHolder = new HandshakeResultHolder();
        // 发送 handshake 并等待结果
        webSocketWrapper.registerResponseHandler(MessageType.HANDSHAKE, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String msg) {
                RVLogger.d("DorlaTra_ConnectHelper", "receive handle shake msg = " + msg);
                resultHolder.response = ParsedMessage.parse2(msg);
                resultHolder.latch.countDown();
            }

            @Override
            public void onWebSocketClose() {
                // do nothing
            }

            @Override
            public boolean needKeep() {
                // Returning false makes handleResponse remove this handler after its first
                // HANDSHAKE message.
                return false;
            }
        });
        String handshakeRequestStr = handshakeRequest.toJsonString();
        RVLogger.d("DorlaTra_ConnectHelper", "handshake request= " + handshakeRequestStr);
        // Throws IllegalStateException if the wrapper's session is not open.
        webSocketWrapper.sendMessage(handshakeRequestStr);
        try {
            resultHolder.latch.await(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e("DorlaTra_ConnectHelper", "handleShake timeout, error msg:", e);
        }
        // Removes every HANDSHAKE handler in the shared static map, not only the one registered
        // above.
        webSocketWrapper.removeAllResponseHandler(MessageType.HANDSHAKE);
        return resultHolder.response;
    }

    /**
     * GETs a fixed endpoint, reads the whole body into memory in 4 KB chunks, parses it as JSON
     * and returns its webSocketUrl field. That is null if the field is absent. Any exception,
     * including an HTTP error status surfacing from getInputStream, yields "".
     */
    private static String getWebSocketServerUrl() {
        HttpURLConnection conn = null;
        InputStream is = null;
        String apiUrl = "http://devtools.example/ry";
        ByteArrayOutputStream bos = null;
        try {
            URL url = new URL(apiUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only connecting is bounded; no read timeout is set, so a stalled body read can block
            // this executor task.
            conn.setConnectTimeout(4000);
            conn.connect();

            is = conn.getInputStream();
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            JSONObject result = JSON.parseObject(bos.toString());
            return result.getString("webSocketUrl");
        } catch (Exception e){
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                IOUtils.closeQuietly(is);
            }
            if (bos != null) {
                IOUtils.closeQuietly(bos);
            }
        }
    }


    /**
     * Written by the executor task and read by the caller. When the latch is counted down, await
     * gives the caller visibility of url.
     */
    public static class UrlResultHolder {
        public String url;
        public CountDownLatch latch;

        public UrlResultHolder() {
            latch = new CountDownLatch(1);
            url = "";
        }
    }

    /**
     * response stays null until a HANDSHAKE message arrives and is parsed.
     */
    public static class HandshakeResultHolder {
        public ParsedMessage response;
        public CountDownLatch latch;

        public HandshakeResultHolder() {
            this.latch = new CountDownLatch(1);
        }
    }
}
