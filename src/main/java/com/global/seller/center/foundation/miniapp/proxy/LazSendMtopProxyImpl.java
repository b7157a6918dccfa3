/*
 * Routes mini-app mtop requests from the app framework through the mtop SDK and reports how they
 * end. requestSync and requestAsync check the params, consult the getRequestCache hook, then build
 * an MtopBusiness through buildMtopBusiness and configMtopBussiness. The sync path runs that
 * business directly, while the async path sends through NetUtil.sendConfiguredPost with headers
 * from buildRequestHeaders and keeps the business only for session tracking. requestInnerSync and
 * requestInnerAsync use buildMtopBusinessInner and map results through buildResponse. The builders
 * and buildRequestHeaders read and remove entries of the params' header map, so the app key must
 * be read before it is stripped.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.jsapi.logging.TRVMonitor;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.miniapp.utils.MiniAppUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.miniapp.MiniAppSdkHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import miniapp.header.MiniAppHeaders;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import app.info2.StorageKeys;

import service.ServiceLocator;

/**
 * Desc: implementation of {@link IMtopProxy} which is in mini app framework
 */
public class LazSendMtopProxyImpl implements IMtopProxy {

    /**
     * Produces the header map handed to NetUtil by editing the map returned by getHeaders: it sets
     * x-ua, removes three app-key and biz-data headers, and adds the seller shop id. requestAsync
     * calls it after buildMtopBusiness, because configMtopBussiness reads x-mini-appkey before
     * either method strips it.
     */
    public final Map<String, String> buildRequestHeaders(SendMtopParams sendMtopParam) {
        Map<String, String> headers = sendMtopParam.getHeaders();
        // A caller-supplied user agent wins; only an empty one falls back to the string assembled
        // by getUserAgent from the environment service.
        if (TextUtils.isEmpty(sendMtopParam.userAgent)) {
            headers.put("x-ua", getUserAgent(
                    RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
        } else {
            headers.put("x-ua", sendMtopParam.userAgent);
        }
        if (sendMtopParam.needLogin) {
            // The stored token is looked up with the mini-app id header as namespace and the app
            // key header plus "token" as key, so app key "abc" gives key "abctoken".
            // configMtopBussiness instead builds its key through StorageKeys.buildKey.
            String token = RVProxy.get(KVStorageProxy.class).getString(
                    sendMtopParam.getHeaders().get(MiniAppHeaders.appIdKey),
                    sendMtopParam.getHeaders().get(MiniAppHeaders.appKeyHeader) + "token");
            if (!TextUtils.isEmpty(token)) {
                new TBAccessToken(token);
            }
        }

        // Removing these headers keeps the app key and open biz data from travelling as plain
        // request headers. A missing key is simply skipped by remove.
        if (headers != null) {
            headers.remove("x-mini-appkey");
            headers.remove("x-req-appkey");
            headers.remove("x-open-biz-data");
        }
        // Concatenating with an empty string turns the shop id into text whatever type getShopId
        // returns.
        headers.put("sellerShopId", ServiceLocator.getInstance().getService(ISessionService.class).getShopId() + "");
        return headers;
    }

    /**
     * Dispatches a count record with field b set to 2, the same value reportMtopError dispatches
     * at its end. Success paths instead dispatch b = 1 and then b = 3 with the elapsed time.
     */
    public final void recordFailureCount() {
        RVCountDispatcher.b_2 countData = new RVCountDispatcher.b_2();
        countData.b = 2;
        RVProxy.get(RVCountDispatcher.class).dispatch(countData);
    }

    /**
     * 构建mtop的请求
     */
    public MtopBusiness buildMtopBusiness(App app, SendMtopParams sendMtopParams) {
        // Builds the request behind requestSync and requestAsync; configMtopBussiness then applies
        // domains, headers, auth and token to the business it wraps.
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(sendMtopParams.api);
        mtopRequest.setVersion(sendMtopParams.v);
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // Only the exact config value "true" turns this mode on. In that mode needLogin false and
        // needAuth true gives needEcode true. Otherwise needAuth with forceLogin null gives true,
        // with forceLogin false gives false, and without needAuth needLogin decides.
        boolean needLoginForce = TextUtils.equals(configService.getConfig("mtop_needLoginForce", null), "true");
        if (needLoginForce) {
            mtopRequest.setNeedEcode(sendMtopParams.needLogin || sendMtopParams.needAuth);
        } else if (sendMtopParams.needAuth) {
            mtopRequest.setNeedEcode(null != sendMtopParams.forceLogin ? sendMtopParams.forceLogin : true);
        } else {
            mtopRequest.setNeedEcode(sendMtopParams.needLogin);
        }
        // Needing a session always follows needLogin, whatever the config and auth flags say.
        mtopRequest.setNeedSession(sendMtopParams.needLogin);
        // dataParams takes the map even when it is null, but the JSON body is set only for a
        // non-null map, so an absent map leaves the request data untouched.
        mtopRequest.dataParams = sendMtopParams.getDataMap();
        if (null != sendMtopParams.getDataMap()) {
            mtopRequest.setData(JSON.toJSONString(sendMtopParams.getDataMap()));
        }

        // TextUtils.isEmpty(null) is true, so the tag is always "INNER" and both builders use the
        // same Mtop instance.
        String tag = TextUtils.isEmpty(null) ? "INNER" : null;
        Mtop mtop = getMtopInstance(tag, sendMtopParams);
        // use default ttid
        String ttidTag = mtop.i().m;
        // A non-empty ttid from the params wins; an empty or null one falls back to the instance
        // default read just above.
        MtopBusiness mtopBusiness = MtopBusiness.l0(mtop, mtopRequest, TextUtils.isEmpty(sendMtopParams.ttid) ? ttidTag : sendMtopParams.ttid);
        configMtopBussiness(app, mtopBusiness, sendMtopParams);
        return mtopBusiness;
    }

    /**
     * Builds the request for requestInnerSync and requestInnerAsync. Unlike buildMtopBusiness it
     * ignores the remote config flags, needAuth and forceLogin, leaves dataParams unset and
     * serializes the data map without a null check; needEcode and needSession both follow
     * needLogin.
     */
    public MtopBusiness buildMtopBusinessInner(SendMtopParams sendMtopParams) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setData(JSON.toJSONString(sendMtopParams.getDataMap()));
        mtopRequest.setApiName(sendMtopParams.api);
        mtopRequest.setVersion(sendMtopParams.v);
        mtopRequest.setNeedEcode(sendMtopParams.needLogin);
        mtopRequest.setNeedSession(sendMtopParams.needLogin);
        Mtop mtop = getMtopInstance("INNER", sendMtopParams);
        String ttidTag = mtop.i().m;
        MtopBusiness mtopBusiness = MtopBusiness.l0(mtop, mtopRequest, TextUtils.isEmpty(sendMtopParams.ttid) ? ttidTag : sendMtopParams.ttid);
        configMtopBusinessInner(mtopBusiness, sendMtopParams);
        return mtopBusiness;
    }

    /**
     * Maps a raw MtopResponse to a SendMtopResponse in one of three ways: a null response gives
     * the fixed code MTOP_RESPONSE_NULL, a response without a body is a failure carrying the
     * server ret code, and otherwise isApiSuccess decides.
     */
    public SendMtopResponse buildResponse(MtopResponse mtopResponse) {
        SendMtopResponse sendMtopResponse = new SendMtopResponse();
        if (mtopResponse == null) {
            sendMtopResponse.success = false;
            sendMtopResponse.errorCode = "MTOP_RESPONSE_NULL";
            sendMtopResponse.errorMsg = "网络请求异常";
            RVProxy.get(RVMonitor.class).errorLog(
                    "Mtop",
                    "MTOP_RESPONSE_NULL",
                    "Mtop",
                    "",
                    "",
                    null);
            return sendMtopResponse;
        }
        // The body check comes before isApiSuccess, so a response the API marks successful but
        // that has no body is still returned as a failure.
        if (mtopResponse.getBytedata() == null) {
            RVProxy.get(RVMonitor.class).errorLog(
                    "Mtop",
                    "mtop response data is null",
                    "Mtop",
                    "",
                    "",
                    null);
            RVLogger.d("[mtop]", "response data is null");
            sendMtopResponse.success = false;
            sendMtopResponse.errorCode = mtopResponse.getRetCode();
            sendMtopResponse.errorMsg = mtopResponse.getRetMsg();
            return sendMtopResponse;
        }
        if (mtopResponse.isApiSuccess()) {
            sendMtopResponse.success = true;
            sendMtopResponse.data = mtopResponse.getBytedata();
        } else {
            sendMtopResponse.success = false;
            sendMtopResponse.errorCode = mtopResponse.getRetCode();
            sendMtopResponse.errorMsg = mtopResponse.getRetMsg();
            sendMtopResponse.data = mtopResponse.getBytedata();
        }
        return sendMtopResponse;
    }

    /**
     * Reports a failed mtop call to the monitor twice, once as a structured error and once as an
     * error log line, then dispatches the same count record as recordFailureCount. A null response
     * returns at once, so it is neither logged nor counted.
     */
    public final void reportMtopError(App app, SendMtopParams mtopParam, MtopResponse mtopResponse) {
        if (mtopResponse == null) {
            return;
        }

        Map<String, Object> subErrorMap = new HashMap<String, Object>();
        subErrorMap.put("mtopApi", mtopResponse.getApi());
        subErrorMap.put("mtopVersion", mtopResponse.getV());
        subErrorMap.put("responseCode", mtopResponse.getResponseCode());
        Map<String, String> args = new HashMap<String, String>();
        // The biz data header is read from the params here; if a builder has already removed that
        // entry by this point, the value put in args is null.
        args.put("bizdata", mtopParam.getHeaders().get(MiniAppHeaders.openBizDataHeader));
        // The active page is passed only when an app exists; a null app still reports, with a null
        // page.
        RVProxy.get(RVMonitor.class).error(app != null ? app.getActivePage() : null, "RV_MTOP_ERROR",
                mtopResponse.getRetCode(), mtopResponse.getRetMsg(), args, subErrorMap);
        RVProxy.get(RVMonitor.class).errorLog("Mtop",
                "[Mtop Error] " + mtopResponse.getRetCode() + ", " + mtopResponse.getRetMsg(),
                "Mtop", "", "", null);

        RVCountDispatcher.b_2 countData = new RVCountDispatcher.b_2();
        countData.b = 2;
        RVProxy.get(RVCountDispatcher.class).dispatch(countData);
    }

    /**
     * Tuning for the inner requests. Only the remote config value "yes", matched exactly, triggers
     * the two empty-string calls below; any other value or a missing key leaves them out.
     */
    public void configMtopBusinessInner(MtopBusiness mtopBusiness, SendMtopParams mtopParam) {
        mtopBusiness.D("guide-acs.m.taobao.com", "guide-acs.wapa.taobao.com", "");
        if (TextUtils.equals(RVProxy.get(RVConfigService.class).getConfig("mtop_setInnerPageInfoNull", null), "yes")) {
            mtopBusiness.L("");
            mtopBusiness.K("");
        }
        mtopBusiness.A(60);
    }

    /**
     * config some params
     */
    public void configMtopBussiness(App app, MtopBusiness mtopBusiness, SendMtopParams mtopParam) {

        // Domains from getDomain are applied only when accountSite is empty or equals the one
        // literal site name checked here, ignoring case; any other account site keeps the
        // instance's own domains.
        if (TextUtils.isEmpty(mtopParam.accountSite)
                || "taobao".equalsIgnoreCase(mtopParam.accountSite)) {
            mtopBusiness.D(getDomain(EnvModeEnum.ONLINE, mtopBusiness.m()), getDomain(EnvModeEnum.PREPARE, mtopBusiness.m()), getDomain(EnvModeEnum.TEST, mtopBusiness.m()));
        }

        RVLogger.d("SendMtopProxyImpl", "startParams:" + mtopParam.getStartParams() + " userInfo:" + mtopBusiness.b.userInfo);

        //set other params
        Map<String, String> paramMap = mtopParam.getParameterMap();
        // Every extra parameter is copied onto the business one entry at a time; a null map adds
        // nothing.
        if (paramMap != null) {
            Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                mtopBusiness.b(entry.getKey(), entry.getValue());
            }
        }
        mtopBusiness.L(mtopParam.pageUrl);

        // A custom domain is set only when the environment's app group matches the literal
        // ignoring case and the params carry a non-empty mpHost.
        if ("AliApp".equalsIgnoreCase(RVProxy.get(RVEnvironmentService.class).getAppGroup())
                && !TextUtils.isEmpty(mtopParam.mpHost)) {
            mtopBusiness.setCustomDomain(mtopParam.mpHost);
        }

        // Only the exact lowercase names "json" and "originaljson" are accepted, and upper-casing
        // them yields the enum names JSON and ORIGINALJSON. Any other value, such as "JSON", is
        // skipped, so valueOf never receives an unknown name.
        if (!TextUtils.isEmpty(mtopParam.dataType)
                && ("json".equals(mtopParam.dataType) || "originaljson".equals(mtopParam.dataType))) {
            mtopBusiness.E(JsonTypeEnum.valueOf(mtopParam.dataType.toUpperCase()));
        }
        mtopBusiness.A(60);
        // The timer is in milliseconds; zero or a negative value keeps the default timeouts. The
        // int cast wraps any value above Integer.MAX_VALUE.
        long timeout = mtopParam.timer;
        if (timeout > 0L) {
            //ms
            mtopBusiness.setSocketTimeoutMilliSecond((int) timeout);
            mtopBusiness.setConnectionTimeoutMilliSecond((int) timeout);
        }
        // Only a sessionOption equal to "AutoLoginOnly" passes false; any other value, null
        // included, passes true.
        mtopBusiness.k1("AutoLoginOnly".equals(mtopParam.sessionOption) ? false : true);
        if (mtopParam.wuaFlag > 0) {
            mtopBusiness.X();
        }

        // The open app key must be read here, before the header block below removes x-mini-appkey;
        // it later feeds the auth fields and the token storage key.
        String openAppKey = mtopParam.getHeaders().get("x-mini-appkey");
        // GET is used only when the params' method equals MethodEnum.GET's method string exactly;
        // any other value, null included, becomes POST.
        mtopBusiness.reqMethod(MethodEnum.GET.getMethod().equals(mtopParam.method) ?
                MethodEnum.GET : MethodEnum.POST);

        // The stripped header map is attached first, and x-ua goes in a separate map afterwards,
        // so a user agent left in the params' headers gets a second value.
        if (mtopParam.getHeaders() != null) {
            mtopParam.getHeaders().remove("x-mini-appkey");
            mtopParam.getHeaders().remove("x-open-biz-data");
            mtopParam.getHeaders().remove("x-req-appkey");
            mtopBusiness.r(mtopParam.getHeaders());
        }

        // 应用内接口增加x-ua 头
        Map<String, String> newHead = new HashMap<>();
        if (TextUtils.isEmpty(mtopParam.userAgent)) {
            newHead.put("x-ua", getUserAgent(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
        } else {
            newHead.put("x-ua", mtopParam.userAgent);
        }
        mtopBusiness.r(newHead);

        // 读取已缓存的 accessToken
        String token = app == null ? null : RVProxy.get(KVStorageProxy.class).getString(app.getAppId(),
                StorageKeys.buildKey(app, mtopParam.getHeaders().get(MiniAppHeaders.appKeyHeader) + "token"));
        TBAccessToken tbAccessToken = null;
        if (!TextUtils.isEmpty(token)) {
            tbAccessToken = new TBAccessToken(token);
        }

        // With the downgrade flag set to "true", needAuth always marks the request as an ISV open
        // API and sets openAppKey only when it is non-empty. Otherwise ignoreAuth keeps the
        // default API type, while openAppKey is set even when null and the accessToken field is
        // cleared.
        if (TextUtils.equals(RVProxy.get(RVConfigService.class).getConfig("mtop_auth_downgrade", null), "true")) {
            if (mtopParam.needAuth) {
                mtopBusiness.b.apiType = ApiTypeEnum.ISV_OPEN_API;
                mtopBusiness.b.isInnerOpen = true;
                if (!TextUtils.isEmpty(openAppKey)) {
                    mtopBusiness.b.openAppKey = openAppKey;
                }

                mtopBusiness.e(openAppKey, "");
            }
        } else {
            if (mtopParam.needAuth) {
                if (!mtopParam.ignoreAuth) {
                    mtopBusiness.b.apiType = ApiTypeEnum.ISV_OPEN_API;
                }
                mtopBusiness.b.isInnerOpen = true;
                mtopBusiness.b.openAppKey = openAppKey;
                mtopBusiness.b.accessToken = "";
            }
        }

        // The storage key joins a value from the Mtop instance with the open app key, so each app
        // key holds its own accessToken entry.
        String key = StringUtils.concatStr(mtopBusiness.m().g(), openAppKey);
        // A token counts as usable only when it parsed, has a non-empty accessToken and isFailure
        // is false; every other case takes the removal branch below.
        if (tbAccessToken != null && !TextUtils.isEmpty(tbAccessToken.accessToken) && !tbAccessToken.isFailure()) {
            mtopsdk.xstate.a_2.q(key, "accessToken", tbAccessToken.accessToken);
        } else {
            // 无可用accessToken
            mtopsdk.xstate.a_2.n(key, "accessToken") ;
        }
    }

    /**
     * Cloud functions are recognised by an exact API name match alone; null params give false,
     * which also protects the callers' later dereferences.
     */
    public final boolean isCloudFunctionRequest(SendMtopParams sendMtopParams) {
        return sendMtopParams != null
                && TextUtils.equals(sendMtopParams.api, "mtop.miniapp.cloud.invoke.fc");
    }

    /**
     * Cloud function failures share one stat event with successes and differ only by status 0
     * against 1, so a dashboard can compute a success ratio from a single stat.
     */
    public final void trackCloudFunctionFailure(String miniAppId, String fcName, String handler,
                                           String errorCode, String errorMsg, double timeCost) {
        // fail alarm
        JSONObject dimension = new JSONObject();
        dimension.put("miniAppId", miniAppId);
        dimension.put("fcName", fcName);
        dimension.put("handler", handler);
        dimension.put("errorCode", errorCode);
        dimension.put("errorMsg", errorMsg);

        JSONObject measure = new JSONObject();
        measure.put("timeCost", timeCost);
        measure.put("status", 0D);

        RVProxy.get(TRVMonitor.class).trackStat("Garbero", "CloudFunction", dimension, measure);
    }

    public final void trackCloudFunctionSuccess(String miniAppId, String fcName, String handler,
        double timeCost) {
        // The error fields are put as null so success and failure records share the same dimension
        // keys.
        JSONObject dimension = new JSONObject();
        dimension.put("miniAppId", miniAppId);
        dimension.put("fcName", fcName);
        dimension.put("handler", handler);
        dimension.put("errorCode", null);
        dimension.put("errorMsg", null);

        JSONObject measure = new JSONObject();
        measure.put("timeCost", timeCost);
        measure.put("status", 1D);

        RVProxy.get(TRVMonitor.class).trackStat("Garbero", "CloudFunction", dimension, measure);
    }

    /**
     * Sends a failure alarm whose dimension JSON holds the API name, ids, app version details and
     * elapsed time. Missing params give empty strings, while app metadata is added only when each
     * model level exists. sendMtopResponse must be non-null, because its code and message are read
     * directly.
     */
    public final void trackMtopFailure(App app, SendMtopParams sendMtopParams,
                                  SendMtopResponse sendMtopResponse, float timeCost) {
        JSONObject dimensionJO = new JSONObject();
        dimensionJO.put("timeCost", timeCost);
        dimensionJO.put("apiName", sendMtopParams != null ? sendMtopParams.api : "");
        dimensionJO.put("miniAppId", sendMtopParams != null && sendMtopParams.getHeaders() != null ? sendMtopParams.getHeaders().get(MiniAppHeaders.appIdKey) : "");
        dimensionJO.put("pluginId", sendMtopParams != null && sendMtopParams.getExtraDataMap() != null ? sendMtopParams.getExtraDataMap().get("pluginId") : "");
        if (app != null) {
            final AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null) {
                dimensionJO.put("deployVersion", appModel.getAppInfoModel().getVersion());
                dimensionJO.put("developerVersion", appModel.getAppInfoModel().getDeveloperVersion());
                if (appModel.getAppInfoModel().getTemplateConfig() != null) {
                    dimensionJO.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
                }
                if (appModel.getExtendInfos() != null) {
                    // getInteger returns an Integer, so String.valueOf resolves to the Object
                    // overload and an absent key is written as the text "null".
                    dimensionJO.put("bizType", String.valueOf(appModel.getExtendInfos().getInteger("bizType")));
                    dimensionJO.put("subBizType", String.valueOf(appModel.getExtendInfos().getInteger("subBizType")));
                }
            }
        }
        RVProxy.get(TRVMonitor.class).trackAlarm(false, "Garbero", "mtop", sendMtopResponse.errorCode, sendMtopResponse.errorMsg, dimensionJO.toString());

        // isCloudFunctionRequest is checked first, so the && chain stops before any dereference
        // when the params are null.
        if (isCloudFunctionRequest(sendMtopParams) && sendMtopParams.getHeaders() != null
                && sendMtopParams.getDataMap() != null) {
            String miniAppId = sendMtopParams.getHeaders().get(MiniAppHeaders.appIdKey);
            String fcName = sendMtopParams.getDataMap().get("fcName");
            String handler = sendMtopParams.getDataMap().get("handler");
            trackCloudFunctionFailure(miniAppId, fcName, handler, sendMtopResponse.errorCode,
                    sendMtopResponse.errorMsg, timeCost);
        }
    }

    /**
     * Supplies the three domain arguments used in configMtopBussiness: ONLINE and PREPARE come
     * from I18NMgt for the running application, while TEST and any other mode give an empty
     * string.
     */
    public String getDomain(EnvModeEnum envModeEnum, Mtop mtopInstance) {
        I18NMgt i18NMgt = I18NMgt.getInstance(MiniAppSdkHelper.application);
        switch (envModeEnum) {
            case TEST:
                return "";
            case PREPARE:
                return i18NMgt.getPreENVMtopDomain();
            case ONLINE:
                return i18NMgt.getENVMtopDomain();
            default:
                return "";
        }
    }

    /**
     * Both builders get their instance here, keyed by tag and created for the application context,
     * so a subclass can override this to pick another instance.
     */
    public Mtop getMtopInstance(String tag, SendMtopParams mtopParam) {
        return Mtop.instance(tag, RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * Builds the x-ua value. With model "M1", release "14", group "G", name "N", version "2.0" and
     * suffix "S" the result is "M1(Android/14) G(N/2.0) S".
     */
    public String getUserAgent(Context context) {
        RVEnvironmentService envService = RVProxy.get(RVEnvironmentService.class);
        String appVerName = envService.getProductVersion();
        String androidModel = android.os.Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String appName = envService.getAppName();
        String uaSubfix = EngineUtils.getUserAgentSuffix();

        StringBuilder _ua = new StringBuilder();
        _ua.append(androidModel).append("(Android/").append(androidVersion).append(") ")
                .append(envService.getAppGroup()).append("(").append(appName).append("/")
                .append(appVerName).append(") ").append(uaSubfix);

        return _ua.toString();
    }

    /**
     * Mirrors trackMtopFailure with a true alarm and null code and message, and routes cloud
     * function calls to trackCloudFunctionSuccess.
     */
    public final void trackMtopSuccess(App app, SendMtopParams sendMtopParams, float timeCost) {
        JSONObject dimensionJO = new JSONObject();
        dimensionJO.put("timeCost", timeCost);
        dimensionJO.put("apiName", sendMtopParams != null ? sendMtopParams.api : "");
        dimensionJO.put("miniAppId", sendMtopParams != null && sendMtopParams.getHeaders() != null ? sendMtopParams.getHeaders().get(MiniAppHeaders.appIdKey) : "");
        dimensionJO.put("pluginId", sendMtopParams != null && sendMtopParams.getExtraDataMap() != null ? sendMtopParams.getExtraDataMap().get("pluginId") : "");
        if (app != null) {
            final AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null) {
                dimensionJO.put("deployVersion", appModel.getAppInfoModel().getVersion());
                dimensionJO.put("developerVersion", appModel.getAppInfoModel().getDeveloperVersion());
                if (appModel.getAppInfoModel().getTemplateConfig() != null) {
                    dimensionJO.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
                }
                if (appModel.getExtendInfos() != null) {
                    dimensionJO.put("bizType", String.valueOf(appModel.getExtendInfos().getInteger("bizType")));
                    dimensionJO.put("subBizType", String.valueOf(appModel.getExtendInfos().getInteger("subBizType")));
                }
            }
        }
        RVProxy.get(TRVMonitor.class).trackAlarm(true, "Garbero", "mtop", null, null, dimensionJO.toString());

        if (isCloudFunctionRequest(sendMtopParams) && sendMtopParams.getHeaders() != null
                && sendMtopParams.getDataMap() != null) {
            String miniAppId = sendMtopParams.getHeaders().get(MiniAppHeaders.appIdKey);
            String fcName = sendMtopParams.getDataMap().get("fcName");
            String handler = sendMtopParams.getDataMap().get("handler");
            trackCloudFunctionSuccess(miniAppId, fcName, handler, timeCost);
        }
    }

    /**
     * Compares the business's userInfo with the user id the Mtop instance resolves for it, and
     * counts a session event only when userInfo is not "DEFAULT" and the two differ. Every
     * Throwable is caught, so tracking can never break the success callbacks that call it.
     */
    public final void trackUserSession(MtopBusiness mtopBusiness) {
        try {
            String userInfo = mtopBusiness.b.userInfo;
            String userId = mtopBusiness.m().l(userInfo);
            if (!"DEFAULT".equals(userInfo) && !TextUtils.equals(userInfo, userId)) {
                JSONObject logObj = new JSONObject();
                logObj.put("userInfo", userInfo);
                logObj.put("userId", userId);
                RVProxy.get(TRVMonitor.class).trackCounter(
                        "Garbero",
                        "MtopSession",
                        1,
                        logObj.toJSONString());
            }
            RVLogger.d("SendMtopProxyImpl", "mtop request userInfo:" + userInfo + " userId:" + userId);
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * Empty or null input gives false; otherwise a plain substring test accepts a site containing
     * either of the two dotted fragments, such as "m.x.daraz.y".
     */
    @Override
    public boolean isSupportAccountSite(String accountSite) {
        if (TextUtils.isEmpty(accountSite)) {
            return false;
        }
        return accountSite.contains(".lazada.") || accountSite.contains(".daraz.");
    }

    /**
     * Deletes the cached access token when either the error code or the body's ret field reports
     * an expired token. The two checks are independent and remove the same key. app and the
     * params' headers must be non-null whenever a removal runs.
     */
    public final void clearExpiredToken(App app, String errorCode, byte[] bytedata, SendMtopParams sendMtopParam) {
        if (TextUtils.equals(errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
            RVProxy.get(KVStorageProxy.class).remove(app.getAppId(),
                    StorageKeys.buildKey(app, sendMtopParam.getHeaders().get(MiniAppHeaders.appKeyHeader) + "token"));
        }
        try {
            // fastjson's getString renders the ret array as JSON text, so the match holds only
            // when the array has exactly this single entry. A body that is not a JSON object
            // throws JSONException, which is logged.
            if (bytedata != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", JSON.parseObject(new String(bytedata)).getString("ret"))) {
                RVProxy.get(KVStorageProxy.class).remove(app.getAppId(),
                        StorageKeys.buildKey(app, sendMtopParam.getHeaders().get(MiniAppHeaders.appKeyHeader) + "token"));
            }
        } catch (JSONException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * async request
     */
    @Override
    public void requestAsync(final App app, final SendMtopParams sendMtopParams, Callback callback) {
        // Without a callback no result could be delivered, so nothing is built or sent.
        if (callback == null) {
            return;
        }
        final long currentTime = System.currentTimeMillis();
        final SendMtopResponse sendMtopResponse = new SendMtopResponse();
        // Null params or an empty API name return at once; success keeps its default value.
        if (sendMtopParams == null || TextUtils.isEmpty(sendMtopParams.api)) {
            sendMtopResponse.errorMsg = String.valueOf(2);
            sendMtopResponse.errorCode = "invalid parameter!";
            callback.onResult(sendMtopResponse);
            return;
        }
        if (app != null) {
            RVProxy.get(RVMonitor.class).performanceLog("start sendMtopAsync, api = " + sendMtopParams.api,
                    "sendMtopAsync", app.getAppId(), app.getActivePage() != null ? app.getActivePage().getPageURI() : "", new HashMap<>());
        }
        // 对于hint api, hit缓存则返回。
        if (app != null) {
            // The base hook always returns null, so this branch runs only in subclasses that
            // override getRequestCache. The cached text becomes bytes in the platform default
            // charset.
            String bSuccess = getRequestCache(app, sendMtopParams.api, sendMtopParams.v,
                    sendMtopParams.getDataMap());
            if (bSuccess != null) {
                sendMtopResponse.data = bSuccess.getBytes();
                sendMtopResponse.success = true;
                RVProxy.get(RVMonitor.class).performance("sendMtopHintCache", new HashMap<String, Object>() {
                    {
                        put("api", sendMtopParams.api);
                        put("method", "sendMtopAsync");
                    }
                }, null, null, null);
                RVProxy.get(RVMonitor.class).performanceLog("end sendMtopAsync, hit cache, api = " + sendMtopParams.api,
                        "sendMtopAsync", app.getAppId(), app.getActivePage() != null ? app.getActivePage().getPageURI() : "", new HashMap<>());
                callback.onResult(sendMtopResponse);
                return;
            }
        }
        // Headers for the outgoing call are built after the business object, which reads the app
        // key before it is stripped. The business is used afterwards for session tracking.
        final MtopBusiness mtopBussiness = buildMtopBusiness(app, sendMtopParams);
        // A null business stops the call with code "20" before any headers are built or anything
        // is sent.
        if (mtopBussiness == null) {
            sendMtopResponse.success = false;
            sendMtopResponse.errorCode = "20";
            sendMtopResponse.errorMsg = "不支持的账号实例";
            callback.onResult(sendMtopResponse);
            return;
        }
        Map<String, String> headers = buildRequestHeaders(sendMtopParams);
        // Final copies let the anonymous listener below capture the callback, params and app.
        final Callback finalCallback = callback;
        final SendMtopParams finalSendMtopParam = sendMtopParams;
        final App finalApp = app;
        IRemoteBaseListener listener = new IRemoteBaseListener() {

            @Override
            public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // The response is filled even when isApiSuccess is false, so an API-level failure
                // delivered through onSuccess reaches the caller with success false and its error
                // fields set.
                sendMtopResponse.errorCode = response.getRetCode();
                sendMtopResponse.errorMsg = response.getRetMsg();
                sendMtopResponse.data = response.getBytedata();
                sendMtopResponse.success = response.isApiSuccess();
                // add cache
                putRequestCache(
                        finalApp,
                        finalSendMtopParam.api,
                        finalSendMtopParam.v,
                        finalSendMtopParam.getDataMap(),
                        response.getBytedata());

                // The caller gets its result before the logging, counting and tracking below, so a
                // failure in those steps cannot hold back delivery.
                finalCallback.onResult(sendMtopResponse);
                if (finalApp != null) {
                    RVProxy.get(RVMonitor.class).performanceLog("end sendMtopAsync, api = " + sendMtopParams.api,
                            "sendMtopAsync", app.getAppId(), app.getActivePage() != null ? app.getActivePage().getPageURI() : "", new HashMap<>());
                }
                // One count object is reused: it is dispatched with b = 1, then b becomes 3 and c
                // the elapsed milliseconds before the second dispatch. A start at 1000 and a
                // finish at 1250 gives c = 250.
                RVCountDispatcher.b_2 countData = new RVCountDispatcher.b_2();
                countData.b = 1;
                RVProxy.get(RVCountDispatcher.class).dispatch(countData);
                countData.b = 3;
                countData.c = System.currentTimeMillis() - currentTime;
                RVProxy.get(RVCountDispatcher.class).dispatch(countData);
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_SUCCESS",
                        "async____" + finalSendMtopParam.api + "____" + finalSendMtopParam.v + "____" + "TimeCost= " + countData.c,
                        "Api", "", null, null);
                trackUserSession(mtopBussiness);
                trackMtopSuccess(app, sendMtopParams, countData.c);

            }


            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // onError already fills the response, invokes the callback, clears an expired
                // token and writes a flow log, so a system error ends up with two token checks and
                // two failure flow logs.
                onError(i, mtopResponse, o);
                clearExpiredToken(app, sendMtopResponse.errorCode,
                        mtopResponse.getBytedata(), finalSendMtopParam);

                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQEUST_FAILED",
                        "async____" + finalSendMtopParam.api + "____" + finalSendMtopParam.v + "____" + sendMtopResponse.errorCode + sendMtopResponse.errorMsg,
                        "Api", "", null, null);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Unlike buildResponse, these lines read the response without a null check, so the
                // SDK must pass a non-null response.
                sendMtopResponse.errorCode = mtopResponse.getRetCode();
                sendMtopResponse.errorMsg = mtopResponse.getRetMsg();
                sendMtopResponse.data = mtopResponse.getBytedata();
                sendMtopResponse.success = mtopResponse.isApiSuccess();

                finalCallback.onResult(sendMtopResponse);

                clearExpiredToken(finalApp, sendMtopResponse.errorCode,
                        sendMtopResponse.data, finalSendMtopParam);
                reportMtopError(finalApp, finalSendMtopParam, mtopResponse);
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQEUST_FAILED",
                        finalSendMtopParam.api + "____" + finalSendMtopParam.v + "____" + sendMtopResponse.errorCode + sendMtopResponse.errorMsg,
                        "Api", "", null, null);
                // The elapsed milliseconds are a long, widened here to the float timeCost
                // parameter.
                trackMtopFailure(finalApp, finalSendMtopParam, sendMtopResponse,
                        System.currentTimeMillis() - currentTime);
            }
        };
        // The request actually goes out through NetUtil, not through the MtopBusiness built above.
        // needLogin is passed for two flags, and the POST flag depends on a check of method
        // against "POST" that differs from the GET test in configMtopBussiness.
        NetUtil.sendConfiguredPost(sendMtopParams.api, sendMtopParams.v, sendMtopParams.needLogin,
                sendMtopParams.needLogin, headers, sendMtopParams.getDataMap(), MiniAppUtils.isMtopDowngradeEnabled(), sendMtopParams.wuaFlag > 0,
                StringUtils2.isEqual(sendMtopParams.method, "POST"), 0, sendMtopParams.dataType, listener);
        return;
    }

    /**
     * Cache hook shared by both public request paths; a non-null value is returned as a successful
     * response and no request is sent. The base version always misses.
     */
    public String getRequestCache(App app, String api, String version, Map<String, String> dataMap) {
        //overwrite this method when you have hint cache
        return null;
    }

    /**
     * Counterpart of getRequestCache; the async success path calls it with every response body,
     * and the base version does nothing.
     */
    public void putRequestCache(App app, String api, String version, Map<String, String> dataMap, byte bData[]) {
        //overwrite this method when you have hint cache
    }

    @Override
    public void requestInnerAsync(SendMtopParams sendMtopParams, final Callback callback) {
        // Neither the params nor the callback are null-checked here; a null business is reported
        // through the callback and counted as a failure.
        final MtopBusiness mtopBussiness = buildMtopBusinessInner(sendMtopParams);
        if (mtopBussiness == null) {
            SendMtopResponse sendMtopResponse = new SendMtopResponse();
            sendMtopResponse.success = false;
            sendMtopResponse.errorCode = "20";
            sendMtopResponse.errorMsg = "不支持的账号实例";
            callback.onResult(sendMtopResponse);
            recordFailureCount();
            return;
        }
        final long currentTime = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag("SendMtopProxyImpl"),
                "mtop async request , api:" + sendMtopParams.api);
        // asyn request
        mtopBussiness.G0(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                RVLogger.d(RVLogger.makeLogTag("SendMtopProxyImpl"), "mtop async success , api: " +
                        mtopResponse.getApi() + ", duration: " + (System.currentTimeMillis() - currentTime));
                try {
                    // buildResponse can still turn an onSuccess delivery into a failure, when
                    // there is no body or the API failed, so both outcomes are checked and counted
                    // separately.
                    SendMtopResponse sendMtopResponse = buildResponse(mtopResponse);
                    if (sendMtopResponse.success) {
                        callback.onResult(sendMtopResponse);
                        RVCountDispatcher.b_2 countData = new RVCountDispatcher.b_2();
                        countData.b = 1;
                        RVProxy.get(RVCountDispatcher.class).dispatch(countData);
                        countData.b = 3;
                        countData.c = System.currentTimeMillis() - currentTime;
                        RVProxy.get(RVCountDispatcher.class).dispatch(countData);
                        trackUserSession(mtopBussiness);
                    } else {
                        callback.onResult(sendMtopResponse);
                        recordFailureCount();
                    }
                } catch (Exception e) {
                    // Any exception while mapping or counting becomes a failed response whose code
                    // and message are both the exception message, which may be null.
                    SendMtopResponse sendMtopResponse = new SendMtopResponse();
                    sendMtopResponse.success = false;
                    sendMtopResponse.errorCode = e.getMessage();
                    sendMtopResponse.errorMsg = e.getMessage();
                    callback.onResult(sendMtopResponse);
                    recordFailureCount();
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                onError(i, mtopResponse, o);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Logs the failure with its duration, then maps it through buildResponse so error
                // responses keep the same shape as the success path.
                RVLogger.e(RVLogger.makeLogTag("SendMtopProxyImpl"), "mtop async failed , api: " +
                        mtopResponse.getApi() + ", code: " + mtopResponse.getRetCode() + ", msg: " +
                        mtopResponse.getRetMsg() + ", duration: " + (System.currentTimeMillis() - currentTime));
                try {
                    RVProxy.get(RVMonitor.class).errorLog("Mtop",
                            "[Mtop Error] " + mtopResponse.getRetCode() + ", " + mtopResponse.getRetMsg(),
                            "Mtop", "", "", null);
                    SendMtopResponse sendMtopResponse = buildResponse(mtopResponse);
                    callback.onResult(sendMtopResponse);
                    recordFailureCount();
                } catch (Exception e) {
                    SendMtopResponse sendMtopResponse = new SendMtopResponse();
                    sendMtopResponse.success = false;
                    sendMtopResponse.errorCode = e.getMessage();
                    sendMtopResponse.errorMsg = e.getMessage();
                    callback.onResult(sendMtopResponse);
                    recordFailureCount();
                }
            }
        });
        mtopBussiness.l1();
    }

