// Stand-in for the tracing SDK (no registry serves it): makes spans.
package com.taobao.analysis.v3;

/**
 * Every span built here is a container span that only writes to the log.
 */
public class FalcoTracer {

    public SpanBuilder buildSpan(String module, String name) {
        return new SpanBuilder(module, name);
    }

    public static class SpanBuilder {
        private final String module;
        private final String name;

        SpanBuilder(String module, String name) {
            this.module = module;
            this.name = name;
        }

        public FalcoContainerSpan startContainerSpan() {
            return new FalcoContainerSpan(module, name);
        }
    }
}
