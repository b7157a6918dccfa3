/*
 * Routes mini-app monitoring calls to the platform performance tracker, the UT analytics tracker
 * and the error reporter, and also reports business attribution for JSAPI calls. Each performance
 * method resolves the app's active page URI and forwards to the RVPerformanceTracker from RVProxy;
 * failures are rethrown in debug builds and only logged otherwise. Page-tracking methods unwrap a
 * Page into its Activity and attach a JSON trace under utparam-cnt. monitorBusiness feeds a
 * mini-app path and a distribution path. Both turn attribution rules into a ContentBusinessModel
 * through buildBusinessModel, send it through TaokeNavProcessor and report the outcome through
 * trackBusinessAlarm.
 */
package com.alibaba.triver.inside.impl;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.model.BusinessInfoModel;
import com.alibaba.garbero.kit.api.model.DestributionModel;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.request.destribution.DestributionChecker;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.tao.content.business.ContentBusinessModel;
import com.taobao.tao.content.business.TaokeNavProcessor;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.PageHelper;

import app.lifecycle.AppExitAction;
import app.lifecycle.PageLoadContext;

import crashreport.CrashInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import app.util3.TalrenorAppHelper;

import app.context.AppContext2;

public class GarberoMonitorProxyImpl implements IGarberoMonitorProxy {
    private static final String TAG = "GarberoMonitorProxyImpl";
    /**
     * Base name passed to RVLogger.makeLogTag for the debug traces of stages, events and page
     * appear and disappear.
     */
    private static final String TRMonitorProxy_TAG = "TRMonitor";

    @Override
    public void addData2Performance(App app, String key, String value) {
        try {
            // The value is attached to whichever page PageHelper reports as active for the app at
            // the moment of the call, so a call made after navigation lands on the new page.
            RVProxy.get(RVPerformanceTracker.class).addData2Performance(app, PageHelper.getActivePageUri(app), key, value);
        } catch (Exception e) {
            // In debug builds the exception is rethrown so tracker problems surface at once; in
            // release builds it is only logged and the data point is lost.
            if (CommonUtils.isDebug()) {
                throw e;
            }
            RVLogger.e(TAG, "addData2Performance with name=" + key + " data=" + value, e);
        }
    }

    @Override
    public void addDatas2Performance(App app, String key, Map<String, String> datas) {
        try {
            RVProxy.get(RVPerformanceTracker.class).addDatas2Performance(app, PageHelper.getActivePageUri(app), key, datas);
        } catch (Exception e) {
            if (CommonUtils.isDebug()) {
                throw e;
            }
            RVLogger.e(TAG, "addData2Performance with name=" + key + " datas=" + datas, e);
        }
    }

    @Override
    public void addEvent2Performance(App app, String key, Map<String, String> timeMap) {
        try {
            // The elapsedRealtime printed here is for the log only; the tracker receives the
            // caller's timeMap, not this timestamp.
            RVLogger.d(RVLogger.makeLogTag(TRMonitorProxy_TAG), "eventPerformance name:" + key + ", timestamp:" + SystemClock.elapsedRealtime());
            RVProxy.get(RVPerformanceTracker.class).addEvent2Performance(app, PageHelper.getActivePageUri(app), key, timeMap);
        } catch (Exception e) {
            if (CommonUtils.isDebug()) {
                throw e;
            }
            RVLogger.e(TAG, "addData2Performance with name=" + key, e);
        }
    }

    @Override
    public void addStagePerformance(App app, String key) {
        try {
            RVLogger.d(RVLogger.makeLogTag(TRMonitorProxy_TAG), "stagePerformance name:" + key + ", timestamp:" + SystemClock.elapsedRealtime());
            // This overload passes no timestamp to track(), unlike the three-argument overload at
            // the end of the class.
            RVProxy.get(RVPerformanceTracker.class).track(app, PageHelper.getActivePageUri(app), key);
        } catch (Exception e) {
            if (CommonUtils.isDebug()) {
                throw e;
            }
            RVLogger.e(TAG, "addData2Performance with name=" + key, e);
        }
    }

