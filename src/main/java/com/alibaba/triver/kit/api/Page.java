/*
 * Describes a page as the kit sees it: its place in the app (index, path, tab, home or start
 * page), its start and scene params, window info and title look, plus reload, scroll to top and
 * view capture. The lookups getApp, getData, getPageContext, getPageURI and getRender default to
 * null, isPageLoaded defaults to false and setData does nothing, so an implementation must supply
 * only the abstract methods.
 */
package com.alibaba.triver.kit.api;

import android.graphics.Bitmap;
import android.os.Bundle;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.garbero.kit.api.VelreRia;

/** Stand-in for the mini-app container kit (triver) SDK: Page, with what the app calls. In src/main/java, as its
 * app is the project's own VelreRia. */
public interface Page {
    void applyTransparentTitle(boolean flag);
    boolean canGoback();
    Bitmap captureView();
    default VelreRia getApp() {
        return null;
    }
    /**
     * The default getData and setData keep no store, so a value given to the default setData is
     * never returned by the default getData.
     */
    default <R> R getData(Class<R> classValue) {
        return null;
    }
    int getIndex();
    Object getLaunchMonitorData();
    default PageContext getPageContext() {
        return null;
    }
    String getPagePath();
    default String getPageURI() {
        return null;
    }
    default Render getRender() {
        return null;
    }
    Bundle getSceneParams();
    Bundle getStartParams();
    WindowInfoModel getWindowInfo();
    boolean isFirstTab();
    boolean isHomePage();
    default boolean isPageLoaded() {
        return false;
    }
    boolean isStartPage();
    boolean isTabPage();
    void reload();
    void scrollToTop();
    default void setData(Class<WindowInfoModel> classValue, WindowInfoModel windowInfoModel) {
    }
}
