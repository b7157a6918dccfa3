/*
 * Wraps a java.net HttpURLConnection as an AbstractTelvoTecResponse for GET requests. The
 * constructor opens the connection using the info's name as the URL, then sets the timeout,
 * redirect policy and headers. The accessors read status, headers and body from that same
 * connection, and onComplete disconnects it. I/O errors are passed to fail with their own codes
 * instead of being thrown: -3 on open, -4 on status, -5 on stream.
 */
package app.net.http;

import app.telvotec.AbstractTelvoTecResponse;
import app.telvotec.CacheResultInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 包装{@link HttpURLConnection},对外提供标准网络请求接口
 */
public class HttpUrlConnection extends AbstractTelvoTecResponse {

    public HttpURLConnection connection;

    public HttpUrlConnection(CacheResultInfo info) {
        try {
            URL url = new URL(info.getName());
            connection = (HttpURLConnection) url.openConnection();
        } catch (Exception e) {
            this.fail(-3, e);
            return;
        }
        // The status value is read as seconds, so 5 gives a 5000 ms connect timeout. Zero or a
        // negative value keeps the connection's default timeout.
        if (info.getStatus() > 0) {
            connection.setConnectTimeout(info.getStatus() * 1000);
        }
        connection.setInstanceFollowRedirects(true); //网络层默认采用跟随跳转方式
        try {
            connection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            //do no thing
        }
        if (info.getHeaders() != null) {
            for (Map.Entry<String, String> entry : info.getHeaders().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void onComplete() {
        connection.disconnect();
    }

    @Override
    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return connection.getHeaderFields();
    }

    @Override
    public InputStream getStream() {
        InputStream in = null;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            this.fail(-5, e);
        }
        return in;
    }

    @Override
    public int getStatusCode() {
        int statusCode = 0;
        try {
            // getResponseCode sends the request if it has not gone out yet. If that fails, fail is
            // called and 0 is returned.
            statusCode = connection.getResponseCode();
        } catch (IOException e) {
            this.fail(-4, e);
            return statusCode;
        }
        return statusCode;
    }
}
