package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

/** Stand-in for the mini-app container kernel (ariver) SDK: OfflineResource, with what the app calls. */
public class OfflineResource extends Resource {
    public OfflineResource() {
    }
    public OfflineResource(String string, byte[] bytes) {
        setUrl(string);
        setBytes(bytes);
    }
    public OfflineResource(String string, byte[] bytes, String string2) {
        setUrl(string);
        setBytes(bytes);
    }
}
