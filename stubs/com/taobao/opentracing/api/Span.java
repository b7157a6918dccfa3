// Stand-in for the tracing SDK (no registry serves it): a traced span.
package com.taobao.opentracing.api;

public interface Span {
    Span setTag(String key, String value);

    void finish();
}
