package com.alibaba.ariver.resource.api.content;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceQuery, with what the app calls. */
public class ResourceQuery {
    public ResourceQuery() {
    }
    public ResourceQuery(String string) {
    }
    public static com.alibaba.ariver.resource.api.content.ResourceQuery asUrl(String string) {
        return null;
    }
    public com.alibaba.ariver.resource.api.content.ResourceQuery setCanUseFallback(boolean flag) {
        return this;
    }
    public com.alibaba.ariver.resource.api.content.ResourceQuery setNeedAutoCompleteHost() {
        return this;
    }
}
