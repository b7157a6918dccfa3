package com.alibaba.triver.extensions;

import com.alibaba.ariver.invoke.CustomExtensionInvokerFactory;

/** The container's factory of custom extension invokers. Nothing in the program asks it for one. */
public class GarberoCustomExtensionManager extends CustomExtensionInvokerFactory {
}
