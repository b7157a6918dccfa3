package com.alibaba.ariver.kernel.api.extension.bridge;

/** Stand-in for the mini-app container kernel (ariver) SDK: SimpleBridgeExtension, with what the app calls. */
public class SimpleBridgeExtension {
}
