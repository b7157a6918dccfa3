/*
 * Wraps an OkHttp web socket. connect builds a request from the URI and headers and opens it on a
 * client shared by every instance, and the listener forwards each event to the callback. The open
 * flag is set by onOpen and cleared by onClosed, onFailure and close. It gates send, so send
 * returns false before the socket opens and after it closes or fails. connect must run before send
 * can succeed.
 */
package websocket;

import com.alipay.android.phone.mobilesdk.socketcraft.api.WebSocketCallback;

import java.net.URI;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A web socket to one URI, with optional request headers, that reports open, messages, close and
 * errors to its callback.
 */
public class SocketClient {

    /**
     * One OkHttpClient serves every SocketClient; client() creates it lazily.
     */
    private static OkHttpClient sClient;

    private final URI uri;
    private final Map<String, String> headers;
    private final WebSocketCallback callback;
    /**
     * Volatile because the listener callbacks run on OkHttp's threads, while send and close may be
     * called from other threads.
     */
    private volatile WebSocket webSocket;
    private volatile boolean open;

    public SocketClient(URI uri, Map<String, String> headers, WebSocketCallback callback) {
        this.uri = uri;
        this.headers = headers;
        this.callback = callback;
    }

    /**
     * Synchronized so that concurrent first calls create only one client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public void connect() {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        webSocket = client().newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                open = true;
                callback.onSocketOpen();
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                callback.onSocketMessage(text);
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                // Binary frames reach the callback as a ByteBuffer of the frame's bytes.
                callback.onSocketMessage(bytes.asByteBuffer());
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answers the peer's close with a normal closure, code 1000, so the closing
                // handshake completes and onClosed then fires.
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                open = false;
                callback.onSocketClose();
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                open = false;
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                callback.onSocketError(String.valueOf(t.getMessage()));
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    public boolean send(String text) {
        // Reads the volatile field once, so the null check and the send use the same socket.
        WebSocket socket = webSocket;
        return socket != null && open && socket.send(text);
    }

    public void close() {
        WebSocket socket = webSocket;
        // Clearing the flag first makes send fail at once, before onClosed arrives.
        open = false;
        if (socket != null) {
            socket.close(1000, null);
        }
    }
}
