package com.alibaba.ariver.app.view;

import android.view.View;
import android.view.ViewGroup;
import com.alibaba.ariver.app.api.Page;

/** Stand-in for the mini-app container kernel (ariver) SDK: EmbedPageContext, with what the app calls. */
public interface EmbedPageContext {
    void addRenderView(View view);
    void attachPage(Page page);
    int getContentViewHeight();
    int getContentViewWidth();
    ViewGroup getView();
}
