package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: EmbedType, with what the app calls. */
public enum EmbedType {
    FULL;

    /** True for a page embedded in another page; a full page is none. */
    public boolean isEmbedPage() {
        return this != FULL;
    }
}
