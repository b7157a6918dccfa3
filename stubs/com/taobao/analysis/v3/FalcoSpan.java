// Stand-in for the tracing SDK (no registry serves it): a span with stages.
package com.taobao.analysis.v3;

import com.taobao.opentracing.api.Span;

public interface FalcoSpan extends Span {
    FalcoStage customStage(String name);
}
