/*
 * Declares user-tracking and performance hooks. Page-tracking calls take an untyped utPage object
 * and return a boolean. Performance calls record stages, data, events and errors for an App.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Page in this file is the talrenor app Page, not the kit Page used by the other proxies.
 */
public interface IGarberoMonitorProxy extends Proxiable {

    /**
     * The overload below takes an extra needEncode map.
     */
    boolean customAdvance(String appId, String pageName, String action, String eventId, String arg1, Map<String, String> args);

    boolean customAdvance(String appId, String pageName, String action, String eventId, String arg1, Map<String, String> args, Map<String, Object> needEncode);

    /**
     * The "Next" variants here and below update the following page, while the others update the
     * current one.
     */
    boolean updateNextPageProperties(Object utPage, Map<String, String> args);

    boolean updatePageProperties(Object utPage, Map<String, String> args);

    /**
     * Paired with pageAppear below for the same utPage object.
     */
    boolean pageDisappear(Object utPage);

    boolean pageAppear(Object utPage);

    boolean updateNextPageUtparam(Object utPage, String utParam);

    boolean updatePageUtparam(Object utPage, String utParam);

    boolean skipPage(Object utPage);

    boolean updatePageUrl(Object utPage, String url);

    boolean updatePageName(Object utPage, String pageName);

    boolean controlHit(String appId, Map<String, String> args);

    /**
     * Takes JSON error details and arguments, with a Page.
     */
    void monitorBusiness(JSONObject errorObject, String eventName, Page page, JSONObject args);

    void addStagePerformance(App originApp, String perfType);
    /**
     * Same as the two-argument form, plus a long offset.
     */
    void addStagePerformance(App originApp, String perfType, long offset);
    void addData2Performance(App originApp, String perfType, String ext);
    /**
     * Plural form, taking a map of extras instead of one ext string.
     */
    void addDatas2Performance(App originApp, String perfType, Map<String, String> exts);

    void addEvent2Performance(App app, String eventName, Map<String, String> args);
    /**
     * Reports an error by appId and subCode, with content given both as a string and as a map,
     * plus extra fields.
     */
    void error(String appId, String subCode, String content, Map<String, Object> contentObj, Map<String, Object> exts);
}
