/*
 * Every default returns null or zero or does nothing, so a render overriding none gives no
 * activity, view, bridge or engine.
 */
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app container kernel (ariver) SDK: Render, with what the app calls. */
public interface Render {
    default android.os.Bundle getStartParams() {
        return null;
    }
    default void destroy() {
    }
    default Activity getActivity() {
        return null;
    }
    default String getAppId() {
        return null;
    }
    default Bitmap getCapture(int value) {
        return null;
    }
    default String getCurrentUri() {
        return null;
    }
    default RVEngine getEngine() {
        return null;
    }
    default Node getPage() {
        return null;
    }
    default String getRenderId() {
        return null;
    }
    default View getView() {
        return null;
    }
    default void load(LoadParams loadParams) {
    }
    default void reload() {
    }
    default RenderBridge getRenderBridge() {
        return null;
    }
    default int getScrollY() {
        return 0;
    }
    default void setScrollChangedCallback(ScrollChangedCallback callback) {
    }
    default String getUserAgent() {
        return null;
    }
}
