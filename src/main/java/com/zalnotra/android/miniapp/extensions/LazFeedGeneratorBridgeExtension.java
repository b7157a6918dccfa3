/*
 * Exposes three mini-app bridge actions that turn JSON options into a map, run a feed-generator
 * caller with it and send the caller's result map back as JSON marked with a success flag. Each
 * action first registers the app with the push helper, and onFinalized unregisters it.
 * laz_feed_operate and laz_feed_operate_main wrap their host context in a new CallerPlatform and
 * pick a caller by operaType from FetchCallerFactory; laz_feed_is_support uses the static platform
 * field instead. A result is dropped when the map is null or the host is no longer a live
 * Activity. All platforms built here share this extension's listener list and its temporary
 * callback fields.
 */
package com.zalnotra.android.miniapp.extensions;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.feedgenerator.miniapp.FeedGeneratorMiniAppPushHelper;
import com.zalnotra.android.feedgenerator.weex.FetchCallerFactory;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.caller.FetchBaseCaller;
import com.zalnotra.android.feedgenerator.weex.caller.FetchIsSupportAllMethodCaller;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatformLifeCycle;

import java.util.ArrayList;
import java.util.HashMap;

public class LazFeedGeneratorBridgeExtension implements BridgeExtension {
    /**
     * Static, so shared by every instance; only laz_feed_is_support reads it, and nothing in this
     * class assigns it.
     */
    public static CallerPlatform platform;
    /**
     * Written by the platform's setTempCallback overloads; the three-argument overload leaves this
     * field unchanged.
     */
    private Object tempObject;
    private String operaType;
    private FetchResultCallback callback;
    private FetchBaseCaller fetchBaseCaller;
    /**
     * Shared by every platform that getCallerPlatform builds; registerLifeCycleListener adds each
     * listener once by equals, and nothing here removes entries.
     */
    public final ArrayList<CallerPlatformLifeCycle> globlCallbacks = new ArrayList<>();


    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }


    /**
     * Builds a new anonymous platform on each call that captures the given context and writes into
     * this extension's fields.
     */
    private CallerPlatform getCallerPlatform(Context fetchPlatform) {
        CallerPlatform platform = new CallerPlatform() {

            @Override
            public Context getPlatformContext() {
                return fetchPlatform;
            }


            @Override
            public void registerLifeCycleListener(CallerPlatformLifeCycle callerPlatformLifeCycle) {
                if (!globlCallbacks.contains(callerPlatformLifeCycle)) {
                    globlCallbacks.add(callerPlatformLifeCycle);
                }
            }

            @Override
            public void runOnMainThread(Runnable runnable) {
                // A null or non-Activity context means the runnable is dropped without running.
                if (fetchPlatform != null && fetchPlatform instanceof Activity) {
                    ((Activity) fetchPlatform).runOnUiThread(runnable);
                }
            }

            @Override
            public void setTempCallback(String operaType, FetchResultCallback callback, FetchBaseCaller fetchBaseCaller, Object state) {
                LazFeedGeneratorBridgeExtension.this.operaType = operaType;
                LazFeedGeneratorBridgeExtension.this.callback = callback;
                LazFeedGeneratorBridgeExtension.this.fetchBaseCaller = fetchBaseCaller;
                LazFeedGeneratorBridgeExtension.this.tempObject = state;
            }

            @Override
            public void setTempCallback(String operaType, FetchResultCallback callback, FetchBaseCaller fetchBaseCaller) {
                LazFeedGeneratorBridgeExtension.this.operaType = operaType;
                LazFeedGeneratorBridgeExtension.this.callback = callback;
                LazFeedGeneratorBridgeExtension.this.fetchBaseCaller = fetchBaseCaller;
            }
        };
        return platform;
    }

    /**
     * Round-trips the object through a JSON string to get a plain HashMap; a null argument or a
     * parse failure throws inside the try, so the method returns null.
     */
    public HashMap<String, Object> jsonObject_HashMap(JSONObject jsonObject) {
        HashMap<String, Object> o = null;
        try {
            o = JSON.parseObject(jsonObject.toJSONString(),
                    new TypeReference<HashMap<String, Object>>() {
                    });
        } catch (Exception e) {
            new StringBuilder().append("result = ").append((Object) o);

            e.printStackTrace();
        }

        return o;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void laz_feed_is_support(@BindingNode(App.class) App app,
                                    @BindingNode(Page.class) Page page,
                                    @BindingApiContext ApiContext apiContext,
                                    @BindingRequest JSONObject bridgeParam,
                                    @BindingParam(name = "options") JSONObject options,
                                    @BindingCallback BridgeCallback callback) {
        // Registration happens before the context check, so the app is registered even when the
        // call then fails.
        FeedGeneratorMiniAppPushHelper.instance().register(app);

        final AppContext appContext = app.getAppContext();
        // Without an Android context the call ends at once with error code -1.
        if (appContext == null || appContext.getContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(-1, "failed"));
            return;
        }

        // Uses the static platform rather than one built from appContext; the options map may be
        // null if conversion failed.
        new FetchIsSupportAllMethodCaller(platform, jsonObject_HashMap(options)).call(new FetchResultCallback() {
            @Override
            public void callback(HashMap<String, Object> itemMap) {
                // When the map is null or the host is no longer a live Activity, no response is
                // sent for this call.
                if (itemMap == null
                        || appContext == null
                        || !isPlatformAvailable(appContext.getContext())) {
                    return;
                }
                // getSuccessJsonObject adds "success" as the string "true", replacing any such key
                // in the result; for example {"a":1} goes out as {"a":1,"success":"true"}.
                callback.sendJSONResponse(getSuccessJsonObject(new JSONObject(itemMap)));
            }
        });
    }


    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void laz_feed_operate(@BindingNode(App.class) App app,
                                 @BindingNode(Page.class) Page page,
                                 @BindingApiContext ApiContext apiContext,
                                 @BindingRequest JSONObject bridgeParam,
                                 @BindingParam(name = "operaType") String operaType,
                                 @BindingParam(name = "options") JSONObject options,
                                 @BindingCallback BridgeCallback callback) {
        FeedGeneratorMiniAppPushHelper.instance().register(app);

        final AppContext appContext = app.getAppContext();
        if (appContext == null || appContext.getContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(-1, "failed"));
            return;
        }

        // A fresh platform wraps the app's context; the callback later requires that same context
        // to be a live Activity.
        CallerPlatform platform = getCallerPlatform(appContext.getContext());

        // operaType selects the caller from the factory, and the options are passed as a map that
        // may be null.
        FetchCallerFactory.getInstance().handle(platform, operaType, jsonObject_HashMap(options)).call(new FetchResultCallback() {
            @Override
            public void callback(HashMap<String, Object> itemMap) {
                if (itemMap == null
                        || appContext == null
                        || !isPlatformAvailable(appContext.getContext())) {
                    return;
                }
                callback.sendJSONResponse(getSuccessJsonObject(new JSONObject(itemMap)));
            }
        });
    }


    @ActionFilter
    @Remote
    @ThreadType(ExecutorType.UI)
    public void laz_feed_operate_main(@BindingNode(App.class) App app,
                                      @BindingNode(Page.class) Page page,
                                      @BindingApiContext ApiContext apiContext,
                                      @BindingRequest JSONObject bridgeParam,
                                      @BindingParam(name = "operaType") String operaType,
                                      @BindingParam(name = "options") JSONObject options,
                                      @BindingCallback BridgeCallback callback) {
        FeedGeneratorMiniAppPushHelper.instance().register(app);

        // Unlike laz_feed_operate, this checks the api context and also needs its activity, which
        // becomes the platform context.
        if (apiContext == null || apiContext.getAppContext() == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(-1, "failed"));
            return;
        }

        CallerPlatform platform = getCallerPlatform(apiContext.getActivity());

        FetchCallerFactory.getInstance().handle(platform, operaType, jsonObject_HashMap(options)).call(new FetchResultCallback() {
            @Override
            public void callback(HashMap<String, Object> itemMap) {
                if (itemMap == null
                        || apiContext == null
                        || !isPlatformAvailable(apiContext.getActivity())) {
                    return;
                }
                callback.sendJSONResponse(getSuccessJsonObject(new JSONObject(itemMap)));
            }
        });
    }

    private JSONObject getSuccessJsonObject(JSONObject jsonObject) {
        // Mutates the given object and returns that same object.
        jsonObject.put("success", "true");
        return jsonObject;
    }

    private JSONObject getFailedJsonObject(JSONObject jsonObject) {
        jsonObject.put("error", 1);
        return jsonObject;
    }

    private boolean isPlatformAvailable(Context platformContext) {
        // True only for an Activity that is neither finishing nor destroyed; null fails the
        // instanceof test.
        return (platformContext != null && platformContext instanceof Activity
                && !((Activity) platformContext).isFinishing() && !((Activity) platformContext).isDestroyed()
        );
    }

    @Override
    public void onFinalized() {
        // Unregisters with no argument, after each bridge action has registered its app.
        FeedGeneratorMiniAppPushHelper.instance().unregister();
    }
}
