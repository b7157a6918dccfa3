package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the mini-app container engine (ariver) SDK: NativeBridge, a JS call to native. It finds the bridge
 * action registered under the call's name, binds the method's parameters from the call ({@code @BindingParam} from
 * its params, {@code @BindingNode} from its node, {@code @BindingCallback}, {@code @BindingRequest},
 * {@code @BindingApiContext}), runs it on the executor its {@code @ThreadType} names, and answers a returned
 * BridgeResponse through the callback. An unknown name is answered with NOT_FOUND.
 */
public class NativeBridge {
    private static final String TAG = "AriverEngine:NativeBridge";

    public void sendToNative(NativeCallContext context, SendToNativeCallback callback) {
        sendToNative(context, callback, true);
    }

    /**
     * needPermission is ignored in this stub, so every call reaches its bridge action without a
     * permission check, unlike the SDK's bridge, which checks the call's permission first when the
     * flag is true.
     */
    public void sendToNative(final NativeCallContext context, final SendToNativeCallback callback, boolean needPermission) {
        final BridgeCallback bridgeCallback = new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject data) {
                sendJSONResponse(data, false);
            }

            @Override
            public void sendJSONResponse(JSONObject data, boolean keepCallback) {
                if (callback != null) {
                    callback.onCallback(data, keepCallback);
                }
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                sendJSONResponse(response == null ? null : response.get(), false);
            }
        };
        final ExtensionManager.BridgeAction action = ExtensionManager.getInstance().findBridgeAction(context.getName());
        final BridgeExtension bridge = action == null ? null : action.getBridge();
        if (bridge == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
            return;
        }
        Runnable call = () -> {
            try {
                Object result = action.method.invoke(bridge, bind(action.method, context, bridgeCallback));
                if (result instanceof BridgeResponse) {
                    bridgeCallback.sendBridgeResponse((BridgeResponse) result);
                }
            } catch (InvocationTargetException | IllegalAccessException e) {
                RVLogger.e(TAG, "call " + context.getName() + " error", e instanceof InvocationTargetException ? e.getCause() : e);
                bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            }
        };
        ThreadType threadType = action.method.getAnnotation(ThreadType.class);
        if (threadType != null) {
            ExecutorUtils.execute(threadType.value(), call);
        } else {
            call.run();
        }
    }

    private static Object[] bind(Method method, NativeCallContext context, BridgeCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        JSONObject params = context.getParams() != null ? context.getParams() : new JSONObject();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            Object arg = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BindingParam) {
                    arg = param(params, (BindingParam) annotation, type);
                } else if (annotation instanceof BindingNode) {
                    Node node = context.getNode();
                    arg = node == null ? null : node.bubbleFindNode(((BindingNode) annotation).value());
                } else if (annotation instanceof BindingCallback) {
                    arg = callback;
                } else if (annotation instanceof BindingRequest) {
                    arg = params;
                } else if (annotation instanceof BindingApiContext) {
                    arg = apiContext(context);
                }
            }
            if (arg == null && type.isInstance(context)) {
                arg = context;
            } else if (arg == null && type == BridgeCallback.class) {
                arg = callback;
            }
            args[i] = arg != null || !type.isPrimitive() ? arg : zero(type);
        }
        return args;
    }

    private static Object param(JSONObject params, BindingParam binding, Class<?> type) {
        String name = null;
        for (String[] names : new String[][]{binding.value(), binding.name()}) {
            for (String candidate : names) {
                if (name == null || (!params.containsKey(name) && params.containsKey(candidate))) {
                    name = candidate;
                }
            }
        }
        if (name == null || !params.containsKey(name)) {
            if (type == boolean.class || type == Boolean.class) {
                return binding.booleanDefault();
            } else if (type == int.class || type == Integer.class) {
                return binding.intDefault();
            } else if (type == long.class || type == Long.class) {
                return binding.longDefault();
            } else if (type == String.class) {
                return binding.stringDefault().isEmpty() ? null : binding.stringDefault();
            }
            return null;
        }
        return params.getObject(name, type);
    }

    private static ApiContext apiContext(final NativeCallContext context) {
        return new ApiContext() {
            @Override
            public String getPluginId() {
                return context.getPluginId();
            }

            @Override
            public Render getRender() {
                return context.getRender();
            }

            @Override
            public android.app.Activity getActivity() {
                return context.getRender() != null ? context.getRender().getActivity() : null;
            }
        };
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == long.class) {
            return 0L;
        } else if (type == double.class) {
            return 0d;
        } else if (type == float.class) {
            return 0f;
        } else if (type == char.class) {
            return (char) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
