package com.alibaba.ariver.invoke;

/** Stand-in for the mini-app container kernel (ariver) SDK: CustomExtensionInvokerFactory, with what the app calls. */
public class CustomExtensionInvokerFactory {
}
