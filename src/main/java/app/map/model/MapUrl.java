/*
 * Describes a URL either by a tag or by a base URL plus query parameters, and renders the second
 * form into a string. Equality compares all three fields, while the hash uses the tag, else
 * baseUrl.
 */
package app.map.model;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * @nodoc
 */
public class MapUrl {
    public String tag;
    public String baseUrl;
    public JSONObject params;

    /**
     * Returns null when a tag is set or no base is given. Parameters whose value is null are
     * skipped, so params a=1 and b=null on base u yield u?a=1. Keys and values are appended
     * unescaped.
     */
    public String buildUrl() {
        if (tag != null) {
            return null;
        }
        if (baseUrl == null) {
            return null;
        }
        if (params == null || params.isEmpty()) {
            return baseUrl;
        }
        final StringBuilder builder = new StringBuilder(baseUrl);
        boolean isFirst = true;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            final Object value = param.getValue();
            if (value != null) {
                if (isFirst) {
                    isFirst = false;
                    builder.append('?');
                } else {
                    builder.append('&');
                }
                builder.append(param.getKey());
                builder.append('=');
                builder.append(value.toString());
            }
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object oo) {
        if (this == oo) {
            return true;
        }
        if (oo == null || !(oo instanceof MapUrl)) {
            return false;
        }
        final MapUrl mapUrl = (MapUrl) oo;
        if (baseUrl != null ? !baseUrl.equals(mapUrl.baseUrl) : mapUrl.baseUrl != null) {
            return false;
        }
        if (params != null ? !params.equals(mapUrl.params) : mapUrl.params != null) {
            return false;
        }
        return tag != null ? tag.equals(mapUrl.tag) : mapUrl.tag == null;
    }

    /**
     * Consistent with equals: equal objects share both tag and baseUrl, so hashing only the first
     * non-null of them still gives equal objects equal hashes.
     */
    @Override
    public int hashCode() {
        if (tag != null) {
            return tag.hashCode();
        }
        if (baseUrl != null) {
            return baseUrl.hashCode();
        }
        return 0;
    }
}