    /**
     * Hands the tracker a list of stage names for its reentrant white list before any stage is
     * reported; a failure is rethrown only in debug builds, so a release instance is still
     * constructed.
     */
    public GarberoMonitorProxyImpl() {
        try {
            List<String> stages = new ArrayList<>();
            stages.add("firstScreenPaint");
            stages.add("screenPaint_");
            stages.add("uc_t2_time");
            RVProxy.get(RVPerformanceTracker.class).setPerformanceStageReentrantWhiteList(stages);
        } catch (Exception e) {
            if (CommonUtils.isDebug()) {
                throw e;
            } else {
                RVLogger.e(TAG, e);
            }
        }
    }

    @Override
    public boolean controlHit(String controlName, Map<String, String> properties) {
        try {
            // Every control hit is sent under the fixed page name Page_MiniApp with the caller's
            // properties; any exception becomes false instead of propagating.
            UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_MiniApp", controlName);
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "controlHit", e);
            return false;
        }

    }

    @Override
    public boolean customAdvance(String pageName, String key1, String key2, String key3, String key4, Map<String, String> data) {
        try {
            // Passes a null extra map and turns any exception from the seven-argument overload
            // into a logged false.
            return customAdvance(pageName, key1, key2, key3, key4, data, null);
        } catch (Exception e) {
            RVLogger.e(TAG, "customAdvance", e);
            return false;
        }
    }

    @Override
    public boolean customAdvance(String pageName, String key1, String key2, String key3, String key4, Map<String, String> data, Map<String, Object> extra) {
        int utEventId;
        // pageName must be a decimal integer because it becomes the UT event id: "2101" gives
        // 2101, while "Page_Home" fails to parse, is logged as a warning and returns false before
        // anything is sent.
        try {
            utEventId = Integer.parseInt(pageName);
        } catch (NumberFormatException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return false;
        }
        // Only the parse is guarded here, so exceptions from building or sending the hit reach the
        // caller; the six-argument overload catches them.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(key1, utEventId, key2, key3, key4, data);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        return true;
    }

    @Override
    public void error(String bizType, String eventType, String subType, Map<String, Object> commonDatas, Map<String, Object> subTypeDatas) {
        // Maps the error onto a CrashInfo: errorCode holds bizType, versionName holds eventType or
        // the JSAPI name, appVersion holds subType or the serialized maps, and extras hold JSON of
        // both maps.
        CrashInfo crashInfo = new CrashInfo();
        crashInfo.errorCode = bizType;
        crashInfo.errorMessage = "CONTENT";
        // JSAPI result errors without an event type are keyed by jsapiName from subTypeDatas
        // instead; the string concatenation turns a missing name into "null". Errors whose name is
        // tinyDebugConsole are dropped without a report.
        if (TextUtils.isEmpty(eventType) && "RV_JSAPI_RESULT_ERROR".equals(bizType)) {
            crashInfo.versionName = "" + (subTypeDatas != null ? subTypeDatas.get("jsapiName") : null);
            if ("tinyDebugConsole".equals(crashInfo.versionName)) {
                return;
            }
        } else {
            crashInfo.versionName = eventType;
        }
        if (!TextUtils.isEmpty(subType)) {
            crashInfo.appVersion = subType;
        } else {
            // Without a subType, the JSON of commonDatas and of subTypeDatas are joined with an
            // underscore, commonDatas first.
            crashInfo.appVersion = JSON.toJSONString(commonDatas) + "_" + JSON.toJSONString(subTypeDatas);
        }
        crashInfo.url = "0.0.1";
        HashMap<String, String> extras = new HashMap<>();
        // A missing commonDatas is only logged; the error is still sent, with extras lacking that
        // key.
        if (null != commonDatas) {
            extras.put("commonDatas", JSON.toJSONString(commonDatas));
        } else {
            RVLogger.e("TRMonitor", "error report but without common datas");
        }
        if (null != subTypeDatas) {
            extras.put("extDatas", JSON.toJSONString(subTypeDatas));
        }
        crashInfo.extras = extras;

        // Uses the application context from RVEnvironmentService rather than any page or activity
        // context.
        RVProxy.get(IPerformanceAndErrorTracker.class).sendErr(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), crashInfo);

    }


    /**
     * Accepts an Activity or a Page; any other object causes no UT call yet still returns true. A
     * Page gets a utparam-cnt trace, and its PageContext supplies the Activity that UT receives,
     * so a Page without a PageContext is not reported.
     */
    public final boolean trackPageAppear(final Object page) {
        String TAG = RVLogger.makeLogTag(TRMonitorProxy_TAG);
        RVLogger.d(TAG, "pageAppear");
        Activity activity = page instanceof Activity?(Activity) page:null;
        Map<String, String> properties = null;
        if (page instanceof Page) {
            Page pageModel = (Page)page;
            // PageLoadContext wraps the page to provide isHomePage and the kit-level App read for
            // the trace fields.
            com.alibaba.triver.kit.api.Page trPage = new PageLoadContext(pageModel, new AppExitAction(pageModel.getApp()));
            properties = new HashMap<>();
            JSONObject trace = new JSONObject();
            // The trace ends up with at most five keys, for example
            // {"miniapp_object_type":"subpage","miniapp_id":...,"client_uid":...,"miniapp_uid":...,"miniapp_template_id":...},
            // where the uid and template keys appear only when found.
            trace.put("miniapp_object_type", trPage.isHomePage() ? "index":"subpage");
            trace.put("miniapp_id", trPage.getApp().getAppId());
            // The INNER Mtop instance supplies client_uid; the lookup result is used only when
            // non-null, so a missing instance or empty lookup simply omits the key.
            Mtop mtopInstance = Mtop.instance("INNER", AppContext2.getContext());
            if (mtopInstance != null) {
                com.taobao.tao.remotebusiness.login.a_2 userInfo = com.taobao.tao.remotebusiness.login.d_2.d(mtopInstance, null);
                if (userInfo != null) {
                    trace.put("client_uid", userInfo.b);
                }
            }
            if (trPage.getApp() != null) {
                AppModel appModel = trPage.getApp().getData(AppModel.class);
                if (appModel != null) {
                    // When the app's extend infos name a belongBiz, the Mtop instance for that
                    // name is queried the same way to fill miniapp_uid.
                    String belongBiz = appModel.getExtendInfos().getString("belongBiz");
                    if (!TextUtils.isEmpty(belongBiz)) {
                        mtopInstance = Mtop.instance(belongBiz, AppContext2.getContext());
                        if (mtopInstance != null) {
                            com.taobao.tao.remotebusiness.login.a_2 userInfo = com.taobao.tao.remotebusiness.login.d_2.d(mtopInstance, null);
                            if (userInfo != null) {
                                trace.put("miniapp_uid", userInfo.b);
                            }
                        }
                    }
                }
            }
            if (trPage.getApp().getTemplateId() != null) {
                trace.put("miniapp_template_id", trPage.getApp().getTemplateId());
            }
            // The whole trace is serialized into the single utparam-cnt property.
            properties.put("utparam-cnt", trace.toJSONString());
            PageContext pageContext = pageModel.getPageContext();
            if (pageContext != null) {
                activity = pageContext.getActivity();
            }
        }


        // The appear call comes first, and properties are updated only when both a trace and an
        // Activity exist.
        if (activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        }
        if (properties != null && activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
        }
        return true;
    }

    /**
     * Reports the given object itself to UT rather than its Activity, and its trace carries no uid
     * fields.
     */
    public final boolean trackPageAppearSimple(Object page) {
        String TAG = RVLogger.makeLogTag(TRMonitorProxy_TAG);
        RVLogger.d(TAG, "pageAppear");
        // Appear is sent for any object, Page or not, before the properties are set.
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(page);
        if (page instanceof Page) {
            Page pageModel = (Page)page;
            com.alibaba.triver.kit.api.Page trPage = new PageLoadContext(pageModel, new AppExitAction(pageModel.getApp()));
            Map<String, String> properties = new HashMap<>();
            JSONObject trace = new JSONObject();
            trace.put("miniapp_object_type", trPage.isHomePage() ? "index":"subpage");
            trace.put("miniapp_id", trPage.getApp().getAppId());
            if (trPage.getApp().getTemplateId() != null) {
                trace.put("miniapp_template_id", trPage.getApp().getTemplateId());
            }
            properties.put("utparam-cnt", trace.toJSONString());
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
        }
        return true;
    }

    @Override
    public boolean pageAppear(Object o) {
        // Delegates to the Activity-resolving variant, not to trackPageAppearSimple.
        return trackPageAppear(o);
    }

    @Override
    public boolean pageDisappear(Object o) {
        String TAG = RVLogger.makeLogTag(TRMonitorProxy_TAG);
        RVLogger.d(TAG, "pageDisappear");
        // As in trackPageAppear, a Page is replaced by its Activity when it has a PageContext;
        // otherwise the argument goes to UT unchanged. Unlike the wrapped methods below,
        // exceptions here propagate.
        Object target = o;
        if (o instanceof Page) {
            PageContext pageContext = ((Page)o).getPageContext();
            if (pageContext != null) {
                target = pageContext.getActivity();
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(target);
        return true;
    }

    @Override
    public boolean skipPage(Object o) {
        try {
            // This and the following UT methods share one pattern: forward to the default tracker,
            // return true, and turn any exception into a logged false.
            UTAnalytics.getInstance().getDefaultTracker().skipPage(o);
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "skipPage", e);
            return false;
        }

    }

    @Override
    public boolean updateNextPageProperties(Object o, Map<String, String> properties) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "updateNextPageProperties", e);
            return false;
        }
    }

    @Override
    public boolean updateNextPageUtparam(Object o, String utparam) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utparam);
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "updateNextPageUtparam", e);
            return false;
        }
    }

    @Override
    public boolean updatePageName(Object o, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(o, pageName);
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "updatePageName", e);
            return false;
        }
    }

    @Override
    public boolean updatePageProperties(Object o, Map<String, String> properties) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(o, properties);
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "updatePageProperties", e);
            return false;
        }
    }

    @Override
    public boolean updatePageUrl(Object o, String url) {
        try {
            // Uri.parse runs inside the try, so a null url ends as a logged false rather than an
            // exception.
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(o, Uri.parse(url));
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "updatePageUrl", e);
            return false;
        }
    }

    @Override
    public boolean updatePageUtparam(Object o, String utparam) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(o, utparam);
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "updatePageUtparam", e);
            return false;
        }
    }

    /**
     * Scans the attribution rules for the first entry whose nativeApi equals method and builds a
     * model from it. The request id is read from param for an "input" key or from result for an
     * "output" key. Returns null when no rule matches, no id is found, or anything throws,
     * including a null rule list or method.
     */
    public final ContentBusinessModel buildBusinessModel(JSONArray paramList, String method, JSONObject param, JSONObject result, final org.json.JSONObject context) {
        try {

            for (int i = 0; i < paramList.size(); i++) {
                JSONObject item = paramList.getJSONObject(i);

                // The method returns inside this branch whether or not an id is found, so later
                // rules with the same nativeApi are never consulted.
                if (item != null && method.equals(item.getString("nativeApi"))) {
                    String businessType = item.getString("type");
                    JSONObject requestKeyObj = item.getJSONObject("requestKey");
                    Object requestIdObj = null;
                    // For example requestKey {"type":"input","name":"itemId"} with param
                    // {"itemId":"123"} yields "123"; any other key type leaves the id null.
                    if (requestKeyObj != null && requestKeyObj.getString("name") != null) {
                        if ("input".equals(requestKeyObj.getString("type")) && param != null) {
                            requestIdObj = param.get(requestKeyObj.getString("name"));
                        } else if ("output".equals(requestKeyObj.getString("type")) && result != null) {
                            requestIdObj = result.get(requestKeyObj.getString("name"));
                        }
                    }

                    //typeUrl 处理
                    if (requestIdObj != null && "typeUrl".equals(requestKeyObj.getString("keyType"))) {
                        // For typeUrl keys the value found is a URL: the id is cleared and
                        // replaced by the query parameter named by the first validHost entry whose
                        // name occurs in it, and that entry's type replaces the business type. A
                        // URL containing the host name with query id=9, given key "id", yields
                        // "9"; no matching entry leaves the id null.
                        String url = requestIdObj.toString();
                        requestIdObj = null;
                        JSONArray validHostArray = requestKeyObj.getJSONArray("validHost");
                        if (validHostArray != null) {
                            for (int j = 0; j < validHostArray.size(); j++) {
                                JSONObject validHostObj = validHostArray.getJSONObject(j);
                                // Matching is a plain substring test on the whole URL string, not
                                // a comparison of hosts.
                                if (!TextUtils.isEmpty(validHostObj.getString("name")) && url.contains(validHostObj.getString("name"))) {
                                    businessType = validHostObj.getString("type");
                                    requestIdObj = UrlUtils.getParam(Uri.parse(url), validHostObj.getString("key"), null);
                                    break;
                                }
                            }
                        }
                    }

                    if (requestIdObj == null) {
                        RVLogger.d(TAG, "requestId is null");
                        return null;
                    }
                    ContentBusinessModel model = new ContentBusinessModel();
                    model.ct = businessType;
                    // Type "1" collects the id into itemIds, copying a JSONArray id element by
                    // element as strings; type "2" stores one sId; any other type sets neither
                    // field.
                    if ("1".equals(model.ct)) {
                        model.itemIds = new org.json.JSONArray();
                        if (requestIdObj instanceof JSONArray) {
                            JSONArray requestArray = (JSONArray) requestIdObj;
                            for (int k = 0; k < requestArray.size(); k++) {
                                model.itemIds.put(requestArray.getString(k));
                            }
                        } else {
                            model.itemIds.put(requestIdObj.toString());
                        }
                    } else if ("2".equals(model.ct)) {
                        model.sId = requestIdObj.toString();
                    }
                    // The rule's event is written into the caller's context object, which becomes
                    // the model's context. That object is reused across calls, so each call
                    // overwrites event, and a null context throws here, so the method returns
                    // null.
                    context.put("event", item.getString("event"));
                    model.context = context;
                    return model;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "convertDetailToModel json error", e);
        }

        return null;
    }

    public final void sendBusinessRequest(final ContentBusinessModel model, final String miniAppId, final String miniAppMethod) {
        TaokeNavProcessor navProcessor = new TaokeNavProcessor();
        // Both the success and error callbacks report with model.tcpBid, so callers set tcpBid
        // before calling this method.
        navProcessor.tbccBatchBusinessRequestWithModel(model, new IRemoteBaseListener() {

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                trackBusinessAlarm(true, miniAppId, miniAppMethod, model.tcpBid, null, null);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // A null response is reported with code REQUEST_ERROR; otherwise the Mtop return
                // code and message are used.
                String errorCode = mtopResponse == null ? "REQUEST_ERROR" : mtopResponse.getRetCode();
                String errorMessage = mtopResponse == null ? "mtopResponse is null" : mtopResponse.getRetMsg();
                trackBusinessAlarm(false, miniAppId, miniAppMethod, model.tcpBid, errorCode, errorMessage);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        });
    }


    public final void trackBusinessAlarm(boolean success, String miniApp, String method, String bizType, String errorCode, String errorMessage) {
        // Alarms go to IGarberoAppMonitorProxy under Garbero / MiniAppBusiness with a JSON payload
        // of app id, API name and business type; error code and message are passed only for
        // failures.
        JSONObject trace = new JSONObject();
        trace.put("miniAppId", miniApp);
        trace.put("apiName", method);
        trace.put("businessType", bizType);
        if (success) {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "MiniAppBusiness", null, null, trace.toString());
        } else {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "MiniAppBusiness", errorCode, errorMessage, trace.toString());
        }
    }

    @Override
    public void monitorBusiness(JSONObject param, String method, Page page, JSONObject result) {
        // Skips a call without a method name, with the business monitor switch off, or whose page
        // has no App. Both attribution paths then run on the same call, each with its own checks.
        if (TextUtils.isEmpty(method) || !CommonUtils.isBusinessMonitorEnabled() || page == null || page.getApp() == null) {
            return;
        }
        App app = page.getApp();
        monitorMiniAppBusiness(app, method, param, result);
        monitorDestributionBusiness(app, method, param, result);
    }


    public final void monitorMiniAppBusiness(App app, String method, JSONObject param, JSONObject result) {

        try {
            // Runs only when the app carries BusinessInfoModel data that lists method among its
            // business events and provides attribution details.
            BusinessInfoModel businessInfoModel = app.getData(BusinessInfoModel.class);
            if (businessInfoModel == null) {
                return;
            }
            List<String> businessEventList = businessInfoModel.businessEvent;
            if (businessEventList == null || !businessEventList.contains(method)) {
                //方法不在业务事件列表中，直接return
                return;
            }
            JSONArray attributionDetailsArray = businessInfoModel.attributionDetails;
            if (attributionDetailsArray == null) {
                return;
            }
            String miniAppId = app.getAppId();

            ContentBusinessModel model = this.buildBusinessModel(attributionDetailsArray, method, param, result, businessInfoModel.context);
            // A null model is reported as REQUESTID_IS_NULL, which covers both a missing id and no
            // matching rule.
            if (model == null) {
                trackBusinessAlarm(false, miniAppId, method, businessInfoModel.attributionSceneId, "REQUESTID_IS_NULL", "requestId is null");
                return;
            }

            // The charge type is checked after the model is built, so an id failure is reported
            // ahead of a chargeType failure.
            if (!"1".equals(businessInfoModel.chargeType)) {
                trackBusinessAlarm(false, miniAppId, method, businessInfoModel.attributionSceneId, "CHARGETYPE_NOT_CORRECT", "chargeType is not 1");
                RVLogger.d(TAG, "chargeType is not 1");
                return;
            }

            model.tcpBid = businessInfoModel.attributionSceneId;
            model.adUserId = businessInfoModel.ownerId;
            // On this path contentId is always "-1", and ownerId is added to the shared context
            // before sending.
            model.contentId = "-1";
            model.context.put("ownerId", businessInfoModel.ownerId);

            this.sendBusinessRequest(model, miniAppId, method);

        } catch (Exception e) {
            RVLogger.e(TAG, "monitorMiniAppBusiness error", e);
        }
    }


    public final void monitorDestributionBusiness(App app, String method, JSONObject param, JSONObject result) {
        try {
            final DestributionModel model = app.getData(DestributionModel.class);
            if (model == null) {
                return;
            }
            final List<String> businessEventList = model.businessEvent;
            if (businessEventList == null || !businessEventList.contains(method)) {
                return;
            }
            // When details are absent or not yet checked, DestributionChecker runs first and
            // tracking continues only from its onSuccess callback; otherwise tracking happens
            // directly.
            if (model.attributionDetails == null || !model.hasChecked) {
                new DestributionChecker().check(app.getAppId(), model, new DestributionChecker.DestributionCallBack() {
                    @Override
                    public void onSuccess() {
                        // Exceptions in trackDestributionBusiness are caught there, so the
                        // callback does not rely on this method's try block.
                        trackDestributionBusiness(model, app, method, param, result);
                    }
                });
            } else {
                trackDestributionBusiness(model, app, method, param, result);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "monitorDestributionBusiness error", e);
        }

    }

    /**
     * Unlike the mini-app path there is no chargeType check: the business id, scene id and
     * contentId are copied from the distribution model, an empty contentId becomes "-1", and the
     * app's template id is added to the context when both exist.
     */
    public final void trackDestributionBusiness(DestributionModel model, App app, String method, JSONObject param, JSONObject result) {
        try {
            JSONArray attributionDetailsArray = model.attributionDetails;
            String miniAppId = app.getAppId();
            ContentBusinessModel cModel = this.buildBusinessModel(attributionDetailsArray, method, param, result, model.context);
            if (cModel == null) {
                trackBusinessAlarm(false, miniAppId, method, model.attributionSceneId, "REQUESTID_IS_NULL", "requestId is null");
                return;
            }
            cModel.tcpBid = model.attributionSceneId;
            cModel.adUserId = model.miniBusinessId;
            cModel.scenceId = model.businessScenceId;
            cModel.contentId = TextUtils.isEmpty(model.contentId) ? "-1" : model.contentId;

            String templateId = TalrenorAppHelper.getTemplateIdOfApp(app);
            org.json.JSONObject businessContext = cModel.context;
            if (!TextUtils.isEmpty(templateId) && businessContext != null) {
                // org.json put declares the checked JSONException, which the surrounding catch
                // handles.
                businessContext.put("templateId", templateId);
            }

            this.sendBusinessRequest(cModel, miniAppId, method);
        } catch (Exception e) {
            RVLogger.e(TAG, "monitorDestributionBusiness error", e);
        }
    }

    @Override
    public void addStagePerformance(App app, String key, long timestamp) {
        try {
            // Unlike the two-argument overload, the caller's timestamp is both logged, at error
            // level, and passed to track().
            RVLogger.e(RVLogger.makeLogTag(TRMonitorProxy_TAG), "stagePerformance name:" + key + ", timestamp:" + timestamp);
            RVProxy.get(RVPerformanceTracker.class).track(app, PageHelper.getActivePageUri(app), key, timestamp);
        } catch (Exception e) {
            if (CommonUtils.isDebug()) {
                throw e;
            }
            RVLogger.e(TAG, "addData2Performance with name=" + key, e);
        }
    }

}
