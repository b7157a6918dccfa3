package com.alibaba.ariver.kernel.api.extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExtensionOpt, with what the app calls. */
public class ExtensionOpt {
    public static com.alibaba.ariver.kernel.api.extension.ExtensionOpt.MethodInvokeOptimizer getMethodInvokeOptimizer(Class<?> classValue, boolean flag) {
        return null;
    }

    public static class MethodInvokeOptimizer {
    }
}
