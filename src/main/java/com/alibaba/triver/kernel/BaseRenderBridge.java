package com.alibaba.triver.kernel;

import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * Base of a render's bridge, made for the node (page) the render shows. Sending a message to the
 * render (b) is each render's own: the web, Weex and PHA bridges override it, and the base sends
 * nothing and reports the message as not delivered.
 */
public class BaseRenderBridge implements RenderBridge {

    public Node node;

    public BaseRenderBridge(Node node) {
        this.node = node;
    }

    public boolean b(RenderCallContext context, SendToRenderCallback callback) {
        return false;
    }
}