    @Override
    public SendMtopResponse requestInnerSync(SendMtopParams sendMtopParams) {
        // Same builder as requestInnerAsync, but a null business returns the failure without
        // dispatching a count record.
        final MtopBusiness mtopBussiness = buildMtopBusinessInner(sendMtopParams);
        if (mtopBussiness == null) {
            SendMtopResponse sendMtopResponse = new SendMtopResponse();
            sendMtopResponse.success = false;
            sendMtopResponse.errorCode = "20";
            sendMtopResponse.errorMsg = "不支持的账号实例";
            return sendMtopResponse;
        }
        final long currentTime = System.currentTimeMillis();
        try {
            RVLogger.d(RVLogger.makeLogTag("SendMtopProxyImpl"),
                    "mtop sync request , api: " + sendMtopParams.api);
            // syncRequest blocks the calling thread; any exception it or buildResponse throws is
            // caught below and returned as a failed response.
            MtopResponse mtopResponse = mtopBussiness.syncRequest();
            RVLogger.d(RVLogger.makeLogTag("SendMtopProxyImpl"),
                    "mtop sync success , api: " + sendMtopParams.api + ", duration: "
                            + (System.currentTimeMillis() - currentTime));
            SendMtopResponse sendMtopResponse = buildResponse(mtopResponse);
            if (sendMtopResponse.success) {
                RVCountDispatcher.b_2 countData = new RVCountDispatcher.b_2();
                countData.b = 1;
                RVProxy.get(RVCountDispatcher.class).dispatch(countData);
                countData.b = 3;
                countData.c = System.currentTimeMillis() - currentTime;
                RVProxy.get(RVCountDispatcher.class).dispatch(countData);
                trackUserSession(mtopBussiness);
            } else {
                recordFailureCount();
            }
            return sendMtopResponse;
        } catch (Exception e1) {
            RVLogger.e(RVLogger.makeLogTag("SendMtopProxyImpl"), "mtop sync failed , api: "
                    + sendMtopParams.api + ", message: " + e1.getMessage()
                    + ", duration: " + (System.currentTimeMillis() - currentTime));
            SendMtopResponse sendMtopResponse = new SendMtopResponse();
            sendMtopResponse.success = false;
            sendMtopResponse.errorCode = e1.getMessage();
            sendMtopResponse.errorMsg = e1.getMessage();
            recordFailureCount();
            return sendMtopResponse;
        }
    }

