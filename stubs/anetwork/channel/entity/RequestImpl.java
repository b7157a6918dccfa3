// Stand-in for the network SDK (no registry serves it): an HTTP request and its settings.
package anetwork.channel.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import anet.channel.request.ByteArrayEntry;
import anetwork.channel.Request;

public class RequestImpl implements Request {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> extProperties = new LinkedHashMap<>();
    private String method = "GET";
    private String charset;
    private String bizId;
    private int retryTime;
    private int readTimeout;
    private int connectTimeout;
    private ByteArrayEntry bodyEntry;

    public RequestImpl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void addHeader(String name, String value) {
        if (name != null) {
            headers.put(name, value);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public void setExtProperty(String key, String value) {
        if (key != null) {
            extProperties.put(key, value);
        }
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    @Override
    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    @Override
    public void setBodyEntry(ByteArrayEntry entry) {
        this.bodyEntry = entry;
    }
}
