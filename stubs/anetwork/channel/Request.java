// Stand-in for the network SDK (no registry serves it): an HTTP request.
package anetwork.channel;

import anet.channel.request.ByteArrayEntry;

public interface Request {
    String getUrl();

    void addHeader(String name, String value);

    void setMethod(String method);

    void setCharset(String charset);

    void setBizId(String bizId);

    void setExtProperty(String key, String value);

    void setRetryTime(int retryTime);

    void setReadTimeout(int timeout);

    void setConnectTimeout(int timeout);

    void setBodyEntry(ByteArrayEntry entry);
}
