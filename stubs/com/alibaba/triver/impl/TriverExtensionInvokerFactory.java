package com.alibaba.triver.impl;

import com.alibaba.ariver.kernel.api.invoke.ExtensionInvokerFactory;

/** Stand-in for the mini-app container kit (triver) SDK: TriverExtensionInvokerFactory, with what the app calls. */
public class TriverExtensionInvokerFactory extends ExtensionInvokerFactory {
}
