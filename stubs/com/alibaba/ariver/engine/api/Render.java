package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;

/** Stand-in for the mini-app container kernel (ariver) SDK: Render, with what the app calls. */
public interface Render {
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
    default Object getCurrentUri() {
        return null;
    }
    default RVEngine getEngine() {
        return null;
    }
    default Object getPage() {
        return null;
    }
    default Object getRenderId() {
        return null;
    }
    default View getView() {
        return null;
    }
    default void load(LoadParams loadParams) {
    }
    default void reload() {
    }
}
