package com.alibaba.ariver.app;

import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.NodeStore;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the mini-app container app (ariver) SDK: AppNode, an app node that keeps its params, pages and data. */
public class AppNode implements App {
    private final NodeStore store = new NodeStore();
    private final List<Page> pages = new CopyOnWriteArrayList<>();
    private final AppManager appManager;
    private String appId;
    private Bundle startParams = new Bundle();
    private Bundle sceneParams = new Bundle();
    private Bundle originalStartParams;
    private boolean exited;
    private AppContext appContext;

    public AppNode() {
        this((AppManager) null);
    }

    public AppNode(AppManager appManager) {
        this.appManager = appManager;
    }

    /** An app node read back from a parcel starts empty; its subclass restores what it wrote. */
    protected AppNode(Parcel source) {
        this((AppManager) null);
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    public void setAppContext(AppContext appContext) {
        this.appContext = appContext;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    @Override
    public void init(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startParams = startParams != null ? startParams : new Bundle();
        this.sceneParams = sceneParams != null ? sceneParams : new Bundle();
        this.originalStartParams = new Bundle(this.startParams);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    public Bundle getOriginalStartParams() {
        return originalStartParams;
    }

    public void pushChild(Page page) {
        if (page != null) {
            pages.add(page);
        }
    }

    @Override
    public void removeChild(Page page) {
        pages.remove(page);
    }

    @Override
    public Page getActivePage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    @Override
    public int getAlivePageCount() {
        return pages.size();
    }

    @Override
    public int getChildCount() {
        return pages.size();
    }

    @Override
    public int getIndexOfChild(Page page) {
        return pages.indexOf(page);
    }

    @Override
    public Page getPageByIndex(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    @Override
    public void exit() {
        exited = true;
    }

    @Override
    public boolean isExited() {
        return exited;
    }

    @Override
    public boolean isDestroyed() {
        return exited;
    }

    @Override
    public <T> T getData(Class<T> clazz) {
        return store.getData(clazz, false);
    }

    @Override
    public <T> T getData(Class<T> clazz, boolean create) {
        return store.getData(clazz, create);
    }

    @Override
    public <T> void setData(Class<T> clazz, T data) {
        store.setData(clazz, data);
    }

    @Override
    public boolean containsKey(String key) {
        return store.containsKey(key);
    }

    @Override
    public String getStringValue(String key) {
        return store.getStringValue(key);
    }

    @Override
    public void putStringValue(String key, String value) {
        store.putStringValue(key, value);
    }

    @Override
    public boolean getBooleanValue(String key) {
        return store.getBooleanValue(key);
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        store.putBooleanValue(key, value);
    }

    @Override
    public long getLongValue(String key) {
        return store.getLongValue(key);
    }

    @Override
    public void putLongValue(String key, long value) {
        store.putLongValue(key, value);
    }

    @Override
    public JSONObject getJsonValue(String key) {
        return store.getJsonValue(key);
    }

    @Override
    public void putJsonValue(String key, JSONObject value) {
        store.putJsonValue(key, value);
    }
}