    /**
     * sync request
     */
    @Override
    public SendMtopResponse requestSync(final App app, final SendMtopParams sendMtopParams) {
        final long currentTime = System.currentTimeMillis();
        final SendMtopResponse mtopRequestResult = new SendMtopResponse();
        // sendMtopParams is dereferenced at once, so it must be non-null; an empty API name is
        // logged as a failed flow and returned without a request.
        if (TextUtils.isEmpty(sendMtopParams.api)) {
            mtopRequestResult.errorMsg = String.valueOf(2);
            mtopRequestResult.errorCode = "invalid parameter!";
            RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED",
                    sendMtopParams.api + "____" + sendMtopParams.v + "____" + mtopRequestResult.errorCode + mtopRequestResult.errorMsg,
                    "Api", "", null, null);
            return mtopRequestResult;
        }

        if (app != null) {
            RVProxy.get(RVMonitor.class).performanceLog("start sendMtop, api = " + sendMtopParams.api,
                    "sendMtop", app.getAppId(), app.getActivePage() != null ? app.getActivePage().getPageURI() : "", new HashMap<>());
            try {
                // A throwing cache hook is only logged, and the call falls through to the network
                // exactly as on a miss.
                String bData = getRequestCache(app, sendMtopParams.api, sendMtopParams.v,
                        sendMtopParams.getDataMap());
                if (bData != null) {
                    mtopRequestResult.data = bData.getBytes();
                    mtopRequestResult.success = true;
                    RVProxy.get(RVMonitor.class).performance("sendMtopHintCache", new HashMap<String, Object>() {
                        {
                            put("api", sendMtopParams.api);
                            put("method", "requestSync");
                        }
                    }, null, null, null);
                    RVProxy.get(RVMonitor.class).performanceLog("end sendMtop, hit cache, api = " + sendMtopParams.api,
                            "sendMtop", app.getAppId(), app.getActivePage() != null ? app.getActivePage().getPageURI() : "", new HashMap<>());
                    return mtopRequestResult;
                }
            } catch (Throwable e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            // Every cache miss with an app present is logged at error level, including when the
            // base hook, which always misses, is in use.
            RVLogger.e("SendMtopProxyImpl",
                    "mtop request miss : " + sendMtopParams.api + " version : " + sendMtopParams.v);
        }

        final MtopBusiness mtopBussiness = buildMtopBusiness(app, sendMtopParams);
        if (mtopBussiness == null) {
            mtopRequestResult.success = false;
            mtopRequestResult.errorCode = "20";
            mtopRequestResult.errorMsg = "不支持的账号实例";
            RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED",
                    sendMtopParams.api + "____" + sendMtopParams.v + "____" + mtopRequestResult.errorCode + mtopRequestResult.errorMsg,
                    "Api", "", null, null);
            return mtopRequestResult;
        }
        // A null response from syncRequest skips both the success and the failure branches,
        // returning the result with its defaults and no tracking.
        MtopResponse mtopResponse = mtopBussiness.syncRequest();
        if (mtopResponse != null) {
            mtopRequestResult.errorCode = mtopResponse.getRetCode();
            mtopRequestResult.errorMsg = mtopResponse.getRetMsg();
            mtopRequestResult.data = mtopResponse.getBytedata();
            mtopRequestResult.success = mtopResponse.isApiSuccess();

            // The token check runs on success as well, because the body's ret field can report an
            // expired token even when the error code does not.
            clearExpiredToken(app, mtopRequestResult.errorCode,
                    mtopRequestResult.data, sendMtopParams);
            if (!mtopResponse.isApiSuccess()) {
                reportMtopError(app, sendMtopParams, mtopResponse);
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED",
                        "sync____" + sendMtopParams.api + "____" + sendMtopParams.v + "____" + mtopRequestResult.errorCode + mtopRequestResult.errorMsg,
                        "Api", "", null, null);
                trackMtopFailure(app, sendMtopParams, mtopRequestResult,
                        System.currentTimeMillis() - currentTime);
            } else {
                // Same reuse of one count object as the async success path: b = 1 first, then b =
                // 3 with c holding the elapsed milliseconds.
                RVCountDispatcher.b_2 countData = new RVCountDispatcher.b_2();
                countData.b = 1;
                RVProxy.get(RVCountDispatcher.class).dispatch(countData);
                countData.b = 3;
                countData.c = System.currentTimeMillis() - currentTime;
                RVProxy.get(RVCountDispatcher.class).dispatch(countData);
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_SUCCESS",
                        "sync____" + sendMtopParams.api + "____" + sendMtopParams.v + "____" + "TimeCost=" + countData.c,
                        "Api", "", null, null);
                trackUserSession(mtopBussiness);
                trackMtopSuccess(app, sendMtopParams, countData.c);
            }
        }
        // The end-of-call performance log is written for every network response, success or
        // failure, but only when an app exists.
        if (app != null) {
            RVProxy.get(RVMonitor.class).performanceLog("end sendMtop, api = " + sendMtopParams.api,
                    "sendMtop", app.getAppId(), app.getActivePage() != null ? app.getActivePage().getPageURI() : "", new HashMap<>());
        }
        return mtopRequestResult;
    }


}
