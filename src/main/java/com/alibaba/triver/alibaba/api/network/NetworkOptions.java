package com.alibaba.triver.alibaba.api.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Request settings. The constructor always overwrites the field defaults, so responseType is null
 * when the Builder never set one. A timeout of 0 becomes 3000.
 */
public class NetworkOptions {
    public String data;
    public Map<String, String> headers;
    public String method;
    public int timeout = 3000;
    public String url;
    public Type responseType = Type.text;

    public static class Builder {
        public Map<String, String> headers = new HashMap<>();
        public String method;
        public String data;
        public String url;
        public int timeout;
        public Type responseType;

        /**
         * The built options share this builder's header map, so addHeader after build also changes
         * them. method has no default and stays null unless set.
         */
        public NetworkOptions build() {
            return new NetworkOptions(this.url, this.method, this.headers, this.data, this.responseType, this.timeout);
        }

        public Builder addHeader(String str, String str2) {
            this.headers.put(str, str2);
            return this;
        }

        public Builder data(String str) {
            this.data = str;
            return this;
        }

        public Builder url(String str) {
            this.url = str;
            return this;
        }

        public Builder timeout(int i) {
            this.timeout = i;
            return this;
        }

        public Builder responseType(Type type) {
            this.responseType = type;
            return this;
        }

        /**
         * Matches the enum name exactly and case-sensitively. Null or any unknown name selects
         * text.
         */
        public Builder responseTypeByName(String str) {
            if (Type.json.name().equals(str)) {
                this.responseType = Type.json;
            } else if (Type.jsonp.name().equals(str)) {
                this.responseType = Type.jsonp;
            } else if (Type.base64.name().equals(str)) {
                this.responseType = Type.base64;
            } else if (Type.arraybuffer.name().equals(str)) {
                this.responseType = Type.arraybuffer;
            } else {
                this.responseType = Type.text;
            }
            return this;
        }

        public Builder method(String str) {
            this.method = str;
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

    /**
     * No argument is checked, and a negative timeout is kept as given.
     */
    public NetworkOptions(String str, String str2, Map<String, String> map, String str3, Type type, int i) {
        this.url = str;
        this.method = str2;
        this.headers = map;
        this.data = str3;
        this.responseType = type;
        // a timeout of 0 falls back to the default
        this.timeout = i == 0 ? 3000 : i;
    }
}
