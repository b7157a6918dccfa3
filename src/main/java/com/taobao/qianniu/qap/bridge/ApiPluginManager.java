/*
 * Routes bridge API calls from a page to registered BridgePlugin classes or, when none is
 * registered and the request allows it, to WindVane plugins, after running pluggable permission
 * checks. A call goes callApi, then callWithAuthChecks, then invokeApi, which finds the method by
 * reflection and runs it on the caller's thread, on the main thread or on the shared worker
 * thread. Failures come back at once as an ApiResult via toResult, and when a callback exists they
 * are also posted to the main thread, where handleMessage delivers them. Registered classes, auth
 * checks and the worker thread are static and shared by every manager, while plugin instances, the
 * callback cache, the web view and the entry manager belong to one page.
 */
package com.taobao.qianniu.qap.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVAsyncAuthCheck;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.exceptions.BridgeException;

import qap.sdk.core.api.bridge.ApiCallInfo;
import qap.sdk.core.api.bridge.ApiResult;
import qap.sdk.core.api.bridge.BridgePlugin;
import qap.sdk.core.api.util.QapLog;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the Handler.Callback for both its main-thread and worker-thread handlers, so every
 * queued message ends in handleMessage.
 */
public class ApiPluginManager implements Handler.Callback {
    private static final String TAG = "ApiPluginManager";
    /**
     * Values for Message.what; MSG_DESTROY is the only one that is posted with a null obj.
     */
    public static final int MSG_INVOKE = 0;
    public static final int MSG_EXECUTE_WV = 1;
    public static final int MSG_API_NOT_FOUND = 2;
    public static final int MSG_FAILURE = 3;
    public static final int MSG_NO_PERMISSION = 6;
    public static final int MSG_DESTROY = 7;
    private IPageContext pageContext;
    /**
     * Static and shared by all managers; instances are created from it lazily, so a class
     * registered after a manager exists is still found on its next call.
     */
    private static Map<String, Class<? extends BridgePlugin>> pluginClasses = new ConcurrentHashMap<>();
    /**
     * One instance per class name for this manager, created on first use and kept until the
     * manager itself goes away.
     */
    private Map<String, BridgePlugin> pluginInstances = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists, so the loops in callWithAuthChecks walk a snapshot even if checks are
     * added or removed meanwhile.
     */
    private static List<QAPApiAuthCheck> apiAuthChecks = new CopyOnWriteArrayList<>();
    private static List<QAPAsyncApiAuthCheck> asyncApiAuthChecks = new CopyOnWriteArrayList<>();
    private Handler mainHandler;
    private Handler workerHandler;
    // Keyed by request code + class name (or class name alone) so onActivityResult can find the callback again.
    private LruCache<String, CallbackContext> callbackCache = new LruCache<>(30);
    private IWVWebView webView;
    private WVPluginEntryManager pluginEntryManager;
    /**
     * A single background thread for the whole process, started once in the static block; void
     * plugin methods from every manager run on it one at a time.
     */
    private static HandlerThread handlerThread = new HandlerThread("ApiPluginManager");

    static {
        handlerThread.start();
    }

    /**
     * 注册apiPlugin
     *
     * @param className api类的名称
     * @param clazz     类
     */
    public static void registerPlugin(String className, Class<? extends BridgePlugin> clazz) {
        // Registering an existing name replaces the class, but a manager that already built an
        // instance under that name keeps using it.
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        if (clazz == null) {
            throw new IllegalArgumentException("clazz must not blank.");
        }
        pluginClasses.put(className, clazz);
    }

    /**
     * 取消注册插件
     */
    public static void unregisterPlugin(String className) {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        pluginClasses.remove(className);
    }

    /**
     * 获取所有已注册的类名。
     */
    public static Set<String> getRegisteredClassNames() {
        // Returns the map's live key view, so it reflects later registrations, and removing a name
        // from it unregisters that plugin.
        return pluginClasses.keySet();
    }

