package com.alibaba.ariver.kernel.api.invoke;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.immutable.ImmutableList;
import java.lang.reflect.Method;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExtensionInvoker, with what the app calls. */
public class ExtensionInvoker {
    public ExtensionInvoker() {
    }
    public ExtensionInvoker(Node node, Object arg, Class<?> classValue) {
    }
    public void attacheTargetExtensions(BridgeExtension bridgeExtension) {
    }
    public ExtensionOpt.MethodInvokeOptimizer getMethodInvokeOptimizer(Class<? extends Extension> classValue) {
        return null;
    }
    public Object invoke(BridgeExtension bridgeExtension, Object arg, Object arg2) {
        return null;
    }
    public InvokeResult<?> onInvoke(ImmutableList<Extension> immutableList, Object arg, Method method, Object[] objects) throws Throwable {
        return null;
    }

    /** What an invoker decided: go on to the next invoker (proceed), or stop here with a value (decide). */
    public static class InvokeResult<T> {
        public final boolean decided;
        public final T value;

        private InvokeResult(boolean decided, T value) {
            this.decided = decided;
            this.value = value;
        }
        public static <T> InvokeResult<T> decide(T value) {
            return new InvokeResult<>(true, value);
        }
        public static <T> InvokeResult<T> proceed() {
            return new InvokeResult<>(false, null);
        }
    }
}
