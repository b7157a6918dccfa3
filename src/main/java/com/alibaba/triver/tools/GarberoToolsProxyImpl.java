/*
 * Adapts the static AnalyzerTools API to the IGarberoToolsProxy interface, so callers that hold an
 * interface instance can reach those static methods.
 */
package com.alibaba.triver.tools;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;

import java.util.HashMap;

/**
 * Forwards every proxy call straight to the matching static method on AnalyzerTools and keeps no state of
 * its own.
 */
public class GarberoToolsProxyImpl implements IGarberoToolsProxy {
    @Override
    public boolean isToolsOpen() {
        return AnalyzerTools.isToolsOpen();
    }

    @Override
    public void stopAnalyzerTools() {
        AnalyzerTools.stopAnalyzerTools();
    }

    @Override
    public void saveAnalyzerToolsAppInfo(Context context, HashMap appInfo) {
        AnalyzerTools.saveAnalyzerToolsAppInfo(context, appInfo);
    }

    @Override
    public void setToolsOpen(boolean open) {
        AnalyzerTools.setToolsOpen(open);
    }

    @Override
    public void startAnalyzerTools(Context context, String appId) {
        AnalyzerTools.startAnalyzerTools(context, appId);
    }

    @Override
    public void showFloatView(Context context, ViewGroup viewGroup, String appId) {
        AnalyzerTools.showFloatView(context, viewGroup, appId);
    }
}
