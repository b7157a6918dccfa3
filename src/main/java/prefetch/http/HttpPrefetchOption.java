/*
 * Describes one HTTP prefetch request: a PrefetchKey holding the request's URL, method, headers,
 * body data, timeout and data type, plus an optional Page. PrefetchKey compares and hashes by
 * these values, with byte array bodies compared by content, so it can serve as a map key for
 * cached responses.
 */
package prefetch.http;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.prefetch.core.IPrefetchOption;

import java.util.Arrays;

/**
 * HttpPrefetchOption class, Http预取请求的参数.
 */
public class HttpPrefetchOption implements IPrefetchOption<HttpPrefetchOption.PrefetchKey> {

    public PrefetchKey key;
    /**
     * Optional; set through fromKeyAndPage or setPage, and null when the option is built with
     * fromKey alone.
     */
    public Page page;

    public HttpPrefetchOption(@NonNull PrefetchKey key) {
        this.key = key;
    }

    @Override
    public PrefetchKey getPrefetchKey() {
        return this.key;
    }

    public static HttpPrefetchOption fromKey(PrefetchKey key) {
        return new HttpPrefetchOption(key);
    }

    public static HttpPrefetchOption fromKeyAndPage(PrefetchKey key, Page page) {
        HttpPrefetchOption option = new HttpPrefetchOption(key);
        option.setPage(page);
        return option;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public static class PrefetchKey {


        public Object headers;
        public String method;
        public String url;
        public String dataType;
        public Object data;
        public int timeout;

        public Object getHeaders() {
            return headers;
        }

        public void setHeaders(Object headers) {
            this.headers = headers;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        /**
         * hashCode reads the mutable fields, so a key must not be changed after it is used in a
         * hashed cache, or later lookups will miss it.
         */
        @Override
        public int hashCode() {
            // Mixes the same six fields that equals compares, so equal keys hash alike; byte[]
            // data is hashed by content to match valueEquals. Example: a key with only timeout 5
            // set gives 0, 0, 0, 0, then 31*0+5 = 5, then 31*5+0 = 155.
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (headers != null ? headers.hashCode() : 0);
            result = 31 * result + (method != null ? method.hashCode() : 0);
            result = 31 * result + (data instanceof byte[] ? (data != null ? Arrays.hashCode((byte[]) data) : 0) : (data != null ? data.hashCode() : 0));
            result = 31 * result + timeout;
            result = 31 * result + (dataType != null ? dataType.hashCode() : 0);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass rather than instanceof, so an instance of a subclass never equals a plain
            // PrefetchKey.
            if (o == null || getClass() != o.getClass()) return false;
            PrefetchKey that = (PrefetchKey) o;
            if (timeout != that.timeout) return false;
            if (!valueEquals(headers, that.headers)) return false;
            if (!valueEquals(url, that.url)) return false;
            if (!valueEquals(method, that.method)) return false;
            if (!valueEquals(dataType, that.dataType)) return false;
            return valueEquals(data, that.data);
        }

        /**
         * Two nulls match, while null against a value does not. A byte[] matches only another
         * byte[] with the same contents; any other value uses a.equals(b).
         */
        public static boolean valueEquals(Object a, Object b) {
            if (a == b) {
                return true;
            } else if (a == null) {
                return false;
            } else {
                if (a instanceof byte[]) {
                    if (b instanceof byte[]) {
                        return Arrays.equals((byte[]) a, (byte[]) b);
                    } else {
                        return false;
                    }
                }
                return a.equals(b);
            }
        }

        @Override
        public String toString() {
            // The manager's log lines print this text, so it includes every field.
            return "HttpPrefetchOptionData{" +
                    "url='" + url + '\'' +
                    ", headers=" + headers +
                    ", method='" + method + '\'' +
                    ", data=" + data +
                    ", timeout=" + timeout +
                    ", dataType='" + dataType + '\'' +
                    '}';
        }
    }
}
