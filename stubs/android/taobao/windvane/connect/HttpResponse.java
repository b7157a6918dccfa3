// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): an HTTP response.
package android.taobao.windvane.connect;

import java.util.Map;

public class HttpResponse {
    private final int httpCode;
    private final byte[] data;
    private final Map<String, String> headers;

    public HttpResponse(int httpCode, byte[] data, Map<String, String> headers) {
        this.httpCode = httpCode;
        this.data = data;
        this.headers = headers;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
