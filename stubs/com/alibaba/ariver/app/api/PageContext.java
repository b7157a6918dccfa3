package com.alibaba.ariver.app.api;

import android.app.Activity;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageContext, with what the app calls. */
public class PageContext {
    public Activity getActivity() {
        return null;
    }
    public com.alibaba.ariver.app.api.PageContext.EmbedViewManager getEmbedViewManager() {
        return null;
    }
    public PageContainer getPageContainer() {
        return null;
    }
    public TitleBar getTitleBar() {
        return null;
    }
    public void applyTransparentTitle(boolean transparent) {
    }

    public static class EmbedViewManager {
        public IEmbedView createView(String string, String string2) {
            return null;
        }
        public List<IEmbedView> findAllEmbedView() {
            return null;
        }
        public IEmbedView findViewById(String string) {
            return null;
        }
    }
}
