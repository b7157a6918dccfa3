// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): runs an HTTP GET through the
// platform's URL connection, on the caller's thread.
package android.taobao.windvane.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpConnector {
    public HttpResponse syncConnectForGarbero(HttpRequest request, HttpConnectListener<HttpResponse> listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getConnectTimeout());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                if (listener != null) {
                    listener.onError(code, conn.getResponseMessage());
                }
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            HttpResponse response = new HttpResponse(code, out.toByteArray(), headers);
            if (listener != null) {
                listener.onFinish(response, 0);
            }
            return response;
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onError(-1, e.toString());
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
