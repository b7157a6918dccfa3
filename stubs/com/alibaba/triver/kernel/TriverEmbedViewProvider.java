package com.alibaba.triver.kernel;

import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;

/** Stand-in for the mini-app container kit (triver) SDK: TriverEmbedViewProvider, with what the app calls. */
public class TriverEmbedViewProvider extends EmbedViewProvider {
    public static void registerEmebedView(String string, String string2) {
    }
}
