/*
 * Defaults and EmbedViewManager's lookups all return null or do nothing.
 */
package com.alibaba.ariver.app.api;

import android.app.Activity;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageContext, with what the app calls. */
public interface PageContext {
    default Activity getActivity() {
        return null;
    }
    default com.alibaba.ariver.app.api.PageContext.EmbedViewManager getEmbedViewManager() {
        return null;
    }
    default PageContainer getPageContainer() {
        return null;
    }
    default TitleBar getTitleBar() {
        return null;
    }
    default void applyTransparentTitle(boolean transparent) {
    }

    class EmbedViewManager {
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
