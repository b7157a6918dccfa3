/*
 * Switches debug tools on or off, shows a floating view, saves analyzer app info and starts or
 * stops the analyzer for an appId.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.HashMap;

@DefaultImpl("com.alibaba.triver.tools.GarberoToolsProxyImpl")
public interface IGarberoToolsProxy extends Proxiable {

    void setToolsOpen(boolean isOpen);

    boolean isToolsOpen();

    void showFloatView(Context context, ViewGroup viewGroup, String appId);

    /**
     * Must run off the main thread.
     */
    @WorkerThread
    void saveAnalyzerToolsAppInfo(Context context, HashMap data);

    void startAnalyzerTools(Context context, String appId);

    void stopAnalyzerTools();
}
