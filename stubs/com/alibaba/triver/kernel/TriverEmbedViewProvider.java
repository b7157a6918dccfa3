package com.alibaba.triver.kernel;

/** Stand-in for the mini-app container kit (triver) SDK: TriverEmbedViewProvider, with what the app calls. */
public class TriverEmbedViewProvider {
    public static void registerEmebedView(String string, String string2) {
    }
}
