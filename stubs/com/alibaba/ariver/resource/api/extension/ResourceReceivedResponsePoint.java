package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceReceivedResponsePoint, with what the app calls. */
public interface ResourceReceivedResponsePoint extends Extension {
}