    /**
     * Sync checks are asked in insertion order and the first that returns true grants the call.
     */
    public static void addApiAuthCheck(QAPApiAuthCheck check) {
        apiAuthChecks.add(check);
    }

    public static void addAsyncApiAuthCheck(QAPAsyncApiAuthCheck check) {
        asyncApiAuthChecks.add(check);
    }

    public static void removeApiAuthCheck(QAPApiAuthCheck check) {
        apiAuthChecks.remove(check);
    }

    public static void removeAsyncApiAuthCheck(QAPAsyncApiAuthCheck check) {
        asyncApiAuthChecks.remove(check);
    }

    /**
     * Both handlers call back into this object; the worker handler is bound to the shared static
     * thread rather than a thread of its own.
     */
    public ApiPluginManager(IPageContext pageContext) {
        this.pageContext = pageContext;
        this.mainHandler = new Handler(Looper.getMainLooper(), this);
        this.workerHandler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Returns the plugin's value for a synchronous call, null when the result will arrive through
     * the callback, or a failure ApiResult converted by toResult.
     */
    public Object callApi(final Context context, final RequestContext requestContext, final CallbackContext callbackContext) {
        return callWithAuthChecks(context, requestContext, callbackContext);
    }

    @Override
    public boolean handleMessage(Message msg) {
        ApiCallInfo callInfo = (ApiCallInfo) msg.obj;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handleMessage with type:" + msg.what);
        if (callInfo != null && callInfo.requestContext != null) {
            stringBuilder.append(" className:" + callInfo.requestContext.className).append(" methodName:" + callInfo.requestContext.methodName);
        }
        if (pageContext != null) {
            QapLog.logDebug(pageContext.getPluginId(), stringBuilder.toString(), callInfo == null ? "" : " params:" + callInfo.requestContext.params);
        }
        // MSG_DESTROY carries no call info and is simply marked as handled; any other message
        // without call info is rejected.
        if (callInfo == null) {
            if (msg.what == MSG_DESTROY) {
                return true;
            }
            TaoLog.e(TAG, "CallMethodContext is null, and do nothing.");
            return false;
        }

        final RequestContext requestContext = callInfo.requestContext;

        final CallbackContext callbackContext = callInfo.callbackContext;

        switch (msg.what) {
            // Runs a plugin method queued by invokeApi; it looks the Method up again by name,
            // taking (String) when there is no callback and (String, CallbackContext) otherwise.
            case MSG_INVOKE:
                BridgePlugin plugin = (BridgePlugin) callInfo.plugin;
                try {
                    if (callbackContext == null) {
                        Method method = plugin.getClass().getMethod(requestContext.methodName, String.class);
                        method.invoke(plugin, requestContext.params);
                    } else {
                        Method method = plugin.getClass().getMethod(requestContext.methodName, String.class, CallbackContext.class);
                        method.invoke(plugin, requestContext.params, callbackContext);
                        // A request code of -1 means none, so the callback is cached under the
                        // class name alone; code 100 for class "Camera" gives the key "100Camera".
                        int code = plugin.getCacheRequestCode();
                        if (code != -1) {
                            callbackCache.put(code + requestContext.className, callInfo.callbackContext);
                        } else {
                            callbackCache.put(requestContext.className, callInfo.callbackContext);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    failApiNotFound(callInfo);
                } catch (Exception e) {
                    if (pageContext != null) {
                        QapLog.logException(pageContext.getPluginId(), "api执行失败:", e);
                    }
                    failWithException(callInfo, e.getCause() != null ? e.getCause() : e);
                }
                return true;
            // Runs on the main thread; empty params become "{}", and the anonymous
            // WVCallBackContext turns WindVane's string results into ApiResult calls on the QAP
            // callback.
            case MSG_EXECUTE_WV:
                WVApiPlugin wvApiPlugin = (WVApiPlugin) callInfo.plugin;
                if (!wvApiPlugin.executeSafe(requestContext.methodName, TextUtils.isEmpty(requestContext.params) ? "{}" : requestContext.params, new WVCallBackContext(webView) {
                    @Override
                    public void error(String s) {
                        ApiResult result = new ApiResult();
                        result.setErrorCode("QAP_FAILURE");
                        result.setErrorMessage(s);
                        callbackContext.fail(result);

                    }

                    @Override
                    public void fireEvent(String s, String s1) {
                        // Events go to whatever web view setWebView last stored on this manager.
                        ApiPluginManager.getWebView(ApiPluginManager.this).fireEvent(s, s1);
                    }

                    @Override
                    public void success(String s) {
                        ApiResult result = new ApiResult();
                        result.setResultData(s);
                        callbackContext.success(result);
                    }
                })) {
                    failApiNotFound(callInfo);
                }
                return true;
            case MSG_API_NOT_FOUND:
                ApiResult result2 = new ApiResult();
                result2.setErrorCode("QAP_API_NOT_FOUND");
                // This callback message is longer than the "Class.method" text that
                // failApiNotFound returns to the caller.
                result2.setErrorMessage("method name not found, className:" + requestContext.className + " methodName:" + requestContext.methodName);
                callbackContext.fail(result2);
                return true;
            case MSG_NO_PERMISSION:
                ApiResult result3 = new ApiResult();
                result3.setErrorCode("QAP_NO_PERMISSION");
                callbackContext.fail(result3);
                return true;
            case MSG_FAILURE:
                // Reads the "data" extra that failWithException filled with throwable.toString();
                // if it is missing or empty the message becomes "Exception".
                String message = callInfo.intent.getStringExtra("data");
                if (TextUtils.isEmpty(message)) {
                    message = "Exception";
                }
                ApiResult result4 = new ApiResult();
                result4.setErrorCode("QAP_FAILURE");
                result4.setErrorMessage(message);
                callbackContext.fail(result4);
                return true;
        }
        // Any other message type is not consumed.
        return false;
    }

    /**
     * Resolves and runs one call once the QAP checks have passed; it returns the plugin's value
     * for a synchronous method, null when work was queued or handed to an async check, or a
     * failure result.
     */
    private Object invokeApi(Context context, RequestContext requestContext, ApiCallInfo callInfo) throws BridgeException {
        BridgePlugin queryPlugin = getPluginInstance(context, requestContext.className);
        if (queryPlugin == null) {
            // With no registered QAP plugin, only a request marked useWV may fall through to the
            // WindVane plugins; otherwise it is reported as API not found.
            if (requestContext.useWV) {
                if (WVJsbridgeService.getJSBridgePreprocessors() != null
                        && !WVJsbridgeService.getJSBridgePreprocessors().isEmpty() && pageContext != null) {
                    // Every synchronous WindVane preprocessor must approve; the first one that
                    // refuses denies the call.
                    for (WVJSAPIAuthCheck preprocessor : WVJsbridgeService.getJSBridgePreprocessors()) {
                        if (!preprocessor.apiAuthCheck(pageContext.getValue(), requestContext.methodName, requestContext.methodName, requestContext.params)) {
                            return failNoPermission(callInfo);
                        }
                    }
                }

                if (WVJsbridgeService.getJSBridgeayncPreprocessors() != null
                        && !WVJsbridgeService.getJSBridgeayncPreprocessors().isEmpty() && pageContext != null) {
                    // Each async WindVane preprocessor gets its own context and callback; the
                    // first that returns true takes over, and its callback later either dispatches
                    // to the WindVane plugin or reports no permission.
                    for (WVAsyncAuthCheck preprocessor : WVJsbridgeService.getJSBridgeayncPreprocessors()) {
                        WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
                        wvCallMethodContext.objectName = requestContext.className;
                        wvCallMethodContext.methodName = requestContext.methodName;
                        wvCallMethodContext.params = requestContext.params;
                        WVAsyncAuthCheck.AsyncAuthCheckCallBack callBack = new WVAsyncAuthCheck.AsyncAuthCheckCallBack() {
                            @Override
                            public void callBackSuccess(String url, WVCallMethodContext WVCallMethodContext) {
                                ApiPluginManager.dispatchToWvPlugin(ApiPluginManager.this, context, requestContext, callInfo);
                            }

                            @Override
                            public void callBackFail(String url, WVCallMethodContext WVCallMethodContext) {
                                failNoPermission(callInfo);
                            }
                        };
                        boolean intercept = preprocessor.AsyncapiAuthCheck(pageContext.getValue(), wvCallMethodContext, callBack);
                        if (intercept) {
                            TaoLog.w(TAG, "enter  WVAsyncAuthCheck preprocessor  ");
                            return null;
                        }
                    }
                }

                // WindVane plugins always run on the main thread, so on success the caller gets
                // null and the result arrives through the callback.
                boolean wvSuccess = tryDispatchWvPlugin(context, requestContext, callInfo);
                if (wvSuccess) {
                    return null;
                } else {
                    return failApiNotFound(callInfo);
                }
            } else {
                return failApiNotFound(callInfo);
            }
        } else {
            // Stored so that handleMessage can reach the plugin when the call is queued.
            callInfo.plugin = queryPlugin;
            try {
                Method method;
                if (callInfo.callbackContext == null) {
                    method = queryPlugin.getClass().getMethod(requestContext.methodName, String.class);
                } else {
                    method = queryPlugin.getClass().getMethod(requestContext.methodName, String.class, CallbackContext.class);
                }

                // Annotated methods go to the main thread, void methods to the worker thread, and
                // all others run right here so their return value can be handed back; a method
                // returning String is invoked inline, while a void one is queued and null is
                // returned.
                if (isRunOnUiThread(method)) {
                    sendMessage(mainHandler, MSG_INVOKE, callInfo);
                    return null;
                } else if (TextUtils.equals("void", method.getReturnType().getSimpleName())) {
                    if (workerHandler != null) {
                        sendMessage(workerHandler, MSG_INVOKE, callInfo);
                    }
                    return null;
                } else {
                    if (callInfo.callbackContext == null) {
                        return method.invoke(queryPlugin, requestContext.params);
                    } else {
                        Object ret = method.invoke(queryPlugin, requestContext.params, callInfo.callbackContext);
                        // Same cache keying as in handleMessage, so onActivityResult can find this
                        // callback again.
                        int code = queryPlugin.getCacheRequestCode();
                        if (code != -1) {
                            callbackCache.put(code + requestContext.className, callInfo.callbackContext);
                        } else {
                            callbackCache.put(requestContext.className, callInfo.callbackContext);
                        }
                        return ret;
                    }

                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return failApiNotFound(callInfo);
            } catch (Exception e) {
                if (pageContext != null) {
                    QapLog.logException(pageContext.getPluginId(), "api执行失败:", e);
                }
                return failWithException(callInfo, e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    /**
     * Returns true once the WindVane plugin is found and queued on the main thread; the actual
     * execution and its result happen later in handleMessage.
     */
    private boolean tryDispatchWvPlugin(Context context, RequestContext requestContext, ApiCallInfo callInfo) {
        WVApiPlugin wvApiPlugin = findWvPlugin(context, requestContext);
        if (wvApiPlugin != null) {
            callInfo.plugin = wvApiPlugin;
            sendMessage(mainHandler, MSG_EXECUTE_WV, callInfo);
            return true;
        } else {
            return false;
        }
    }

    private WVApiPlugin findWvPlugin(Context context, RequestContext requestContext) {
        // getOriginalPlugin can map the requested name to another plugin name and method; the
        // request is changed in place, so later logs and errors show the mapped names.
        Map<String, String> plugin = WVPluginManager.getOriginalPlugin(requestContext.className, requestContext.methodName);
        if (plugin != null) {
            requestContext.className = plugin.get("name");
            requestContext.methodName = plugin.get("method");
        }
        // Created once, on the first WindVane lookup, with the web view set at that moment.
        if (pluginEntryManager == null) {
            pluginEntryManager = new WVPluginEntryManager(context, webView);
        }
        Object plugClass = pluginEntryManager.getEntry(requestContext.className);
        if (plugClass instanceof WVApiPlugin) {
            return (WVApiPlugin) plugClass;
        }
        return null;
    }

    /**
     * The caller gets the throwable's getMessage text, while the callback, posted to the main
     * thread, gets throwable.toString(), which also names the exception class.
     */
    public Object failWithException(ApiCallInfo callInfo, Throwable throwable) {
        ApiResult result = new ApiResult();
        result.setErrorCode("QAP_FAILURE");
        result.setErrorMessage(throwable.getMessage());
        if (callInfo.callbackContext != null) {
            Intent intent = new Intent();
            intent.putExtra("data", throwable.toString());
            callInfo.intent = intent;
            this.sendMessage(mainHandler, MSG_FAILURE, callInfo);
        }
        return result.toResult();
    }

    /**
     * With a callback, the failure is also posted to the main thread; the returned value is the
     * same either way.
     */
    public Object failApiNotFound(ApiCallInfo callInfo) {
        ApiResult result = new ApiResult();
        result.setErrorCode("QAP_API_NOT_FOUND");
        result.setErrorMessage(callInfo.requestContext.className + "." + callInfo.requestContext.methodName);
        if (callInfo.callbackContext != null) {
            this.sendMessage(mainHandler, MSG_API_NOT_FOUND, callInfo);
        }
        return result.toResult();
    }

    /**
     * The QAP_NO_PERMISSION result carries no error message.
     */
    public Object failNoPermission(ApiCallInfo callInfo) {
        ApiResult result = new ApiResult();
        result.setErrorCode("QAP_NO_PERMISSION");
        if (callInfo.callbackContext != null) {
            this.sendMessage(mainHandler, MSG_NO_PERMISSION, callInfo);
        }
        return result.toResult();
    }

    /**
     * Returns the cached instance, or builds one with the class's no-arg constructor, initializes
     * it with the context and this page and caches it; it returns null for an unregistered name
     * and wraps any construction or initialize error in BridgeException.
     */
    public BridgePlugin getPluginInstance(Context context, String className) throws BridgeException {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        BridgePlugin plugin = pluginInstances.get(className);
        if (plugin == null) {
            Class<? extends BridgePlugin> clazz = pluginClasses.get(className);
            if (clazz == null) {
                return null;
            }
            try {
                plugin = clazz.newInstance();
                plugin.initialize(context, pageContext);
                pluginInstances.put(className, plugin);
            } catch (Exception e) {
                throw new BridgeException(e);
            }
        }
        return plugin;
    }

    /**
     * Runs the permission checks, then either invokes the API or leaves the call to an async
     * check; any error thrown on the way, including BridgeException from invokeApi, becomes a
     * failure result.
     */
    public Object callWithAuthChecks(final Context context, final RequestContext requestContext, final CallbackContext callbackContext) {
        final ApiCallInfo callInfo = new ApiCallInfo();
        callInfo.callbackContext = callbackContext;
        callInfo.requestContext = requestContext;
        try {
            boolean b = false;
            // The loop stops at the first sync check that returns true; with no sync checks
            // registered, b stays false and every call is denied.
            for (QAPApiAuthCheck check : apiAuthChecks) {
                if (!b) {
                    b = check.apiAuthCheck(pageContext, requestContext);
                    if (b) {
                        break;
                    }
                }
            }
            if (!b) {
                return failNoPermission(callInfo);
            }

            boolean c = false;
            // A new callback is built on each pass, but only the one given to the check that
            // returns true is ever used.
            for (QAPAsyncApiAuthCheck check : asyncApiAuthChecks) {
                final QAPAsyncApiAuthCheck.AsyncAuthCheckCallBack callBack = new QAPAsyncApiAuthCheck.AsyncAuthCheckCallBack() {
                    @Override
                    public void callBackSuccess(RequestContext requestContextfinal) {
                        try {
                            invokeFromAuthCallback(ApiPluginManager.this, context, requestContextfinal, callInfo);
                        } catch (BridgeException e) {
                            failWithException(callInfo, e);
                            if (ApiPluginManager.getPageContext(ApiPluginManager.this) != null) {
                                QapLog.logException(ApiPluginManager.getPageContext(ApiPluginManager.this).getPluginId(), "api执行失败:", e);
                            }
                        }
                    }

                    @Override
                    public void callBackFail(RequestContext requestContext) {
                        failNoPermission(callInfo);
                    }
                };
                if (!c) {
                    c = check.asyncApiAuthCheck(pageContext, requestContext, callBack);
                    if (c) {
                        break;
                    }
                }
            }
            // When an async check has taken the call, null is returned now and the outcome depends
            // on that check's callback.
            if (c) {
                TaoLog.w(TAG, "enter  QAPAsyncApiAuthCheck preprocessor  ");
                return null;
            } else {
                return invokeApi(context, requestContext, callInfo);
            }
        } catch (Throwable e) {
            if (pageContext != null) {
                QapLog.logException(pageContext.getPluginId(), "api调用失败.", e);
            }
            return failWithException(callInfo, e.getCause() != null ? e.getCause() : e);
        }
    }

    public boolean isRunOnUiThread(Method method) {
        QAPPluginAnno anno = method.getAnnotation(QAPPluginAnno.class);
        if (anno != null && anno.runOnUIThread()) {
            return true;
        }
        return false;
    }

    /**
     * Delivers an activity result to the plugin that started the activity, preferring the callback
     * cached under requestCode plus class name, then under the class name alone, and only then the
     * one passed in; for code 100 and class "Camera" it tries "100Camera" and then "Camera".
     */
    public void onActivityResult(Context context, IPageContext pageContext, RequestContext requestContext, CallbackContext callbackContext, boolean recoverMode, int requestCode, int resultCode, Intent intent) {
        if (TextUtils.isEmpty(requestContext.className)) {
            if (this.pageContext != null) {
                QapLog.logWarn(this.pageContext.getPluginId(), "skip to call api plugin,because the className parameter is blank.");
                return;
            }
        }
        // remove rather than get, so each cached callback is used for one result only.
        CallbackContext callContext = callbackCache.remove(requestCode + requestContext.className);
        if (callContext == null) {
            callContext = callbackCache.remove(requestContext.className);
        }
        if (callContext != null) {
            callbackContext = callContext;
        }
        if (callbackContext == null) {
            if (this.pageContext != null) {
                QapLog.logError(this.pageContext.getPluginId(), "skip to call api plugin,because the callbackContext parameter is null.");
                return;
            }
        }
        ApiCallInfo apiCallInfo = new ApiCallInfo();
        apiCallInfo.callbackContext = callbackContext;
        apiCallInfo.requestContext = requestContext;
        apiCallInfo.requestCode = requestCode;
        apiCallInfo.resultCode = resultCode;
        apiCallInfo.intent = intent;

        try {
            BridgePlugin plugin = getPluginInstance(context, requestContext.className);
            if (plugin != null) {
                apiCallInfo.plugin = plugin;
                // The recover flag is set on the callback before the plugin sees it.
                callbackContext.setRecoverMode(recoverMode);
                plugin.onActivityResult(callbackContext, requestCode, resultCode, intent);
            } else if (requestContext.useWV) {
                WVApiPlugin wvApiPlugin = findWvPlugin(context, requestContext);
                if (wvApiPlugin != null) {
                    apiCallInfo.plugin = wvApiPlugin;
                    wvApiPlugin.onActivityResult(requestCode, resultCode, intent);
                } else {
                    failApiNotFound(apiCallInfo);
                }
            } else {
                failApiNotFound(apiCallInfo);
            }
        } catch (Throwable throwable) {
            if (this.pageContext != null) {
                QapLog.logException(this.pageContext.getPluginId(), "call api plugin failed.", throwable);
            }
            failWithException(apiCallInfo, throwable.getCause() != null ? throwable.getCause() : throwable);
        }
    }

    /**
     * Static accessors that let the anonymous callbacks reach this manager's fields.
     */
    public static IPageContext getPageContext(ApiPluginManager apiPluginManager) {
        return apiPluginManager.pageContext;
    }

    public static IWVWebView getWebView(ApiPluginManager apiPluginManager) {
        return apiPluginManager.webView;
    }

    /**
     * Notifies every live plugin instance and the WindVane entries, then posts MSG_DESTROY to the
     * shared worker thread; the instances stay in the map.
     */
    public void onDestroy() {
        Iterator<BridgePlugin> pluginIterator = pluginInstances.values().iterator();
        while (pluginIterator.hasNext()) {
            BridgePlugin bridgePlugin = pluginIterator.next();
            bridgePlugin.onDestroy();
        }

        if (pluginEntryManager != null) {
            pluginEntryManager.onDestroy();
        }

        sendMessage(workerHandler, MSG_DESTROY, null);
    }

    /**
     * Forwards the pause to each plugin instance and, if one was created, to the WindVane entry
     * manager.
     */
    public void onPause() {
        Iterator<BridgePlugin> pluginIterator = pluginInstances.values().iterator();
        while (pluginIterator.hasNext()) {
            BridgePlugin bridgePlugin = pluginIterator.next();
            bridgePlugin.onPause();
        }

        if (pluginEntryManager != null) {
            pluginEntryManager.onPause();
        }
    }

    /**
     * Forwards the resume in the same way as onPause.
     */
    public void onResume() {
        Iterator<BridgePlugin> pluginIterator = pluginInstances.values().iterator();
        while (pluginIterator.hasNext()) {
            BridgePlugin bridgePlugin = pluginIterator.next();
            bridgePlugin.onResume();
        }

        if (pluginEntryManager != null) {
            pluginEntryManager.onResume();
        }
    }

    /**
     * The web view is used for fireEvent from WindVane callbacks and for creating the entry
     * manager on the first WindVane lookup.
     */
    public void setWebView(IWVWebView webView) {
        this.webView = webView;
    }

    public void sendMessage(Handler handler, int type, ApiCallInfo callMethodContext) {
        // Message.obtain reuses pooled messages; the log below is written after the message is
        // queued.
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = callMethodContext;
        handler.sendMessage(msg);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("startCall with type:" + type);
        if (callMethodContext != null && callMethodContext.requestContext != null) {
            stringBuilder.append(" className:" + callMethodContext.requestContext.className).append(" methodName:" + callMethodContext.requestContext.methodName);
        }
        if (pageContext != null) {
            QapLog.logDebug(pageContext.getPluginId(), stringBuilder.toString(), callMethodContext == null ? "" : " params:" + callMethodContext.requestContext.params);
        }
    }

    /**
     * Static bridge used by the async WindVane auth callback to dispatch once access is granted.
     */
    public static boolean dispatchToWvPlugin(ApiPluginManager apiPluginManager, Context context, RequestContext requestContext, ApiCallInfo callInfo) {
        return apiPluginManager.tryDispatchWvPlugin(context, requestContext, callInfo);
    }

    /**
     * Static bridge used by the async QAP auth callback to run invokeApi after approval.
     */
    public static Object invokeFromAuthCallback(ApiPluginManager apiPluginManager, Context context, RequestContext requestContext, ApiCallInfo callInfo) throws BridgeException {
        return apiPluginManager.invokeApi(context, requestContext, callInfo);
    }

}
