/*
 * Immutable description of one HTTP request, made only through Builder. Nothing is validated at
 * build time, so a missing URL only fails later in HttpRepository, where it is reported through
 * onFailure.
 */
package com.zalnotra.android.malacca.data;

/**
 * One HTTP request: its address and method ("get" unless set).
 */
public class HttpRequest {
    private final String url;
    private final String method;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public static class Builder {
        private String url;
        /**
         * Lower-case default. HttpRepository upper-cases it before use, so "get" and "GET" behave
         * the same.
         */
        private String method = "get";

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        /**
         * Copies the builder's current values. Later builder changes do not affect a request
         * already built, so one builder can stamp out several requests.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
