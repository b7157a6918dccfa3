package com.alibaba.ariver.engine.api.extensions.resources.model;

/** Stand-in for the mini-app container engine (ariver) SDK: ResourceLoadContext, what a resource load asks for. */
public class ResourceLoadContext {
    public String originUrl;
    public boolean canUseFallback;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ResourceLoadContext context = new ResourceLoadContext();

        public Builder originUrl(String originUrl) {
            context.originUrl = originUrl;
            return this;
        }

        public ResourceLoadContext build() {
            return context;
        }
    }
}
