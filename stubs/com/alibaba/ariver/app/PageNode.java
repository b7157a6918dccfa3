/*
 * Holds one page's app, URI, start and scene bundles (empty ones when null is passed) and embed
 * type, and passes all keyed data to its own NodeStore. The node id begins as the identity hash
 * code and can be replaced with setNodeId. getOriginalURI gives the same URI as getPageURI, the
 * parent node is the app, and exit only sets the flag that isExited reads.
 */
package com.alibaba.ariver.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeStore;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container app (ariver) SDK: PageNode, a page node of an app with its url and params. */
public class PageNode implements Page {
    private final NodeStore store = new NodeStore();
    private final App app;
    private final String pageUri;
    private final Bundle startParams;
    private final Bundle sceneParams;
    private final EmbedType embedType;
    private PageContext pageContext;
    private long nodeId;
    private boolean exited;

    public PageNode(App app, String pageUri, Bundle startParams, Bundle sceneParams, EmbedType embedType) {
        this.app = app;
        this.pageUri = pageUri;
        this.startParams = startParams != null ? startParams : new Bundle();
        this.sceneParams = sceneParams != null ? sceneParams : new Bundle();
        this.embedType = embedType;
        this.nodeId = System.identityHashCode(this);
    }

    @Override
    public App getApp() {
        return app;
    }

    @Override
    public Node getParentNode() {
        return app;
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public String getPageURI() {
        return pageUri;
    }

    @Override
    public String getOriginalURI() {
        return pageUri;
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    @Override
    public EmbedType getEmbedType() {
        return embedType;
    }

    @Override
    public boolean isUseForEmbed() {
        return embedType != null;
    }

    public void bindContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public PageContext getPageContext() {
        return pageContext;
    }

    public Page getEmbedPage() {
        return null;
    }

    @Override
    public void exit(boolean animated) {
        exited = true;
    }

    @Override
    public boolean isExited() {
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
