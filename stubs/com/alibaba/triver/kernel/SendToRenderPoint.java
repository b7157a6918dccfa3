package com.alibaba.triver.kernel;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: SendToRenderPoint, with what the app calls. */
public interface SendToRenderPoint extends Extension {
    enum InterceptType { ACCESS, FULL_INTERCEPT, ONLY_EVENT }

    InterceptType intercept(RenderCallContext renderCallContext, SendToRenderCallback sendToRenderCallback);
    void onFinalized();
    void onInitialized();
}
