/*
 * Wraps one WebSocketSession per instance, keyed by appId and a timestamp session id, and routes
 * incoming text messages to handlers by MessageType. The handler map is static, so all instances
 * register into and dispatch from one table, and disconnect or removeAll clears it for every
 * instance. connectSync opens the session and blocks until the open callback fires or 3000 ms
 * pass. Text messages are typed and dispatched on the IO executor, and a socket close notifies
 * every registered handler.
 */
package com.alibaba.ariver.tools.connect;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import websocket.WebSocketSession;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.dorlatra.message.MessageTypeParser;

import threadcontrol.ThreadControlUtils;

import socket.WebSocketSessionFactory;

@Keep
public class WebSocketWrapper {
    /**
     * Handler lists are CopyOnWriteArrayLists, so removals during dispatch do not break the
     * running iteration.
     */
    private static final Map<MessageType, List<ResponseHandler>> sResponseHandlersMap =
            new ConcurrentHashMap<>();
    /**
     * Counted down once by onSocketOpen and never reset, so a later connectSync on the same
     * instance does not wait for its own open.
     */
    private CountDownLatch mSocketOpenCountDownLatch;
    private WebSocketSession webSocketSession;
    private String appId;
    private String sessionId;


    public WebSocketWrapper(String appId) {
        this.mSocketOpenCountDownLatch = new CountDownLatch(1);
        this.appId = appId;
        // Two wrappers created in the same millisecond get the same session id.
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }

    private RVWebSocketCallback rvWebSocketCallback = new RVWebSocketCallback() {
        // Read once when the callback is created; later changes to ThreadControlUtils do not
        // affect this wrapper.
        private boolean threadControlOpen;
        private Executor executor;
        {
            // 初始化 threadControl
            threadControlOpen = ThreadControlUtils.isEnabled();
        }

        @Override
        public void onSocketOpen() {
            mSocketOpenCountDownLatch.countDown();
            RVLogger.d("DorlaTra_WebSocketWrapper", "threadControlOpen=" + threadControlOpen);
        }

        @Override
        public void onSocketClose() {
            RVLogger.d("DorlaTra_WebSocketWrapper", "onSocketClose");
            handleWebSocketClose();
        }

        @Override
        public void onSocketError(int code, String msg) {
            // do nothing
        }

        @Override
        public void onSocketMessage(final String message) {
            // The IO executor is looked up on the first message and cached.
            if (executor == null) {
                executor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO);
            }
            // beforeHandle and afterHandle bracket only the hand-off to the executor, not the
            // handler run.
            if (threadControlOpen) {
                ThreadControlUtils.beforeHandle();
            }
            // Handlers run on the IO executor rather than on the socket callback thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d("DorlaTra_WebSocketWrapper", "handle message in executor, msg=" + message);
                    handleResponse(message);
                }
            });
            if (threadControlOpen) {
                ThreadControlUtils.afterHandle();
            }
        }

        // Binary frames are ignored; only text messages reach handlers.
        @Override
        public void onSocketMessage(byte[] data) {
            // do nothing
        }
    };

    /**
     * The session is created once and reused. The await result is ignored, so a normal return does
     * not prove the socket opened; check isConnectionOpened. Interruption is rethrown as
     * IOException.
     */
    public void connectSync(String socketUrl, Map<String, String> extras) throws IOException {
        if (webSocketSession == null) {
            webSocketSession = WebSocketSessionFactory.create(appId);
        }
        webSocketSession.connect(socketUrl, sessionId, extras, rvWebSocketCallback);
        try {
            mSocketOpenCountDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Closes the session only if it is open, but always clears the shared handler map.
     */
    public void disconnect() {
        if (isConnectionOpened()) {
            webSocketSession.close(sessionId);
        }
        removeAll();
    }

    public void removeAll() {
        sResponseHandlersMap.clear();
    }

    /**
     * 执行回调方法
     * @param message 服务器返回的信息
     */
    private void handleResponse(String message) {
        // Messages whose type cannot be parsed are dropped without logging. A known type with no
        // handlers is logged as unknown.
        MessageType type = MessageTypeParser.fromString(message);
        if (type == null) {
            return;
        }
        List<ResponseHandler> responseHandlers = getResponseHandlers(type);
        if (responseHandlers != null && responseHandlers.size() > 0) {
            Iterator<ResponseHandler> iterator1 = responseHandlers.iterator();
            while (iterator1.hasNext()) {
                ResponseHandler responseHandler = iterator1.next();
                responseHandler.onWebSocketResponse(this, message);
                // One-shot handlers are removed after their first message. The iterator keeps its
                // snapshot, so the loop still visits the remaining handlers.
                if (!responseHandler.needKeep()) {
                    responseHandlers.remove(responseHandler);
                }
            }
        } else {
            RVLogger.e("DorlaTra_WebSocketWrapper", "unknown message: " + message);
        }
    }

    /**
     * Handlers are only notified on close, not removed, including handlers registered through
     * other instances.
     */
    private void handleWebSocketClose() {
        Collection<List<ResponseHandler>> responseHandlers = sResponseHandlersMap.values();
        if (responseHandlers.size() <= 0) {
            return;
        }
        for (List<ResponseHandler> responseHandler : responseHandlers) {
            if (responseHandler.size() <= 0) {
                continue;
            }
            for (ResponseHandler handler : responseHandler) {
                if (handler != null) {
                    handler.onWebSocketClose();
                }
            }
        }
    }

    public List<ResponseHandler> getResponseHandlers(MessageType messageType) {
        return sResponseHandlersMap.get(messageType);
    }

    /**
     * Creates the type's list on first registration. Adding the same handler twice makes it run
     * twice per message.
     */
    public void registerResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler responseHandler) {
        List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
        if (responseHandlers == null) {
            responseHandlers = new CopyOnWriteArrayList<>();
        }
        responseHandlers.add(responseHandler);
        sResponseHandlersMap.put(messageType, responseHandlers);
    }

    public void removeResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler responseHandler) {
        List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
        if (responseHandlers != null) {
            responseHandlers.remove(responseHandler);
        }
    }

    /**
     * Drops the whole list for the type, including handlers added by other callers.
     */
    public void removeAllResponseHandler(@NonNull MessageType messageType) {
        sResponseHandlersMap.remove(messageType);
    }

    /**
     * Throws rather than queuing when the session is absent or closed.
     */
    public void sendMessage(byte[] message) {
        if (isConnectionOpened()) {
            webSocketSession.sendBytes(sessionId, message);
        } else {
            throw new IllegalStateException("session is closed");
        }
    }

    public void sendMessage(String message) {
        if (isConnectionOpened()) {
            webSocketSession.send(sessionId, message);
        } else {
            throw new IllegalStateException("webSocket session is closed");
        }
    }

    /**
     * False until connectSync has created a session, and whenever the session reports this id as
     * not open.
     */
    public boolean isConnectionOpened() {
        return webSocketSession != null && webSocketSession.isOpened(sessionId);
    }
}
