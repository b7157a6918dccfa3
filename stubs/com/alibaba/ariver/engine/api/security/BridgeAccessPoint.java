package com.alibaba.ariver.engine.api.security;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: BridgeAccessPoint, with what the app calls. */
public interface BridgeAccessPoint extends Extension {
}
