/*
 * Wraps the MTOP client in static helpers that build an MtopRequest from a JSON string, a string
 * map or explicit options, then hand it to a builder chain as GET or POST with either an
 * MtopListener or an IRemoteBaseListener. Most helpers pass ProtocolEnum.HTTPSECURE when the app
 * config reports HTTPS, while the option-taking variants use their own isHttps argument. The
 * cached POST paths start an asynchronous cache read and the network call together, and share a
 * per-call AtomicBoolean so a late cache result is dropped once network data has been delivered.
 * Cache keys are hashes scoped by user id, country and language.
 */
package com.global.seller.center.middleware.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import app.config2.AppConfigManager;
import app.locale2.CountryLocale;
import app.context.AppContext2;
import com.global.seller.center.middleware.kit.cache.JsonConvert;
import com.global.seller.center.middleware.kit.cache.LazadaStringCacheManager;
import com.global.seller.center.middleware.net.mtop.AbsMtopObjectCacheResultListener;
import com.global.seller.center.middleware.net.mtop.IMtopCacheHitResultListener;
import com.global.seller.center.middleware.net.mtop.IMtopCacheResultListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import logging.Logger2;
import app.mtop.MtopRequestBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class NetUtil {

    /**
     * Used as the tag when dispatchCacheResult logs a swallowed exception, and returned by
     * getLogTag for the cache-loading callback.
     */
    public static String logTag = "NetUtil";

    /**
     * Fixed version "1.0"; goes through postMapWithVersion to sendPostRequest, so there is no
     * cache step.
     */
    public static void postMtop(String api, Map<String, String> params, MtopListener mMtopListener) {
        postMapWithVersion(api, "1.0", params, mMtopListener);
    }

    /**
     * Builds from the map at version "1.0", and does nothing if the factory returns null. The
     * chain differs from sendPostRequest by the extra Y(1) call.
     */
    public static void sendPostWithParams(String api, Map<String, String> params, MtopListener mtopListener, boolean isTimeOutRetry) {
        MtopRequest mRequest = MtopRequestFactory.createFromMap(api, "1.0", params);
        if (mRequest != null) {
            // The app-wide HTTPS flag only decides whether ProtocolEnum.HTTPSECURE is passed; the
            // two branches are otherwise identical.
            if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
                MtopRequestBuilder.buildMtopBuilder(mRequest)
                        .x(ProtocolEnum.HTTPSECURE)
                        .reqMethod(MethodEnum.POST)
                        .c(mtopListener)
                        .Y(1)
                        .f();
            } else {
                MtopRequestBuilder.buildMtopBuilder(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .c(mtopListener)
                        .Y(1)
                        .f();
            }
        }
    }

    /**
     * false goes to postDefaultMap (plain postMapAsync), true goes to postCachedDefaultVersion and
     * on to postCachedRequest, both at version "1.0".
     */
    public static void postMtopMaybeCached(String api, Map<String, String> params, boolean cached, IRemoteBaseListener listener) {
        if (!cached) {
            postDefaultMap(api, params, listener);
            return;
        }
        postCachedDefaultVersion(api, params, listener);
    }

    /**
     * Shared sink for postWithMtopListener and postMapWithVersion; a null request, which the
     * factories can return, is silently dropped.
     */
    public static void sendPostRequest(MtopRequest mRequest, final MtopListener mtopListener) {

        if (mRequest != null) {
            if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
                MtopRequestBuilder.buildMtopBuilder(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .c(mtopListener)
                        .x(ProtocolEnum.HTTPSECURE)
                        .f();
            } else {
                MtopRequestBuilder.buildMtopBuilder(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .c(mtopListener)
                        .f();
            }
        }
    }

    /**
     * sendPostWithParams with request headers.
     */
    public static void sendRequest(String api, Map<String, String> params, Map<String, String> headers, MtopListener mtopListener, boolean isTimeOutRetry) {
        MtopRequest mRequest = MtopRequestFactory.createFromMap(api, "1.0", params);
        if (mRequest != null) {
            // One builder is reused here instead of two duplicated chains, so the HTTPS choice is
            // applied before the shared POST, headers and listener calls.
            MtopBuilder builder = MtopRequestBuilder.buildMtopBuilder(mRequest);
            if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
                builder.x(ProtocolEnum.HTTPSECURE);
            }
            builder.reqMethod(MethodEnum.POST).r(headers).c(mtopListener).Y(1).f();
        }
    }

    /**
     * apiWithType must hold at least three elements, because indexes 0 to 2 are read; it is only
     * touched after the request was built successfully.
     */
    public static void sendPostWithHeaders(String[] apiWithType, String api, Map<String, String> params, Map<String, String> headers, MtopListener mtopListener) {
        MtopRequest mRequest = MtopRequestFactory.createFromMap(api, "1.0", params);
        if (mRequest != null) {
            if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
                MtopRequestBuilder.buildMtopBuilder(mRequest)
                        .x(ProtocolEnum.HTTPSECURE)
                        .reqMethod(MethodEnum.POST)
                        .D(apiWithType[0], apiWithType[1], apiWithType[2])
                        .r(headers)
                        .c(mtopListener)
                        .Y(1)
                        .f();
            } else {
                MtopRequestBuilder.buildMtopBuilder(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .D(apiWithType[0], apiWithType[1], apiWithType[2])
                        .r(headers)
                        .c(mtopListener)
                        .Y(1)
                        .f();
            }
        }
    }

    /**
     * Plain uncached POST of a JSON parameter string at version "1.0" with an IRemoteBaseListener.
     */
    public static void postStringParam(String api, String param, IRemoteBaseListener listener) {
        postRequestWithListener(api, "1.0", param, listener);
    }

    /**
     * Chooses between postStringParam and postStringCached; both use version "1.0", so the cached
     * key matches buildCacheKey for the same api and param.
     */
    public static void postStringMaybeCached(String api, String param, boolean cached, IRemoteBaseListener listener) {
        if (!cached) {
            postStringParam(api, param, listener);
            return;
        }
        postStringCached(api, param, listener);
    }

    /**
     * Same cache-plus-network flow as postCachedRequest, but the request is built from a JSON
     * string at version "1.0". Nothing happens, not even a cache read, if the request cannot be
     * built.
     */
    public static void postStringCached(String api, String param, final IRemoteBaseListener listener) {
        MtopRequest mRequest = MtopRequestFactory.createFromJson(api, "1.0", param);
        if (mRequest != null) {
            // Computed once and used both for the cache read and for storing the network result,
            // so both sides address the same entry.
            final String cacheKey = NetUtil.makeCacheKey(mRequest);
            // Set to true by the network listener just before it delivers data; the cache callback
            // checks it so stale cached data is not delivered after fresh data.
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);

            // The cache read is started before the network call, so cached data can reach the
            // listener first when the cache answers earlier.
            LazadaStringCacheManager.shared().getAsync(cacheKey, new LazadaStringCacheManager.CacheCallback() {
                @Override
                public void onCache(Object data) {
                    if (atomicBoolean.get())  // 用户已经拿到了MTOP结果
                        return;
                    // Only IMtopCacheResultListener implementations receive cached data; other
                    // listeners see only network callbacks.
                    if (listener != null && listener instanceof IMtopCacheResultListener) {
                        dispatchCacheResult((IMtopCacheResultListener) listener, data);
                    }
                }
            });
            MtopRequestBuilder.newMtopBusiness(mRequest)
                    .reqMethod(MethodEnum.POST)
                    .G0(new IRemoteBaseListener() {
                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                            // With no response or no data JSON, nothing is cached and control
                            // falls through to set the flag and call onSuccess.
                            if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                                String temp = mtopResponse.getDataJsonObject().toString();

                                // Object listeners get the converted object cached instead of the
                                // raw string, and receive onDataSuccess instead of onSuccess.
                                if (listener instanceof AbsMtopObjectCacheResultListener) {
                                    Object object = ((AbsMtopObjectCacheResultListener) listener).convert(temp);
                                    LazadaStringCacheManager.shared().put(cacheKey, object);
                                    atomicBoolean.set(true);
                                    ((AbsMtopObjectCacheResultListener) listener).onDataSuccess(object);
                                    return;
                                }

                                //Cache
                                if (!temp.equals(LazadaStringCacheManager.shared().peek(cacheKey))) {
                                    LazadaStringCacheManager.shared().put(cacheKey, temp);
                                } else {
                                    // Cache Hit
                                    Logger2.debug("mtop", "submitHttpRequestPostWithCache cache hit");
                                    // A hit listener gets onCacheHit and no onSuccess, and the
                                    // flag stays false on this return; other listeners fall
                                    // through to onSuccess even on a hit.
                                    if (listener instanceof IMtopCacheHitResultListener) {
                                        ((IMtopCacheHitResultListener) listener).onCacheHit();
                                        return;
                                    }
                                }
                            }
                            // Set before the listener runs, so a cache callback that arrives
                            // during or after onSuccess is ignored.
                            atomicBoolean.set(true);
                            if (listener != null) {
                                listener.onSuccess(i, mtopResponse, baseOutDo, o);
                            }
                        }

                        // Errors neither touch the cache nor set the flag, so cached data may
                        // still be delivered after a network failure.
                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            if (listener != null) {
                                listener.onError(i, mtopResponse, o);
                            }
                        }

                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            if (listener != null) {
                                listener.onSystemError(i, mtopResponse, o);
                            }
                        }
                    }).l1();

        }
    }

    /**
     * JSON-string variant with an explicit version; the version becomes part of the request and
     * therefore of the cache key.
     */
    public static void postCachedWithVersion(String api, String version, String param, final IRemoteBaseListener listener) {
        MtopRequest mRequest = MtopRequestFactory.createFromJson(api, version, param);
        postCachedRequest(mRequest, listener);
    }

    /**
     * Map variant with an explicit version feeding the same cached flow.
     */
    public static void postCachedMap(String api, String version, Map<String, String> param, final IRemoteBaseListener listener) {
        MtopRequest mRequest = MtopRequestFactory.createFromMap(api, version, param);
        postCachedRequest(mRequest, listener);
    }

    /**
     * Map variant fixed at version "1.0", used by postMtopMaybeCached.
     */
    public static void postCachedDefaultVersion(String api, Map<String, String> param, final IRemoteBaseListener listener) {
        postCachedMap(api, "1.0", param, listener);
    }

    /**
     * Common cached POST for the map and versioned builders; it follows the same flag, cache and
     * listener rules as postStringCached.
     */
    public static void postCachedRequest(MtopRequest mRequest, final IRemoteBaseListener listener) {
        if (mRequest != null) {
            final String cacheKey = NetUtil.makeCacheKey(mRequest);
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);

            // Cache read and network request run side by side; for example, if the cache answers
            // first, an IMtopCacheResultListener sees cached data, then network data.
            LazadaStringCacheManager.shared().getAsync(cacheKey, new LazadaStringCacheManager.CacheCallback() {
                @Override
                public void onCache(Object data) {
                    if (atomicBoolean.get())  // 用户已经拿到了MTOP结果
                        return;
                    if (listener != null && listener instanceof IMtopCacheResultListener) {
                        dispatchCacheResult((IMtopCacheResultListener) listener, data);
                    }
                }
            });

            MtopRequestBuilder.newMtopBusiness(mRequest)
                    .reqMethod(MethodEnum.POST)
                    .G0(new IRemoteBaseListener() {
                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                            // Missing response data skips caching and goes straight to onSuccess.
                            if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                                String temp = mtopResponse.getDataJsonObject().toString();

                                // Converted objects are stored as objects, so a later cache read
                                // returns that type and dispatchCacheResult can pass it through
                                // unchanged.
                                if (listener instanceof AbsMtopObjectCacheResultListener) {
                                    Object object = ((AbsMtopObjectCacheResultListener) listener).convert(temp);
                                    LazadaStringCacheManager.shared().put(cacheKey, object);
                                    atomicBoolean.set(true);
                                    ((AbsMtopObjectCacheResultListener) listener).onDataSuccess(object);
                                    return;
                                }

                                //Cache
                                if (!temp.equals(LazadaStringCacheManager.shared().peek(cacheKey))) {
                                    LazadaStringCacheManager.shared().put(cacheKey, temp);
                                } else {
                                    // Cache Hit
                                    Logger2.debug("mtop", "submitHttpRequestPostWithCache cache hit");
                                    if (listener instanceof IMtopCacheHitResultListener) {
                                        ((IMtopCacheHitResultListener) listener).onCacheHit();
                                        return;
                                    }
                                }
                            }
                            // Marks network data as delivered before calling back, suppressing any
                            // later cached delivery.
                            atomicBoolean.set(true);
                            if (listener != null) {
                                listener.onSuccess(i, mtopResponse, baseOutDo, o);
                            }
                        }

                        // Failures are forwarded as they are, with no cache write and no change to
                        // the flag.
                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            if (listener != null) {
                                listener.onError(i, mtopResponse, o);
                            }
                        }

                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            if (listener != null) {
                                listener.onSystemError(i, mtopResponse, o);
                            }
                        }
                    }).l1();

        }
    }

    public static void sendConfiguredPost(String api, String apiVersion, boolean isNeedLogin, boolean isGoToWua,
                                          Map<String, String> requestHeaders, Map<String, String> paramsMap,
                                          boolean isHttps, boolean isNeedSession, boolean isPost,
                                          int timeout, String jsonType, IRemoteBaseListener listener) {
        // Every option below is applied only when requested; an unbuildable request sends nothing.
        MtopRequest mtopRequest = MtopRequestFactory.createWithOptions(api, apiVersion, isNeedLogin, isGoToWua, paramsMap);
        if (mtopRequest != null) {
            MtopBuilder mtopRequestBuilder = MtopRequestBuilder.newMtopBusiness(mtopRequest);
            mtopRequestBuilder.c(listener);
            if (isHttps) {
                mtopRequestBuilder.x(ProtocolEnum.HTTPSECURE);
            }
            if (isNeedSession) {
                mtopRequestBuilder.X();
            }
            if (isPost) {
                mtopRequestBuilder.reqMethod(MethodEnum.POST);
            }
            // Zero or a negative timeout leaves the builder's own connection timeout in place.
            if (timeout > 0) {
                mtopRequestBuilder.setConnectionTimeoutMilliSecond(timeout);
            }
            // jsonType is matched exactly and case-sensitively, so "JSON", null or any other value
            // leaves the response format at the builder default.
            if ("originaljson".equals(jsonType)) {
                mtopRequestBuilder.E(JsonTypeEnum.ORIGINALJSON);
            } else if ("json".equals(jsonType)) {
                mtopRequestBuilder.E(JsonTypeEnum.JSON);
            }
            mtopRequestBuilder.r(requestHeaders);
            mtopRequestBuilder.r(requestHeaders);
            mtopRequestBuilder.f();
        }
    }

    // Sync Interface

    public static MtopResponse syncPost(String api, String version, Map<String, String> param) {
        // Returns the response to the caller instead of using a listener; unlike the async
        // helpers, there is no null check on the built request before it reaches the builder.
        MtopRequest mRequest = MtopRequestFactory.createFromMap(api, version, param);
        return AppConfigManager.getInstance().getAppConfig().isHttps() ?
                MtopRequestBuilder.newMtopBusiness(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .x(ProtocolEnum.HTTPSECURE)
                        .syncRequest() :
                MtopRequestBuilder.newMtopBusiness(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .syncRequest();
    }

    /**
     * Synchronous POST at version "1.0".
     */
    public static MtopResponse syncPostDefaultVersion(String apiName, Map<String, String> param) {
        return syncPost(apiName, "1.0", param);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Turns cached data into the form the listener expects; for object listeners that form is the
     * generic type argument of the listener's direct superclass.
     */
    public static void dispatchCacheResult(IMtopCacheResultListener listener, Object data) {
        try {
            if (listener instanceof AbsMtopObjectCacheResultListener) {
                Class clazz = null;
                try {
                    // Works only when the listener's class directly extends a parameterized
                    // AbsMtopObjectCacheResultListener, as in new
                    // AbsMtopObjectCacheResultListener<Foo>(){}, which gives Foo. A
                    // non-parameterized or non-Class argument throws here, the exception is
                    // printed, and clazz stays null.
                    Type genericType = listener.getClass().getGenericSuperclass();
                    if (genericType != null) {
                        Type[] params = ((ParameterizedType) genericType).getActualTypeArguments();
                        clazz = (Class<?>) params[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Exact class match: for example, an object stored by the object-listener network
                // path is passed through as it is.
                if (clazz == data.getClass()) {
                    listener.onCache(data);
                } else if (clazz == JSONObject.class && data instanceof String) {
                    listener.onCache(new JSONObject((String) data));
                } else if (clazz == com.alibaba.fastjson.JSONObject.class && data instanceof String) {
                    listener.onCache(JSON.parseObject((String) data));
                } else if (data instanceof String) {
                    listener.onCache(((AbsMtopObjectCacheResultListener) listener).convert((String) data));
                } else {
                    listener.onCache(null);
                }
            } else {
                // Plain cache listeners get an org.json JSONObject; non-string data throws a
                // ClassCastException here, which is logged, and onCache is not called.
                listener.onCache(new JSONObject((String) data));
            }
        } catch (Exception e) {
            // Swallows parse errors and exceptions thrown by the listener's onCache, so callers of
            // this method never see them.
            Logger2.error(logTag, e);
        }
    }

    /**
     * Builds the request the same way postStringCached does (JSON string, version "1.0"), so the
     * key matches the one that method writes for the same api and param.
     */
    public static String buildCacheKey(String apiName, String param) {
        MtopRequest mRequest = MtopRequestFactory.createFromJson(apiName, "1.0", param);
        return makeCacheKey(mRequest);
    }

    public static String buildCacheKeyWithParams(String apiName, Map<String, String> params) {
        // Turns the map into a string through ReflectUtil.a, then builds the key through
        // buildCacheKey, that is through the JSON-string request path.
        return buildCacheKey(apiName, ReflectUtil.a(params));
    }

    public static String makeCacheKey(MtopRequest mRequest) {
        // The hash covers the user scope plus the request's string form, so the same request made
        // by another user or in another locale reads and writes a different entry.
        return KeyEncoder.md5OfString(currentUserScope() + mRequest.toString());
    }

    public static String currentUserScope() {
        // Plain concatenation; for example, user id "42", country "SG" and language "en" give
        // "42SGen".
        return AppContext2.getLoginInterface().getUserId()
                + CountryLocale.getCountryCode() + CountryLocale.getLanguageCode();
    }

    /**
     * Reads the cache only, with no network request, and parses the entry with the supplied
     * converter. Missing data is reported as onCache(null) directly, without dispatchCacheResult.
     */
    public static String loadFromCache(String api, Map<String, String> data, final IMtopCacheResultListener listener, JsonConvert convert) {
        final String cacheKey = buildCacheKeyWithParams(api, data);
        LazadaStringCacheManager.shared().getAsyncConverted(cacheKey, new LazadaStringCacheManager.CacheCallback() {
            @Override
            public void onCache(Object data) {
                if (listener != null) {
                    try {
                        if (data == null) {
                            listener.onCache(null);
                            return;
                        }
                        dispatchCacheResult(listener, data);
                    } catch (Exception e) {
                        Logger2.error(NetUtil.getLogTag(), e);
                    }
                }
            }
        }, convert);
        return "";
    }

    public static void sendBuiltPost(String api, String apiVersion, boolean isNeedLogin, boolean isGoToWua,
                                     Map<String, String> paramsMap, boolean isHttps, boolean isNeedSession, boolean isPost,
                                     int timeout, String jsonType, IRemoteBaseListener listener) {
        // Same option handling as sendConfiguredPost but with no request headers.
        MtopRequest mtopRequest = MtopRequestFactory.createWithOptions(api, apiVersion, isNeedLogin, isGoToWua, paramsMap);
        if (mtopRequest != null) {
            MtopBuilder mtopRequestBuilder = MtopRequestBuilder.newMtopBusiness(mtopRequest);
            mtopRequestBuilder.c(listener);
            if (isHttps) {
                mtopRequestBuilder.x(ProtocolEnum.HTTPSECURE);
            }
            if (isNeedSession) {
                mtopRequestBuilder.X();
            }
            if (isPost) {
                mtopRequestBuilder.reqMethod(MethodEnum.POST);
            }
            if (timeout > 0) {
                mtopRequestBuilder.setConnectionTimeoutMilliSecond(timeout);
            }
            if ("originaljson".equals(jsonType)) {
                mtopRequestBuilder.E(JsonTypeEnum.ORIGINALJSON);
            } else if ("json".equals(jsonType)) {
                mtopRequestBuilder.E(JsonTypeEnum.JSON);
            }
            mtopRequestBuilder.f();
        }
    }

    public static void sendBuiltPostWithDomain(String api, String apiVersion, boolean isNeedLogin, boolean isGoToWua,
                                               Map<String, String> paramsMap, boolean isHttps, boolean isNeedSession, boolean isPost,
                                               int timeout, String jsonType, String domain, IRemoteBaseListener listener) {
        MtopRequest mtopRequest = MtopRequestFactory.createWithOptions(api, apiVersion, isNeedLogin, isGoToWua, paramsMap);
        if (mtopRequest != null) {
            MtopBuilder mtopRequestBuilder = MtopRequestBuilder.newMtopBusiness(mtopRequest);
            mtopRequestBuilder.c(listener);
            if (isHttps) {
                mtopRequestBuilder.x(ProtocolEnum.HTTPSECURE);
            }
            if (isNeedSession) {
                mtopRequestBuilder.X();
            }
            if (isPost) {
                mtopRequestBuilder.reqMethod(MethodEnum.POST);
            }
            if (timeout > 0) {
                mtopRequestBuilder.setConnectionTimeoutMilliSecond(timeout);
            }
            if ("originaljson".equals(jsonType)) {
                mtopRequestBuilder.E(JsonTypeEnum.ORIGINALJSON);
            } else if ("json".equals(jsonType)) {
                mtopRequestBuilder.E(JsonTypeEnum.JSON);
            }
            // Null or empty domain keeps the builder's default host.
            if (!TextUtils.isEmpty(domain)) {
                mtopRequestBuilder.setCustomDomain(domain);
            }
            mtopRequestBuilder.f();
        }
    }

    public static void getWithVersion(String api, String version, String param, final MtopListener mMtopListener) {
        // Passing false for useHitMode makes executeGet use buildMtopBuilder.
        getWithCacheOption(api, version, param, false, mMtopListener);
    }

    public static void getWithCacheOption(String api, String version, String param, boolean useHitMode, final MtopListener mMtopListener) {
        MtopRequest mRequest = MtopRequestFactory.createFromJson(api, version, param);
        // useHitMode is forwarded as executeGet's useCache flag, which only chooses between the
        // two builder factories.
        executeGet(mRequest, mMtopListener, useHitMode);
    }

    public static void getWithMap(String api, String version, Map<String, String> datas, final MtopListener mMtopListener) {
        // Map-built GET, fixed to buildMtopBuilder.
        MtopRequest mRequest = MtopRequestFactory.createFromMap(api, version, datas);
        executeGet(mRequest, mMtopListener, false);
    }

    public static void getDefaultVersion(String api, String param, final MtopListener mMtopListener) {
        // JSON-parameter GET at version "1.0".
        getWithVersion(api, "1.0", param, mMtopListener);
    }

    public static void getConfigured(String api, String apiVersion, boolean isNeedLogin, boolean isGoToWua,
                                     Map<String, String> paramsMap, IRemoteBaseListener listener) {
        // GET with login and WUA options and an IRemoteBaseListener; no HTTPS option is applied
        // here, whatever the app config says.
        MtopRequest mtopRequest = MtopRequestFactory.createWithOptions(api, apiVersion, isNeedLogin, isGoToWua, paramsMap);
        if (mtopRequest != null) {
            MtopRequestBuilder.newMtopBusiness(mtopRequest)
                    .reqMethod(MethodEnum.GET)
                    .G0(listener).l1();

        }
    }

    public static void getMapDefaultVersion(String api, Map<String, String> datas, final MtopListener mMtopListener) {
        // Map-built GET at version "1.0".
        getWithMap(api, "1.0", datas, mMtopListener);
    }

    public static void executeGet(MtopRequest mRequest, final MtopListener mMtopListener, boolean useCache) {
        if (mRequest != null) {
            // false uses buildMtopBuilder and true uses newMtopBusiness; the HTTPS, GET and
            // listener calls are the same afterwards.
            MtopBuilder builder = !useCache ? MtopRequestBuilder.buildMtopBuilder(mRequest) : MtopRequestBuilder.newMtopBusiness(mRequest);
            if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
                builder.x(ProtocolEnum.HTTPSECURE);
            }
            builder.reqMethod(MethodEnum.GET)
                    .c(mMtopListener)
                    .f();

        }
    }

    public static void getWithParamsAndKey(String api, String version, Map<String, String> params, String param, final MtopListener mtopListener) {
        // The request is built from the JSON string param only.
        MtopRequest mRequest = MtopRequestFactory.createFromJson(api, version, param);
        if (mRequest != null) {
            if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
                MtopRequestBuilder.buildMtopBuilder(mRequest)
                        .reqMethod(MethodEnum.GET)
                        .c(mtopListener)
                        .x(ProtocolEnum.HTTPSECURE)
                        .f();
            } else {
                MtopRequestBuilder.buildMtopBuilder(mRequest)
                        .reqMethod(MethodEnum.GET)
                        .c(mtopListener)
                        .f();
            }
        }
    }

    public static void getWithExtraParams(String api, String apiVersion, boolean isNeedLogin, boolean isGoToWua, Map<String, String> requestHeaders,
                                          Map<String, String> paramsMap, IRemoteBaseListener listener) {
        // Option-built GET that also attaches request headers; as in getConfigured, the app HTTPS
        // flag is not consulted.
        MtopRequest mtopRequest = MtopRequestFactory.createWithOptions(api, apiVersion, isNeedLogin, isGoToWua, paramsMap);
        if (mtopRequest != null) {
            MtopRequestBuilder.newMtopBusiness(mtopRequest)
                    .reqMethod(MethodEnum.GET)
                    .r(requestHeaders)
                    .G0(listener)
                    .l1();
        }
    }

    public static void postRequestWithListener(String api, String version, String param, final IRemoteBaseListener listener) {
        // Uncached POST with an IRemoteBaseListener; a request that cannot be built is dropped.
        MtopRequest mRequest = MtopRequestFactory.createFromJson(api, version, param);
        if (mRequest != null) {
            if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
                MtopRequestBuilder.newMtopBusiness(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .G0(listener)
                        .x(ProtocolEnum.HTTPSECURE)
                        .l1();
            } else {
                MtopRequestBuilder.newMtopBusiness(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .G0(listener)
                        .l1();
            }
        }

    }

    public static void postWithMtopListener(String api, String version, String param, final MtopListener mtopListener) {
        // JSON-string POST routed through sendPostRequest for MtopListener callbacks.
        MtopRequest mRequest = MtopRequestFactory.createFromJson(api, version, param);
        sendPostRequest(mRequest, mtopListener);
    }

    /**
     * Chooses between uncached postRequestWithListener and cached postCachedWithVersion at the
     * given version.
     */
    public static void postMaybeCached(String api, String version, String param, boolean cached, IRemoteBaseListener listener) {
        if (!cached) {
            postRequestWithListener(api, version, param, listener);
            return;
        }
        postCachedWithVersion(api, version, param, listener);
    }

    public static void postMapAsync(String api, String version, Map<String, String> param, final IRemoteBaseListener listener) {
        // Map-built uncached POST with an IRemoteBaseListener; the HTTPS choice follows the app
        // config.
        MtopRequest mRequest = MtopRequestFactory.createFromMap(api, version, param);
        if (mRequest != null) {
            if (AppConfigManager.getInstance().getAppConfig().isHttps()) {
                MtopRequestBuilder.newMtopBusiness(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .G0(listener).x(ProtocolEnum.HTTPSECURE).l1();
            } else {
                MtopRequestBuilder.newMtopBusiness(mRequest)
                        .reqMethod(MethodEnum.POST)
                        .G0(listener).l1();
            }

        }
    }

    public static void postMapWithVersion(String api, String version, Map<String, String> param, final MtopListener mtopListener) {
        // Map-built POST through sendPostRequest; postMtop calls this with "1.0".
        MtopRequest mRequest = MtopRequestFactory.createFromMap(api, version, param);
        sendPostRequest(mRequest, mtopListener);
    }

    public static void postMapMaybeCached(String api, String version, Map<String, String> param, boolean isNeedCached, IRemoteBaseListener listener) {
        // false goes to postMapAsync, true goes to postCachedMap; both keep the caller's version.
        if (!isNeedCached) {
            postMapAsync(api, version, param, listener);
            return;
        }
        postCachedMap(api, version, param, listener);
    }

    public static void postDefaultVersionListener(String api, String param, final MtopListener mtopListener) {
        // postWithMtopListener fixed at version "1.0".
        postWithMtopListener(api, "1.0", param, mtopListener);
    }

    public static void postDefaultMap(String api, Map<String, String> param, final IRemoteBaseListener listener) {
        // postMapAsync fixed at version "1.0"; request and requestMtop route here too.
        postMapAsync(api, "1.0", param, listener);
    }

    public static void request(String api, Map<String, String> params, IRemoteBaseListener listener) {
        // Uncached map POST at version "1.0", the same path as requestMtop.
        postDefaultMap(api, params, listener);
    }

    public static void requestMtop(String api, Map<String, String> params, IRemoteBaseListener listener) {
        postDefaultMap(api, params, listener);
    }

    public static void requestWithJson(String api, String param, IRemoteBaseListener listener) {
        // Uncached JSON-string POST at version "1.0".
        postStringParam(api, param, listener);
    }

    public static void requestWithCache(String api, Map<String, String> params, boolean cached, IRemoteBaseListener listener) {
        // Cached or uncached map POST at version "1.0", chosen by cached.
        postMtopMaybeCached(api, params, cached, listener);
    }
}
