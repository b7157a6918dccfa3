/*
 * Holds one request's url, method, headers, body, timeout and response type, normally put together
 * with the chained Builder setters and build(). The constructor is where defaults apply: a zero
 * timeout becomes 3000, while the response type is taken from the builder as is.
 */
package com.alibaba.triver.alibaba.api.network;

import java.util.HashMap;
import java.util.Map;

public class NetworkOptions {
    public String data;
    public Map<String, String> headers;
    public String method;
    /**
     * The constructor assigns every field, so this initializer never survives construction; the
     * 3000 default really comes from the constructor's zero check.
     */
    public int timeout = 3000;
    public String url;
    /**
     * Also overwritten by the constructor: a Builder whose responseType was never set yields a
     * null responseType, not text.
     */
    public Type responseType = Type.text;

    public static class Builder {
        /**
         * build passes this same map instance to the options, so headers added after build, or a
         * second build, share it.
         */
        public Map<String, String> headers = new HashMap<>();
        public String method;
        public String data;
        public String url;
        /**
         * Left at 0 unless timeout() is called, which the constructor turns into 3000.
         */
        public int timeout;
        public Type responseType;

        public NetworkOptions build() {
            return new NetworkOptions(this.url, this.method, this.headers, this.data, this.responseType, this.timeout);
        }

        public Builder addHeader(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder responseType(Type type) {
            this.responseType = type;
            return this;
        }

        /**
         * Matching is exact and case-sensitive against the enum names; null, "JSON" or any unknown
         * name falls back to text.
         */
        public Builder responseTypeByName(String name) {
            if (Type.json.name().equals(name)) {
                this.responseType = Type.json;
            } else if (Type.jsonp.name().equals(name)) {
                this.responseType = Type.jsonp;
            } else if (Type.base64.name().equals(name)) {
                this.responseType = Type.base64;
            } else if (Type.arraybuffer.name().equals(name)) {
                this.responseType = Type.arraybuffer;
            } else {
                this.responseType = Type.text;
            }
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }
    }

    public enum Type {
        json,
        text,
        jsonp,
        base64,
        arraybuffer
    }

    public String getData() {
        return this.data;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getUrl() {
        return this.url;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public Type getResponseType() {
        return this.responseType;
    }

    public String getMethod() {
        return this.method;
    }

    public NetworkOptions(String url, String method, Map<String, String> headers, String data, Type responseType, int timeout) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.data = data;
        this.responseType = responseType;
        // a timeout of 0 falls back to the default
        this.timeout = timeout == 0 ? 3000 : timeout;
    }
}
