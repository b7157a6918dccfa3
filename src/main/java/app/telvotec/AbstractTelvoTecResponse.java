/*
 * Defines a response base class. Subclasses supply the status, headers and raw body stream. This
 * class flattens the headers into single values, opens the body with gzip decoding when the
 * response declares it, and records failures in the public error field.
 */
package app.telvotec;

import android.text.TextUtils;

import com.taobao.zcache.Error;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 *
 * Response abstraction
 */

@SuppressWarnings("unused")
public abstract class AbstractTelvoTecResponse {
    public abstract int getStatusCode();
    public abstract String getHeader(String name);
    public abstract InputStream getStream();
    public abstract Map<String, List<String>> getHeaders();
    public Error error;

    /**
     * Keeps only the first value of each header and drops entries with a null key or a null or
     * empty value list, so {"A": ["x","y"], null: ["z"]} becomes {"A": "x"}. Returns null, not an
     * empty map, when getHeaders returns null.
     */
    public Map<String, String> toHeaderMap() {
        Map<String, String> headerMap;
        Map<String, List<String>> headers = getHeaders();
        if(headers == null)
            return null;
        headerMap = new HashMap<>(headers.size());

        for(Map.Entry<String, List<String>> headerEntry : headers.entrySet()) {
            String key = headerEntry.getKey();
            if(key == null)
                continue;
            List<String> value = headerEntry.getValue();
            if(value == null || value.size() == 0)
                continue;
            headerMap.put(key, value.get(0));
        }
        return headerMap;
    }

    public void onComplete() {
    }

    /**
     * Decodes gzip only when Content-Encoding equals "gzip" exactly, since TextUtils.equals is
     * case-sensitive. If the gzip header cannot be read, the failure is stored with code -6 and
     * null is returned, the same result as when there is no stream.
     */
    public InputStream openBody() {
        InputStream stream = getStream();
        if(stream == null)
            return null;
        if(TextUtils.equals("gzip", getHeader("Content-Encoding"))) {
            try {
                return new GZIPInputStream(stream);
            } catch (IOException e) {
                fail(-6, e);
                return null;
            }
        }
        return stream;
    }

    /**
     * A null throwable leaves error as it was, so an earlier failure stays in place. Any non-null
     * throwable replaces error.
     */
    public void fail(int code, Throwable t) {
        if(t != null) {
            error = new Error(code, t.toString());
        }
    }
}
