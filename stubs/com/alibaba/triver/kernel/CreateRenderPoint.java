package com.alibaba.triver.kernel;

import android.app.Activity;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app container kit (triver) SDK: CreateRenderPoint, with what the app calls. */
public interface CreateRenderPoint extends Extension {
    Render intercept(RVEngine rVEngine, Activity activity, Node node, CreateParams createParams);
    void onFinalized();
    void onInitialized();
}
