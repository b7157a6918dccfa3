package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: OfficialAppPoint, with what the app calls. */
public interface OfficialAppPoint extends Extension {
    default boolean isOfficial(String string) {
        return false;
    }
}
