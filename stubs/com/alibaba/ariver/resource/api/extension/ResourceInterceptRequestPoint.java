package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceInterceptRequestPoint, with what the app calls. */
public interface ResourceInterceptRequestPoint extends Extension {
}
