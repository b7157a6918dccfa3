package com.alibaba.triver.miniapp.preload.render;

import com.alibaba.triver.garbero_render.render.WMLTRWebView;

/**
 * A render web view loaded ahead of a page, with the node id its bridge was bound to, the appx
 * package it was loaded from (by hash code) and the page path it was made for.
 */
public class PreloadRenderData {
    private final WMLTRWebView webView;
    private final long nodeId;
    private int appxHashCode;
    private String pagePath;

    public PreloadRenderData(WMLTRWebView webView, long nodeId) {
        this.webView = webView;
        this.nodeId = nodeId;
    }

    public WMLTRWebView getWebView() {
        return webView;
    }

    public long getNodeId() {
        return nodeId;
    }

    public int getAppxHash() {
        return appxHashCode;
    }

    public void setAppxHashCode(int appxHashCode) {
        this.appxHashCode = appxHashCode;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }
}
