package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.ariver.app.api.Page;

/** Stand-in for the mini-app container kernel (ariver) SDK: EmbedViewProvider, with what the app calls. */
public class EmbedViewProvider {
    public IEmbedView createEmbedView(String string, Page page) {
        return null;
    }
}
