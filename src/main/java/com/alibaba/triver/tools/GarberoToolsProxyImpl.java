package com.alibaba.triver.tools;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;

import java.util.HashMap;

/**
 * Forwards every proxy call straight to the matching static method on c_2 and keeps no state of
 * its own.
 */
public class GarberoToolsProxyImpl implements IGarberoToolsProxy {
    @Override
    public boolean isToolsOpen() {
        return c_2.d();
    }

    @Override
    public void stopAnalyzerTools() {
        c_2.j();
    }

    @Override
    public void saveAnalyzerToolsAppInfo(Context context, HashMap appInfo) {
        c_2.f(context, appInfo);
    }

    @Override
    public void setToolsOpen(boolean open) {
        c_2.g(open);
    }

    @Override
    public void startAnalyzerTools(Context context, String appId) {
        c_2.i(context, appId);
    }

    @Override
    public void showFloatView(Context context, ViewGroup viewGroup, String appId) {
        c_2.h(context, viewGroup, appId);
    }
}
