/*
 * Declares what a host object provides for one running app: identity and start details, page-stack
 * navigation (open, pop, return home, back), restart and exit, class-keyed and string-keyed
 * storage, feature flags, global events, an authorization check and app-info listeners. As an
 * interface it fixes only the signatures, and implementers supply the behaviour.
 */
package com.alibaba.garbero.kit.api;


import com.alibaba.triver.kit.api.Page;
import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.api.OnAppInfoGetListener;
import com.alibaba.fastjson.JSONObject;

public interface VelreRia {

    String getAppId();

    String getAppKey();

    String getStartUrl();

    String getSearchKey();

    Bundle getStartParams();

    Bundle getSceneParams();

    long getStartToken();

    String getAppType();

    String getAppSubType();

    String getAppVersion();

    String getAppName();

    String getAppLogo();

    String getAppDesc();

    String getAppFrameType();

    int getPageCount();

    Page getActivePage();

    void openPage(String pageUri, Bundle bundle);

    void pop(JSONObject jsonObject);

    void popToHome();



    void restart();

    void exit();

    <T> void addData(Class<T> cls, T obj);

    <T> T getData(Class<T> cls);

    String getStringValue(String key);

    void putStringValue(String key, String value);

    JSONObject getJsonValue(String key);

    boolean isEmbedView();

    boolean isEmbedApp();

    boolean isFavorEnable();

    boolean isSpecialFavor();

    boolean isWindmillApp();

    String getTemplateId();

    String getTemplateAppKey();

    void sendGlobalEvent(String type, JSONObject params);

    boolean backPressed();

    /**
     * The WorkerThread annotation marks this check for background threads, so callers must not
     * invoke it from the main thread.
     */
    @WorkerThread
    boolean hasAuth();

    void addOnAppInfoGetListener(OnAppInfoGetListener listener);
}
