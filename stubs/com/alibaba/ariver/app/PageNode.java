package com.alibaba.ariver.app;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageNode, with what the app calls. */
public class PageNode {
    public Object getEmbedPage() {
        return null;
    }
}
