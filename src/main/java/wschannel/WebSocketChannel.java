/*
 * Wraps one OkHttp web socket for a channel id and keeps a volatile status that goes from CLOSED
 * to CONNECTING in connect, to CONNECTED in onOpen, and back to CLOSED on failure, on the peer's
 * close or on close(). The listener's methods run on OkHttp's threads, while send, close and the
 * status getters run on the caller's, so socket and status are volatile. close() clears socket
 * before closing it, so the onClosed that follows for that socket does not report a second close;
 * close() reports it itself.
 */
package wschannel;

import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One web socket of the trace debug tool, named by its id: connects to an address with the given headers, sends
 * text, and tells its callback of the connection, each message, the close and an error.
 */
public class WebSocketChannel {
    private final String id;
    private final TraceDebugWSChannelCallback callback;
    /**
     * Read by send and close on the caller's thread and compared in onClosed on OkHttp's thread.
     */
    private volatile WebSocket socket;
    /**
     * Starts CLOSED, so before connect send returns false and isConnected is false.
     */
    private volatile TraceDebugWSChannelStatus status = TraceDebugWSChannelStatus.CLOSED;

    public WebSocketChannel(String id, TraceDebugWSChannelCallback callback) {
        this.id = id;
        this.callback = callback;
    }

    public void connect(String url, Map<String, String> headers) {
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // A header whose name or value is null is skipped rather than passed to the
                // builder.
                if (header.getKey() != null && header.getValue() != null) {
                    // header replaces any earlier value under the same name, so each name is sent
                    // at most once.
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        status = TraceDebugWSChannelStatus.CONNECTING;
        // newWebSocket returns at once; the handshake and every listener call below happen later
        // on OkHttp's threads.
        socket = new OkHttpClient().newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                status = TraceDebugWSChannelStatus.CONNECTED;
                callback.onChannelConnected(id);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                callback.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                callback.onMessage(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close with the normal closure code 1000 so the closing
                // handshake completes and onClosed follows.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                status = TraceDebugWSChannelStatus.CLOSED;
                // Only the socket still held reports the close: after close() has set socket to
                // null, or a later connect has replaced it, this callback stays silent.
                if (socket == webSocket) {
                    callback.onConnectClosed(id);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                status = TraceDebugWSChannelStatus.CLOSED;
                // -1 stands for a failure with no HTTP response, and String.valueOf turns a null
                // message into the text "null".
                callback.onConnectError(id, response != null ? response.code() : -1, String.valueOf(t.getMessage()));
            }
        });
    }

    /** False when the channel is not connected or the text could not be queued. */
    public boolean send(String text) {
        // Reads socket once into a local, so a concurrent close() setting it to null cannot slip
        // in between the null check and the send.
        WebSocket webSocket = socket;
        return webSocket != null && status == TraceDebugWSChannelStatus.CONNECTED && webSocket.send(text);
    }

    public TraceDebugWSChannelStatus getStatus() {
        return status;
    }

    public boolean isConnected() {
        return status == TraceDebugWSChannelStatus.CONNECTED;
    }

    public void close() {
        WebSocket webSocket = socket;
        socket = null;
        if (webSocket != null) {
            webSocket.close(1000, "closed");
        }
        // Reports the close only if the status was not already CLOSED, so calling close() after a
        // failure or a second time gives no extra callback.
        if (status != TraceDebugWSChannelStatus.CLOSED) {
            status = TraceDebugWSChannelStatus.CLOSED;
            callback.onConnectClosed(id);
        }
    }
}
