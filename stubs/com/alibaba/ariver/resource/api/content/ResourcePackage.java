package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import java.util.Set;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourcePackage, with what the app calls. */
public interface ResourcePackage {
    default String appId() {
        return null;
    }
    default Resource get(ResourceQuery resourceQuery) {
        return null;
    }
    default Set<String> keySet() {
        return null;
    }
    default void setup(boolean flag) {
    }
}
