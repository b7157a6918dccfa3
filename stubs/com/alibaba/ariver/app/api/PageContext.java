package com.alibaba.ariver.app.api;

import android.app.Activity;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageContext, with what the app calls. */
public class PageContext {
    public Activity getActivity() {
        return null;
    }
    public Object getEmbedViewManager() {
        return null;
    }
}
