/*
 * Each default does nothing or returns null, false or 0; AnimStore carries one exit-animation
 * flag, and ExitListener is a single callback.
 */
package com.alibaba.ariver.app.api;

import android.os.Bundle;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.DataNode;

/** Stand-in for the mini-app container kernel (ariver) SDK: Page, with what the app calls. */
public interface Page extends DataNode {
    default void destroy() {
    }
    default void exit(boolean flag) {
    }
    default App getApp() {
        return null;
    }
    default EmbedType getEmbedType() {
        return null;
    }
    default String getOriginalURI() {
        return null;
    }
    default void bindContext(PageContext pageContext) {
    }
    default PageContext getPageContext() {
        return null;
    }
    default int getPageId() {
        return 0;
    }
    default String getPageURI() {
        return null;
    }
    default Render getRender() {
        return null;
    }
    default Bundle getSceneParams() {
        return null;
    }
    default Bundle getStartParams() {
        return null;
    }
    default boolean isExited() {
        return false;
    }
    default boolean isHomePage() {
        return false;
    }
    default boolean isPageLoaded() {
        return false;
    }
    default boolean isUseForEmbed() {
        return false;
    }
    default void pause() {
    }
    default void resume() {
    }
    default void setExitListener(Object arg) {
    }
    default void show(Object arg) {
    }

    public static class AnimStore {
        /** Set when the page's activity is to close without its exit animation. */
        public boolean disableExit;
    }

    public interface ExitListener {
        void onExit();
    }
}
